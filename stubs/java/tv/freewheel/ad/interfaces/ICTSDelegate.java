// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad.interfaces;

/** The video player that plays a stitched stream, polled by CTSAdContext. */
public interface ICTSDelegate {
    /** The stream's playhead in milliseconds. */
    long getCurrentTimePosition();

    float getPlayerVolume();
}
