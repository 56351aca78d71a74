// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad;

/** The media of an ad: its content type picks the renderer. */
public class CreativeRendition {
    public String contentType;
    public double duration;

    public double getDuration() {
        return duration;
    }
}
