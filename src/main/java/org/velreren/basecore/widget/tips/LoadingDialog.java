/*
 * A centered, undimmed loading dialog that inflates its layout on creation and shows a spinning
 * LoadingDrawable with an optional message, starting the drawable on show and stopping it on
 * dismiss. A main-thread handler holds the dialog weakly and dismisses it on message 100, and
 * every real dismiss clears that handler's queue.
 */
package org.velreren.basecore.widget.tips;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.widget.R;
import resources2.ResourceIds;

import java.lang.ref.WeakReference;

public class LoadingDialog extends Dialog {
    private final String tag = "LoadingDialog";
    protected ViewGroup contentRoot;
    protected ViewGroup bodyContainer;
    protected ImageView iconView;
    protected TextView messageView;
    private CharSequence message = "";
    private LoadingDrawable loadingDrawable;
    private View contentView;
    private boolean showing = false;
    private Handler handler = new DismissHandler(this);

    public LoadingDialog(Context context) {
        super(context, ResourceIds.TITLE_RES);
        configureWindow();
    }

    public LoadingDialog(Context context, String message) {
        super(context, ResourceIds.TITLE_RES);
        this.message = message;
        configureWindow();
    }

    /**
     * Holds the dialog through a WeakReference so queued messages do not keep a discarded dialog
     * reachable, and returns quietly once the dialog has been collected.
     */
    private static class DismissHandler extends Handler {

        private WeakReference<LoadingDialog> dialogRef;

        public DismissHandler(LoadingDialog dialog) {
            super(Looper.getMainLooper());
            dialogRef = new WeakReference<>(dialog);
        }

        private void dismissDialog() {
            if (dialogRef == null || dialogRef.get() == null) {
                return;
            }
            LoadingDialog dialog = dialogRef.get();
            dialog.dismiss();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    dismissDialog();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called from both constructors after super, so the window exists. It removes background
     * dimming, sizes the window to its content and centers it.
     */
    private void configureWindow() {
        Window window = this.getWindow();
        if (null != window) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * show() must come first, because the dialog's onCreate runs during the first show and is what
     * creates messageView.
     */
    public void showWithMessage(CharSequence message) {
        this.show();
        messageView.setText(message);
    }

    @Override
    public void dismiss() {
        // A second dismiss, or one before show, returns here without touching the drawable or the
        // handler.
        if (!this.isShowing()) {
            return;
        }
        // Window errors from a host that is already gone are swallowed, and finally still clears
        // every pending handler message so a queued 100 cannot act later.
        try {
            if (null != loadingDrawable) {
                loadingDrawable.stop();
                showing = false;
            }
            super.dismiss();
        } catch (WindowManager.BadTokenException | IllegalArgumentException ignored) {
        } finally {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.loadingLayout, null);
        contentRoot = (ViewGroup) contentView.findViewById(R.id.contentRootId);
        bodyContainer = (ViewGroup) contentView.findViewById(R.id.containerId);
        iconView = (ImageView) contentView.findViewById(R.id.iconId);
        messageView = (TextView) contentView.findViewById(R.id.messageId);

        // An empty message leaves whatever text the layout itself defines.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        // Kept across recreation, so the same drawable instance is reused if onCreate runs again.
        if (null == loadingDrawable) {
            loadingDrawable = new LoadingDrawable();
        }
        iconView.setImageDrawable(loadingDrawable);

        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // By this point super.show() has run onCreate, so the drawable exists and starts
        // animating.
        if (null != loadingDrawable) {
            loadingDrawable.start();
            showing = true;
        }
    }
}
