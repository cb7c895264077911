/*
 * Album-info checks that return false for a null album instead of throwing.
 */
package com.iqiyi.video.qyplayersdk.util;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;

public class PlayerAlbumInfoUtils {
    public static boolean isQiyiPro(PlayerAlbumInfo albumInfo) {

        return albumInfo == null ? false : albumInfo.isQiyiPro();
    }
    public static boolean isExclusivePlay(PlayerAlbumInfo albumInfo) {
        return albumInfo == null ? false : albumInfo.isExclusivePlay();
    }

    public static boolean isVipVideo(PlayerAlbumInfo albumInfo) {
        // Any positive getPc() value counts as VIP; zero or a negative value does not.
        return albumInfo != null && albumInfo.getPc() > 0;
    }

}
