/*
 * A wrap-content popup window that can dim the activity behind it while shown. It restores full
 * window alpha when it closes. Callers use setWindowAlpha with a value below 1 to dim. dismiss
 * undoes this only when the stored context is an Activity.
 */
package org.velreren.basecore.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class ArrowPopWindow extends PopupWindow {

    Context context;
    int[] location = new int[2];
    float alpha = 1.0f;
    int yOffset = 0;

    public ArrowPopWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable, together with focusable and outside-touchable, lets a
        // touch outside the window dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setWindowAlpha(Activity context, float alpha) {

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();

        lp.alpha = alpha;

        // FLAG_DIM_BEHIND is added each time and never cleared here. Restoring alpha to 1 is what
        // brings the window back to normal.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        context.getWindow().setAttributes(lp);
    }

    /**
     * 关闭pop窗口
     */
    @Override
    public void dismiss() {
        // The alpha is reset before super.dismiss. A non-Activity context skips the reset, because
        // its window cannot be reached.
        if (context != null && context instanceof Activity) {
            setWindowAlpha((Activity) context, 1.f);
        }
        super.dismiss();
    }
}
