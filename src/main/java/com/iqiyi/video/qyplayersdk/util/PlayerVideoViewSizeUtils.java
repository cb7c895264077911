/*
 * Computes a width and height pair for the video view from the screen sides held by the
 * ScreenStatus singleton, refreshing those sides from the app context on every call before reading
 * them.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.util.Pair;

import org.teldetix.video.mode.PlayerGlobals;

import app.player.presenter.ScreenStatus;

public class PlayerVideoViewSizeUtils {

    /**
     * In landscape, types 100 and 101 scale both sides, multiplying before dividing, so a 1920 by
     * 1080 screen gives 960 by 540 for 100 and 1440 by 810 for 101. Every other type gets the full
     * sides. In portrait the height is rounded from the copied short side, so 1080 gives 608.
     */
    public static Pair<Integer, Integer> getVideoViewSize(int plytType, boolean isLandscape) {
        initSomeWholeStatusData(PlayerGlobals.appContext);
        if (isLandscape) {
            switch (plytType) {
                case 0:
                case 3:
                    return new Pair<Integer, Integer>(ScreenStatus.getInstance().getMaxSide(), ScreenStatus.getInstance().getMinSide());
                case 100:
                    return new Pair<Integer, Integer>(ScreenStatus.getInstance().getMaxSide() / 2, ScreenStatus.getInstance().getMinSide() / 2);
                case 101:
                    return new Pair<Integer, Integer>(ScreenStatus.getInstance().getMaxSide() * 3 / 4, ScreenStatus.getInstance()
                        .getMinSide() * 3 / 4);
                default:
                    return new Pair<Integer, Integer>(ScreenStatus.getInstance().getMaxSide(), ScreenStatus.getInstance().getMinSide());
            }
        } else {
            // 竖屏按16:9计算高度
            return new Pair<Integer, Integer>(ScreenStatus.getInstance().getMinSideCopy(), Math.round(ScreenStatus.getInstance()
                .getMinSideCopy() * 9f / 16f));
        }
    }

    /**
     * Must run before any ScreenStatus side is read; getVideoViewSize calls it itself.
     */
    public static void initSomeWholeStatusData(Context context) {
        ScreenStatus.getInstance().initScreenSize(context);
    }

}
