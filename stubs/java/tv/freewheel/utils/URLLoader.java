// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import tv.freewheel.utils.events.Event;
import tv.freewheel.utils.events.EventDispatcher;

/**
 * Loads a URL with an HTTP GET off the main thread, then dispatches "URLLoader.Load.Complete" with
 * the body, or "URLLoader.Load.Error", under "message", on the main looper.
 */
public class URLLoader extends EventDispatcher {
    public void load(final URLRequest request, final double timeoutSeconds) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, Object> data = new HashMap<String, Object>();
                String type = "URLLoader.Load.Error";
                try {
                    if (timeoutSeconds <= 0) {
                        throw new IOException("Timed out before loading " + request.url);
                    }
                    // This stub always makes a GET with no body and ignores the request's method,
                    // content type and data, while the SDK's loader sends them.
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                    connection.setConnectTimeout((int) Math.ceil(timeoutSeconds * 1000));
                    connection.setReadTimeout((int) Math.ceil(timeoutSeconds * 1000));
                    connection.setRequestProperty("User-Agent", request.userAgent);
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + status + " from " + request.url);
                    }
                    try (InputStream in = connection.getInputStream()) {
                        data.put("message", new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                    type = "URLLoader.Load.Complete";
                } catch (Exception e) {
                    data.put("message", e.toString());
                }
                final String eventType = type;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchEvent(new Event(eventType, data));
                    }
                });
            }
        }).start();
    }
}
