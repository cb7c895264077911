/*
 * A popover variant with theme-dependent bubble colors and its own background resource. The shadow
 * rect is sized to 120×90dp.
 */
package org.velreren.basecore.widget.popupwindow.component;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import app.screen.DensityUtil;

import app.theme6.DarkModeUtil;

public class PopupViewPopOver2 extends PopupOverView {
    public PopupViewPopOver2(Context context) {
        super(context);
        // This runs after the base constructor has already called addContent.
        this.getBubbleLayout().setShadowRect(new Rect(0, 0, DensityUtil.dpToPx(context, 120), DensityUtil.dpToPx(context, 90)));
    }

    @Override
    protected void addContent(Context context) {
        int themeColor = -263827615;
        // "dark" and the default share one color. "light", or any other theme outside dark mode,
        // uses the second constant.
        if (TextUtils.equals(theme, "dark")) {
            themeColor = -263827615;
        } else if (TextUtils.equals(theme, "light")) {
            themeColor = -264748199;
        } else if (!DarkModeUtil.isDarkMode(context)) {
            themeColor = -264748199;
        }
        this.bubbleLayout.setBubbleColor(themeColor);
        loadImageInto(this.context, this.bubbleLayout,"base_view_popover_2_bg", theme);
    }
}
