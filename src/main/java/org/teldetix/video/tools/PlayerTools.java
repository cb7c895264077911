/*
 * Static player helpers. The only state they share is the battery level kept in BatteryLevelHolder
 * and the global context in PlayerGlobalStatus. They cover window styling (status-bar offsets,
 * navigation bar colour) and screen metrics (status-bar height by reflection, dp to px). They also
 * read user and system settings, work out a VIP tier from the passport utilities, map rate codes
 * to string resources and build a size text for a chosen rate. Each method stands alone, but
 * dpTopx needs PlayerGlobalStatus.playerGlobalContext to be set before it is called.
 */
package org.teldetix.video.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.velreren.video.child.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.teldetix.video.mode.PlayerDataSizeInfo;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.utils.PlayerVideoRateDataSizeUtil;
import logging.DebugLog;
import org.velreren.android.coreplayer.utils.PlayerPassportUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * 通用工具类
 */
public class PlayerTools {

    /** The battery charge (0..1) last reported, kept in {@link BatteryLevelHolder}. */
    public static float getBatteryPercent() {
        return BatteryLevelHolder.getBatteryLevel();
    }

    /**
     * Stores the value for later reads through getBatteryPercent; no range check is done here.
     */
    public static void setBatteryPercent(float percent) {
        BatteryLevelHolder.setBatteryLevel(percent);
    }

    /**
     * 沉浸式模式调整窗口样式
     * 
     * @param view          布局View
     * @param topMargin     顶部外边距
     * @param topPadding    顶部内边距
     */
    public static void adjustTranslucentStatusBarUI(View view, int topMargin, int topPadding) {
        // A null view, or an API level below 16, leaves everything unchanged.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;

        // Offsets apply from KitKat on, or on older versions when the view's context class is not
        // the one named here, compared by its full name string.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                || (!view.getContext().getClass().getName().equals("org.teldetix.video.activity.PlayerActivity"))) {
            // When both offsets are zero there is nothing to add, so the layout params are not
            // touched.
            if (topMargin != 0 || topPadding != 0) {
                ViewGroup.LayoutParams vlp = view.getLayoutParams();
                if (vlp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) vlp;
                    // Adds to the current margin instead of replacing it, so repeated calls
                    // accumulate: a margin of 10 plus a topMargin of 24 gives 34.
                    mlp.topMargin += topMargin;
                    // Setting the params back makes the view request a layout with the changed
                    // margin.
                    view.setLayoutParams(vlp);
                }

                // Padding is added even when the params carry no margins, and only the top edge
                // changes.
                int paddingTop = view.getPaddingTop() + topPadding;
                view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Stays 0 when the reflection or the resource lookup throws.
        int result = 0;
        try {
            // The platform's internal dimen class holds the resource id of the status bar height,
            // and it is reached by reflection because it is not public API.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds the resource id as a boxed int, so toString and parseInt turn it
            // back into an int.
            int x = Integer.parseInt(field.get(o).toString());
            // getDimensionPixelSize converts the dimension to whole pixels for the current
            // density.
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isOnlyWifiAllow(@NonNull Context activity) {
        // A stored 1 gives false, and any other value, including the default 0 when the key is
        // unset, gives true.
        boolean wifi = SharedPreferencesFactory.get(activity, "network_download_bigcore", 0) == 1 ? false : true;

        // The result ends up true only when network_download_bigcore is not 1 and the
        // mobile-download preference is not "1".
        if (wifi) {
            wifi = !isMobileNetworkDownloadAllowed(activity);
        }
        return wifi;
    }

    private static boolean isMobileNetworkDownloadAllowed(Context activity) {
        // Comparing from the "1" literal means a missing value, which defaults to "", counts as
        // false.
        return "1".equals(SharedPreferencesFactory.get(activity, "com.velreren.video.MOBILE_NETWORK_DOWNLOAD", ""));
    }

    /**
     * 系统自动旋转开关是否打开
     */
    public static boolean isOpenAutoRotationSwitch(Context context) {
        // With a null context the method returns false without reading any setting.
        boolean status = false;

        if (context != null) {
            ContentResolver cr = context.getApplicationContext().getContentResolver();
            // ACCELEROMETER_ROTATION is 1 when auto-rotate is on, and 0 is used when the setting
            // is absent.
            if (android.provider.Settings.System.getInt(cr, android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                status = true;
            } else {
                status = false;
            }
            DebugLog.log("PlayTools", "; isOpenAutoRotationSwitch=", status);
        }

        return status;
    }

    public static short getVipInfo() {
        // The result is 2 for the users isVipUser accepts, 1 for silver and 0 otherwise. The
        // checks run in that order, so a user who matches both gets 2.
        short type = 0;
        if (isVipUser()) {
            type = 2;
        } else if (PlayerPassportUtils.isSilverVip()) {
            type = 1;
        }
        DebugLog.d("PLAY_SDK_AD", "PlayerTools", "; getVipInfo = ", Short.valueOf(type));
        return type;
    }

    private static boolean isVipUser() {
        boolean is_vip = false;
        boolean is_valid = false;
        boolean is_tennisVip = false;
        boolean is_platinumVip = false;
        boolean isFunVip = false;
        boolean isSportsVip = false;

        // Gold or student membership counts only together with isVipValid, while the other
        // membership kinds count on their own.
        is_vip = (PlayerPassportUtils.isGoldVip() || PlayerPassportUtils.isStudentVip());
        is_valid = PlayerPassportUtils.isVipValid();
        is_tennisVip = PlayerPassportUtils.isTennisVip();
        is_platinumVip = PlayerPassportUtils.isPlatinumVip();
        isFunVip = PlayerPassportUtils.isFunVip();
        isSportsVip = PlayerPassportUtils.isSportsVip();

        DebugLog.d("PLAY_SDK_AD", "PlayerTools", "; isVIP", Boolean.valueOf(is_vip), " isValid = ", Boolean.valueOf(is_valid), " isTennisVip =",
                Boolean.valueOf(is_tennisVip), " isPlatinumVip =", Boolean.valueOf(is_platinumVip), "; isFunVip = ", Boolean.valueOf(isFunVip));
        return (is_vip && is_valid) || is_tennisVip || is_platinumVip || isFunVip || isSportsVip;
    }

    /**
     * 是否是升六码率
     */
    public static boolean isShengliuRate(int rate) {
        // Only the codes 128 and 1 return true, the same two codes that getRateResId maps to
        // player_rate_js.
        if (rate == 128 || rate == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 选取分辨率
     */
    public static int getRateResId(int rate) {
        // Codes not listed in the switch fall back to player_rate_js, the same result as 1 and
        // 128.
        int resID = R.string.player_rate_js;
        switch (rate) {
            case 4:
            case 32:
                resID = R.string.player_rate_lc;
                break;
            case 2:
            case 8:// 高清
                resID = R.string.player_rate_gq;
                break;
            case 1:
            case 128:// 极速
                resID = R.string.player_rate_js;
                break;
            case 0:// 标清
                resID = R.string.player_rate_bd;
                break;
            case 16:
                resID = R.string.player_rate_cq;
                break;
            case 512:
                resID = R.string.player_rate_1080;
                break;
            case 522:
                resID = R.string.player_rate_1080_50;
                break;
            case 532:
                resID = R.string.player_rate_1080_6M;
                break;
            case 542:
                resID = R.string.player_rate_1080_8M;
                break;
            case 1024:
                resID = R.string.player_rate_2k;
                break;
            case 2048:
                resID = R.string.player_rate_4k;
                break;
        }
        return resID;
    }

    /**
     * 设置底部NavigationBar背景颜色
     * @param activity
     */
    public static void setNavigationBg(Activity activity) {
        if (activity == null) return;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and setNavigationBarColor exist only from Lollipop, so
        // older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setSystemUiVisibility replaces any flags set before, leaving only these two.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * dptopx转换
     */
    public static int dpTopx(int dp){
        // Needs playerGlobalContext to be set already.
        Resources rec= PlayerGlobalStatus.playerGlobalContext.getResources();
        DisplayMetrics dis = rec.getDisplayMetrics();
        float d = dis.density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        int p = (int) (dp * d + 0.5f); //四舍五入
        return p;
    }

    public static String getSelectCodeDataSize(int videoCode, PlayerAlbumInfo albumInfo, PlayerVideoInfo videoInfo) {
        // Returned unchanged when either info object is null.
        String dataSize = "";
        if (albumInfo == null || videoInfo == null) return dataSize;

        try {
            if (videoInfo != null) {
                List<PlayerDataSizeInfo> sizeList = videoInfo.getPlayerDataSizeInfos();
                if (sizeList != null && !sizeList.isEmpty()) {
                    for (PlayerDataSizeInfo sizeInfo : sizeList) {
                        // Entries are matched on the rate code's decimal string, so videoCode 512
                        // matches an mDataType of "512", and the first match wins.
                        if (sizeInfo.mDataType.equals(videoCode + "")) {
                            long totalSize = sizeInfo.mLen;
                            // The Dolby length is added to the main length before the total is
                            // formatted as text.
                            long total = totalSize + sizeInfo.mDolbyLen;
                            return PlayerVideoRateDataSizeUtil.buildSizeText(total);
                        }
                    }
                    // 未找到对应码率的大小信息时按时长估算
                    dataSize = PlayerVideoRateDataSizeUtil.getDataSize(StringUtils.toLong(videoInfo.getDuration(), 0L), videoCode, albumInfo.getCid());
                } else {
                    // With no size list, the size is estimated from the duration, parsed as a long
                    // that falls back to 0, together with the rate code and the album cid. The
                    // same estimate is used when no entry matches.
                    dataSize = PlayerVideoRateDataSizeUtil.getDataSize(StringUtils.toLong(videoInfo.getDuration(), 0L), videoCode, albumInfo.getCid());
                }
            } else {
                dataSize = "";
            }
        } catch (Exception e) {
            // On any exception the empty string comes back, because dataSize is only assigned
            // after getDataSize returns.
            e.printStackTrace();
        }
        return dataSize;
    }

}
