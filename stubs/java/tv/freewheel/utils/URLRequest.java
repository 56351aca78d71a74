// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.utils;

public class URLRequest {
    public final String url;
    public final String userAgent;
    public final int method;
    public final String contentType;
    public final String data;

    public URLRequest(String url, String userAgent, int method, String contentType, String data) {
        this.url = url;
        this.userAgent = userAgent;
        this.method = method;
        this.contentType = contentType;
        this.data = data;
    }
}
