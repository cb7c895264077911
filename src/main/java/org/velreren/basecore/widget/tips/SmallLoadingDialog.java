/*
 * A loading dialog with the accent theme and no window adjustments that shows a LoadingArcDrawable
 * and an optional message, starting the arc on show and stopping it on dismiss. Its main-thread
 * handler keeps only a weak reference to the dialog and dismisses it when message 100 arrives.
 */
package org.velreren.basecore.widget.tips;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.widget.R;
import resources2.ResourceIds;

import java.lang.ref.WeakReference;

public class SmallLoadingDialog extends Dialog {
    private final String tag = "LoadingDialog";
    protected ViewGroup contentRoot;
    protected ImageView iconView;
    protected TextView messageView;
    private CharSequence message = "";
    private LoadingArcDrawable loadingDrawable;
    private boolean showing = false;
    private Handler handler = new DismissHandler(this);

    public SmallLoadingDialog(Context context) {
        super(context, ResourceIds.ACCENT_RES);
    }

    public SmallLoadingDialog(Context context, String message) {
        super(context, ResourceIds.ACCENT_RES);
        this.message = message;
    }

    private static class DismissHandler extends Handler {

        /**
         * Weak, so pending messages never keep the dialog alive, and a dialog that has been
         * collected is skipped.
         */
        private WeakReference<SmallLoadingDialog> dialogRef;

        public DismissHandler(SmallLoadingDialog dialog) {
            super(Looper.getMainLooper());
            dialogRef = new WeakReference<>(dialog);
        }

        private void dismissDialog() {
            if (dialogRef == null || dialogRef.get() == null) {
                return;
            }
            SmallLoadingDialog dialog = dialogRef.get();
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

    @Override
    public void dismiss() {
        // Dismissing a dialog that is not showing does nothing and leaves the handler's queue as
        // it is.
        if (!this.isShowing()) {
            return;
        }
        // Window exceptions during dismissal are dropped, and the finally block still removes all
        // queued messages and callbacks.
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

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.smallLoadingLayout, null);
        contentRoot = (ViewGroup) contentView.findViewById(R.id.containerId);
        iconView = (ImageView) contentView.findViewById(R.id.smallIconId);
        messageView = (TextView) contentView.findViewById(R.id.smallMessageId);

        // With an empty message, the layout's own text stays.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        // A new arc drawable is made on every onCreate, unlike LoadingDialog, which keeps its
        // first one.
        loadingDrawable = new LoadingArcDrawable();
        iconView.setImageDrawable(loadingDrawable);

        setContentView(contentView);
        // Only outside touches are disabled here; cancelability by other means is left unchanged.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // onCreate has already run inside super.show(), so the arc drawable is set and starts
        // here.
        if (null != loadingDrawable) {
            loadingDrawable.start();
            showing = true;
        }
    }
}
