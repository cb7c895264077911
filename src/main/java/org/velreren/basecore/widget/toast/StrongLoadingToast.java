/*
 * Restyles a LoadingDialog once it is created. After the superclass onCreate, it gives contentRoot
 * a shadowed background and messageView a text colour, both chosen by isDarkTheme. Each step is
 * skipped when its view is null.
 */
package org.velreren.basecore.widget.toast;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.screen.DensityUtil;

import app.view.style.OptionsBuilder;
import app.view.style.ShadowDrawable;

import org.velreren.basecore.widget.tips.LoadingDialog;

import ui2.ThemeDark;

import app.theme6.DarkModeUtil;

public class StrongLoadingToast extends LoadingDialog {
    /**
     * Holds only the empty string in this class, so isDarkTheme matches neither branch and returns
     * the system dark-mode result.
     */
    private String theme = "";

    public StrongLoadingToast(Context context) {
        super(context);
    }

    public StrongLoadingToast(Context context, String theme) {
        super(context, theme);
    }

    private void applyBackground() {
        boolean isDarkStyle = isDarkTheme();
        // 16dp, twice the weak variant's value, is the blur radius and is also added to each
        // side's existing padding of contentRoot.
        int padding = DensityUtil.dpToPx(16.0F);
        if (contentRoot != null) {
            ShadowDrawable bg = new OptionsBuilder().setBlurRadius(padding)
                    .setShadowColor(isDarkStyle ? 0xF2FFFFFF : 0xF2000000)
                    .setDistance(DensityUtil.dpToPx(8.0F))
                    .setRadius(0.0F).setOffset(0.0F)
                    .setStrokeWidth(0.0F)
                    .setEnabled(true)
                    .setGravity(isDarkStyle ? 0xF9545659 : 0xF9FFFFFF).build();
            contentRoot.setBackground(bg);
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

    public void updateTextColor() {
        if (messageView != null) {
            messageView.setTextColor(ThemeDark.INSTANCE.getTextColor().resolveColorForDark(isDarkTheme()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so contentRoot and messageView hold whatever the superclass
        // set up before they are styled.
        super.onCreate(savedInstanceState);
        applyBackground();
        updateTextColor();
    }
}
