package tv.freewheel.renderers.metrics;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;

import tv.freewheel.ad.AdContext;
import tv.freewheel.ad.AdInstance;
import tv.freewheel.ad.Constants;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.renderers.interfaces.IRenderer;
import tv.freewheel.renderers.interfaces.IRendererContext;
import tv.freewheel.utils.DisplayUtils;
import tv.freewheel.utils.Logger;
import tv.freewheel.utils.renderer.ParamParser;
import tv.freewheel.utils.renderer.RendererVolumeDelegate;

/**
 * Plays no media itself. It turns stream time-position updates into quartile and complete events
 * for an ad with a known duration, and can lay a full-size view over the slot to catch clicks.
 */
public class MetricsRenderer implements IRenderer {
    private IRendererContext rendererContext;

    private View clickView;

    private ISlot slot;

    /*
     * The initial time position of the stream when first ad on the stream starts
     * This amount is subtracted from the stream time position to get the playhead time.
     * The default value means it is not set yet
     */
    private double startTps = Double.MIN_VALUE;

    /*
     * The last known time position of the stream
     */
    private double currentTps = Double.MIN_VALUE;

    /*
     * Indicates the actual playhead time of the ad.
     */
    private double playHeadTime = -1;

    /**
     * Indicates the latest quartile event sent
     */
    private int quartilesSent = -1; //quartile stage firstQuartile=1 midpoint=2 thirdQuartile=3 videoComplete=4

    /**
     * Duration of the ad
     */
    private double duration = -1;

    private boolean shouldHandleClick = false;

    private Constants constants;

    private RendererVolumeDelegate volumeDelegate = null;

    /**
     * Provides stream time updates from the ad context
     */
    private IEventListener progressUpdateListener = new IEventListener() {

        @Override
        public void run(IEvent event) {
            double newTimePositionInSeconds = (Double) event.getData().get(constants.INFO_KEY_TIME_POSITION_IN_SECONDS());

            // Double.MIN_VALUE is the smallest positive double and serves only as the "not set"
            // marker. The first update just records the start and fires nothing.
            if (startTps == Double.MIN_VALUE) {
                //Set the initial time position to the first reported time position value by the stream.
                startTps = newTimePositionInSeconds;

            } else if (newTimePositionInSeconds < startTps) {
                // stop due to out of time frame -> stream seeks back before video
                stop();

            } else if (newTimePositionInSeconds < currentTps) {
                // The stream moved back; only update the time.
                currentTps = newTimePositionInSeconds;

            } else {
                currentTps = newTimePositionInSeconds;

                // An update equal to the start gives a playhead of 0 and is skipped.
                if (duration > 0 && currentTps - startTps > 0) {
                    playHeadTime = currentTps - startTps;

                    // Quartiles fire only up to 3 seconds past the end. For a 30 s ad, an update
                    // at 34 s fires none here, but the stop() below still sends every missing
                    // event.
                    if (playHeadTime <= duration + 3) {
                        sendQuartiles(playHeadTime / duration);
                    }

                    if (currentTps - startTps >= duration) {
                        stop();
                    }
                }
            }
        }
    };

    protected Logger logger = Logger.getLogger(this);

    /**
     * Passing 1 fires every event not yet sent; the quartilesSent checks skip the ones already
     * sent.
     */
    private void sendMissingQuartiles() {
        logger.debug("sendMissingQuartiles");
        sendQuartiles(1);
    }

    /**
     * value is the fraction of the ad played. Each event fires at most once and in order, so a
     * jump from 0.1 to 0.8 fires first quartile, midpoint and third quartile in one call. For a 30
     * s ad, complete fires at 28.5 s.
     */
    private void sendQuartiles(double value) {
        logger.debug("Current ad progress: " + playHeadTime + "/" + duration + " = " + (playHeadTime / duration));

        if ((value >= 0.25) && quartilesSent < 1) {
            logger.debug("sendQuartiles " + value);
            rendererContext.dispatchEvent(constants.EVENT_AD_FIRST_QUARTILE());
            quartilesSent = 1;
        }
        if ((value >= 0.5) && quartilesSent < 2) {
            logger.debug("sendQuartiles " + value);
            rendererContext.dispatchEvent(constants.EVENT_AD_MIDPOINT());
            quartilesSent = 2;
        }
        if ((value >= 0.75) && quartilesSent < 3) {
            logger.debug("sendQuartiles " + value);
            rendererContext.dispatchEvent(constants.EVENT_AD_THIRD_QUARTILE());
            quartilesSent = 3;
        }
        // Complete is sent at 95% of the ad duration; the renderer keeps listening until it stops
        // at the full duration.
        if ((value >= 0.95) && quartilesSent < 4) {
            logger.debug("sendQuartiles " + value);
            rendererContext.dispatchEvent(constants.EVENT_AD_COMPLETE());
            quartilesSent = 4;
        }
    }

    /**
     * Clean up the progress listener, the click view and the volume delegate.
     */
    public void cleanUp() {
        // Each resource is nulled after release, so repeated calls from stop and dispose do nothing
        // more.
        logger.debug("cleanUp");

        if (progressUpdateListener != null) {
            AdContext adContext = ((AdInstance) rendererContext.getAdInstance()).getAdContext();
            adContext.removeEventListener(constants.EVENT_STREAM_PROGRESS_UPDATE(), progressUpdateListener);
            progressUpdateListener = null;
        }

        if (slot != null && slot.getBase() != null && clickView != null) {
            slot.getBase().removeView(clickView);
            clickView = null;
        }

        if (volumeDelegate != null) {
            volumeDelegate.dispose();
            volumeDelegate = null;
        }
    }

    @Override
    public void dispose() {
        cleanUp();
    }

    @Override
    public double getDuration() {
        // Always -1, whatever the ad's duration.
        return -1;
    }

    @Override
    public HashMap<String, String> getModuleInfo() {
        HashMap<String, String> moduleInfo = new HashMap<String, String>();

        moduleInfo.put(constants.INFO_KEY_MODULE_TYPE(), IConstants.ModuleType.RENDERER.toString());

        return moduleInfo;
    }

    @Override
    public double getPlayheadTime() {
        return playHeadTime;
    }

    /**
     * The progress listener is registered only when the rendition has a positive duration;
     * otherwise start() stops the ad at once.
     */
    @Override
    public void load(IRendererContext rc) {
        logger.debug("MetricsRenderer init");
        rendererContext = rc;
        constants = (Constants) rendererContext.getConstants();

        // Do not support click events in AndroidTV environment since there is no touch on the device.
        if (DisplayUtils.isAndroidTV(rc.getActivity())) {
            rendererContext.setSupportedAdEvent(constants.EVENT_AD_CLICK(), false);
        } else {
            rendererContext.setSupportedAdEvent(constants.EVENT_AD_CLICK(), true);
        }
        rendererContext.setSupportedAdEvent(constants.EVENT_AD_QUARTILE(), true);
        rendererContext.setSupportedAdEvent(constants.EVENT_AD_FIRST_QUARTILE(), true);
        rendererContext.setSupportedAdEvent(constants.EVENT_AD_MIDPOINT(), true);
        rendererContext.setSupportedAdEvent(constants.EVENT_AD_THIRD_QUARTILE(), true);
        rendererContext.setSupportedAdEvent(constants.EVENT_AD_COMPLETE(), true);
        rendererContext.setSupportedAdEvent(constants.EVENT_AD_MUTE(), true);
        rendererContext.setSupportedAdEvent(constants.EVENT_AD_UNMUTE(), true);
        duration = rc.getAdInstance().getActiveCreativeRendition().getDuration();

        if (duration > 0) {
            AdContext adContext = ((AdInstance) rendererContext.getAdInstance()).getAdContext();
            adContext.addEventListener(constants.EVENT_STREAM_PROGRESS_UPDATE(), this.progressUpdateListener);
        }
        rendererContext.dispatchEvent(constants.EVENT_AD_LOADED());
    }

    /**
     * The view is disabled for 1000 ms to swallow repeated taps. It is re-enabled only if it still
     * exists then, and no re-enable is scheduled without an activity. Expects clickView to be set,
     * as it is when called from its listener.
     */
    public void onAdViewClicked() {
        logger.debug("onAdViewClicked: shouldHandleClick = " + shouldHandleClick);
        clickView.setEnabled(false);

        // Put clickView back to enabled state after certain period of time.
        if (null != rendererContext.getActivity()) {
            final long delayInMilliSeconds = 1000;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clickView != null) {
                        clickView.setEnabled(true);
                    }
                }
            }, delayInMilliSeconds);
        }

        rendererContext.dispatchEvent(constants.EVENT_AD_CLICK());
    }

    @Override
    public void pause() {
        logger.warn("ignore");
    }

    @Override
    public void resize() {
        logger.debug("resize() cannot be supported. Ignore.");
    }

    @Override
    public void resume() {
        logger.warn("ignore");
    }

    /**
     * Valid only between start() and cleanUp(), because volumeDelegate is created in start and
     * nulled in cleanUp.
     */
    @Override
    public void setVolume(float volume) {
        logger.debug("setVolume(" + volume + ")");

        // Forward the volume change to RendererVolumeDelegate.
        volumeDelegate.onAdVolumeChanged(volume);
    }

    @Override
    public void start() {
        volumeDelegate = new RendererVolumeDelegate(this.rendererContext);

        rendererContext.dispatchEvent(constants.EVENT_AD_STARTED());

        // With no positive duration, stop() skips quartiles and only cleans up and reports
        // stopped; no click view is added.
        if (duration <= 0) {
            stop();
            return;
        }
        slot = rendererContext.getAdInstance().getSlot();
        ViewGroup slotBaseView = slot.getBase();
        ParamParser parser = new ParamParser(rendererContext, "");
        if (DisplayUtils.isAndroidTV(rendererContext.getActivity())) {
            // Enforce that clickView is never added to slot in AndroidTV environment.
            shouldHandleClick = false;
        } else {
            shouldHandleClick = parser.parseBoolean(constants.PARAMETER_CLICK_DETECTION(), true);
        }

        if (slotBaseView != null && shouldHandleClick) {
            clickView = new View(rendererContext.getActivity());

            // The click view covers the whole slot base.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            slotBaseView.addView(clickView, lp);

            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logger.debug("onClick");

                    onAdViewClicked();
                }
            });
        }
    }

    @Override
    public void stop() {
        logger.debug("stop");

        // Missing quartiles are forced only for a known duration, so an early stop still reports
        // complete.
        if (duration > 0) {
            sendMissingQuartiles();
        }

        // Cleanup runs before EVENT_AD_STOPPED is dispatched.
        cleanUp();
        rendererContext.dispatchEvent(constants.EVENT_AD_STOPPED());
    }
}
