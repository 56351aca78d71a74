// Stand-in of the ad SDK's part that this project does not hold: called members only.
package tv.freewheel.utils;

public class StringUtils {
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Reads the number before the first comma, as in an #EXTINF payload "10.0,title"; 0 if none. */
    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.split(",", 2)[0].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "1/2" gives 0.5 and "3" gives 3; 0 if the text is not a number. */
    public static float parseFractionToFloatValue(String text) {
        String[] parts = text.split("/", 2);
        try {
            float value = Float.parseFloat(parts[0].trim());
            return parts.length == 2 ? value / Float.parseFloat(parts[1].trim()) : value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
