/*
 * Decides whether spatial audio can be offered by combining two stored switches, the platform
 * spatial check and whether the play core is active.
 */
package app.player11;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import app.player.setup.DownloadController;
import app.utils.SharedPrefs;

public class SpatialAudioUtils {
    /**
     * @return 判断是否支持全景声
     */
    public static boolean isSupportSpatialAudio(Context context) {
        boolean isSwitchSupportSpatialAudio = 1 == SharedPrefs.getDefaultInt(context, "support_spatial_audio", 0);
        boolean isSwitchSupportYueyin = 1 == SharedPrefs.getDefaultInt(context, "set_support_yueyin_5_1", 0);
        boolean isBigCore = DownloadController.getInstance().isPlayCoreActive();
        boolean isSupportAndroidSpatial = PlayerSwitchHelper.isSupportAndroidSpatial();
        PlayerSdkLog.v("SpatialAudioUtils","isSupportSpatialAudio, isSwitchSupportSpatialAudio = ", isSwitchSupportSpatialAudio,
                ", isSwitchSupportYueyin = ", isSwitchSupportYueyin, ", isSupportAndroidSpatial = ",
                isSupportAndroidSpatial, ", isBigCore = ", isBigCore);
        // The play core must be active in every case. Beyond that, platform support alone is
        // enough, or both stored switches must equal 1. For example, support_spatial_audio set to
        // 1 with set_support_yueyin_5_1 at 0 and no platform support gives false.
        return (isSupportAndroidSpatial || (isSwitchSupportSpatialAudio && isSwitchSupportYueyin)) && isBigCore;
    }
}
