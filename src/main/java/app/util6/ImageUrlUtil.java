/*
 * Rewrites image URLs to another size suffix and translates category ids through a fixed table
 * filled once in the static initializer. replaceImageSuffix cuts the URL at its second-to-last
 * underscore and appends the new suffix; toThumbnailUrl applies it with one fixed suffix.
 */
package app.util6;

import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;

public class ImageUrlUtil {
    public static final HashMap<Integer, Integer> idMap;
    public static final HashMap<Integer, Integer> zeroMap;

    static {
        idMap = new HashMap<>();
        idMap.put(13, 10013);
        idMap.put(18, 10018);
        idMap.put(20, 10020);
        idMap.put(29, 10029);
        idMap.put(31, 10031);
        idMap.put(32, 10032);
        idMap.put(505, 10505);
        idMap.put(551, 10600);
        idMap.put(619, 10619);
        idMap.put(626, 10626);
        idMap.put(627, 10627);
        idMap.put(636, 10636);
        idMap.put(637, 10637);
        idMap.put(640, 10640);
        idMap.put(641, 10641);
        idMap.put(1180, 1181);
        idMap.put(643, 10643);
        idMap.put(646, 10646);
        idMap.put(652, 10652);
        idMap.put(657, 10657);
        idMap.put(659, 10659);
        idMap.put(665, 10665);
        idMap.put(1205, 1206);
        idMap.put(1203, 1204);
        zeroMap = new HashMap<>();
        zeroMap.put(10600, 0);
        zeroMap.put(551, 0);
        zeroMap.put(624, 0);
    }

    public static String toThumbnailUrl(String url) {
        return replaceImageSuffix(url, "_480_270.jpg");
    }

    public static String replaceImageSuffix(String originalUrl, String suffix) {
        String url = "";
        if (StringUtils.isNullString(originalUrl)) {
            return url;
        }
        int secondUnderlineIndex = originalUrl.lastIndexOf("_");
        // For example, "a/b_120_160.jpg" is cut to "a/b", and the thumbnail suffix gives
        // "a/b_480_270.jpg". A URL with fewer than two underscores, or whose earlier one is at
        // index 0, comes back unchanged.
        int firstUnderlineIndex = originalUrl.lastIndexOf("_", secondUnderlineIndex - 1);
        if (firstUnderlineIndex <= 0) {
            return originalUrl;
        }
        String prefix = originalUrl.substring(0, firstUnderlineIndex);
        // Reached only when the cut leaves an empty prefix, in which case "" is returned.
        if (StringUtils.isNullString(prefix)) {
            return url;
        }
        return prefix + suffix;
    }

    public static int mapCode(int catPaopao) {
        // Ids without an entry pass through unchanged, so 13 becomes 10013 while 14 stays 14.
        return idMap.containsKey(catPaopao) ? idMap.get(catPaopao) : catPaopao;
    }
}
