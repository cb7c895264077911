/*
 * Shows an 80dp non-focusable popup with an animated icon at the right side of the anchor's
 * window. The animation starts in show and stops when the popup is dismissed, and clicks on the
 * icon go to the given listener.
 */
package com.velreren.video.cartoon.qimo;

import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.velreren.plugin.qimo.R;

import org.velreren.basecore.uiutils.UIUtils;
import org.velreren.context.QyContext;

public class QimoIconPopupWindow extends PopupWindow implements
        View.OnClickListener, PopupWindow.OnDismissListener{
    private View contentView;
    private ImageView iconView;
    private QimoIconClickListener clickListener;

    public interface QimoIconClickListener {
        void onQimoIconClick();
    }

    /**
     * The icon in the inflated layout must hold an AnimationDrawable, because show and onDismiss
     * cast its drawable to that type.
     */
    public QimoIconPopupWindow(QimoIconClickListener listener) {
        this.contentView = UIUtils.inflateView(QyContext.sAppContext, R.layout.qimo_popicon, null);
        this.iconView = (ImageView) this.contentView.findViewById(R.id.icon);
        this.clickListener = listener;
        this.setContentView(this.contentView);
        // Registering itself as dismiss listener stops the animation however the popup closes.
        this.setOnDismissListener(this);
        this.setFocusable(false);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setWidth(UIUtils.dip2px(QyContext.sAppContext, 80.0f));
        this.setHeight(UIUtils.dip2px(QyContext.sAppContext, 80.0f));
        this.iconView.setOnClickListener(this);
    }

    public void show(View anchorView) {
        this.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
        ((AnimationDrawable) this.iconView.getDrawable()).start();
    }

    @Override
    public void onDismiss() {
        ((AnimationDrawable) this.iconView.getDrawable()).stop();
    }

    @Override
    public void onClick(View v) {
        this.clickListener.onQimoIconClick();
    }
}
