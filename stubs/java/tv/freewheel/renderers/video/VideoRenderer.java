// Stand-in of the ad SDK's part that this project does not hold: the video renderer for standard ads.
// It shows no video: it counts the ad's duration on the main looper.
package tv.freewheel.renderers.video;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import tv.freewheel.ad.Constants;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.renderers.interfaces.IRenderer;
import tv.freewheel.renderers.interfaces.IRendererContext;

public class VideoRenderer implements IRenderer {
    private static final long TICK_MILLISECONDS = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IRendererContext rendererContext;
    private Constants constants;
    private double duration;
    private double playheadTime;
    private boolean stopped;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            playheadTime = Math.min(duration, playheadTime + TICK_MILLISECONDS / 1000.0);
            if (playheadTime < duration) {
                handler.postDelayed(this, TICK_MILLISECONDS);
            } else {
                rendererContext.dispatchEvent(constants.EVENT_AD_COMPLETE());
                stop();
            }
        }
    };

    @Override
    public void load(IRendererContext rc) {
        rendererContext = rc;
        constants = (Constants) rc.getConstants();
        duration = rc.getAdInstance().getActiveCreativeRendition().getDuration();
        rc.dispatchEvent(constants.EVENT_AD_LOADED());
    }

    @Override
    public void start() {
        rendererContext.dispatchEvent(constants.EVENT_AD_STARTED());
        handler.postDelayed(tick, TICK_MILLISECONDS);
    }

    @Override
    public void stop() {
        if (!stopped) {
            stopped = true;
            handler.removeCallbacks(tick);
            rendererContext.dispatchEvent(constants.EVENT_AD_STOPPED());
        }
    }

    @Override
    public void pause() {
        handler.removeCallbacks(tick);
    }

    @Override
    public void resume() {
        if (!stopped) {
            handler.postDelayed(tick, TICK_MILLISECONDS);
        }
    }

    /**
     * Does nothing in this stub, while the SDK's video renderer fits its video view to the new
     * size.
     */
    @Override
    public void resize() {
    }

    /** Plays no sound, so the volume changes nothing. */
    @Override
    public void setVolume(float volume) {
    }

    @Override
    public void dispose() {
        handler.removeCallbacks(tick);
    }

    @Override
    public double getDuration() {
        return duration;
    }

    @Override
    public double getPlayheadTime() {
        return playheadTime;
    }

    @Override
    public HashMap<String, String> getModuleInfo() {
        HashMap<String, String> moduleInfo = new HashMap<String, String>();
        moduleInfo.put(constants.INFO_KEY_MODULE_TYPE(), IConstants.ModuleType.RENDERER.toString());
        return moduleInfo;
    }
}
