/*
 * Turns a parsed list of playlist metadata lines into ad-break sections and VMAP request data.
 * parseCTSMetadata walks the lines once and keeps a running content time from the content #EXTINF
 * durations. It cuts each ad break out as its own section, headed by a position line that carries
 * that running time, and it records any VMAP URL or inline VMAP response it finds. After the walk,
 * the sections go to the video asset's parser in order.
 */
package tv.freewheel.ad.cts;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import tv.freewheel.ad.Ad;
import tv.freewheel.ad.AdContext;
import tv.freewheel.ad.AdResponse;
import tv.freewheel.utils.StringUtils;

public class CTSAdResponse extends AdResponse {
    public URL ctsVMAPAdRequestURL;

    public String ctsVMAPAdResponseXMLDocument;

    /**
     * Sum of the content #EXTINF durations seen so far. It is never reset here, so a second
     * parseCTSMetadata call continues from the previous total.
     */
    public double totalContentTimePosition = 0;

    public CTSAdResponse(AdContext context) {
        super(context);
    }

    /**
     * Changes the given list itself and returns that same list. For example, a running time of
     * 16.0 puts "#EXT-X-VMAP-AD-BREAK-POSITION:16.0" at index 0.
     */
    private ArrayList<CTSMetadataLine> getUpdatedSlotMetadataWithTimePosition(ArrayList<CTSMetadataLine> slotSection, double timePositionSeconds) {
        logger.debug("SlotMetadata size in getUpdatedSlotMetadataWithTimePosition = " + slotSection.size());
        String timePositionLine = "#EXT-X-VMAP-AD-BREAK-POSITION:" + timePositionSeconds;
        slotSection.add(0, new CTSMetadataLine(timePositionLine));
        return slotSection;
    }

    public Ad createNewAdWithId(int newAdId) {
        Ad newAd = new Ad(context);
        newAd.adId = newAdId;
        // The new ad is kept in this response's ads list as well as being returned.
        this.ads.add(newAd);
        return newAd;
    }

    public void parseCTSMetadata(ArrayList<CTSMetadataLine> parsedMetadata) {

        int count = parsedMetadata.size();

        ArrayList<ArrayList<CTSMetadataLine>> slotSections = new ArrayList<ArrayList<CTSMetadataLine>>();

        // index of the line starting the current slot section
        int slotSectionIndex = -1;

        // fraction of the ad break's ads seen so far, from #EXT-X-TP-AD-COUNT; 1 ends the slot section
        float slotSectionBoundary = 0;

        for (int i = 0; i < count; i++) {
            CTSMetadataLine line = parsedMetadata.get(i);
            if ("#EXT-X-VMAP-AD-BREAK".equals(line.identifier)) { // before slot section start
                slotSectionIndex = i;
            } else if (slotSectionIndex >= 0 && line.identifier.equals("#EXTINF")) {// before/inside slot section
                if (slotSectionBoundary == 0) {
                    // no ad count seen; end the section before this #EXTINF line, which is then read again as content
                    i--;
                    slotSectionBoundary = 1;
                }
                // If the count parsed to 1, the section also takes this #EXTINF line. Below 1, the
                // line is skipped here: it neither closes the section nor adds to the content
                // time.
                if (slotSectionBoundary == 1) {
                    ArrayList<CTSMetadataLine> slotSection = new ArrayList<CTSMetadataLine>();

                    logger.debug("Slot Index: " + slotSectionIndex + "  " + i);

                    // Copies the lines from the break marker through index i, inclusive.
                    for (int j = slotSectionIndex; j < i + 1; j++) {
                        slotSection.add(parsedMetadata.get(j));
                    }

                    // adjust ad break position value
                    slotSections.add(getUpdatedSlotMetadataWithTimePosition(slotSection, totalContentTimePosition));

                    slotSectionIndex = -1;
                    slotSectionBoundary = 0;
                }
            } else if (line.identifier.equals("#EXT-X-TP-AD-COUNT")) { // ad count within the ad break
                // A count line is read whether or not a section is open, so a count seen before a
                // break marker still applies to that break.
                slotSectionBoundary = StringUtils.parseFractionToFloatValue(line.payload);
            } else if (line.identifier.startsWith("#EXTINF")) { //regular metadata
                totalContentTimePosition += StringUtils.parseDouble(line.payload);
            } else if (line.identifier.equals("#EXT-X-VMAP-URL")) { // VMAP request
                try {
                    // On a malformed URL, the field keeps its earlier value and only a warning is
                    // logged.
                    ctsVMAPAdRequestURL = new URL(line.payload);
                } catch (MalformedURLException e) {
                    logger.warn(e.getMessage());
                }
            } else if (line.identifier.equals("#EXT-X-VMAP-URL-RESPONSE")) { // VMAP response
                ctsVMAPAdResponseXMLDocument = line.payload;
            }

        }

        for (ArrayList<CTSMetadataLine> slotSection : slotSections) {
            logger.debug("SlotMetadata size = " + slotSection.size());
            // Each section starts with its own position line.
            this.videoAsset.parseCTSMetadata(slotSection);
        }
    }
}
