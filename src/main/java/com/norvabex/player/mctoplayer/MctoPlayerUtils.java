/*
 * Queries Android's MediaCodecList and audio effect registry to answer what the device can decode:
 * hardware AVC at 1080p or 4K levels, HEVC, E-AC-3 audio, Dolby audio post-processing, and the 4K
 * HEVC level and frame rates. Most probes keep their answer in a static field that starts at -1
 * (not yet probed) and becomes 0 or 1, so each of those scans runs at most once per process. The
 * 4K HEVC probe instead fills one shared info object, using its sdk_level as the probed flag. All
 * caching probes hold the class lock, so they never scan concurrently. The video probes skip
 * decoder names containing OMX.google, while the E-AC-3 probe accepts any decoder.
 */
package com.norvabex.player.mctoplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.util.Range;
import android.view.Display;

import java.util.Vector;

public class MctoPlayerUtils {

    // Probes the device's 4K HEVC decoding capabilities once and caches the result.
    public static MctoPlayer4ksedrInfo Get4ksdredrInfo() {
        // The synchronized block uses the same monitor as the static synchronized probes below, so
        // this scan and theirs never overlap.
        synchronized (MctoPlayerUtils.class) {
            // sdk_level doubles as the probed flag and is set before scanning, so devices below
            // Android 10 and scans that throw are never retried.
            if (sedr_info.sdk_level == -1) {
                sedr_info.sdk_level = Build.VERSION.SDK_INT;
                // Below Q only sdk_level is filled; the other fields keep whatever values the info
                // object started with.
                if (sedr_info.sdk_level >= Build.VERSION_CODES.Q) { // 10 = Build.VERSION_CODES.Q
                    try {
                        // ALL_CODECS lists every codec, not only the ones suited to regular
                        // playback.
                        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
                        MediaCodecInfo[] mcis = mediaCodecList.getCodecInfos();
                        for (MediaCodecInfo mci : mcis) {
                            boolean support_hevc = false;
                            // Encoders and names containing OMX.google are never checked for HEVC,
                            // so support_hevc stays false for them.
                            if (!mci.isEncoder() && !mci.getName().contains("OMX.google")) {
                                for (String type : mci.getSupportedTypes()) {
                                    if (type.equals("video/hevc")) {
                                        support_hevc = true;
                                        break;
                                    }
                                }
                            }
                            if (support_hevc) {
                                MediaCodecInfo.CodecCapabilities caps = mci.getCapabilitiesForType("video/hevc");
                                // A decoder without capabilities for the type is passed over, and
                                // the search continues with the next codec.
                                if (caps == null)
                                    continue;

                                // Keeps the highest level listed for the Main profile only; Main10
                                // and other profiles are ignored, and 0 remains if Main is absent.
                                // Example: Main entries at levels 256 and 4096 give 4096.
                                int hevc_level = 0;
                                for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels) {
                                    if (pl.profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain) {
                                        if (pl.level > hevc_level) {
                                            hevc_level = pl.level;
                                        }
                                    }
                                }

                                sedr_info.hevc_level = hevc_level;

                                MediaCodecInfo.VideoCapabilities vc = caps.getVideoCapabilities();
                                // Both upper bounds start at 0.0, so a missing VideoCapabilities
                                // or a rejected size stores 0.
                                Double supported_fps = 0.0;
                                Double achievable_upper = 0.0;
                                Range achievable_fps = null;
                                if (vc != null) {
                                    Range supported_ranges = null;
                                    try {
                                        // Asks about 3840x2160. An IllegalArgumentException is
                                        // caught here and leaves supported_fps at 0.0, and the
                                        // achievable query below still runs.
                                        supported_ranges = vc.getSupportedFrameRatesFor(3840, 2160);
                                        supported_fps = (Double) supported_ranges.getUpper();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }


                                    try {
                                        // A null range keeps achievable_upper at 0.0; the upper
                                        // bound is cast from the raw Range to Double.
                                        achievable_fps = vc.getAchievableFrameRatesFor(3840, 2160);
                                        if (achievable_fps != null)
                                            achievable_upper = (Double) achievable_fps.getUpper();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }

                                    Log.i("TAG", "support: " + supported_ranges + ", achievable:" + achievable_fps);
                                }
                                // intValue truncates, so an upper bound of 59.94 is stored as 59
                                // and 60.0 as 60.
                                sedr_info.supported_frame_rate_upper = supported_fps.intValue();
                                sedr_info.achievable_frame_rate_upper = achievable_upper.intValue();
                                // Only the first HEVC decoder with capabilities, in list order, is
                                // recorded; hevc_level is written even when both frame rate
                                // queries fail.
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sedr_info;
    }

    /**
     * Returns one string for each pair of a non-OMX.google decoder and a type it supports, listing
     * every profile and level in hex. An exception stops the scan and returns what was gathered.
     * Example: a decoder dec with profile 1 and level 4096 for video/hevc yields dec[video/hevc
     * levels:<Profile:1 Level:1000>].
     */
    @TargetApi(17)
    public static Vector<String> GetMediacodecList(Context ctx) {
        String type_info = "";
        Vector<String> v = new Vector<String>();

        try {
            int mediaCodecCount = MediaCodecList.getCodecCount();

            for (int i = 0; i < mediaCodecCount; ++i) {
                MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
                String[] mctypes = mci.getSupportedTypes();
                if (!mci.isEncoder() && !mci.getName().contains("OMX.google")) {
                    for (String type : mctypes) {
                        Log.i("TAG", "decoder name: " + mci.getName() + ", type: " + type);
                        type_info = mci.getName() + "[" + type + " levels:";
                        MediaCodecInfo.CodecProfileLevel cpls[] = mci.getCapabilitiesForType(type).profileLevels;
                        for (MediaCodecInfo.CodecProfileLevel cpl : cpls) {
                            type_info +=
                                    "<Profile:" + Integer.toHexString(cpl.profile) + " Level:" + Integer.toHexString(cpl.level) + ">";
                            // HEVC entries are also logged with readable profile names through
                            // HEVCProfileToString.
                            if (type.equalsIgnoreCase("video/hevc")) {
                                Log.i("TAG", HEVCProfileToString(cpl.profile) + ", " + cpl.level);
                            }
                        }
                        type_info += "]";
                        Log.i("TAG", "type_info " + type_info);
                        v.add(type_info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Types outside the four listed get a fallback label with the number appended directly; 7
     * gives other display!7.
     */
    private static String HDRCapabilityToString(int type) {
        switch (type) {
            case Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION:
                return "HDR_TYPE_DOLBY_VISION";
            case Display.HdrCapabilities.HDR_TYPE_HDR10:
                return "HDR_TYPE_HDR10";
            case Display.HdrCapabilities.HDR_TYPE_HLG:
                return "HDR_TYPE_HLG";
            case Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS:
                return "HDR_TYPE_HDR10_PLUS";
            default:
                return "other display!" + type;
        }
    }

    /**
     * Profiles that are not listed fall back to their decimal number, for example other profile
     * 4096.
     */
    private static String HEVCProfileToString(int profile) {
        switch (profile) {
            case MediaCodecInfo.CodecProfileLevel.HEVCProfileMainStill:
                return "HEVCProfileMainStill";
            case MediaCodecInfo.CodecProfileLevel.HEVCProfileMain:
                return "HEVCProfileMain";
            case MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10:
                return "HEVCProfileMain10";

            case MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10:
                return "HEVCProfileMain10HDR10";
            case MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10Plus:
                return "HEVCProfileMain10HDR10Plus";

            default:
                return "other profile " + profile;
        }
    }

    /**
     * Not cached or locked, so each call reads the effect list again. An effect counts when its
     * lowercased implementor contains any of four substrings. Each clause repeats the null checks
     * because && binds tighter than ||. Any Throwable yields false.
     */
    public static boolean IsDolbyAudioPostprocessingSupported() {
        try {
            if (android.media.audiofx.AudioEffect.queryEffects() != null) {
                for (android.media.audiofx.AudioEffect.Descriptor de : android.media.audiofx.AudioEffect.queryEffects()) {
                    if (de != null
                                    && de.implementor != null
                                    && de.implementor.toLowerCase().contains("dolby laboratories")
                                    || de != null && de.implementor != null && de.implementor.toLowerCase().contains("dap full")
                                    || de != null && de.implementor != null && de.implementor.toLowerCase().contains("ds")
                                    || de != null && de.implementor != null && de.implementor.toLowerCase().contains("dolby mobile")) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Unlike the video probes, this matches any decoder name, including OMX.google ones, that
     * lists audio/eac3 or audio/ec3.
     */
    public static synchronized boolean IsDolbySupported() {
        if (ddp_supported == -1) {
            // Set to 0 before scanning, so an exception leaves a cached false and the scan does
            // not run again.
            ddp_supported = 0;
            try {
                int mediaCodecCount = MediaCodecList.getCodecCount();
                // The loop condition ends the codec scan once the break below has stored 1.
                for (int i = 0; i < mediaCodecCount && ddp_supported != 1; ++i) {
                    MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
                    String[] mctypes = mci.getSupportedTypes();
                    if (!mci.isEncoder()) {
                        for (String type : mctypes) {
                            if (type.equals("audio/eac3") || type.equals("audio/ec3")) {
                                ddp_supported = 1;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ddp_supported == 1;
    }

    /**
     * Like Get4ksdredrInfo, this cache and the others are filled under the class lock, so a
     * concurrent first call waits for the probe instead of seeing the 0 set before it.
     */
    public static synchronized boolean IsMediacodec1080PSupported() {
        if (mc_1080p_supported == -1) {
            mc_1080p_supported = 0;
            try {
                int mediaCodecCount = MediaCodecList.getCodecCount();
                for (int i = 0; i < mediaCodecCount && mc_1080p_supported == 0; ++i) {
                    MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
                    String[] mctypes = mci.getSupportedTypes();
                    if (!mci.isEncoder()) {
                        for (String type : mctypes) {
                            if (type.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                                if (!mci.getName().contains("OMX.google")) {
                                    MediaCodecInfo.CodecProfileLevel cpls[] = mci.getCapabilitiesForType(type).profileLevels;
                                    for (MediaCodecInfo.CodecProfileLevel cpl : cpls) {
                                        // AVC level constants grow with the level, so >= AVCLevel4
                                        // accepts level 4 or higher. A decoder whose top level is
                                        // AVCLevel31 fails, and one at AVCLevel42 passes.
                                        if (cpl.level >= MediaCodecInfo.CodecProfileLevel.AVCLevel4) {
                                            mc_1080p_supported = 1;
                                            break;
                                        }
                                    }
                                }
                            }
                            // Stops checking further types of this codec; the outer loop condition
                            // then ends the codec scan.
                            if (mc_1080p_supported != 0) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mc_1080p_supported == 1;
    }

    /**
     * Same scan as the 1080p probe, but requires an AVC level of at least 5.1; only AVC decoders
     * are considered, not HEVC.
     */
    public static synchronized boolean IsMediacodec4kSupported() {
        if (mc_4k_supported == -1) {
            mc_4k_supported = 0;
            try {
                int mediaCodecCount = MediaCodecList.getCodecCount();
                for (int i = 0; i < mediaCodecCount && mc_4k_supported == 0; ++i) {
                    MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
                    String[] mctypes = mci.getSupportedTypes();
                    if (!mci.isEncoder()) {
                        for (String type : mctypes) {
                            if (type.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                                if (!mci.getName().contains("OMX.google")) {
                                    MediaCodecInfo.CodecProfileLevel cpls[] = mci.getCapabilitiesForType(type).profileLevels;
                                    for (MediaCodecInfo.CodecProfileLevel cpl : cpls) {
                                        if (cpl.level >= MediaCodecInfo.CodecProfileLevel.AVCLevel51) {
                                            mc_4k_supported = 1;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (mc_4k_supported != 0) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mc_4k_supported == 1;
    }

    /**
     * Any non-OMX.google HEVC decoder counts; no profile, level or size is checked.
     */
    public static synchronized boolean IsMediacodecHEVCSupported() {
        if (mc_hevc_supported == -1) {
            mc_hevc_supported = 0;
            try {
                int mediaCodecCount = MediaCodecList.getCodecCount();
                for (int i = 0; i < mediaCodecCount && mc_hevc_supported == 0; ++i) {
                    MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
                    String[] mctypes = mci.getSupportedTypes();
                    if (!mci.isEncoder()) {
                        for (String type : mctypes) {
                            if (type.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                                if (!mci.getName().contains("OMX.google")) {
                                    mc_hevc_supported = 1;
                                    break;
                                }
                            }
                            if (mc_hevc_supported != 0) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mc_hevc_supported == 1;
    }

    /**
     * True when a non-OMX.google AVC decoder exists, with no level check.
     */
    public static synchronized boolean IsMediacodecSupported() {
        if (mc_supported == -1) {
            mc_supported = 0;
            try {
                int mediaCodecCount = MediaCodecList.getCodecCount();
                for (int i = 0; i < mediaCodecCount && mc_supported == 0; ++i) {
                    MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
                    String[] mctypes = mci.getSupportedTypes();
                    if (!mci.isEncoder()) {
                        for (String type : mctypes) {
                            if (type.equals(MediaFormat.MIMETYPE_VIDEO_AVC) && !mci.getName().contains("OMX.google")) {
                                mc_supported = 1;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mc_supported == 1;
    }

    /**
     * Caches for the probes above, each with three states: -1 not yet probed, 0 no, 1 yes. They
     * are written only under the class lock.
     */
    private static int ddp_supported = -1;

    private static int mc_supported = -1;
    private static int mc_1080p_supported = -1;

    private static int mc_4k_supported = -1;
    private static int mc_hevc_supported = -1;
    /**
     * A single instance, filled once and returned by reference to every caller of Get4ksdredrInfo.
     */
    private static MctoPlayer4ksedrInfo sedr_info = new MctoPlayer4ksedrInfo();
}
