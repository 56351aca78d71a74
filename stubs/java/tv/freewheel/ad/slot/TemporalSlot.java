// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad.slot;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.freewheel.ad.AdContext;
import tv.freewheel.ad.interfaces.IConstants;

/** A slot in the video's timeline; while it plays, a black view lies behind its ads. */
public class TemporalSlot extends Slot implements Cloneable {
    public int width;
    public int height;
    public String adUnit;
    public String slotProfile;
    public String acceptContentType;
    public String acceptPrimaryContentType;
    public double maxDuration;
    public double minDuration;
    public int cuePointSequence;
    public double embeddedAdsDuration;
    public double endTimePosition;

    private View blackBackgroundView;

    public TemporalSlot(AdContext context, IConstants.SlotType type) {
        super(context, type);
    }

    @Override
    public boolean isLinear() {
        return true;
    }

    @Override
    public void play() {
        addBlackBackgroundView();
        super.play();
    }

    @Override
    protected void end() {
        removeBlackBackgroundView();
        super.end();
    }

    protected void addBlackBackgroundView() {
        FrameLayout base = context.getVideoDisplayBase();
        if (base != null && blackBackgroundView == null) {
            blackBackgroundView = new View(base.getContext());
            blackBackgroundView.setBackgroundColor(Color.BLACK);
            base.addView(blackBackgroundView, 0, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    protected void removeBlackBackgroundView() {
        if (blackBackgroundView != null) {
            ((ViewGroup) blackBackgroundView.getParent()).removeView(blackBackgroundView);
            blackBackgroundView = null;
        }
    }

    /** A shallow copy. */
    public TemporalSlot copy() {
        try {
            return (TemporalSlot) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
