/*
 * Plain data for one settings row. ItemBinder reads it directly through the package-private fields
 * and through a few getters. A field left at 0 or null counts as unset, so the binder falls back
 * to a default or keeps the view's current state.
 */
package app.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import ui2.PresetStyles;

public class SettingsItem {

    String title;
    String text;
    int textColor = 0;
    ColorStateList textColorList;
    private String subtitle;

    int iconRes;
    int colorRes;
    /**
     * By default the badge mode is the color of the white preset item style; setBadgeMode replaces
     * it.
     */
    private int badgeMode = PresetStyles.INSTANCE.getWhiteItem().getColor();

    boolean selected;
    boolean showBadge;
    int backgroundRes;
    int type;
    int labelColor;
    /**
     * When textSize, width or height is 0, ItemBinder uses its own defaults.
     */
    int textSize;
    int width;
    int height;
    Drawable background;

    /**
     * Only the type is required. SettingsAdapter filters on it and passes it on as the view type.
     */
    public SettingsItem(int type) {
        this.type = type;
    }

    public int getTextColor() {
        return textColor;
    }


    public ColorStateList getTextColorList() {
        return textColorList;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getBadgeMode() {
        return badgeMode;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundRes(int res) {
        this.backgroundRes = res;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setBadgeMode(int badgeMode) {
        this.badgeMode = badgeMode;
    }

    public void setText(String str) {
        this.text = str;
    }

    public void setLabelColor(int colorInt) {
        this.labelColor = colorInt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }
}
