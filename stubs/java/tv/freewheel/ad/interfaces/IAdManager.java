// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad.interfaces;

public interface IAdManager {
    void setServer(String url);

    void setNetwork(int networkId);

    IAdContext newContext();
}
