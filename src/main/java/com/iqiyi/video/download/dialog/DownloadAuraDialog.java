/*
 * Keeps one shared CustomDialog-based alert per process and shows it with one or two buttons, with
 * or without a title. Each show method builds the dialog through CustomDialog.Builder, shows it
 * and stores the result in mDialog, replacing any earlier reference without dismissing it. Later
 * calls to dismissCommonDialog and isDialogShowing act only on that last stored dialog. Failures
 * while building, showing or dismissing are logged and swallowed, so callers never see an
 * exception.
 */
package com.iqiyi.video.download.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.iqiyi.video.download.utils.ExceptionHelper;

import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.CustomDialog;

public class DownloadAuraDialog {
    private static DownloadAuraDialog _instance;
    private Dialog mDialog;

    /**
     * Lazily creates the single instance; synchronization keeps concurrent first calls from
     * creating two.
     */
    public static synchronized DownloadAuraDialog getInstance() {
        DownloadAuraDialog downloadAuraDialog;
        if (_instance != null) {
            downloadAuraDialog = _instance;
        } else {
            _instance = new DownloadAuraDialog();
            downloadAuraDialog = _instance;
        }
        return downloadAuraDialog;
    }

    protected DownloadAuraDialog() {
    }

    /**
     * text_first and listener_first go to the positive button and text_second and listener_second
     * to the negative one. The dialog is always cancelable, so Back or an outside tap can close it
     * without running either listener.
     */
    public void showTwoButtonNoTitleDialog(Activity activity, String content, String text_first, String text_second, DialogInterface.OnClickListener listener_first, DialogInterface.OnClickListener listener_second) {
        // A null or finishing activity makes the call a silent no-op, leaving any earlier mDialog
        // in place.
        if (activity != null && !activity.isFinishing()) {
            try {
                this.mDialog = new CustomDialog.Builder(activity).setMessage(content).setCancelable(true).setNegativeButton(text_second, listener_second).setPositiveButton(text_first, listener_first).show();
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    public void showTwoButtonDialogWithTitle(Activity activity, String title, String content, String text_first, String text_second, DialogInterface.OnClickListener listener_first, DialogInterface.OnClickListener listener_second) {
        if (activity != null && !activity.isFinishing()) {
            try {
                this.mDialog = new CustomDialog.Builder(activity).setTitle(title).setMessage(content).setCancelable(true).setNegativeButton(text_second, listener_second).setPositiveButton(text_first, listener_first).show();
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
    }

    public void showOneButtonDialogWithTitle(Activity activity, String title, String content, String text_first, DialogInterface.OnClickListener listener_first) {
        if (activity != null && !activity.isFinishing()) {
            try {
                this.mDialog = new CustomDialog.Builder(activity).setTitle(title).setMessage(content).setCancelable(true).setPositiveButton(text_first, listener_first).show();
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
    }

    public void showOneButtonNoTitleDialog(Activity activity, String content, String text_first, DialogInterface.OnClickListener listener_first) {
        if (activity != null && !activity.isFinishing()) {
            try {
                this.mDialog = new CustomDialog.Builder(activity).setMessage(content).setCancelable(true).setPositiveButton(text_first, listener_first).show();
            } catch (Exception e) {
                ExceptionHelper.printStackTrace(e);
            }
        }
    }

    /**
     * The reference is cleared only after dismiss returns, so if dismiss throws, mDialog stays set
     * and a later call retries it.
     */
    public void dismissCommonDialog() {
        try {
            if (this.mDialog != null) {
                this.mDialog.dismiss();
                this.mDialog = null;
            }
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
    }

    /**
     * Reports false when nothing was stored, when the stored dialog was closed by the user, or
     * when the check throws.
     */
    public boolean isDialogShowing() {
        try {
            if (this.mDialog == null || !this.mDialog.isShowing()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
            return false;
        }
    }
}
