package rom;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ROM checks for push channel negotiation; reads the device properties through the app's
 * com.velreren.baselib.utils.device.RomUtils.
 */
public final class RomUtils {

    private static final Pattern VERSION = Pattern.compile("(\\d+)(?:\\.(\\d+))?");

    private RomUtils() {
    }

    public static boolean isMiui() {
        return com.velreren.baselib.utils.device.RomUtils.isMiui();
    }

    public static boolean isHonor() {
        return com.velreren.baselib.utils.device.RomUtils.isHonor();
    }

    /**
     * The EMUI version as major.minor (e.g. "EmotionUI_9.1.0" gives 9.1); 0 when the device has
     * no EMUI or the value holds no number.
     */
    public static float getEmuiVersion() {
        String text = com.velreren.baselib.utils.device.RomUtils.getEmuiVersion();
        Matcher m = VERSION.matcher(text == null ? "" : text);
        if (!m.find()) {
            return 0f;
        }
        try {
            return Float.parseFloat(m.group(1) + "." + (m.group(2) == null ? "0" : m.group(2)));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
