// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.utils;

import android.app.Activity;
import android.content.res.Configuration;

public class DisplayUtils {
    public static boolean isAndroidTV(Activity activity) {
        return activity != null && (activity.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
