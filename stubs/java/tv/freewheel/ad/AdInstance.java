// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad;

import android.app.Activity;

import java.util.HashMap;

import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.ad.slot.Slot;
import tv.freewheel.renderers.interfaces.IRenderer;
import tv.freewheel.renderers.interfaces.IRendererContext;
import tv.freewheel.utils.events.Event;

/**
 * One play of an ad, and its renderer's context: it starts the renderer once loaded, hands every
 * renderer event on to the ad context, and on the first stopped event disposes the renderer and
 * tells the slot.
 */
public class AdInstance implements IRendererContext {
    private final AdContext context;
    private final Slot slot;
    private final Ad ad;
    private IRenderer renderer;
    /** Between started and complete or stopped, when the volume reaches the renderer. */
    private boolean playing;
    private boolean stopped;
    final HashMap<String, Boolean> supportedAdEvents = new HashMap<String, Boolean>();

    public AdInstance(AdContext context, Slot slot, Ad ad) {
        this.context = context;
        this.slot = slot;
        this.ad = ad;
    }

    public void play() {
        renderer = context.createRenderer(ad.rendition.contentType);
        if (renderer == null) {
            dispatchEvent(context.getConstants().EVENT_AD_STOPPED());
        } else {
            renderer.load(this);
        }
    }

    public IRenderer getRenderer() {
        return renderer;
    }

    public void setVolume(float volume) {
        if (playing) {
            renderer.setVolume(volume);
        }
    }

    public AdContext getAdContext() {
        return context;
    }

    public ISlot getSlot() {
        return slot;
    }

    public CreativeRendition getActiveCreativeRendition() {
        return ad.rendition;
    }

    @Override
    public void dispatchEvent(String eventName) {
        Constants constants = context.getConstants();
        context.logger.debug("Ad " + ad.adId + " of slot " + slot.getCustomId() + ": " + eventName);
        boolean isStopped = eventName.equals(constants.EVENT_AD_STOPPED());
        if (isStopped && stopped) {
            return;
        }
        stopped |= isStopped;
        if (eventName.equals(constants.EVENT_AD_STARTED())) {
            playing = true;
        } else if (isStopped || eventName.equals(constants.EVENT_AD_COMPLETE())) {
            playing = false;
        }

        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(constants.INFO_KEY_CUSTOM_ID(), slot.getCustomId());
        data.put("adId", ad.adId);
        context.dispatchEvent(new Event(eventName, data));

        if (eventName.equals(constants.EVENT_AD_LOADED())) {
            renderer.start();
        } else if (isStopped) {
            if (renderer != null) {
                renderer.dispose();
            }
            slot.onAdStopped();
        }
    }

    @Override
    public Constants getConstants() {
        return context.getConstants();
    }

    @Override
    public void setSupportedAdEvent(String eventName, boolean supported) {
        supportedAdEvents.put(eventName, supported);
    }

    @Override
    public Activity getActivity() {
        return context.getActivity();
    }

    @Override
    public AdInstance getAdInstance() {
        return this;
    }

    @Override
    public Object getParameter(String name) {
        return context.getParameter(name);
    }
}
