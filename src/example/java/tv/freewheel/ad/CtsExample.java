/*
 * Plays a stitched stream from start to end. It reads stream metadata from the file named by the
 * cts.metadata property, serves it with CTSManifestServer and builds a CTSAdContext on an activity
 * whose content is a FrameLayout base. The context's delegate reports the time since startTime as
 * the playhead, so the playhead moves only as the looper's clock is advanced. Listeners print
 * every request, slot and ad event with its time. The test waits for the request, adds up the
 * stream's length, idles the looper past that end, then disposes the context and prints how many
 * playhead polls still came afterwards.
 */
package tv.freewheel.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubs.CTSManifestServer;
import tv.freewheel.ad.interfaces.ICTSDelegate;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.ad.request.config.CTSAdRequestConfiguration;
import tv.freewheel.ad.slot.Slot;

/**
 * Does a video player's part: requests a stitched stream from the stand-in manifest server, then
 * plays it to its end, its playhead following the looper's clock, its volume at 0 from 21 s to 22 s.
 */
@RunWith(RobolectricTestRunner.class)
public class CtsExample {
    /**
     * Zero point of the playhead. It is set once before the request, so event times count from
     * submission, and again before playback, so the stream starts at 0.
     */
    private long startTime;
    /**
     * Counts calls to getCurrentTimePosition; its value at dispose is compared with its value two
     * seconds later.
     */
    private int polls;
    /**
     * A field rather than a local because the event listener lambda assigns it.
     */
    private boolean requestComplete;

    @Test
    public void playStitchedStream() throws Exception {
        ShadowLog.stream = System.out;
        // Without the cts.metadata system property, the relative path stubs/cts-stream.meta is
        // read from the working directory.
        String metadata = Files.readString(Paths.get(System.getProperty("cts.metadata", "stubs/cts-stream.meta")));
        CTSManifestServer server = new CTSManifestServer(metadata);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout base = new FrameLayout(activity);
        activity.setContentView(base);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        AdManager adManager = AdManager.getInstance(activity);
        adManager.setNetwork(42015);
        CTSAdContext context = new CTSAdContext(adManager);
        context.setActivity(activity);
        context.registerVideoDisplayBase(base);
        context.setDelegate(new ICTSDelegate() {
            @Override
            public long getCurrentTimePosition() {
                polls++;
                return SystemClock.uptimeMillis() - startTime;
            }

            @Override
            public float getPlayerVolume() {
                long position = SystemClock.uptimeMillis() - startTime;
                // Mutes for exactly one second of playhead: 21000 ms gives 0, 21999 ms gives 0 and
                // 22000 ms gives 1 again.
                return position >= 21000 && position < 22000 ? 0 : 1;
            }
        });
        Constants constants = context.getConstants();
        for (String type : new String[] { "requestInitiated", constants.EVENT_REQUEST_COMPLETE(),
                constants.EVENT_SLOT_ENDED(), constants.EVENT_AD_LOADED(), constants.EVENT_AD_STARTED(),
                constants.EVENT_AD_FIRST_QUARTILE(), constants.EVENT_AD_MIDPOINT(), constants.EVENT_AD_THIRD_QUARTILE(),
                constants.EVENT_AD_COMPLETE(), constants.EVENT_AD_STOPPED(), constants.EVENT_AD_MUTE(),
                constants.EVENT_AD_UNMUTE() }) {
            context.addEventListener(type, event -> {
                System.out.println("== event at " + (SystemClock.uptimeMillis() - startTime) / 1000.0 + " s: " + event);
                // With |= the flag stays true once a requestComplete event has arrived, whatever
                // later events bring.
                requestComplete |= event.getType().equals(constants.EVENT_REQUEST_COMPLETE());
            });
        }

        startTime = SystemClock.uptimeMillis();
        context.submitRequestWithConfiguration(new CTSAdRequestConfiguration(server.url(), "cts_profile", "12345",
                "http://cdn.example.invalid/content.m3u8", IConstants.CTSUrlEncryptionType.CTS_URL_ENCRYPTION_TYPE_NONE), 5);
        // The request needs real time as well as the looper, so each round sleeps 10 ms and then
        // runs what has been posted. It gives up after 500 rounds, about 5 s, if requestComplete
        // never comes.
        for (int i = 0; i < 500 && !requestComplete; i++) {
            Thread.sleep(10);
            looper.idle();
        }
        System.out.println("== syncing token " + context.getSyncingToken());
        System.out.println("== metadata URL " + context.getMetadataURL());
        System.out.println("== stream URL " + context.getStreamURL());

        // The stream ends where its last segment ends: the content's duration plus the linear slots'.
        double streamEnd = context.getCTSAdResponse().totalContentTimePosition;
        // The cast to Slot exposes isLinear; only linear slots add their length. For example, 20 s
        // of content with two 4 s linear slots gives an end at 28 s.
        for (ISlot slot : context.getTemporalSlots()) {
            streamEnd += ((Slot) slot).isLinear() ? slot.getTotalDuration() : 0;
        }
        System.out.println("== playing the stream to its end at " + streamEnd + " s, and one poll more");
        startTime = SystemClock.uptimeMillis();
        // Runs one 250 ms step past the end: for a 28 s stream it idles until 28250 ms, which is
        // 113 steps.
        while (SystemClock.uptimeMillis() - startTime < streamEnd * 1000 + 250) {
            looper.idleFor(Duration.ofMillis(250));
        }
        context.dispose();
        // Disposing should stop the polling, so any increase during the following two seconds
        // shows polls made after dispose.
        int pollsAtDispose = polls;
        looper.idleFor(Duration.ofSeconds(2));
        System.out.println("== disposed: polls after dispose " + (polls - pollsAtDispose));
        server.stop();
    }
}
