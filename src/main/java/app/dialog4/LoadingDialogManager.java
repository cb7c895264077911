package app.dialog4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * The one loading indicator of the app: a spinner dialog over the current activity while a page
 * waits for data. Showing it again moves it to the new activity; it is dismissed by the page
 * that showed it, or by anyone with {@link #dismissLoading()}.
 */
public final class LoadingDialogManager {

    /** The manager; the same as {@link #getInstance()}. */
    public static final LoadingDialogManager instance = new LoadingDialogManager();

    private Dialog dialog;
    private WeakReference<Activity> owner;
    private DialogInterface.OnDismissListener onDismissListener;

    private LoadingDialogManager() {
    }

    public static LoadingDialogManager getInstance() {
        return instance;
    }

    /** Shows the spinner over the activity; it cannot be cancelled with back. */
    public void showLoading(Activity activity) {
        show(activity, false, false);
    }

    /** Shows the spinner; with cancelable, back and a touch outside close it. */
    public void showLoadingCancelable(Context context, boolean cancelable) {
        if (context instanceof Activity) {
            show((Activity) context, cancelable, false);
        }
    }

    public void show(Activity activity) {
        show(activity, false, false);
    }

    /** As {@link #showLoading}, laid over the whole screen including the status bar when asked. */
    public void show(Activity activity, boolean fullScreen) {
        show(activity, false, fullScreen);
    }

    private void show(Activity activity, boolean cancelable, boolean fullScreen) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog != null && dialog.isShowing() && getOwner() == activity) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return;
        }
        dismissLoading();
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout content = new FrameLayout(activity);
        ProgressBar spinner = new ProgressBar(activity);
        content.addView(spinner, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        d.setContentView(content);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (fullScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(cancelable);
        d.setOnDismissListener(dialogInterface -> {
            if (dialog == dialogInterface) {
                dialog = null;
                owner = null;
            }
            DialogInterface.OnDismissListener listener = onDismissListener;
            if (listener != null) {
                listener.onDismiss(dialogInterface);
            }
        });
        dialog = d;
        owner = new WeakReference<>(activity);
        d.show();
    }

    /** Called when the spinner goes away, however it was closed; null removes the listener. */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void dismissLoading() {
        Dialog d = dialog;
        dialog = null;
        owner = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (IllegalArgumentException e) {
                // the activity's window is already gone
            }
        }
    }

    public void dismiss() {
        dismissLoading();
    }

    /** Dismisses the spinner when it was shown over the given activity. */
    public void dismiss(Activity activity) {
        dismissIfOwner(activity);
    }

    public void dismissIfOwner(Activity activity) {
        if (activity != null && getOwner() == activity) {
            dismissLoading();
        }
    }

    private Activity getOwner() {
        WeakReference<Activity> ref = owner;
        return ref == null ? null : ref.get();
    }
}
