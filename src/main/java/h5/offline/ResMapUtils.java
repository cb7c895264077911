/*
 * Resolves resource keys to local file paths using two indexes, searching SpecialResMap first and
 * then H5OfflineResMap, and supplies the list-building helper both indexes use while parsing. When
 * a requesting page URL is given, matchResPath hashes its query-less form. It then consults the
 * shared ignoredNames list to decide which of several paths for a key may be returned. Every
 * lookup returns an empty string, never null, when no path fits.
 */
package h5.offline;

import android.net.Uri;

import passport.util.ExceptionLogger;

import com.velreren.video.child.utils.StringUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import security.DigestUtil;

/**
 * Utils to find res path in res map
 */
public class ResMapUtils {
    // Parent directory names that are only used for the page URL with the matching digest
    public static List<String> ignoredNames = new CopyOnWriteArrayList<>();

    /**
     * Creates the per-key list on first use and skips a path already in it, so each list holds
     * unique paths in insertion order.
     */
    public static void addResPath(Map<String, List<String>> map, String resUrl, String resPath) {
        List<String> resList = map.get(resUrl);
        if (resList == null) {
            resList = new CopyOnWriteArrayList<>();
            map.put(resUrl, resList);
        }
        if (resList.contains(resPath)) {
            return;
        }
        resList.add(resPath);
    }

    /**
     * Consults only H5OfflineResMap and passes no page URL, so the first path stored for the key
     * is returned.
     */
    public static String findResPath(String keyUrl) {
        String path = matchResPath(H5OfflineResMap.getInstance().getResMap(), keyUrl, "");
        if (!StringUtils.isNotEmpty(path)) {
            return "";
        }
        return path;
    }



    /**
     * Returns the name of the directory holding the file. For example, /data/h5/abc/a.js is cut to
     * /data/h5/abc, and abc is returned; a path with no slash gives an empty string.
     */
    private static String getParentDirName(String resPath) {
        if (StringUtils.isEmpty(resPath)) {
            return "";
        }
        int length = resPath.lastIndexOf("/");
        if (length > 0) {
            resPath = resPath.substring(0, length);
        }
        int firstLength = resPath.lastIndexOf("/");
        if (firstLength >= 0) {
            return resPath.substring(firstLength + 1);
        }
        return "";
    }

    /**
     * find res path from keyUrl
     *
     * @param keyUrl key to map res
     * @return absPath if existed, "" if not
     */
    public static String findResPathByKey(String keyUrl, String parentUrl) {
        String path = matchResPath(SpecialResMap.getInstance().getResMap(), keyUrl, parentUrl);
        if (StringUtils.isNotEmpty(path)) {
            return path;
        }

        path = matchResPath(H5OfflineResMap.getInstance().getResMap(), keyUrl, parentUrl);
        if (StringUtils.isNotEmpty(path)) {
            return path;
        }

        return "";
    }

    private static String matchResPath(Map<String, List<String>> map, String keyUrl, String parentUrl) {
        List<String> resList = map.get(keyUrl);
        if (resList == null || resList.isEmpty()) {
            return "";
        }
        // Without a page URL, ignoredNames is not consulted and the first stored path is returned.
        if (StringUtils.isEmpty(parentUrl)) {
            return resList.get(0);
        }

        String keyMD5 = DigestUtil.md5(normalizeUrl(parentUrl));
        boolean contains = ignoredNames.contains(keyMD5);
        int resSize = resList.size();
        for (int i = 0; i < resSize; i++) {
            String resUrl = resList.get(i);
            // When the page's digest is listed, only a path containing that digest text anywhere
            // is accepted. With ignoredNames holding d1 and paths /x/d1/a.js and /x/b/a.js, a page
            // hashing to d1 gets /x/d1/a.js, while any other page skips it and gets /x/b/a.js.
            if (contains) {
                if (resUrl.contains(keyMD5)) {
                    return resUrl;
                } else {
                    continue;
                }
            }

            // skip paths whose parent directory is reserved for another page
            String parentName = getParentDirName(resUrl);
            if (!ignoredNames.contains(parentName)) {
                return resUrl;
            }
        }
        return "";
    }

    /**
     * Rebuilds the URL from scheme, authority and path only, so a query such as ?v=2 and any
     * fragment are dropped. If the URL cannot be parsed, it is returned unchanged.
     */
    public static String normalizeUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        String reqUrl = url;
        try {
            URI uri = new URI(reqUrl);
            URI noQueryUri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, null);
            reqUrl = noQueryUri.toString();
        } catch (URISyntaxException e) {
            ExceptionLogger.printStackTrace(e);
        }
        return reqUrl;
    }


    /**
     * Looks the URL up as the percent-encoded form of its query-less version, which is the key
     * form the indexes must hold for a match. Both indexes are searched without a page URL.
     */
    public static boolean isResCached(String url) {
        if (!StringUtils.isNotEmpty(url)) {
            return false;
        }
        url = normalizeUrl(url);
        url = Uri.encode(url);
        String localPath = ResMapUtils.findResPathByKey(url, "");
        return StringUtils.isNotEmpty(localPath);
    }
}
