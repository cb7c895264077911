/*
 * A translucent loading dialog with a custom layout: an image whose drawable is a LoadingDrawable
 * tinted from the passport UI style, and a text view for the message. show() builds the content
 * through onCreate on first display and then starts the drawable, while dismiss() stops it. Text
 * given to setMessage before the view exists is held in a field and applied in onCreate.
 * updateTipsState puts the drawable into a begin or end state and, once the drawable reports a
 * successful end, closes the dialog after 800 ms and notifies the caller.
 */
package com.iqiyi.pbui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PassportConfig;

import psdk.base.theme.helper.ThemeHelper;
import psdk.base.ui.common.config.UiConfig;
import psdk.base.ui.common.utils.ExceptionUtils;
import psdk.base.ui.common.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;

public class LoadingProgressDialog extends ProgressDialog {
    /**
     * Pending text, kept so onCreate can apply it when setMessage ran before the view was
     * inflated; dismiss clears it.
     */
    String message;
    Context context;
    View loadingView;
    /**
     * Created only in onCreate, so it stays null until the dialog has first been shown.
     */
    org.velreren.basecore.widget.tips.LoadingDrawable tipsController;
    TextView messageView;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whatever thread the
     * drawable's callback fires on.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public LoadingProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void updateTipsState(final boolean beginOrEnd, final String message,
            final org.velreren.basecore.widget.tips.LoadingDrawable.StateCallback callback) {
        // Before onCreate there is no drawable to drive, so the dialog is only dismissed.
        if (tipsController == null) {
            dismiss();
            return;
        }
        // true maps to drawable state 1 and false to state 2; the callback below reads beginOrEnd
        // with the same numbering.
        if (beginOrEnd) {
            tipsController.setState(1);
        } else {
            tipsController.setState(2);
        }
        tipsController.setStateCallback(new org.velreren.basecore.widget.tips.LoadingDrawable.StateCallback() {
            @Override
            public void onStateChanged(int type, int beginOrEnd, boolean success) {
                if (type == 1 || type == 2) {
                    if (beginOrEnd == 1) {
                        // This message is the method parameter, not the field; null or empty
                        // leaves the current text.
                        if (!PsdkUtils.isEmpty(message)) {
                            setMessage(message);
                        }
                    }
                    if (success && beginOrEnd == 2) {
                        // close shortly after the finished state has been shown
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                // The drawable's callback is reset only when a caller callback was
                                // given, and the caller always receives (1, 2, true).
                                if (callback != null) {
                                    callback.onStateChanged(1, 2, true);
                                    tipsController.setStateCallback(null);
                                }
                            }
                        }, 800);
                    }
                }
            }
        });
    }

    /**
     * A String overload that does not call ProgressDialog.setMessage: the text goes only to the
     * custom messageView, or waits in the field until onCreate. Null or empty input is ignored and
     * the previous text stays.
     */
    public void setMessage(String msg) {
        if (PsdkUtils.isEmpty(msg)) {
            return;
        }
        this.message = msg;
        if (messageView != null) {
            messageView.setText(msg);
        }
    }

    @Override
    public void dismiss() {
        // Runtime exceptions from the teardown are logged, not thrown; the drawable is stopped
        // only if super.dismiss returned normally.
        try {
            super.dismiss();
            if (tipsController != null) {
                tipsController.stop();
            }
        } catch (RuntimeException e) {
            ExceptionUtils.printStackTrace(e);
        }
        // Cleared on every dismiss, so text for a later showing has to be set again.
        loadingView = null;
        message = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off dimming of the content behind the dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        loadingView = View.inflate(context, R.layout.psdk_layout_login_loading_dialog, null);
        ThemeHelper.setBgForLoadingView(loadingView);
        messageView = (TextView) loadingView.findViewById(R.id.phone_custom_toast_text);
        // In large-font mode the message size is 21 dp, converted to pixels and applied as a pixel
        // size.
        if (UiConfig.isLargeFontMode()) {
            if (messageView != null) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PsdkUtils.dip2px(21f));
            }
        }
        ImageView img = (ImageView) loadingView.findViewById(R.id.phone_custom_toast_img);
        // Below API 21 the image view is forced onto a software layer.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            img.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        tipsController = new org.velreren.basecore.widget.tips.LoadingDrawable();
        int color = PsdkUtils.parseColor(PassportConfig.getInstance().getUiStyle().loadingColor);
        tipsController.setColor(0,
                color);
        // The stroke is 2 dp, converted to pixels.
        float width = PsdkUtils.dip2px(2f);
        tipsController.setStrokeWidth(width);
        img.setImageDrawable(tipsController);
        loadingView.setVisibility(View.VISIBLE);

        // Applies text stored by setMessage before the view existed.
        if (messageView != null) {
            messageView.setText(message);
        }
        setContentView(loadingView);
    }

    @Override
    public void show() {
        try {
            super.show();
            // On first display super.show runs onCreate, which creates the drawable, so it is
            // present here unless show threw.
            if (tipsController != null) {
                tipsController.start();
            }
        } catch (RuntimeException e) {
            ExceptionUtils.printStackTrace(e);
        }
    }
}
