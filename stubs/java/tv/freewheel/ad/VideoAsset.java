// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.ad;

import java.util.ArrayList;

import tv.freewheel.ad.cts.CTSAdResponse;
import tv.freewheel.ad.cts.CTSMetadataLine;
import tv.freewheel.ad.cts.CTSTemporalSlot;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.utils.StringUtils;

public class VideoAsset {
    private final AdResponse response;

    public VideoAsset(AdResponse response) {
        this.response = response;
    }

    /**
     * Makes one slot of a CTS section: at the position of its first line, its custom id the break
     * line's payload, and an ad for each ad id line, lasting the #EXTINF that follows it.
     */
    public void parseCTSMetadata(ArrayList<CTSMetadataLine> slotSection) {
        CTSAdResponse ctsResponse = (CTSAdResponse) response;
        CTSTemporalSlot slot = new CTSTemporalSlot(response.context, IConstants.SlotType.TEMPORAL);
        Ad ad = null;
        for (CTSMetadataLine line : slotSection) {
            if (line.identifier.equals("#EXT-X-VMAP-AD-BREAK-POSITION")) {
                slot.timePosition = StringUtils.parseDouble(line.payload);
            } else if (line.identifier.equals("#EXT-X-VMAP-AD-BREAK")) {
                slot.customId = line.payload;
            } else if (line.identifier.equals("#EXT-X-TP-AD-ID")) {
                ad = ctsResponse.createNewAdWithId(line.getAdIdPayload());
                ad.rendition.contentType = "application/x-mpegURL";
                slot.ads.add(ad);
            } else if (line.identifier.equals("#EXTINF") && ad != null) {
                ad.rendition.duration = StringUtils.parseDouble(line.payload);
                ad = null;
            }
        }
        if (slot.timePosition == 0) {
            slot.timePositionClass = IConstants.TimePositionClass.PREROLL;
        } else if (slot.timePosition >= ctsResponse.totalContentTimePosition) {
            slot.timePositionClass = IConstants.TimePositionClass.POSTROLL;
        } else {
            slot.timePositionClass = IConstants.TimePositionClass.MIDROLL;
        }
        response.slots.add(slot);
    }
}
