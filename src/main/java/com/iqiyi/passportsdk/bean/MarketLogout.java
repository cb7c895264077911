/*
 * Holds the content of a marketing-style logout popup: title, reason, popup style, bubble text,
 * button labels, right-button click type and ZCZ, and several images. The background, middle icon,
 * top icon and top image getters return the dark variant when PBUtils.isCustomLayerActive() is
 * true and that variant is non-empty, and the normal value otherwise. closeDirect reads
 * closeMobilePageIcon as a flag. The remaining getters return fields as set.
 */
package com.iqiyi.passportsdk.bean;

import passport.util.PBUtils;

public class MarketLogout {
    private String title;//标题
    private String marketMiddleIcon;//中部图标
    private String marketMiddleIconDark;//中部图标（暗黑模式）
    private String rightClickType;//右侧按钮点击类型
    private String rightClickZCZ;//右侧按钮点击的zcz
    private String marketReason;//登出原因
    private String marketBackground;//自定义背景图
    private String marketBackgroundDark;//自定义黑暗背景图
    private String marketBt1;//营销按钮文案
    private String marketBt2;//营销按钮文案
    private String closeMobilePageIcon;//为1时直接关闭
    private String topIcon;//顶部图标
    private String topIconDark;//顶部图标（暗黑模式）
    private String topImage;//顶部图片
    private String topImageDark;//顶部图片（暗黑模式）
    private String popStyle;//弹窗样式
    private String bubble;//气泡内容
    private String leftButton;
    private String rightButton;

    /**
     * Only the exact string "1" gives true. Null, "0" or "1 " give false. closeMobilePageIcon has
     * no getter, so this is its only reader.
     */
    public boolean closeDirect() {
        return "1".equals(closeMobilePageIcon);
    }

    public String getBubble() {
        return bubble;
    }

    public String getLeftButton() {
        return leftButton;
    }

    public String getMarketBackground() {
        // For example, with dark mode active and marketBackgroundDark set to "", the normal
        // marketBackground is returned. With dark mode off, the normal value is returned even when
        // a dark one is set.
        if (PBUtils.isCustomLayerActive()) {//暗黑模式
            if (!PBUtils.isNullOrEmpty(marketBackgroundDark)) {
                return marketBackgroundDark;
            }
        }
        return marketBackground;
    }

    public String getMarketBt1() {
        return marketBt1;
    }

    public String getMarketBt2() {
        return marketBt2;
    }

    /**
     * Uses the same dark-first fallback as the background, applied to marketMiddleIconDark and
     * marketMiddleIcon.
     */
    public String getMarketMiddleIcon() {
        if (PBUtils.isCustomLayerActive()) {//暗黑模式
            if (!PBUtils.isNullOrEmpty(marketMiddleIconDark)) {
                return marketMiddleIconDark;
            }
        }
        return marketMiddleIcon;
    }

    public String getMarketReason() {
        return marketReason;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public String getRightButton() {
        return rightButton;
    }

    public String getRightClickType() {
        return rightClickType;
    }

    public String getRightClickZCZ() {
        return rightClickZCZ;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Uses the same dark-first fallback for the top icon. An unset topIconDark yields topIcon even
     * in dark mode.
     */
    public String getTopIcon() {
        if (PBUtils.isCustomLayerActive()) {//暗黑模式
            if (!PBUtils.isNullOrEmpty(topIconDark)) {
                return topIconDark;
            }
        }
        return topIcon;
    }

    /**
     * Uses the same dark-first fallback for the top image.
     */
    public String getTopImage() {
        if (PBUtils.isCustomLayerActive()) {//暗黑模式
            if (!PBUtils.isNullOrEmpty(topImageDark)) {
                return topImageDark;
            }
        }
        return topImage;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    /**
     * Sets the flag that only closeDirect reads.
     */
    public void setCloseMobilePageIcon(String closeMobilePageIcon) {
        this.closeMobilePageIcon = closeMobilePageIcon;
    }

    public void setLeftButton(String leftButton) {
        this.leftButton = leftButton;
    }

    public void setMarketBackground(String marketBackground) {
        this.marketBackground = marketBackground;
    }

    /**
     * None of the dark variants has its own getter. They are read only through the fallback
     * getters above.
     */
    public void setMarketBackgroundDark(String marketBackgroundDark) {
        this.marketBackgroundDark = marketBackgroundDark;
    }

    public void setMarketBt1(String marketBt1) {
        this.marketBt1 = marketBt1;
    }

    public void setMarketBt2(String marketBt2) {
        this.marketBt2 = marketBt2;
    }

    public void setMarketMiddleIcon(String marketMiddleIcon) {
        this.marketMiddleIcon = marketMiddleIcon;
    }

    public void setMarketMiddleIconDark(String marketMiddleIconDark) {
        this.marketMiddleIconDark = marketMiddleIconDark;
    }

    public void setMarketReason(String marketReason) {
        this.marketReason = marketReason;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public void setRightButton(String rightButton) {
        this.rightButton = rightButton;
    }

    public void setRightClickType(String rightClickType) {
        this.rightClickType = rightClickType;
    }

    public void setRightClickZCZ(String rightClickZCZ) {
        this.rightClickZCZ = rightClickZCZ;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopIcon(String topIcon) {
        this.topIcon = topIcon;
    }

    public void setTopIconDark(String topIconDark) {
        this.topIconDark = topIconDark;
    }

    public void setTopImage(String topImage) {
        this.topImage = topImage;
    }

    public void setTopImageDark(String topImageDark) {
        this.topImageDark = topImageDark;
    }
}
