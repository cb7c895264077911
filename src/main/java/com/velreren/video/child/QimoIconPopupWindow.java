/*
 * Shows an 80×80 dp popup with one animated icon at the right edge of a parent view, and passes
 * taps on that icon to the hosting context. The constructor casts the context to
 * IconClickListener, inflates the layout, and registers itself as the icon's click listener and as
 * its own dismiss listener. show starts the icon's AnimationDrawable and onDismiss stops it, so
 * the animation only runs while the popup is up. The icon's drawable must be an AnimationDrawable,
 * because both paths cast it.
 */
package com.velreren.video.child;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.velreren.basecore.utils.LayoutInflaterUtils;

public class QimoIconPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener  {
    private Context context;
    private ImageView iconView;
    private IconClickListener listener;

    public QimoIconPopupWindow(Context context) {
        this.context = context;

        try {
            // If the context does not implement IconClickListener, the cast throws, the stack
            // trace is printed and listener stays null.
            listener = (IconClickListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        View qimoView = LayoutInflaterUtils.inflateView(context, R.layout.qimo_popicon, null);
        iconView = (ImageView) qimoView.findViewById(R.id.icon);
        setContentView(qimoView);
        setOnDismissListener(this);
        // Not focusable, so the popup does not take key focus from the activity window beneath it.
        setFocusable(false);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setWidth(LayoutInflaterUtils.dipToPx(this.context, 80));
        setHeight(LayoutInflaterUtils.dipToPx(this.context, 80));

        iconView.setOnClickListener(this);
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.RIGHT, 0, 0);
        ((AnimationDrawable) iconView.getDrawable()).start();
    }

    @Override
    public void onDismiss() {
        ((AnimationDrawable) iconView.getDrawable()).stop();
    }

    @Override
    public void onClick(View v) {
        listener.onIconClick();
    }

    /**
     * Implemented by the hosting context to hear taps on the cast icon.
     */
    public interface IconClickListener {
        void onIconClick();
    }

}
