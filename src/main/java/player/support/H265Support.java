/*
 * Reports H.265 as usable only when both conditions hold. First, the PlayerSwitchHelper force
 * switch must be on; if it is off, isH265Enabled logs this and returns false without probing
 * codecs. Second, a hardware HEVC decoder must be found among all codecs on the device.
 */
package player.support;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

/**
 * 对于H265的支持，需要检查后台开关以及硬件解码能力
 */
public class H265Support {
    /**
     * - 首先需要确保后台已经打开了开关
     * - 其次需要终端支持硬解
     *
     * @return
     *        - true: 两者都满足
     *        - false: 其他
     */
    public static boolean isH265Enabled() {
        // first, it will check background H.265 key settings.
        if (!PlayerSwitchHelper.isForceTurnOnH265()) {
            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "Do not ForceTurnOnH265");
            return false;
        }

        // then, it will check whether can the device decode H.265
        return isH265DecoderSupported();
    }

    /**
     * 判断是否支持h265硬解码
     *
     * @return
     *        - true: yes
     *        - false: no
     */
    private static boolean isH265DecoderSupported() {
        try {
            // Below API 26 nothing is scanned and the result is always false.
            if (Build.VERSION.SDK_INT >= 26) {
                MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
                MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
                for (MediaCodecInfo codecInfo : codecInfos) {
                    String codecName = codecInfo.getName();
                    // Encoders and software codecs are skipped. A decoder named
                    // "c2.android.hevc.decoder" is ignored, while any other decoder whose name
                    // contains lowercase "hevc" returns true at once.
                    if (!codecInfo.isEncoder() && !codecName.startsWith("OMX.google.") && !codecName.startsWith("c2.android.")) {
                        if (codecName.contains("hevc")) {
                            PlayerSdkLog.d("PLAY_SDK_LOADLIB", "isSupportH265Decoder, buildDecoder codec name = ", codecName);
                            return true;
                        }
                    }
                }
                PlayerSdkLog.d("PLAY_SDK_LOADLIB", "H265 is not supported");
            }
        } catch (RuntimeException e) {
            if (PlayerSdkLog.isDebug()) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
