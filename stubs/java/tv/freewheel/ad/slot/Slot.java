// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad.slot;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

import tv.freewheel.ad.Ad;
import tv.freewheel.ad.AdContext;
import tv.freewheel.ad.AdInstance;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.utils.Logger;
import tv.freewheel.utils.events.Event;

/** A slot plays its ads in order, then dispatches the slot-ended event. */
public class Slot implements ISlot {
    protected Logger logger = Logger.getLogger(this);
    protected AdContext context;
    public IConstants.SlotType type;

    public String customId;
    public IConstants.TimePositionClass timePositionClass;
    public double timePosition;
    public final ArrayList<Ad> ads = new ArrayList<Ad>();

    private int playingIndex = -1;
    private AdInstance playingInstance;
    private boolean stopping;
    private boolean ended;

    public Slot(AdContext context, IConstants.SlotType type) {
        this.context = context;
        this.type = type;
    }

    public String getCustomId() {
        return customId;
    }

    @Override
    public IConstants.TimePositionClass getTimePositionClass() {
        return timePositionClass;
    }

    public double getTimePosition() {
        return timePosition;
    }

    /** Whether the slot takes time in the stream. */
    public boolean isLinear() {
        return false;
    }

    @Override
    public ViewGroup getBase() {
        return context.getVideoDisplayBase();
    }

    @Override
    public void preload() {
        // In this stub, only posts the preloaded event to the main looper, while the SDK's slot
        // loads its ads before sending that event.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.dispatchEvent(new Event(context.getConstants().EVENT_SLOT_PRELOADED(), customIdData()));
            }
        });
    }

    @Override
    public void play() {
        logger.debug("Playing slot " + customId);
        playingIndex = -1;
        stopping = false;
        ended = false;
        playNextAd();
    }

    /** Stops the playing ad and ends the slot. */
    public void stop() {
        if (playingInstance != null) {
            stopping = true;
            playingInstance.getRenderer().stop();
        }
    }

    public void pause() {
        if (playingInstance != null) {
            playingInstance.getRenderer().pause();
        }
    }

    public void resume() {
        if (playingInstance != null) {
            playingInstance.getRenderer().resume();
        }
    }

    public void setVolume(float volume) {
        if (playingInstance != null) {
            playingInstance.setVolume(volume);
        }
    }

    @Override
    public double getTotalDuration() {
        double total = 0;
        for (Ad ad : ads) {
            total += ad.rendition.getDuration();
        }
        return total;
    }

    /** The finished ads' durations plus the playing ad's playhead; the total once the slot has ended. */
    @Override
    public double getPlayheadTime() {
        if (ended) {
            return getTotalDuration();
        }
        double time = 0;
        for (int i = 0; i < playingIndex; i++) {
            time += ads.get(i).rendition.getDuration();
        }
        if (playingInstance != null && playingInstance.getRenderer() != null) {
            time += Math.max(0, playingInstance.getRenderer().getPlayheadTime());
        }
        return time;
    }

    /** Called by the playing ad's instance once its renderer has stopped. */
    public void onAdStopped() {
        playingInstance = null;
        if (stopping) {
            end();
        } else {
            playNextAd();
        }
    }

    private void playNextAd() {
        playingIndex++;
        if (playingIndex < ads.size()) {
            playingInstance = new AdInstance(context, this, ads.get(playingIndex));
            playingInstance.play();
        } else {
            end();
        }
    }

    protected void end() {
        logger.debug("Slot " + customId + " ended");
        ended = true;
        context.dispatchEvent(new Event(context.getConstants().EVENT_SLOT_ENDED(), customIdData()));
    }

    private HashMap<String, Object> customIdData() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(context.getConstants().INFO_KEY_CUSTOM_ID(), customId);
        return data;
    }
}
