/*
 * Shared helpers: a network-error dialog with cancel and settings buttons, first-launch checks
 * backed by shared preferences, and the free space on external storage. Each first-launch check
 * reads a boolean flag and sets it in the same call, so only the first call per key returns true.
 */
package com.velreren.video.child.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.velreren.video.child.R;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.io.File;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import logging.DebugLog;
import org.velreren.basecore.utils.ApkUtil;

public class CommonTools {

    public static void showNetWorkErrorDialog(Context context) {
        CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(context)
                .setMessage(context.getString(R.string.net_work_error_tip))
                .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                .setNegativeButton(context.getString(R.string.cancel_txt),
                        new CancelClickListener())
                .setPositiveButton(context.getString(R.string.check_set),
                        new SettingsClickListener(context)).build();
        dialog.show();
    }

    /**
     * 判断当前用户本地版本号对应的首次启动
     *
     * @param isSupportVersionCode 是否判断含版本号
     */
    public static boolean isFirstLaunchWithUser(boolean isSupportVersionCode) {
        String platformId = "";
        if (isSupportVersionCode) {
            platformId = ApkUtil.getVersionName(CartoonGlobalContext.getAppContext());
        }
        // The key joins the user id, "is_first_launch" and the optional version name. For example,
        // user "42" on version "1.2" gives "42is_first_launch1.2", so each user and each version
        // name gets its own first launch.
        if (!SPUtils.getBoolean(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "is_first_launch" + platformId, false)) {
            SPUtils.put(CartoonGlobalContext.getAppContext(), CartoonPassportUtils.getUserId() + "is_first_launch" + platformId, true);
            return true;
        }
        return false;
    }

    public static boolean isFirstLaunchWithoutUser(boolean isSupportVersionCode) {
        String platformId = "";
        if (isSupportVersionCode) {
            platformId =  ApkUtil.getVersionName(CartoonGlobalContext.getAppContext());
        }
        // Works like the user variant, but the key has no user id, so the flag is shared across
        // accounts on the device.
        if (!SPUtils.getBoolean(CartoonGlobalContext.getAppContext(), "is_first_launch" + platformId, false)) {
            SPUtils.put(CartoonGlobalContext.getAppContext(), "is_first_launch" + platformId, true);
            return true;
        }
        return false;
    }


    /**
     * 获取外部存储卡可用大小
     *
     * @return 可用字节数
     */
    public static long getAvailableExternalMemorySize() {

        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both values are held as long, so the product is computed in long. For example, 4096-byte
        // blocks times 1000 free blocks gives 4096000 bytes.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        DebugLog.i("zhoubo", "usableSpace 2 = " + availableBlocks * blockSize);
        return availableBlocks * blockSize;

    }



}
