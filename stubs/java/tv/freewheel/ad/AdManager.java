// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad;

import android.content.Context;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;

/** One instance for the process; each new context takes its server and network. */
public class AdManager implements IAdManager {
    private static AdManager instance;

    String serverUrl;
    int networkId;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    @Override
    public void setServer(String url) {
        serverUrl = url;
    }

    @Override
    public void setNetwork(int networkId) {
        this.networkId = networkId;
    }

    @Override
    public IAdContext newContext() {
        return new AdContext(this);
    }
}
