// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.utils;

import android.util.Log;

/** Writes to android.util.Log, tagged with the owner's class name. */
public class Logger {
    private static final int LOG_LEVEL = Log.INFO;

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Object owner) {
        Class<?> type = owner.getClass();
        return new Logger(type.getSimpleName().isEmpty() ? type.getName() : type.getSimpleName());
    }

    /** The android.util.Log level the SDK runs at. */
    public static int getLogLevel() {
        return LOG_LEVEL;
    }

    public void verbose(String message) {
        Log.v(tag, message);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }
}
