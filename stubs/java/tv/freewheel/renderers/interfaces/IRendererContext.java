// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.renderers.interfaces;

import android.app.Activity;

import tv.freewheel.ad.AdInstance;
import tv.freewheel.ad.interfaces.IConstants;

public interface IRendererContext {
    void dispatchEvent(String eventName);

    IConstants getConstants();

    void setSupportedAdEvent(String eventName, boolean supported);

    Activity getActivity();

    AdInstance getAdInstance();

    /** A parameter set on the ad context, or null. */
    Object getParameter(String name);
}
