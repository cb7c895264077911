/*
 * Measures the physical screen once and derives the pixel sizes the layouts use. initScreenSize
 * reads display metrics, stores the long and short edges as landscape sizes with portrait as their
 * swap, and decides phone versus tablet from the diagonal. It then reads the navigation bar height
 * before computeLayoutSizes, which needs it, and reads the sitting-posture switch from shared
 * preferences. The single instance lives in InstanceHolder, and the size getters return 0 until
 * initScreenSize has run.
 */
package com.velreren.video.child.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velreren.video.child.basecore.R;
import com.velreren.video.child.common.SPUtils;

import logging.DebugLog;

public class CartoonScreenManager {
    /**
     * 播放界面用全屏的方式横向播放视频时的宽度，一般为横向屏幕宽度。
     */
    private int landWidth = 0;
    /**
     * 播放界面用全屏的方式横向播放视频时的高度，一般为横向屏幕高度
     */
    private int landHeight = 0;

    /**
     * 播放界面用全屏的方式竖向播放视频时的宽度，一般为横向屏幕高度
     */
    private int portWidth = 0;
    /**
     * 播放界面用全屏的方式竖向播放视频时的高度，一般为横向屏幕宽度。
     */
    private int portHeight = 0;

    /**
     * 首页落版，左侧导航栏的width
     */
    private int naviWidth;

    /**
     * 左侧导航栏，选项的height
     */
    private int naviHeight;

    /**
     * 落版各区域之间的间隔
     */
    private int deliverSpace;

    /**
     * 落版下delivery区域的高度
     */
    private int logoHeight;

    /**
     * 专辑封面图的高度
     */
    private int albumHeight;
    /**
     * 专辑封面图的宽度
     */
    private int albumWidth;

    /**
     * 得到适合列表卡片12的宽度(元素原始大小)
     */
    private int card12Width;

    /**
     * Height of the half-screen player: 51% of landHeight on screens narrower than 1.5:1, and 61%
     * otherwise.
     */
    private int halfPlayerHeight;

    /**
     * 屏幕宽高比
     */
    private float screenWHRatio;

    /**
     * 后置虚拟键高度
     */
    private int navigationBarHeight;
    /**
     * 系统是否展示后置虚拟键
     */
    private boolean sysNavigationBarShow;

    /**
     * 是否手机设备
     */
    private boolean phoneDevice;

    /**
     * True only when the stored "SENSOR_MAGNETIC" preference equals 1.
     */
    private boolean supportSittingPosture;

    private CartoonScreenManager() {
    }

    private static class InstanceHolder {
        /**
         * Created once, when getInstance first loads InstanceHolder.
         */
        private final static CartoonScreenManager instance = new CartoonScreenManager();
    }
    public static CartoonScreenManager getInstance() {
        return InstanceHolder.instance;
    }

    public int getAlbumWidth() {
        return albumWidth;
    }

    public int getAlbumHeight() {
        return albumHeight;
    }

    public int getNaviWidth() {
        return naviWidth;
    }

    public int getNaviHeight() {
        return naviHeight;
    }

    public int getDeliverSpace() {
        return deliverSpace;
    }

    public int getLandWidth() {
        return landWidth;
    }

    public int getPortHeight() {
        return portHeight;
    }

    public int getPortWidth() {
        return portWidth;
    }

    public int getLandHeight() {
        return landHeight;
    }

    /**
     * 初始化屏幕尺寸参数
     */
    @TargetApi(17)
    public void initScreenSize(Context context, Resources res) {
        // Runs only while a width is still 0, so later calls keep the first measurement.
        if ((landWidth == 0) || (portWidth == 0)) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            try {
                // API 17 and above reads the real size, including system bars. Any exception falls
                // back to the Resources metrics, which then also feed the density and diagonal
                // below.
                if (Build.VERSION.SDK_INT >= 17) {
                    wm.getDefaultDisplay().getRealMetrics(dm);
                } else {
                    wm.getDefaultDisplay().getMetrics(dm);
                }
                // Taking max and min makes the values independent of the current orientation; for
                // example, 1080x1920 in portrait gives landWidth 1920 and landHeight 1080.
                landWidth = Math.max(dm.widthPixels, dm.heightPixels);
                landHeight = Math.min(dm.widthPixels, dm.heightPixels);
                portWidth = landHeight;
                portHeight = landWidth;
            } catch (Exception e) {
                dm = res.getDisplayMetrics();
                landWidth = Math.max(dm.widthPixels, dm.heightPixels);
                landHeight = Math.min(dm.widthPixels, dm.heightPixels);
                portWidth = landHeight;
                portHeight = landWidth;
            }

            DebugLog.d("CARTOON_INIT", "initScreenSize:"
                    , "mLandWidth=", landWidth, ",mLandHeight=", landHeight);

            // 判断当前设备为手机或平板
            float density = dm.density;
            double x = Math.pow(dm.widthPixels, 2);
            double y = Math.pow(dm.heightPixels, 2);
            double diagonal = Math.sqrt(x + y);
            // 不足6.5寸之间认定为手机
            phoneDevice = diagonal / (density * 160.0f) <= 6.5;

            screenWHRatio = landWidth * 1.0f / (landHeight * 1.0f);

            // The navigation bar height must be read first because computeLayoutSizes subtracts it
            // from naviWidth.
            readNavigationBarHeight(context, res);
            computeLayoutSizes(res);
            if (screenWHRatio < 1.5) {
                // For example, 1024x768 gives a ratio of 1.33 and 768 * 51 / 100 = 391, while
                // 1920x1080 gives 1.78 and 1080 * 61 / 100 = 658.
                halfPlayerHeight = landHeight * 51 / 100;
            } else {
                halfPlayerHeight = landHeight * 61 / 100;
            }
            //读取设备是否支持体感坐姿
            readSittingPostureSwitch(context);
        }
    }

    public void setSysNavigationBarShow(boolean show) {
        sysNavigationBarShow = show;
        DebugLog.d("CARTOON_INIT", "initScreenSize:"
                , "setSysNavigationBarShow = ", show);
    }

    private void computeLayoutSizes(Resources res) {
        naviHeight = res.getDimensionPixelOffset(R.dimen.dimen_80dp);
        logoHeight= res.getDimensionPixelOffset(R.dimen.dimen_20dp);
        deliverSpace = res.getDimensionPixelSize(R.dimen.dimen_11dp);
        // With landHeight 1080 and dimensions of 240, 60 and 33 pixels, albumHeight is (1080 - 240
        // - 33 - 60) >> 1 = 373. albumWidth is then (int)(373 * 1.77) = 660, and card12Width is
        // 343 + 33 = 376.
        albumHeight = (landHeight - naviHeight - deliverSpace - logoHeight) >> 1;
        albumWidth = (int) (albumHeight * 1.77f);
        card12Width = albumHeight * 92 / 100 + deliverSpace;
        // naviWidth is the long edge minus the navigation bar height, 2.3 times naviHeight and one
        // gap.
        naviWidth = landWidth - navigationBarHeight - naviHeight * 23 / 10 - deliverSpace;
        // Called for its logging of every computed value; the returned string is discarded.
        toString();
    }

    private void readNavigationBarHeight(Context context, Resources res) {
        // Looks up the platform's navigation_bar_height dimension by name, so the value comes from
        // the system resources.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        navigationBarHeight = res.getDimensionPixelSize(resourceId);
    }

    public float getScreenWHRadio() {
        return screenWHRatio;
    }

    /**
     * 得到适合列表卡片12的宽度(元素原始大小)
     */
    public int getCard12Width() {
        return card12Width;
    }

    public boolean isPhoneDevice() {
        return phoneDevice;
    }

    public int getHalfPlayerHeight() {
        return halfPlayerHeight;
    }

    /**
     * Logs the fields through DebugLog and returns the default Object string, not a summary.
     */
    @Override
    public String toString() {
        DebugLog.d("CARTOON_INIT", "initScreenSize:"
                , "mLandWidth=", landWidth
                , ",mLandHeight=", landHeight
                , ",mScreenWHRadio=", screenWHRatio
                , ",mNaviWidth=", naviWidth
                , ",mNaviHeight=", naviHeight
                , ",mDeliverSpace=", deliverSpace
                , ",mLogoHeight=", logoHeight
                , ",mAlbumHeight=", albumHeight
                , ",mAlbumWidth=", albumWidth
                , " mCard12Width=", card12Width
                , " mNavigationBarHeight=", navigationBarHeight
                , " mSysNavigationBarShow=", sysNavigationBarShow);
        return super.toString();
    }

    /**
     * 读取体感坐姿开关
     */
    private void readSittingPostureSwitch(Context context) {
        int spSwitch = SPUtils.getInt(context, "SENSOR_MAGNETIC", -1);
        supportSittingPosture = spSwitch == 1;
    }

    public boolean isSupportSittingPosture() {
        return supportSittingPosture;
    }
}
