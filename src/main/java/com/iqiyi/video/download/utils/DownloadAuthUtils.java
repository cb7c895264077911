package com.iqiyi.video.download.utils;

import android.text.TextUtils;

import com.iqiyi.video.download.module.DownloadModulePassport;

import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Download benefits of the signed-in user's membership.
 */
public final class DownloadAuthUtils {

    private DownloadAuthUtils() {
    }

    /**
     * Whether the video downloads at member speed: the user must hold a valid membership, and for
     * member content (vipType "0,5,..."), one of the content's member types.
     */
    public static boolean haveSpeedDownloadBenefit(DownloadObject object) {
        if (object == null || !DownloadModulePassport.isVipValid()) {
            return false;
        }
        if (TextUtils.isEmpty(object.vipType)) {
            return true;
        }
        for (String type : object.vipType.split(",")) {
            if (!TextUtils.isEmpty(type) && DownloadModulePassport.isVipVaildByType(type.trim())) {
                return true;
            }
        }
        return false;
    }
}
