/*
 * Maps player kernel ids to the zip package ids they consist of, and each zip id to the so library
 * files it contains. Both tables are filled once in a static block and only read afterwards,
 * through two lookups that split the stored comma-separated strings into arrays.
 */
package org.velreren.android.coreplayer.bigcore.update;

import com.velreren.video.child.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * KernelId、ZipId 和 so 文件名的映射表，本类为不可变类
 */
public class PlayKernelLibrarysMapping extends LibsToolsBase {

    /**
     * 播放管理端下发的内核包裹类型
     */
    public static final String TP_PLAYKERNEL_ID = "1";
    public static final String TP_SIMPLIFIED_PLAYKERNEL_ID = "5";
    public static final String SYSTEM_CORE = "4";
    public static final String TP_PARTIAL_ID = "610";
    /**
     * Shares the value "5" with TP_SIMPLIFIED_PLAYKERNEL_ID: as a kernel id "5" means the
     * simplified kernel, and as a zip id it means the native kernel zip.
     */
    public static final String NATIVE_KERNEL_ID = "5";

    public static final String LIBLIVENET6_SO = "liblivenet6.so";

    /**
     * 各个zip包（以zipId标示）中包含的so文件名
     */
    private static final String nativeKernelLibNames =
              "libmcto_media_player.so"
            + ","
            + "libcupid.so"
            + ","
            + "libmctocurl.so"
            + ","
            + LIBLIVENET6_SO
            + ","
            + "librtmp.so"
            + ","
            + "libgnustl_shared.so"
            + ","
            + "libqtpclient.so";

    private static final String kernelSixLibNames =
              "libHCDNClientNet.so"
            + ","
            + "libvodnet.so"
            + ","
            + "libCube.so"
            + ","
            + "libxl_dcdn_sdk.so"
            + ","
            + "libnetdoc.so"
            + ","
            + "libWasabiJni.so"
            + ","
            + "libhttpdns.so"
            + ","
            + "libaudio3d_jni.so"
            + ","
            + "libdolby_n.so";

    private static final String ffmpegArmv7Lib =
            "libffmpeg-armv7-neon.so";

    private static final String ffmpegArmv6Lib =
            "libffmpeg-armv6-vfp.so";

    private static final String liveNetLib =
            LIBLIVENET6_SO;

    private static final String hcdnLiveNetLib =
            "libhcdnlivenet.so";

    private static final String ppqLibNames =
              "libppqffmpeg_neon.so"
            + ","
            + "libppqvideoeditor_neon.so";

    /**
     * Keyed by zip id; each value is a comma-separated list of so file names.
     */
    private static final Map<String, String> zipIdToLibNames = new LinkedHashMap<>();

    /**
     * kernelId | zipIds
     * "1"   - 6,5,7,10,11
     * "5"   - 5,7
     * "610" - 6,10
     */
    private static final Map<String, String> kernelIdToZipIds = new LinkedHashMap<>();

    // 将所有打包的zip情况和包含的 lib进行映射
    static {
        zipIdToLibNames.put(NATIVE_KERNEL_ID, nativeKernelLibNames);
        zipIdToLibNames.put("6", kernelSixLibNames);
        zipIdToLibNames.put("7", ffmpegArmv7Lib);
        zipIdToLibNames.put("8", ffmpegArmv6Lib);
        zipIdToLibNames.put("9", liveNetLib);
        zipIdToLibNames.put("10", hcdnLiveNetLib);
        zipIdToLibNames.put("11", ppqLibNames);

        // kernel Id 和ZipId的对应关系
        kernelIdToZipIds.put(TP_PLAYKERNEL_ID, "6,5,7,10,11");
        kernelIdToZipIds.put(TP_SIMPLIFIED_PLAYKERNEL_ID, "5,7");
        kernelIdToZipIds.put(TP_PARTIAL_ID, "6,10");
    }

    /**
     * Example: kernel id "5" maps to "5,7" and returns ["5", "7"]; an id with no entry returns
     * null.
     */
    public static String[] getZipIdArrayByKernelId(String kernelId) {
        String zipIds = kernelIdToZipIds.get(kernelId);
        if (StringUtils.isEmpty(zipIds)) {
            return null;
        }
        return zipIds.split(",");
    }

    /**
     * Splits the zip's library list on commas; zip "11" gives its two ppq so names, and a
     * single-library zip such as "7" gives a one-element array.
     */
    static String[] getLibNamesByZipId(String zipId) {
        String libs = zipIdToLibNames.get(zipId);
        if (StringUtils.isEmptyArray(libs)) {
            return null;
        }
        return libs.split(",");
    }

}
