/*
 * Shows one loading dialog over an Activity and tears it down again. A lazily created singleton
 * keeps the dialog in a static field, and the animated loading view and a weak reference to the
 * Activity in instance fields. showLoading always calls dismissLoading first, so each new call
 * replaces any earlier dialog. Both methods touch this shared state only while holding the class
 * lock. The dialog is sized to a width derived from the player, pinned to the right edge, left
 * undimmed and made non-cancellable.
 */
package app.player.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.velreren.video.child.view.CommonAnimLoadingView;

import java.lang.ref.WeakReference;

import com.velreren.video.child.R;
import app.resources7.ResourceIds;

import app.util6.AppUtil;
import app.util6.ImmersionHelper;

import app.util9.PlayerSizeUtil;

public class LoadingDialog2  {
    private static LoadingDialog2 instance;
    private WeakReference<Activity> activityRef;
    private static Dialog dialog;
    private CommonAnimLoadingView loadingView;

    private LoadingDialog2() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * constructing an instance.
     */
    public static LoadingDialog2 getInstance() {
        if (instance == null) {
            synchronized (LoadingDialog2.class) {
                if (instance == null) {
                    instance = new LoadingDialog2();
                }
            }
        }
        return instance;
    }

    /**
     * Stops the animation before dismissing, then clears every reference so the next showLoading
     * starts from an empty state.
     */
    public void dismissLoading() {
        synchronized (LoadingDialog2.class) {
            if (loadingView != null) {
                loadingView.stopLoading();
            }
            if (dialog != null) {
                try {
                    // Dialog.dismiss throws IllegalArgumentException when its window is no longer
                    // attached. That exception is printed, and the reference is still cleared
                    // below.
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                dialog = null;
            }

            loadingView = null;
            activityRef = null;
        }
    }

    /**
     * showChanging is ignored; this behaves exactly like showLoading.
     */
    public void showLoadingWithFlag(Activity activity, boolean showChanging) {
        showLoading(activity);
    }


    public void showLoading(Activity activity) {
        // A gone Activity returns before dismissLoading, so a dialog that is already showing stays
        // up.
        if (AppUtil.isActivityGone(activity)) {
            return;
        }
        // Runs outside the block below and takes the lock itself, so the isShowing check below can
        // only succeed if another thread showed a dialog between the two locked sections.
        dismissLoading();
        synchronized (LoadingDialog2.class) {
            this.activityRef = new WeakReference<>(activity);
            if (this.activityRef.get() == null) {
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            dialog = new Dialog(this.activityRef.get(), R.style.loading_dialog);

            try {
                // If the layout resource is missing, the dialog is dropped and nothing is shown.
                dialog.setContentView(R.layout.loading_dialog);
            } catch (Resources.NotFoundException e) {
                Log.i(activityRef.getClass().getSimpleName(), "Resources.NotFoundException");
                dialog = null;
                return;
            }
            if (dialog != null) {
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // Width comes from the player size helper. Height fills the window, and RIGHT
                // gravity docks the dialog to the right edge.
                lp.width = PlayerSizeUtil.getPlayerHeightByRatio();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                dialog.getWindow().setAttributes(lp);
                // A dim amount of 0 leaves the content behind the dialog undarkened.
                dialog.getWindow().setDimAmount(0);

                // The back key cannot close it; only dismissLoading removes it.
                dialog.setCancelable(false);


                loadingView = (CommonAnimLoadingView) dialog.findViewById(R.id.loading_view);

                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startLoading();
                }

                try {
                    if(!dialog.isShowing()) {
                        // Order matters: the status bar is hidden before show, and the immersive
                        // flags are applied after the window is attached. Any exception from
                        // showing is printed and swallowed, and the dialog stays referenced.
                        ImmersionHelper.hideStatusBar(dialog.getWindow());
                        dialog.show();
                        ImmersionHelper.applyImmersive(dialog.getWindow());
                        ImmersionHelper.showStatusBar(dialog.getWindow());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }

    }


}
