/*
 * Holds static tables that map kernel-type keys to comma-separated .so names and group keys to
 * comma-separated lists of kernel-type keys. The static initializer fills both maps, and
 * getLibNames and getGroupLibs split an entry into an array. removeLibs and resetGroup5 rewrite
 * entries in place, so every later lookup in the process sees their changes.
 */
package player.kernel;

import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class LibConfig extends BaseLibsManager {
    public static final
    String kernelLibsMain = "libmcto_media_player.so" + "," + "libcupid.so"
            + "," + "libmctocurl.so" + "," + "liblivenet6.so" + "," + "libmonalisa.so"
            + "," + "libqtpclient.so"
            + "," + "libIQAE.so"
            + "," + "libmonalisa-v5.so";

    private static final
    String kernelLibsV6 = "libHCDNClientNet.so" + "," + "libCube.so"
            + "," + "libprotect.so"
            + "," + "libnetdoc.so"
            + "," + "libdolby_n.so"
            + "," + "libdolbyottcontrol.so"
            + "," + "libWatermarkingproce.so"
            + "," + "libmctocurlex.so"
            + "," + "libmctodav1d.so";

    private static final
    String kernelLibsV200 = "libCube.so"
            + "," + "libmcto_media_player.so"
            + "," + "libIQAE.so"
            + "," + "libcupid.so"
            + "," + "libmctocurl.so"
            + "," + "liblivenet6.so"
            + "," + "libmonalisa.so"
            + "," + "libqtpclient.so"
            + "," + "libdolby_n.so"
            + "," + "libdolbyottcontrol.so"
            + "," + "libHCDNClientNet.so"
            + "," + "libmctocurlex.so"
            + "," + "libhcdnlivenet.so"
            + "," + "libmctoffmpeg.so"
            + "," + "libnetdoc.so"
            + "," + "libWatermarkingproce.so"
            + "," + "libmonalisa-v5.so"
            + "," + "libmctodav1d.so";

    private static final String ffmpegLib = "libmctoffmpeg.so";
    private static final String livenetLib = "libhcdnlivenet.so";

    /**
     * LinkedHashMap keeps insertion order, so removeLibs visits kernel types as "5", "6", "7",
     * "10", "200".
     */
    private static final Map<String, String> kernelByType = new LinkedHashMap<>();
    /**
     * Each value lists keys of kernelByType; e.g. group "610" expands to "6" and "10".
     */
    private static final Map<String, String> kernelTypeGroups = new LinkedHashMap<>();

    /**
     * Strips each given library name from every kernel entry, changing the shared map. A name
     * preceded by a comma goes together with that comma, e.g. removing "libcupid.so" from
     * "libmcto_media_player.so,libcupid.so,libmctocurl.so" leaves
     * "libmcto_media_player.so,libmctocurl.so"; otherwise a bare occurrence is removed on its own.
     * A null or empty list changes nothing.
     */
    public static void removeLibs(List<String> libs) {
        if (libs == null || libs.isEmpty()) {
            return;
        }
        Set<Entry<String, String>> kernels = kernelByType.entrySet();
        for (Entry<String, String> item : kernels) {
            String main = item.getValue();
            // An entry such as "7", which holds one library, becomes empty once that library is
            // removed and is skipped from then on.
            if (TextUtils.isEmpty(main)) {
                continue;
            }
            for (String lib : libs) {
                String key = item.getKey();
                if (main.contains("," + lib)) {
                    main = main.replaceAll("," + lib, "");
                    kernelByType.put(key, main);
                } else if (main.contains(lib)) {
                    main = main.replaceAll(lib, "");
                    kernelByType.put(key, main);
                }
            }
        }
    }

    /**
     * Returns null for a missing or blank entry, so callers must check for null before iterating.
     */
    static String[] getLibNames(String kernelType) {
        String kernel_libs = kernelByType.get(kernelType);
        if (StringUtils.isBlank(kernel_libs)) {
            return null;
        } else {
            return kernel_libs.split(",");
        }
    }

    /**
     * Same as getLibNames, but the check is isEmpty, so only a missing or empty entry gives null.
     */
    public static String[] getGroupLibs(String group) {
        String group_libs = kernelTypeGroups.get(group);
        if (StringUtils.isEmpty(group_libs)) {
            return null;
        } else {
            return group_libs.split(",");
        }
    }


    static {
        kernelByType.put("5", kernelLibsMain);
        kernelByType.put("6", kernelLibsV6);
        kernelByType.put("7", ffmpegLib);
        kernelByType.put("10", livenetLib);
        kernelByType.put("200", kernelLibsV200);

        kernelTypeGroups.put("1", "6" + "," + "5" + "," + "7" + "," + "10");
        kernelTypeGroups.put("5", "5" + "," + "7");
        kernelTypeGroups.put("610", "6" + "," + "10");

        kernelTypeGroups.put("200", "200");
    }


    /**
     * Widens group "5" from "5,7" to "6,5,7" for the rest of the process; this class has no method
     * that restores the first value.
     */
    public static void resetGroup5() {
        kernelTypeGroups.put("5", "6" + "," + "5" + "," + "7");
    }


}
