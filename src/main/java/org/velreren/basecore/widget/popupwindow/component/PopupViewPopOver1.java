/*
 * A popover variant that picks its bubble color from the theme and applies its background
 * resource. Its constructor then turns off the shadow.
 */
package org.velreren.basecore.widget.popupwindow.component;

import android.content.Context;
import android.text.TextUtils;

import app.theme6.DarkModeUtil;

public class PopupViewPopOver1 extends PopupOverView {
    public PopupViewPopOver1(Context context) {
        super(context);
        // Set after the base constructor, so it is not yet true while addContent runs.
        hasBackground = true;
        getBubbleLayout().setDrawShadow(false);
    }

    @Override
    public void addContent(Context context) {
        int themeColor = -14802650;
        // "dark" keeps the initial color. "light", or any other theme while the system is not in
        // dark mode, switches to -1.
        if (TextUtils.equals(theme, "dark")) {
            //ignore
        } else if (TextUtils.equals(theme, "light")) {
            themeColor = -1;
        } else if (!DarkModeUtil.isDarkMode(context)) {
            themeColor = -1;
        }
        this.bubbleLayout.setBubbleColor(themeColor);
        loadImageInto(this.context, this.bubbleLayout,"base_view_popover_1_bg", theme);
    }
}
