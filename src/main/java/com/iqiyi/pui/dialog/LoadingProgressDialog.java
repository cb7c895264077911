/*
 * A progress dialog that shows a LoadingDrawable with an optional message in a custom layout.
 * updateLoading asks the drawable for state 1 or 2 and listens for its transitions. Moving into 1
 * sets the message, and finishing in 2 dismisses after 800 ms and forwards a (1, 2, true) change
 * to the caller's callback. show and dismiss log any RuntimeException instead of throwing, and
 * dismiss clears the view and message fields.
 */
package com.iqiyi.pui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportEnv;

import com.iqiyi.pui.util.PBUIHelper;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.widget.tips.LoadingDrawable;

import theme.ThemeManager;

import passport.util.PBUtils;
import passport.util.ExceptionLogger;

/**
 * alert dialog ,which shows a loading image
 */

public class LoadingProgressDialog extends ProgressDialog {
    /**
     * Bound to the main Looper, so the delayed dismiss runs on the main thread whatever thread
     * calls updateLoading.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * loading view
     */
    View loadingView;
    /**
     * message
     */
    TextView messageText;

    LoadingDrawable loadingDrawable;

    /**
     * message string
     */
    String message;

    Context context;

    public LoadingProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void updateLoading(boolean isOpen, final String message, final LoadingDrawable.StateCallback callback) {
        // The drawable exists only after onCreate, so before the first show this just dismisses.
        if (loadingDrawable == null) {
            dismiss();
            return;
        }
        if (isOpen) {
            loadingDrawable.requestState(1);
        } else {
            loadingDrawable.requestState(2);
        }
        // Replaces any callback set by an earlier updateLoading.
        loadingDrawable.setCallback(new LoadingDrawable.StateCallback() {
            @Override
            public void onStateChanged(int oldState, int newState, boolean done) {
                // Only transitions that start in state 1 or 2 are acted on.
                switch (oldState) {
                    case 1:
                    case 2:
                        switch (newState) {
                            case 1:
                                // An empty or null message leaves the current text.
                                if (!PBUtils.isNullOrEmpty(message)) {
                                    setMessageText(message);
                                }
                                break;
                            default:
                                // For example, updateLoading(false, ...) requests 2; once the
                                // drawable reports reaching 2 with done set, the dismiss follows
                                // 800 ms later.
                                if (done && newState == 2) {
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismiss();
                                            if (callback != null) {
                                                callback.onStateChanged(1, 2, true);
                                                // Cleared after forwarding, so later transitions
                                                // reach neither callback.
                                                loadingDrawable.setCallback((LoadingDrawable.StateCallback) null);
                                            }
                                        }
                                    }, 800);
                                }
                                break;
                        }
                    default:
                        break;
                }
            }
        });
    }

    public void setMessageText(String message) {
        // Null or empty text is ignored, keeping the previous message.
        if (!PBUtils.isNullOrEmpty(message)) {
            this.message = message;
            if (messageText != null) {
                messageText.setText(message);
            }
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if (loadingDrawable != null) {
                loadingDrawable.stop();
            }
        } catch (RuntimeException e) {
            ExceptionLogger.logException(e);
        }
        // Outside the try, so these clear even if the super call threw.
        loadingView = null;
        message = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Built here, so the view and drawable exist only after the first show.
        loadingView = View.inflate(context, R.layout.psdk_layout_login_loading_dialog, null);
        //主题适配->背景色
        PBUIHelper.setBgForLoadingView(loadingView);
        messageText = loadingView.findViewById(R.id.phone_custom_toast_text);
        if (PassportEnv.isLargeFontMode()) {
            if (messageText != null) {
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PBUtils.dipToPx(21));
            }
        }
        ImageView progressImage = loadingView.findViewById(R.id.phone_custom_toast_img);
        loadingDrawable = new LoadingDrawable();
        int colorOnLight = PBUtils.parseColor(ThemeManager.getInstance().getTheme().uiButton);
        loadingDrawable.setStateColor(0, colorOnLight);
        // The stroke is 2 dp, half the width CountdownDialog uses.
        loadingDrawable.setStrokeWidth(PBUtils.dipToPx(2));
        progressImage.setImageDrawable(loadingDrawable);
        loadingView.setVisibility(View.VISIBLE);
        if (messageText != null) {
            // Applies a message stored by setMessageText before the view existed.
            messageText.setText(message);
        }
        setContentView(loadingView);
    }

    @Override
    public void show() {
        try {
            super.show();
            if (loadingDrawable != null) {
                loadingDrawable.start();
            }
        } catch (RuntimeException e) {
            ExceptionLogger.logException(e);
        }

    }
}
