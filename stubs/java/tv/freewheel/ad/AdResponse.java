// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad;

import java.util.ArrayList;
import java.util.List;

import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.slot.Slot;
import tv.freewheel.ad.slot.TemporalSlot;
import tv.freewheel.utils.Logger;

public class AdResponse {
    protected final AdContext context;
    protected Logger logger = Logger.getLogger(this);
    protected final ArrayList<Ad> ads = new ArrayList<Ad>();
    protected final VideoAsset videoAsset = new VideoAsset(this);
    final ArrayList<Slot> slots = new ArrayList<Slot>();

    public AdResponse(AdContext context) {
        this.context = context;
    }

    /**
     * Answers a standard request as the ad server would, from an ad schedule: one ad a line,
     * "slotCustomId timePositionClass timePosition adId seconds", '#' starting a comment. A slot's
     * ads play in the order of their lines.
     */
    void parseSchedule(List<String> lines) {
        for (String line : lines) {
            String text = line.split("#", 2)[0].trim();
            if (text.isEmpty()) {
                continue;
            }
            String[] fields = text.split("\\s+");
            if (fields.length != 5) {
                throw new IllegalArgumentException("Bad ad schedule line: " + line);
            }
            Slot slot = context.getSlotByCustomId(fields[0]);
            if (slot == null) {
                IConstants.TimePositionClass timePositionClass = IConstants.TimePositionClass.valueOf(fields[1]);
                slot = timePositionClass == IConstants.TimePositionClass.OVERLAY
                        ? new Slot(context, IConstants.SlotType.VIDEOPLAYER_NONTEMPORAL)
                        : new TemporalSlot(context, IConstants.SlotType.TEMPORAL);
                slot.customId = fields[0];
                slot.timePositionClass = timePositionClass;
                slot.timePosition = Double.parseDouble(fields[2]);
                slots.add(slot);
            }
            Ad ad = new Ad(context);
            ad.adId = Integer.parseInt(fields[3]);
            ad.rendition.duration = Double.parseDouble(fields[4]);
            ad.rendition.contentType = "video/mp4";
            ads.add(ad);
            slot.ads.add(ad);
        }
    }
}
