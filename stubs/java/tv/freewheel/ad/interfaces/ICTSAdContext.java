// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad.interfaces;

public interface ICTSAdContext {
    void setDelegate(ICTSDelegate delegate);
}
