/*
 * Picks hardware decoders for a set of video formats and marks which formats, and which audio mime
 * types, the device can decode. checkCodecSupport first calls collectCodecs, which walks
 * MediaCodecList once, fills both CodecLog objects and splits decoders into an audio list and a
 * hardware video list. Each video format and its vertical counterpart are matched by mime type
 * against that list and passed to checkSupport, which checks profile and level first, then size
 * and frame rate. On API 29 and later, performance points are tried before plain size checks.
 * Results go back into each VideoFormat's priority field, and rejection reasons go to logcat.
 */
package app.codec3;

import android.graphics.Point;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优先使用的解码器
 */
public class CodecCapabilityChecker {


    /**
     * Text gathered during one scan: allCodecsLog lists every codec, matchedCodecsLog the codecs
     * kept, and verticalLog the format-to-decoder matches written by checkCodecSupport.
     */
    public static class CodecLog {
        public String allCodecsLog;
        public String matchedCodecsLog;
        public String verticalLog;

        /**
         * Sets all three logs to empty strings; collectCodecs calls this first, because appending
         * with += to a field that is still null would start the text with "null".
         */
        void clear() {
            this.allCodecsLog = "";
            this.matchedCodecsLog = "";
            this.verticalLog = "";
        }
    }

    /**
     * Wraps each type in brackets, e.g. {"video/avc","video/hevc"} gives
     * "[video/avc][video/hevc]"; an empty array gives an empty string.
     */
    private static String joinTypes(String[] types) {
        String joinStr = "";
        for (int i = 0, count = types.length; i < count; i++) {
            joinStr = joinStr + "[" + types[i] + "]";
        }
        return joinStr;
    }

    /**
     * Reads every codec once, refilling both logs, adding audio decoders to audioCodec and
     * returning the hardware video decoders; encoders and, on API 29+, alias entries are logged
     * but then dropped.
     */
    private static ArrayList<MediaCodecInfo> collectCodecs(CodecLog codecLog, ArrayList<MediaCodecInfo> audioCodec, CodecLog audioCodecLog) {
        codecLog.clear();
        audioCodecLog.clear();
        ArrayList<MediaCodecInfo> videoCodecList = new ArrayList<>();

        for (int i = 0, count = MediaCodecList.getCodecCount(); i < count; ++i) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            String name = info.getName();
            String types[] = info.getSupportedTypes();
            codecLog.allCodecsLog += name + " , " + joinTypes(types) + "\n";
            audioCodecLog.allCodecsLog += name + " , " + joinTypes(types) + "\n";

            if (info.isEncoder()) {
                //is encoder
                continue;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && info.isAlias()) {
                //is alias
                continue;
            }

            // The audio test runs before the video test and ends with continue, so a decoder
            // listing both audio and video types goes only to the audio list.
            if (hasAudioType(types)) {

                audioCodecLog.matchedCodecsLog += name + " , " + joinTypes(types) + "\n";
                audioCodec.add(info);
                continue;
            }

            // Software video decoders are left out here, so later format checks only see hardware
            // decoders.
            if (CodecCapabilityChecker.isHardwareCodec(info) && hasVideoType(types)) {
                codecLog.matchedCodecsLog += name + " , " + joinTypes(types) + "\n";
                videoCodecList.add(info);
            }

        }
        return videoCodecList;
    }


    private static boolean hasAudioType(String[] types) {
        for (int i = 0; i < types.length; ++i) {
            if (CodecUtils.isAudioType(types[i])) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasVideoType(String[] types) {
        for (int i = 0; i < types.length; ++i) {
            if (CodecUtils.isVideoType(types[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 硬解支持的 分辨率 帧率判断
     */
    private static boolean checkSupport(VideoFormat videoFormat, MediaCodecInfo.CodecCapabilities caps, String codecName) {
        // A format without a positive width and height skips both checks and is accepted by any
        // decoder with a matching mime type.
        if (videoFormat.width > 0 && videoFormat.height > 0) {

            if (!checkProfileLevel(videoFormat, caps, codecName, true)) {
                return false;
            }
            if (!checkSizeAndRate(codecName, caps, videoFormat.width, videoFormat.height, videoFormat.frameRate)) {
                return false;
            }
        }
        return true;
    }


    // 按解码器的对齐要求向上取整
    private static Point alignSize(int widthAlignment, int heightAlignment, int width, int height) {
        // Example: width 1080 with alignment 16 gives ceilDiv(1080, 16) = 68, so 68 * 16 = 1088; a
        // size already aligned stays unchanged.
        return new Point(CodecUtils.ceilDiv(width, widthAlignment) * widthAlignment, CodecUtils.ceilDiv(height, heightAlignment) * heightAlignment);
    }

    /**
     * Tests the aligned size, and the frame rate too when it is at least 1; rates below 1 test the
     * size alone.
     */
    private static boolean isSizeSupported(MediaCodecInfo.VideoCapabilities videoCapabilities, int width, int height, double frameRate) {

        Point alignSize = alignSize(videoCapabilities.getWidthAlignment(), videoCapabilities.getHeightAlignment(), width, height);
        int alignWidth = alignSize.x;
        int alignHeight = alignSize.y;
        if (frameRate == -1.0 || frameRate < 1.0) {
            // No usable frame rate: check the size only.
            return videoCapabilities.isSizeSupported(alignWidth, alignHeight);
        }
        // Round down to maximum supported whole frame rate.
        double maxHardwareDecoderRate = Math.floor(frameRate);
        // Example: 29.97 fps is floored to 29.0 before areSizeAndRateSupported is asked.
        return videoCapabilities.areSizeAndRateSupported(alignWidth, alignHeight, maxHardwareDecoderRate);
    }

    private static boolean checkProfileLevel(VideoFormat videoFormat, MediaCodecInfo.CodecCapabilities codecCapabilities, String codecName, boolean logFlag) {
        // With no profile/level pair there is no requirement, so the check passes.
        if (videoFormat.profileLevel == null) {
            return true;
        }
        int profile = videoFormat.profileLevel.first;
        int level = videoFormat.profileLevel.second;
        if ("video/dolby-vision".equals(videoFormat.mimeType)) {
            if ("video/avc".equals(videoFormat.mimeType)) {
                profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                level = 0;
            } else if ("video/hevc".equals(videoFormat.mimeType)) {
                profile = MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10;
                level = 0;
            }
        }
        MediaCodecInfo.CodecProfileLevel[] profileLevels = codecCapabilities.profileLevels;
        // Passes when the decoder lists the requested profile at a level numerically at least the
        // requested one; with logFlag false, any level of that profile is enough. HEVC Main10 on
        // the devices named in isHevcExempt never matches and so reaches the failure log.
        for (MediaCodecInfo.CodecProfileLevel profileLeve : profileLevels) {
            if (profileLeve.profile == profile && (profileLeve.level >= level || !logFlag)
                    && !isHevcExempt(videoFormat.mimeType, profile)) {
                return true;
            }
        }
        // Reached only when no entry matched; logs the format, the decoder's mime type and its
        // name, then rejects.
        String logStrMsg = "codec.profileLevel, " + videoFormat.getDescription() + ", " + codecCapabilities.getMimeType() + " codec_name[" + codecName + "]";
        logNoSupport(logStrMsg);
        return false;
    }

    /**
     * Devices listed here make getPerformanceCoverage return 0, so checkSizeAndRate falls back to
     * the plain size check.
     */
    private static boolean isPerformancePointExempt() {
        return CodecUtils.device.equals("sabrina") || CodecUtils.device.equals("boreal") || CodecUtils.model.startsWith("Lenovo TB-X605") || CodecUtils.model.startsWith("Lenovo TB-X606") || CodecUtils.model.startsWith("Lenovo TB-X616");
    }


    /**
     * On API 29+, performance points give a definite yes (2) or no (1), and 0 falls through to
     * isSizeSupported. If that fails, a portrait size that fits once width and height are swapped
     * is still accepted, with a debug log.
     */
    private static boolean checkSizeAndRate(String codecName, MediaCodecInfo.CodecCapabilities codecCapabilities, int width, int height, double frameRate) {
        // Missing capabilities or missing video capabilities are logged and treated as
        // unsupported.
        if (codecCapabilities == null) {
            String logStrMsg = "sizeAndRate.caps codec_name[" + codecName + "]";
            logNoSupport(logStrMsg);
            return false;
        }
        int SDK_INT = Build.VERSION.SDK_INT;

        MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
        if (videoCapabilities == null) {
            String logStrMsg = "sizeAndRate.vCaps codec_name[" + codecName + "]";
            logNoSupport(logStrMsg);
            return false;
        }
        if (SDK_INT >= Build.VERSION_CODES.Q) {
            int support = PerformancePointChecker.getPerformanceCoverage(videoCapabilities, width, height, frameRate);
            if (support == 2 ) {
                return true;
            }
            if (support == 1 ) {
                String logStrMsg = "sizeAndRate.cover, " + width + "x" + height + "@" + frameRate + " codec_name[" + codecName + "]";
                logNoSupport(logStrMsg);
                return false;

            }

        }

        if (!isSizeSupported(videoCapabilities, width, height, frameRate)) {
            // Example: 1080x1920 that fails as given but passes as 1920x1080 is accepted when
            // isRotationSupported is true; landscape sizes never get this second try.
            if (width < height && CodecCapabilityChecker.isRotationSupported(codecName)
                    && isSizeSupported(videoCapabilities, height, width, frameRate)) {
                String logStrMsg = "sizeAndRate.rotated, " + width + "x" + height + "@" + frameRate + " codec_name[" + codecName + "]";
                logAssumedSupport(logStrMsg);
            } else {

                String logStrMsg = "sizeAndRate.support, " + width + "x" + height + "@" + frameRate + " codec_name[" + codecName + "]";
                logNoSupport(logStrMsg);
                return false;
            }
        }
        return true;
    }

    // 这些设备上不使用 HEVC Main10
    private static boolean isHevcExempt(String mineType, int profile) {
        // True only for HEVC Main10 on the devices "sailfish" and "marlin"; checkProfileLevel then
        // refuses that profile there.
        return "video/hevc".equals(mineType) && MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10 == profile && ("sailfish".equals(CodecUtils.device) || "marlin".equals(CodecUtils.device));
    }

    private static boolean isRotationSupported(String codecName) {
        // Returns false only when the decoder is OMX.MTK.VIDEO.DECODER.HEVC and the device is
        // "mcv5a"; every other combination returns true.
        return !"OMX.MTK.VIDEO.DECODER.HEVC".equals(codecName) || !"mcv5a".equals(CodecUtils.device);
    }

    /**
     * On API 29+, a codec reporting isSoftwareOnly counts as software at once; otherwise, and on
     * older APIs, the lowercased name decides. Names starting with "arc." count as hardware, while
     * the listed software prefixes and any name with neither an "omx." nor a "c2." prefix count as
     * software.
     */
    public static boolean isSoftwareCodec(MediaCodecInfo mediaCodecInfoCompat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (mediaCodecInfoCompat.isSoftwareOnly()) {
                return true;
            }
        }

        String name = CodecUtils.toLowerCaseAscii(mediaCodecInfoCompat.getName());
        if (name.startsWith("arc.")) {
            return false;
        }

        return name.startsWith("omx.google.")
                || name.startsWith("omx.ffmpeg.")
                || (name.startsWith("omx.sec.") && name.contains(".sw."))
                || name.equals("omx.qcom.video.decoder.hevcswvdec")
                || name.startsWith("c2.android.")
                || name.startsWith("c2.google.")
                || (!name.startsWith("omx.") && !name.startsWith("c2."));
    }

    /**
     * On API 29+, the platform's hardware-acceleration flag decides alone; older APIs use the
     * inverse of the name rules in isSoftwareCodec.
     */
    private static boolean isHardwareCodec(MediaCodecInfo mediaCodecInfo) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return mediaCodecInfo.isHardwareAccelerated();
        }


        return !isSoftwareCodec(mediaCodecInfo);
    }

    /**
     * @param videoFormat         待检测的视频格式
     * @param videoFormatVertical 待检测的竖屏视频格式
     * @param videoCodecLog       视频解码信息打印
     * @param decodeVideoFormat   待匹配音频解码器的格式
     * @param audioCodecLog       音频解码信息打印
     * @return 获取到解码器列表时为 true
     */
    public static boolean checkCodecSupport(VideoFormat[] videoFormat, VideoFormat[] videoFormatVertical, CodecLog videoCodecLog, VideoFormat[] decodeVideoFormat, CodecLog audioCodecLog) {

        ArrayList<MediaCodecInfo> audioCodec = new ArrayList<>();
        ArrayList<MediaCodecInfo> videoCodec = collectCodecs(videoCodecLog, audioCodec, audioCodecLog);

        if (videoCodec == null) {
            return false;
        }
        boolean noSupportFlag = false;
        boolean noSupportVerticalFlag = false;
        // videoFormat and videoFormatVertical are paired by index, so videoFormatVertical must be
        // at least as long as videoFormat.
        for (int i = 0; i < videoFormat.length; i++) {

            VideoFormat videoFormat1 = videoFormat[i];
            // Priorities start at 0 and become 1 only when a hardware decoder passes checkSupport
            // for that format.
            videoFormat1.priority = 0;
            videoFormatVertical[i].priority = 0;
            String mineType = videoFormat1.getMimeType();
            // The labelled loop stops scanning decoders once both the normal and the vertical
            // format have a match; each format keeps the first passing decoder in list order.
            s:
            for (int j = 0; j < videoCodec.size(); j++) {
                MediaCodecInfo m = videoCodec.get(j);
                String[] types = m.getSupportedTypes();
                for (int k = 0; k < types.length; k++) {
                    if (!mineType.equalsIgnoreCase(types[k])) {
                        continue;
                    }
                    MediaCodecInfo.CodecCapabilities capabilities = m.getCapabilitiesForType(types[k]);
                    // Once a flag is set, that format is not checked again, so each format is
                    // logged against at most one decoder.
                    if (!noSupportFlag && checkSupport(videoFormat[i], capabilities, m.getName())) {
                        videoCodecLog.verticalLog += videoFormat[i].getDescription() + "-> [" + m.getName() + " , " + types[k] + "]\n";
                        videoFormat[i].priority = 1;
                        noSupportFlag = true;
                    }
                    if (!noSupportVerticalFlag && checkSupport(videoFormatVertical[i], capabilities, m.getName())) {
                        videoCodecLog.verticalLog += videoFormatVertical[i].getDescription() + "-> [" + m.getName() + "," + types[k] + "]" + "vertical\n";
                        videoFormatVertical[i].priority = 1;
                        noSupportVerticalFlag = true;
                    }
                    if (noSupportFlag && noSupportVerticalFlag) {
                        break s;
                    }

                }
            }
            // The flags are reset so the next format index starts its search from scratch.
            noSupportFlag = false;
            noSupportVerticalFlag = false;

        }
        boolean audioSupportFlag = false;
        // Audio matching only compares mime types: a format gets priority 1 when any collected
        // audio decoder lists its type, ignoring case; no size or profile checks apply.
        for (int i = 0; i < decodeVideoFormat.length; i++) {
            VideoFormat videoFormat1 = decodeVideoFormat[i];
            videoFormat1.priority = 0;
            String mineType = videoFormat1.getMimeType();


            for (int m = 0; m < audioCodec.size(); m++) {
                MediaCodecInfo audio = audioCodec.get(m);
                String[] types = audio.getSupportedTypes();
                for (int k = 0; k < types.length; k++) {
                    if (mineType.equalsIgnoreCase(types[k])) {
                        decodeVideoFormat[i].priority = 1;
                        audioSupportFlag = true;
                        break;
                    }
                }
                // Resetting the flag while leaving the decoder loop keeps it false for the next
                // format.
                if (audioSupportFlag) {
                    audioSupportFlag = false;
                    break;
                }

            }
        }

        // Per-format results travel in the priority fields and the logs; the return value does not
        // report them.
        return true;
    }

    /*****
     * 尺寸仅在旋转后支持的情况
     * 日志等级为debug
     */
    private static void logAssumedSupport(String logStr) {
        // Wraps the message in brackets and appends deviceSummary, so each logcat line identifies
        // the device.
        logStr = "[" + logStr + "][" + CodecUtils.deviceSummary + "]";
        Log.d("CLog_MediaCodecInfo", "AssumedSupport " + logStr);
    }

    /*****
     * 判断不支持的情况
     * 日志等级为debug
     */
    private static void logNoSupport(String logStr) {
        logStr = "[" + logStr + "][" + CodecUtils.deviceSummary + "]";
        Log.d("CLog_MediaCodecInfo", "NoSupport " + logStr);
    }

    /**
     * 计算解码能力是否支持当前的视频信息
     */
    private static final class PerformancePointChecker {

        /**
         * 2: 有性能点覆盖该尺寸和帧率；1: 未覆盖（或 API 低于 29）；0: 没有性能点或设备被排除.
         */
        public static int getPerformanceCoverage(MediaCodecInfo.VideoCapabilities videoCapabilities, int width, int height, double frameRate) {
            // Within this file the only caller already requires API 29, so this branch only
            // matters for a direct call.
            if (Build.VERSION.SDK_INT < 29) {
                return 1;
            }

            List<MediaCodecInfo.VideoCapabilities.PerformancePoint> pp = videoCapabilities.getSupportedPerformancePoints();
            // A null or empty list, or a device listed in isPerformancePointExempt, gives 0, so
            // the caller falls back to the plain size check.
            if (pp == null || pp.isEmpty() || isPerformancePointExempt()) {
                return 0;
            }

            NoOpHelper.noOp();
            // The frame rate is truncated to an int, e.g. 59.94 becomes 59; any supported point
            // that covers the result gives 2.
            MediaCodecInfo.VideoCapabilities.PerformancePoint videoPerformancePoint = PerformancePointFactory.create(width, height, (int) frameRate);
            for (int i = 0; i < pp.size(); i++) {
                if (pp.get(i).covers(videoPerformancePoint)) {
                    return 2;
                }
            }
            return 1;
        }
    }

}
