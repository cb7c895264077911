/*
 * Computes player heights, sizes, offsets and layout choices from the screen dimensions, the
 * screen ratio and dimension resources. Most results are plain pixel arithmetic on ScreenUtils
 * values, with large screens and ratios above or below 1.5 picking different factors.
 * getTopAreaHeightChecked ties several helpers together. It subtracts the fixed upper area, the
 * default player height, the VIP tip strip and the bottom controls from the screen height. It then
 * picks the P or A top-area dimension depending on whether the expected top area fits in what is
 * left.
 */
package app.util9;

import android.content.Context;

import app.globals.AppContext;
import logging.DebugLog;
import org.velreren.android.video.ui.account.R;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;

public class PlayerSizeUtil {
    public static int getDefaultPlayerHeight() {
        int playerHeight;
        // Large screens derive the height from the screen width; other devices take
        // LayoutSizeUtil.getItemWidthRatio's value directly as the height.
        if (DeviceUtils2.isLargeScreen()) {
            // 平板按屏幕比例计算高度
            playerHeight = getPlayerHeightByRatio();
        } else {
            playerHeight = LayoutSizeUtil.getItemWidthRatio();
        }

        return playerHeight;
    }

    /**
     * 获取播放器宽度和高度
     */
    public static int[] getPlayerSize(Context context, int playerWidthByRatio) {
        int[] playerSize = new int[2];
        if (context == null) {
            return playerSize;
        }

        int leftMargin = getSideMargin(context) + getPlayerLeftMargin(context);
        int topMargin = getTopAreaHeight(context);
        // The height is the screen height minus the top area and the side-plus-left margin. For
        // example, a height of 1200 gives a top area of 300 and a side margin of 120, so with a
        // left margin of 40 the player is 740 high.
        int playerHeight = ScreenUtils.getInstance().getScreenHeight() - topMargin - leftMargin;

        boolean isFoldScreen = ScreenUtils.getInstance().getScreenRatio() > 1.5;
        int playerWidth;
        // Ratios above 1.5 use 18:9 and others 16:9, so a height of 740 gives a width of 1480 or
        // 1315.
        if (isFoldScreen) {
            playerWidth = playerHeight * 18 / 9;
        } else {
            playerWidth = playerHeight * 16 / 9;
        }

        playerSize[0] = playerWidth;
        playerSize[1] = playerHeight;

        return playerSize;
    }

    public static int getRemainWidth(Context context, int playerWidthByRatio) {
        int playerWidth = getPlayerSize(context, playerWidthByRatio)[0];
        int screenWidth = ScreenUtils.getInstance().getScreenWidth();
        // This can be negative when the computed player width exceeds the screen width.
        int remainWidth = screenWidth - playerWidth;

        return remainWidth;
    }

    /**
     * 按屏幕宽度的比例计算：屏幕比例大于1.5时取0.4，否则取0.3
     */
    public static int getPlayerHeightByRatio() {
        // For example, a width of 2000 at ratio 1.6 gives 800, and at ratio 1.4 gives 600.
        int playerHeight = (int) (ScreenUtils.getInstance().getScreenWidth() * (ScreenUtils.getInstance().getScreenRatio() > 1.5 ? 0.4 : 0.3));
        return playerHeight;
    }

    public static int getPlayerTopOffset(Context context) {
        int topOffsetRatio;
        if (DeviceUtils2.isLargeScreen()) {
            // Large screens use 60/128 of the screen width plus the small back-and-ad height;
            // others use 0.49 of the width plus the regular one. Resources come from the
            // application context.
            topOffsetRatio = (int) (ScreenUtils.getInstance().getScreenWidth() * (60F / 128F) + AppContext.getContext().getResources().getDimension(R.dimen.player_back_and_ad_height_s));
        } else {
            topOffsetRatio = (int) (ScreenUtils.getInstance().getScreenWidth() * 0.49 + AppContext.getContext().getResources().getDimension(R.dimen.player_back_and_ad_height));
        }

        return topOffsetRatio;
    }

    /**
     * 获取竖屏视频的播放大小
     */
    public static int[] getPortraitVideoSize(Context context) {
        int[] videoSize = new int[2];
        if (context == null) {
            return videoSize;
        }

        // A ratio below 1.5 picks the small top margin, otherwise the large one.
        boolean isFoldScreen = ScreenUtils.getInstance().getScreenRatio() < 1.5;
        // 获取上边界高度
        int topMargin = isFoldScreen ? context.getResources().getDimensionPixelOffset(R.dimen.player_portrait_top_margin_small) :
                context.getResources().getDimensionPixelOffset(R.dimen.player_portrait_top_margin_large);
        int bottomMargin = LayoutSizeUtil.getPortraitHeight(context);
        int videoHeight = ScreenUtils.getInstance().getScreenHeight() - bottomMargin - topMargin;

        // 计算按照16:9宽高比的视频高度
        int remainHeight = ScreenUtils.getInstance().getScreenWidth() - (int) (LayoutSizeUtil.getItemWidthRatio() * LayoutSizeUtil.getAspectRatio());
        int fullMatchScreen = (int) (remainHeight * 9.0F / 16.0F);


        videoHeight = videoHeight > fullMatchScreen ? fullMatchScreen : videoHeight;
        // Dividing before multiplying makes the width a multiple of 16: a height of 500 gives
        // 500/9 = 55, then 880.
        int videoWidth = videoHeight / 9 * 16;

        videoSize[0] = videoWidth;
        videoSize[1] = videoHeight;

        return videoSize;
    }

    /**
     * 获取边缘边距
     */
    public static int getSideMargin(Context context) {
        // Ten percent of the screen height, truncated, so 1080 gives 108.
        return (int) (ScreenUtils.getInstance().getScreenHeight() * 0.1);
    }

    /**
     * 获取播放器左边偏移
     */
    public static int getPlayerLeftOffset(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.player_left_offest);
    }

    /**
     * 获取播放器左边间距
     */
    public static int getPlayerLeftMargin(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.player_left_margin);
    }

    /**
     * 获取播放器下边间距
     */
    public static int getBottomMarginPx(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.bottom_margin);
    }

    public static int getTopAreaHeight(Context context){
        // A quarter of the screen height, truncated.
        return (int) (ScreenUtils.getInstance().getScreenHeight() * 0.25);
    }

    /**
     * 校验TopArea与播放器如果有重叠就使用A类型布局，没有就使用P类型布局
     */
    public static int getTopAreaHeightChecked(Context context) {
        // TopArea区域的高度
        int topAreaExpecteHeight = context.getResources().getDimensionPixelOffset(R.dimen.top_area_height);
        // 屏幕高度
        int screenHeight = ScreenUtils.getInstance().getScreenHeight();
        // 上部控件区域的高度
        int aboveHeight = context.getResources().getDimensionPixelOffset(R.dimen.video_area_above_height);
        // 播放器高度
        int playerHeight = getPlayerSizeDefault()[1];
        // vip提醒区的高度
        int vipTipsHeight = getVipTipsHeight(context);
        // 底部控制器的高度
        int bottomHeight = getBottomAreaHeight(context, true);
        // 顶部剩余区域的高度
        int topRemainHeight = screenHeight - aboveHeight - playerHeight - vipTipsHeight - bottomHeight;

        // The top area fits only when the remaining height is strictly greater than the expected
        // height; an equal value counts as not fitting.
        boolean topSizeOk = topAreaExpecteHeight >= topRemainHeight ? false : true;

        DebugLog.logDebug("PlayerSizeUtil", "=====================================");
        DebugLog.logDebug("PlayerSizeUtil", "screenHeight: " + screenHeight);
        DebugLog.logDebug("PlayerSizeUtil", "aboveHeight: " + aboveHeight);
        DebugLog.logDebug("PlayerSizeUtil", "playerHeight: " + playerHeight);
        DebugLog.logDebug("PlayerSizeUtil", "vipTipsHeight: " + vipTipsHeight);
        DebugLog.logDebug("PlayerSizeUtil", "bottomHeight: " + bottomHeight);
        DebugLog.logDebug("PlayerSizeUtil", "topAreaExpecteHeight: " + topAreaExpecteHeight);
        DebugLog.logDebug("PlayerSizeUtil", "topRemainHeight: " + topRemainHeight);
        DebugLog.logDebug("PlayerSizeUtil", "diff: " + (topRemainHeight - topAreaExpecteHeight));
        DebugLog.logDebug("PlayerSizeUtil", "topSizeOk: " + topSizeOk);
        DebugLog.logDebug("PlayerSizeUtil", "=====================================");

        return context.getResources().getDimensionPixelOffset(topSizeOk ? R.dimen.top_area_height_type_p : R.dimen.top_area_height_type_a);
    }

    public static int[] getPlayerSizeDefault() {
        int[] playerSize = new int[2];
        int playerWidthByRatio = getPlayerHeightByRatio();
        int screenWidth = ScreenUtils.getInstance().getScreenWidth();
        // The width is the screen width minus getPlayerHeightByRatio's value. At width 2000 and
        // ratio 1.6 that is 2000 - 800 = 1200 wide and 1200*9/16 = 675 high.
        int playerVideoWidth = screenWidth - playerWidthByRatio;
        int playerVideoHeight = playerVideoWidth * 9 / 16;

        playerSize[0] = playerVideoWidth;
        playerSize[1] = playerVideoHeight;
        return playerSize;
    }

    public static int getVipTipsHeight(Context context) {
        int videoWidth = getPlayerSizeDefault()[0];

        // 计算vip提醒区的高度，按照比例计算
        int height =  (int) (videoWidth / 15.6);
        return height;
    }

    /**
     * 获取底部控制区的高度
     */
    public static int getBottomAreaHeight(Context context, boolean isPlayerLead){
        // isPlayerLead chooses between the lead and the regular bottom-area dimension.
        return context.getResources().getDimensionPixelOffset(isPlayerLead?R.dimen.bottom_area_height_lead:R.dimen.bottom_area_height);
    }
}
