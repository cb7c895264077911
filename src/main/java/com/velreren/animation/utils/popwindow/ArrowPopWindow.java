/*
 * A popup window that wraps the caller's view inside a container inflated from a layout, and keeps
 * the two views found in that container by id. It is focusable, closes on an outside touch and has
 * a transparent background. On dismiss, if its context is an Activity, it resets that Activity's
 * window alpha to fully opaque.
 */
package com.velreren.animation.utils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.velreren.video.child.R;

public class ArrowPopWindow extends PopupWindow {

    View contentView;
    View arrowView;
    View borderView;

    Context context;

    int[] location  = new int[2];
    float alpha = 1f;
    int gravity = Gravity.NO_GRAVITY;

    public ArrowPopWindow(Context context) {
        // The popup takes its size from its content in both directions.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background leaves only the container's own views visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }



    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void setWindowAlpha(Activity activity, float bgAlpha)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The alpha applies to the whole host Activity window, not to the popup.
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }


    @Override
    public void dismiss() {
        // Only an Activity context has a window whose alpha can be restored; any other context
        // just dismisses.
        if(context != null && context instanceof Activity){
            setWindowAlpha((Activity)context,1.0f);
        }
        super.dismiss();
    }

    @Override
    public void setContentView(View contentView) {
        if (context != null) {
            // The layout's root must be a LinearLayout, or the cast fails.
            LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pop_view_container,null,false);
            // Content with no layout params gets wrap-content params, so the LinearLayout parent
            // can measure it.
            if(contentView.getLayoutParams() == null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentView.setLayoutParams(layoutParams);
            }
            this.contentView = contentView;
            // Index 1 puts the content after the container's first child, so the container must
            // already hold at least one child.
            root.addView(this.contentView, 1);

            arrowView = root.findViewById(R.id.subtitle);
            borderView = root.findViewById(R.id.title);

            super.setContentView(root);
        }else {
            // Without a context the content is set directly, and arrowView and borderView stay
            // null.
            super.setContentView(contentView);
        }

    }
}
