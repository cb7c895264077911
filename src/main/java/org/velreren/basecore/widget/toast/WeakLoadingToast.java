/*
 * Restyles a SmallLoadingDialog after the superclass onCreate. contentRoot gets a shadowed
 * background with 8dp of blur and extra padding, and messageView gets a text colour. Both are
 * chosen by isDarkTheme, and each is skipped when its view is null.
 */
package org.velreren.basecore.widget.toast;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.screen.DensityUtil;

import app.view.style.OptionsBuilder;
import app.view.style.ShadowDrawable;

import org.velreren.basecore.widget.tips.SmallLoadingDialog;

import ui2.ThemeDark;

import app.theme6.DarkModeUtil;

public class WeakLoadingToast extends SmallLoadingDialog {
    /**
     * Never assigned in this class, so it stays empty and isDarkTheme returns the system dark-mode
     * result unchanged.
     */
    private String theme = "";

    public WeakLoadingToast(Context context) {
        super(context);
    }

    public WeakLoadingToast(Context context, String theme) {
        super(context, theme);
    }

    private void applyBackground() {
        boolean isDarkStyle = isDarkTheme();
        if (contentRoot != null) {
            int padding = DensityUtil.dpToPx(8.0F);
            ShadowDrawable bg = new OptionsBuilder().setBlurRadius(padding)
                    .setShadowColor(isDarkStyle ? 0xF2FFFFFF : 0xF2000000)
                    .setDistance(DensityUtil.dpToPx(8.0F))
                    .setRadius(0.0F).setOffset(0.0F)
                    .setStrokeWidth(0.0F)
                    .setEnabled(true)
                    .setGravity(isDarkStyle ? 0xF9545659 : 0xF9FFFFFF).build();
            contentRoot.setBackground(bg);
            // The padding is added to what the layout already has, so each call to applyBackground
            // adds another 8dp per side; onCreate calls it once.
            contentRoot.setPadding(contentRoot.getPaddingLeft() + padding, contentRoot.getPaddingTop() + padding,
                    contentRoot.getPaddingRight() + padding, contentRoot.getPaddingBottom() + padding);
        }
    }

    private boolean isDarkTheme() {
        boolean isDarkStyle = DarkModeUtil.isDarkMode(getContext());
        if (TextUtils.equals(theme, "dark")) {
            isDarkStyle = true;
        } else if (TextUtils.equals(theme, "light")) {
            isDarkStyle = false;
        }
        return isDarkStyle;
    }

    /**
     * Public so the colour can be applied again later; it does nothing while messageView is null.
     */
    public void updateTextColor() {
        if (messageView != null) {
            messageView.setTextColor(ThemeDark.INSTANCE.getTextColor().resolveColorForDark(isDarkTheme()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Styling follows super.onCreate, so the views it reads come after the dialog's own setup.
        super.onCreate(savedInstanceState);
        applyBackground();
        updateTextColor();
    }
}
