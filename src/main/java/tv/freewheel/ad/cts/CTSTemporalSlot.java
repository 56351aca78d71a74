/*
 * A temporal slot whose background-view hooks only log a message. Its copy builds a fresh slot
 * with the same context and type and carries over the size, custom id, ad unit, profile, accepted
 * content types, durations and time positions.
 */
package tv.freewheel.ad.cts;

import tv.freewheel.ad.AdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.slot.TemporalSlot;

public class CTSTemporalSlot extends TemporalSlot {

    public CTSTemporalSlot(AdContext context, IConstants.SlotType type) {
        super(context, type);
    }

    /**
     * Only logs, so showing or hiding this slot adds or removes no view.
     */
    @Override
    protected void addBlackBackgroundView() {
        logger.debug("Background views are not used in CTS Temporal Slot.");
    }

    @Override
    public CTSTemporalSlot copy() {
        // Any field not assigned below keeps whatever the constructor gives it, so the rest of
        // this slot's state does not carry into the copy.
        CTSTemporalSlot copy = new CTSTemporalSlot(context, this.type);

        copy.width = this.width;
        copy.height = this.height;

        copy.customId = this.customId;

        copy.adUnit = this.adUnit;

        copy.slotProfile = this.slotProfile;
        copy.timePositionClass = this.timePositionClass;

        copy.acceptContentType = this.acceptContentType;
        copy.acceptPrimaryContentType = this.acceptPrimaryContentType;

        copy.maxDuration = this.maxDuration;

        copy.timePosition = this.timePosition;
        copy.cuePointSequence = this.cuePointSequence;
        copy.minDuration = this.minDuration;
        copy.embeddedAdsDuration = this.embeddedAdsDuration;

        copy.endTimePosition = this.endTimePosition;

        return copy;
    }

    @Override
    protected void removeBlackBackgroundView() {
        logger.debug("Background views are not used in CTS Temporal Slot.");
    }
}
