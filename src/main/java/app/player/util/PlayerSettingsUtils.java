/*
 * Player settings helpers for screen brightness, volume and video rate choice. Volume setters
 * clamp to the device maximum and apply the value through Utility; setVolume also shows a loudness
 * warning at most once a day, with its timestamp kept in PrefsStore. The volume methods share two
 * static fields: currentVolume holds the last clamped request, and maxVolumeCache holds the
 * maximum read on first use. Rate choice reads saved download or playback rates from preferences
 * and falls back to fixed rate codes. Two switch tables map rate codes to display resource ids.
 */
package app.player.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.List;

import org.teldetix.video.mode.FenleNex;
import org.velreren.android.corejar.utils.Utility;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.AppUtil;
import app.util6.MarkUtil;
import app.util6.NetworkUtils2;
import app.utils.SharedPrefs;
import app.mode.PrefsStore;
import app.resources7.ResourceIdTable;
import app.util9.TrafficFreeUtils;
import app.screen.ScreenUtil;
import app.globals.AppContext;

public class PlayerSettingsUtils {
    //最大音量
    private static int maxVolumeCache = -1;
    //当前音量
    private static int currentVolume = -1;


    /**
     * 根据传入值设置新的亮度值<br>
     * 如果原亮度已是最大亮度并且新亮度不小于最大亮度，就给出提示
     * 如果原亮度已是最小亮度并且新亮度不大于最小亮度，就给出提示
     *
     * @param newBrig 传入的亮度值 0-1
     */
    public static void setScreenBrightness(Activity activity, float newBrig) {

        if (newBrig < 0) {
            newBrig = 0f;
        } else if (newBrig > 1) {
            newBrig = 1f;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        float brightness = lp.screenBrightness;
        // When the window is already at full (1.0) and the clamped request is full too, only a
        // message is sent. The same holds at off (0). Otherwise the new value is written to the
        // window attributes.
        if (brightness >= WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL && newBrig >= WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL) {
            AppUtil.sendTypedMessage("player", "亮度已经调到最大");
        } else if (brightness <= WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF && newBrig <= WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF) {
            AppUtil.sendTypedMessage("player", "亮度已经调到最小");
        } else {
            lp.screenBrightness = newBrig;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 设置音量， 如果当前音量设置为大于最大音量的0.6，提示用户最佳听音量，1次/天
     */
    public static void setVolume(int volume) {

        // A negative request is clamped to 0.
        currentVolume = (volume > 0) ? volume : 0;
        Context context = AppContext.get();
        // The limit is 60% of the cached maximum, e.g. a maximum of 15 gives 9.0, so a request of
        // 10 triggers the check. The first operand tests the system's current volume, not the
        // request.
        if (PlayerSettingsUtils.getCurrentVolume() > PlayerSettingsUtils.getMaxVolume(context) * 0.6
                || volume > PlayerSettingsUtils.getMaxVolume(context) * 0.6) {
            long lastTmpTimes = PrefsStore.getLong(AppContext.get(), "big_volume_tips", 0L);
            // A stored 0 means the warning was never shown. A timestamp from the same day, as
            // MarkUtil.isSameDay judges, skips the warning and the cap.
            if (lastTmpTimes > 0 && MarkUtil.isSameDay(lastTmpTimes)) {
            } else {
                ToastUtils.showShortText("音量调整超过推荐水平，建议您使用较低音量以保护听力哟～");
                // "stop_volume" stays true for 2 seconds. A Handler on the calling thread's Looper
                // resets it, so the caller needs a Looper.
                PrefsStore.put(AppContext.get(), "stop_volume", Boolean.TRUE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PrefsStore.put(AppContext.get(), "stop_volume", Boolean.FALSE);
                    }
                }, 2000);
                // While warning, the volume is capped to 60% of the maximum, e.g. a maximum of 15
                // and a request of 14 → (int) 9.0 = 9.
                currentVolume = Math.min(currentVolume, (int) (PlayerSettingsUtils.getMaxVolume(context) * 0.6));
                PrefsStore.put(AppContext.get(), "big_volume_tips", System.currentTimeMillis());
            }
        }

        // The final clamp reads Utility's maximum directly, not the cache.
        if (currentVolume > Utility.getMaxVolume(context)) {
            currentVolume = Utility.getMaxVolume(context);
        }
        Utility.setVolume(context,currentVolume);
    }

    /**
     * 设置音量，是否ui显示
     */
    public static void setVolumeWithUi(int volume, boolean showUi) {
        // Same clamping as setVolume but without the loudness warning; showUi is passed through to
        // Utility.
        currentVolume = (volume > 0) ? volume : 0;
        Context context = AppContext.get();
        if (currentVolume > Utility.getMaxVolume(context)) {
            currentVolume = Utility.getMaxVolume(context);
        }
        Utility.setVolumeWithUi(context,currentVolume,showUi);
    }

    public static boolean containsRate(List<FenleNex> rateList, int rate) {
        if (rateList == null)
            return false;

        // Linear scan by rate code; a null or empty list gives false.
        for (FenleNex r : rateList) {
            if (r.getRate() == rate) {
                return true;
            }
        }
        return false;
    }



    public static int chooseDownloadRate(List<FenleNex> rateTypes){
        // A null or empty list gives 4. Otherwise the saved download rate r is read, with 0
        // meaning none saved.
        if(rateTypes == null || TextHelper.isCollectionEmpty(rateTypes))
            return 4;
        int r = SharedPrefs.getDefaultInt(AppContext.get(), "USER_DOWNLOAD_RATE_TYPE", 0);
        if (r > 0) {
            // When the saved rate is not offered, a fixed fallback chain runs for 4, 8, 16, 128
            // and 512. The last value in each chain is returned without checking the list, and
            // other codes fall through to return r. Example: saved 8, list offering 4 and 16 → 4.
            if (!PlayerSettingsUtils.containsRate(rateTypes, r)) {
                if (r == 4) {
                    if (PlayerSettingsUtils.containsRate(rateTypes, 128))
                        return 128;
                    if (PlayerSettingsUtils.containsRate(rateTypes, 8))
                        return 8;
                    return 16;
                } else if (r == 8) {
                    if (PlayerSettingsUtils.containsRate(rateTypes, 4))
                        return 4;
                    if (PlayerSettingsUtils.containsRate(rateTypes, 16))
                        return 16;
                    return 128;
                } else if (r == 16) {
                    // Falls back to the first entry's rate.
                    return rateTypes.get(0).getRate();
                } else if (r == 128
                        || r == 512) {
                    // 512 is kept only for a VIP user; otherwise the chain continues with 128,
                    // then 8, then 16.
                    if (PlayerSettingsUtils.containsRate(rateTypes, 512)
                            && CartoonPassportUtils.isVip()) {
                        return 512;
                    }
                    if (PlayerSettingsUtils.containsRate(rateTypes, 128))
                        return 128;
                    if (PlayerSettingsUtils.containsRate(rateTypes, 8))
                        return 8;
                    return 16;
                }
            } else if (r == 512
                    && !CartoonPassportUtils.isVip()) {
                if (PlayerSettingsUtils.containsRate(rateTypes, 16))
                    return 16;
                if (PlayerSettingsUtils.containsRate(rateTypes, 8))
                    return 8;
                if (PlayerSettingsUtils.containsRate(rateTypes, 4))
                    return 4;
                return 128;
            }
        } else {
            // 第一次，默认给出4，没有则取最后一个
            if (PlayerSettingsUtils.containsRate(rateTypes, 4)) {
                r = 4;
            } else {
                // The last entry's rate is used when 4 is not offered.
                r = rateTypes.get( rateTypes.size() - 1 ).getRate();
            }
        }
        return r;
    }


    /**
     * 获取当前屏幕亮度值
     */
    public static float getScreenBrightness(Activity activity) {

        if (activity == null) {
            return 0f;
        }

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        float brightness = lp.screenBrightness;
        // A negative window value means the window follows the system setting. That 0..255 value
        // is then scaled, e.g. 128 → about 0.502. If the setting is missing, the negative value is
        // returned.
        if (brightness < 0) {
            try {
                int val = Settings.System.getInt(
                        AppContext.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                brightness = val / 255.0f;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        return brightness;
    }

    /**
     * 获取当前音量
     */
    public static int getCurrentVolume() {
        return Utility.getCurrentVolume(AppContext.get());
    }


    /**
     * 通过码率获取对应的显示语义资源
     */
    public static int getRateLabelResId(int rate) {
        // Code 2 shares 8's label, and 4, 32 and every other unlisted code take the default label.
        switch (rate) {
            case 0:
                return ResourceIdTable.rateLabel0;
            case 2:
            case 8:
                return ResourceIdTable.rateLabel8;
            case 16:
                return ResourceIdTable.rateLabel16;
            case 512:
                return ResourceIdTable.rateLabel512;
            case 1024:
                return ResourceIdTable.rateLabel1024;
            case 2048:
                return ResourceIdTable.rateLabel2048;
            case 4:
            case 32:
            default:
                return ResourceIdTable.rateLabelDefault;
        }
    }

    /**
     * 带有图标的码率描述
     */
    public static int getRateIconResId(int rate) {
        // Icon variant: 0, 1024 and 2048 reuse the plain labels; only 2/8, 16, 512 and the default
        // case map to icon resources.
        switch (rate) {
            case 0:
                return ResourceIdTable.rateLabel0;
            case 2:
            case 8:
                return ResourceIdTable.rateIconLabel8;
            case 16:
                return ResourceIdTable.rateIconLabel16;
            case 512:
                return ResourceIdTable.rateIconLabel512;
            case 1024:
                return ResourceIdTable.rateLabel1024;
            case 2048:
                return ResourceIdTable.rateLabel2048;
            case 4:
            case 32:
            default:
                return ResourceIdTable.rateIconLabelDefault;
        }
    }

    public static int getDefaultRate(Context context){
        // A null context gives 4.
        if(context == null){
            return 4;
        }
        // Online means a mobile network and no free traffic, and each case reads its own saved key.
        boolean isOnLine = NetworkUtils2.isMobileNetwork(context) && !TrafficFreeUtils.isFreeTrafficEnabled();
        int localRate = PrefsStore.getInt(context,
                isOnLine ? "USER_CURRENT_RATE_TYPE" : "USER_WIFI_CURRENT_RATE_TYPE", -1);
        // A saved rate is returned as is; -1 means none saved for that network case.
        if (localRate != -1) {
            return localRate;
        } else {
            // Without a saved rate the default is 4 on mobile without free traffic and 8
            // otherwise. A non-empty STREAM_SCREEN_LIMIT forces 4 when the screen diagonal is at
            // or below it, e.g. a limit of "7.0" and a 6.5-inch screen → 4.
            int defaultRate = isOnLine ? 4 : 8;
            float screenSize = StringUtils.isEmpty(CartoonConstants.STREAM_SCREEN_LIMIT) ? 0 : Float.parseFloat(CartoonConstants.STREAM_SCREEN_LIMIT);
            if (screenSize != 0) {
                if (ScreenUtil.getDiagonalInches(AppContext.get()) <= screenSize) { //屏幕尺寸不超过限制时使用4
                    defaultRate = 4;
                }
            }
            return defaultRate;
        }
    }

    public static int getMaxVolume(Context context) {
        // Cached after the first call, so later context arguments are ignored.
        if (maxVolumeCache < 0) {
            maxVolumeCache = Utility.getMaxVolume(context);
        }
        return maxVolumeCache;
    }
}
