/*
 * Decides whether the device counts as a fold screen, and tracks whether the display size matches
 * the first size seen in each orientation. The static fold flag is computed once, lazily, from a
 * stored preference or DeviceFeatureChecker. setFoldStatus can override it. In both cases the flag
 * is mirrored into VideoPlayCapability.playCapabilityFlag, and all instances share it. Each
 * instance records the first size of the orientation it starts in and fills in the other
 * orientation on the first onConfigurationChanged for it. On later changes it compares sizes to
 * update the flags that isCurrentInInitScreen returns.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.content.res.Configuration;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import devicefeature.DeviceFeatureChecker;

import app.screen.ScreenUtil;

import org.velreren.android.coreplayer.device.VideoPlayCapability;

import app.utils.SharedPrefs;

/**
 * 提供折叠屏相关的兼容逻辑
 *
 */
public class FoldScreenCompat {

    private final static String TAG = "FoldScreenCompat";

    //用于判断是否是折叠屏
    private static final String SP_KEY_REMOTE_FOLD_SCREEN_CONFIG = "remote_fold_screen_config";

    //是否是折叠屏
    private static boolean sIsFoldScreen;

    //是否初始化过远端配置
    private static boolean sHasInitRemoteConfig;

    //竖屏首个宽高
    private int mPortraitInitScreenWidth;
    private int mPortraitInitScreenHeight;
    //横屏首个宽高
    private int mLandFirstScreenWidth;
    private int mLandFirstScreenHeight;

    //当前竖屏是初始状态吗
    private boolean mCurrentInPortraitInitScreen = true;
    //当前横屏是初始状态吗
    private boolean mCurrentInLandInitScreen = true;
    private Context mContext;

    /**
     * A public static switch set from outside. While it is true, isLargeScreen returns false.
     */
    public static boolean isHwMagicWindow = false;

    public FoldScreenCompat(Context context) {
        mContext = context;
        if (ScreenUtil.isLandscape(context)) {
            mLandFirstScreenWidth = ScreenUtil.getDisplayWidth(context);
            mLandFirstScreenHeight = ScreenUtil.getDisplayHeight(context);
            PlayerSdkLog.i(TAG, "land first screen width=", String.valueOf(mLandFirstScreenWidth),
                ", height=", String.valueOf(mLandFirstScreenHeight));
        } else {
            mPortraitInitScreenWidth = ScreenUtil.getDisplayWidth(context);
            mPortraitInitScreenHeight = ScreenUtil.getDisplayHeight(context);
            PlayerSdkLog.i(TAG, "portrait first screen width=", String.valueOf(mPortraitInitScreenWidth),
                ", height=", String.valueOf(mPortraitInitScreenHeight));
        }
    }

    public static boolean isFoldScreen(Context mContext) {
        // Only the first call reads the preference and the device check. Later calls return the
        // cached value and ignore the context.
        if (!sHasInitRemoteConfig) {
            sHasInitRemoteConfig = true;
            sIsFoldScreen = SharedPrefs.getDefaultBoolean(mContext, SP_KEY_REMOTE_FOLD_SCREEN_CONFIG, false)
                || DeviceFeatureChecker.isFoldableDevice(mContext);
            // Set to 1 for a fold screen and 0 otherwise.
            VideoPlayCapability.playCapabilityFlag = sIsFoldScreen ? 1 : 0;
        }

        return sIsFoldScreen;
    }

    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits. LARGE or XLARGE passes; SMALL or NORMAL fails.
        int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isLargeScreen = screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE ||
            screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        // All three conditions must hold. Calling isFoldScreen here may trigger its one-time
        // initialisation.
        return isFoldScreen(context) && isLargeScreen && !isHwMagicWindow;
    }

    public static void setFoldStatus(boolean isFoldStatus) {
        sIsFoldScreen = isFoldStatus;
        // Marking the config initialised stops a later isFoldScreen from replacing this value with
        // the stored one.
        sHasInitRemoteConfig = true;
        VideoPlayCapability.playCapabilityFlag = isFoldStatus ? 1 : 0;
    }

    public boolean isCurrentInInitScreen(boolean landScape) {
        if (landScape) {
            return mCurrentInLandInitScreen;
        } else {
            return mCurrentInPortraitInitScreen;
        }
    }

    public void onConfigurationChanged(boolean landScape) {
        if (mContext == null) {
            return;
        }

        int screenWidth = ScreenUtil.getDisplayWidth(mContext);
        int screenHeight = ScreenUtil.getDisplayHeight(mContext);
        PlayerSdkLog.i(TAG, "onConfigurationChanged screen width=", String.valueOf(screenWidth),
            ", screen height=", String.valueOf(screenHeight));

        if (landScape) {
            // A width of 0 means this orientation's first size is unknown. The first change into
            // it only records the size and leaves its flag true.
            if (mLandFirstScreenWidth == 0) {
                mLandFirstScreenWidth = screenWidth;
                mLandFirstScreenHeight = screenHeight;
                return;
            }
            // Both dimensions must match. Example: landscape first seen at 2400x1080 and later
            // 2200x1800 sets the flag false; returning to 2400x1080 sets it true again.
            mCurrentInLandInitScreen = mLandFirstScreenWidth == screenWidth
                && mLandFirstScreenHeight == screenHeight;
        } else {
            if (mPortraitInitScreenWidth == 0) {
                mPortraitInitScreenWidth = screenWidth;
                mPortraitInitScreenHeight = screenHeight;
                return;
            }
            mCurrentInPortraitInitScreen = mPortraitInitScreenWidth == screenWidth
                && mPortraitInitScreenHeight == screenHeight;
        }
    }
}
