// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad;

public class Ad {
    public final AdContext context;
    public int adId;
    public final CreativeRendition rendition = new CreativeRendition();

    public Ad(AdContext context) {
        this.context = context;
    }
}
