/*
 * Holds one stretch of the stream by its start and end positions, plus its slot; a null slot marks
 * a content segment.
 */
package tv.freewheel.ad.cts;

import tv.freewheel.ad.slot.Slot;

public class CTSSegment {
    private double endTimePositionInStream;

    private Slot slot;

    private double startTimePositionInStream;

    public double getEndTimePositionInStream() {
        return endTimePositionInStream;
    }

    public Slot getSlot() {
        return slot;
    }

    public double getStartTimePositionInStream() {
        return startTimePositionInStream;
    }

    public void setEndTimePositionInStream(double p) {
        endTimePositionInStream = p;
    }

    public void setSlot(Slot s) {
        slot = s;
    }

    public void setStartTimePositionInStream(double p) {
        startTimePositionInStream = p;
    }

    /**
     * Prints "Slot" with the custom id, or "Content segment", followed by both positions.
     */
    @Override
    public String toString() {
        String segmentType = "Content segment";
        if (slot != null) {
            segmentType = "Slot " + slot.getCustomId();
        }
        return segmentType + ": starts at " + startTimePositionInStream + "; ends at " + endTimePositionInStream;
    }
}
