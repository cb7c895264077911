/*
 * Shows a small non-focusable popup near the lower-left of a given parent view, holding a text, an
 * optional logo, and back and close buttons. The constructor inflates the content layout and
 * builds the PopupWindow before any setter can run, so every setter works on views that already
 * exist. Callers fill content and listeners, then call show, and later dismiss. The popup is 28dp
 * high and its width wraps the content.
 */
package org.velreren.basecore.widget.backpopupwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.ScreenTool;
import org.velreren.basecore.uiutils.UIUtils;

import logging.DebugLog;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.widget.R;

public class BackPopupWindow {
    private Context context;
    private View parentView;
    private PopupWindow popupWindow;
    private View contentView;
    private TextView contentTextView;
    private ImageView logoView;

    public BackPopupWindow(View parentView) {
        this.context = parentView.getContext();
        this.parentView = parentView;
        inflateViews();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(28));
        // Not focusable and not outside-touchable, so the popup takes touches only on its own
        // views and leaves key events to the window beneath.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
    }

    private void inflateViews() {
        // A null root means the layout's own root size is not applied, so the size given to the
        // PopupWindow in the constructor decides the popup's size.
        contentView = LayoutInflater.from(ContextUtils.getOriginalContext(context)).inflate(R.layout.back_popupwindow_content, null);
        contentTextView = (TextView) contentView.findViewById(R.id.popup_content);
        logoView = (ImageView) contentView.findViewById(R.id.popup_logo);
    }

    public void setContentText(String content) {
        contentTextView.setText(content);
    }

    public void setContentLogo(String url) {
        // A null or empty URL hides the logo so no blank space is left; otherwise the URL is put
        // in the view's tag before ImageLoader.displayFromTag is called with that view.
        if (TextUtils.isEmpty(url)) {
            logoView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.VISIBLE);
            logoView.setTag(url);
            ImageLoader.displayFromTag(logoView);
        }
    }

    public void setContentLogo(Drawable drawable) {
        if (drawable == null) {
            logoView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.VISIBLE);
            logoView.setImageDrawable(drawable);
        }
    }

    public void setBackground(Drawable drawable) {
        // A null drawable keeps the current background instead of clearing it.
        if (drawable != null) {
            contentView.setBackgroundDrawable(drawable);
        }
    }

    public void setCloseBtnVisibility(boolean show) {
        contentView.findViewById(R.id.popup_close).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.popup_close).setOnClickListener(listener);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.popup_back).setOnClickListener(listener);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show() {
        // Calling show while the popup is already showing does nothing.
        if (popupWindow != null && !popupWindow.isShowing()) {
            int gap = UIUtils.dip2px(73);
            // Lifts the popup 73dp plus the virtual key height above the bottom edge; e.g. at
            // density 2 with 96px of virtual keys, y = 146 + 96 = 242px.
            int y = gap + ScreenTool.getVirtualKeyHeight(context);
            popupWindow.showAtLocation(parentView, Gravity.LEFT | Gravity.BOTTOM, 0, y);
        }
    }

    public View getParent() {
        return parentView;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Throwable throwable) {
                if (DebugLog.isDebug()) {
                    throw throwable;
                }
            }
        }
    }
}
