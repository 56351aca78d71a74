// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad.interfaces;

import android.view.ViewGroup;

public interface ISlot {
    IConstants.TimePositionClass getTimePositionClass();

    void preload();

    void play();

    double getTotalDuration();

    double getPlayheadTime();

    ViewGroup getBase();
}
