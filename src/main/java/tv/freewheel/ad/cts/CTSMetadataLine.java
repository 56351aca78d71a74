/*
 * Splits one raw metadata line into an identifier, a payload and name=value pairs, and wraps a
 * whole array one line at a time.
 */
package tv.freewheel.ad.cts;

import java.util.ArrayList;
import java.util.HashMap;

public class CTSMetadataLine {
    public String identifier = "";
    public String payload = "";

    public HashMap<String, String> payloadMap = new HashMap<String, String>();

    /**
     * Splits at the first colon. "#X:ID=5,URL=a" gives identifier "#X" and map {ID=5, URL=a}. A
     * null, empty or colon-free line leaves everything empty.
     */
    public CTSMetadataLine(String line) {
        if (line != null && !line.isEmpty()) {
            int index = line.indexOf(":");
            if (index >= 0) {
                identifier = line.substring(0, index);
                payload = line.substring(index + 1);

                String[] subPayloads = payload.split(",");
                for (String subPayload : subPayloads) {
                    // The limit of 2 keeps any later '=' inside the value. Parts without '=' are
                    // dropped, and a repeated name keeps its last value.
                    String[] nameValue = subPayload.split("=", 2);
                    if (nameValue.length == 2) {
                        payloadMap.put(nameValue[0], nameValue[1]);
                    }
                }
            }
        }
    }

    public static ArrayList<CTSMetadataLine> createLineArrayFromMetadata(String[] metadata) {
        ArrayList<CTSMetadataLine> lineArray = new ArrayList<CTSMetadataLine>();
        for (String rawLine : metadata) {
            CTSMetadataLine line = new CTSMetadataLine(rawLine);
            lineArray.add(line);
        }
        return lineArray;
    }

    // Utility methods
    public int getAdIdPayload() {
        int adId = -1;
        // Reads the leading digits, so "12,X" gives 12. No leading digit gives -1, and digits
        // beyond int range make parseInt throw.
        if (payload.matches("^\\d+.*")) {
            adId = Integer.parseInt(payload.split("\\D", 2)[0]);
        }
        return adId;
    }

    public String getURLPayload() {
        String urlString = "";

        // Takes everything after the first "URL=", commas included, so "URL=a,D=5" gives "a,D=5".
        if (payload.contains("URL=")) {
            urlString = payload.split("URL=", 2)[1];
        }

        return urlString;
    }

}
