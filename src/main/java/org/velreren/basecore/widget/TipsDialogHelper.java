/*
 * Shows one tip dialog at a time, either a loading or a progress variant, and keeps it in a single
 * static field so each new dialog first dismisses the old one. showTipsDialog builds the chosen
 * dialog and shows it, then attaches a dismiss listener that clears the field and a key listener
 * that sends Back to dismissDialog. dismissDialog may be called from any thread because it posts
 * the dismissal to the main looper. Exceptions thrown while showing or dismissing are logged and
 * not rethrown.
 */
package org.velreren.basecore.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velreren.video.child.utils.StringUtils;
import logging.Logger2;
import org.velreren.basecore.widget.tips.LoadingDialog;
import org.velreren.basecore.utils.ResourcesTool;
import com.velreren.video.child.R;
import app.screen.DensityUtil;

public class TipsDialogHelper {
    /**
     * The last dialog shown. It is cleared by its dismiss listener, or by dismissDialog when the
     * dialog is found not showing.
     */
    private static Dialog currentDialog;

    /**
     * Returns true when a showing dialog was dismissed or its dismissal was posted. Off the main
     * thread, the posted task dismisses the dialog that was current when it was posted.
     */
    public static boolean dismissDialog() {
        try {
            // When nothing is showing, the field is cleared and false is returned, so the key
            // listener does not consume Back.
            if (currentDialog != null && currentDialog.isShowing()) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    currentDialog.dismiss();
                } else {
                    final Dialog dialog = currentDialog;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                // Off the main thread, true is returned before the posted dismissal has run.
                return true;
            }
            currentDialog = null;
        } catch (Exception e) {
            Logger2.logError("QYTips", "dismissDialog error:", e);
        }
        return false;
    }

    public static void showProgressTips(Activity activity, String message) {
        // Type 2 selects ProgressTipsDialog; the icon value 0 is not used by it.
        showTipsDialog(activity, 0, message, 2);
    }

    public static void showLoadingTips(Activity activity, String message) {
        // Type 1 selects LoadingDialog.
        showTipsDialog(activity, 0, message, 1);
    }

    private static void showTipsDialog(final Activity activity, final int iconRes, final String message, final int dialogType) {
        try {
            // Any dialog still showing is dismissed before the field is overwritten.
            dismissDialog();
            switch (dialogType) {
                case 0:
                    currentDialog = new TipsDialog(activity, iconRes, message, false);
                    break;
                case 1:
                    currentDialog = new LoadingDialog(activity, message);
                    break;
                case 2:
                    currentDialog = new ProgressTipsDialog(activity, message);
                    break;
                // An unknown type returns after the old dialog was dismissed, without showing
                // anything.
                default:
                    return;
            }
            currentDialog.show();
            // The listener clears the field only when the dialog it holds is not showing. So if an
            // older dialog's dismissal is handled late, a newer dialog that is showing stays in
            // the field.
            currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    if (currentDialog != null && !currentDialog.isShowing()) {
                        currentDialog = null;
                    }
                }
            });

            currentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is consumed only when dismissDialog dismissed a dialog or posted a
                    // dismissal; all other keys pass through.
                    return KeyEvent.KEYCODE_BACK == keyCode && dismissDialog();
                }
            });
        } catch (Exception e) {
            Logger2.logError("QYTips", "showTipsDialog error:", e);
        }
    }

    /**
     * Shows a message with either an icon or a progress bar, chosen by showLoading.
     */
    private static class TipsDialog extends Dialog {

        private String message;
        private int iconRes;
        private boolean showLoading;

        TipsDialog(Context context, int iconRes, String message, boolean showLoading) {
            super(context, ResourcesTool.getResourceIdForStyle("TipsDialogStyle"));
            this.message = message;
            this.iconRes = iconRes;
            this.showLoading = showLoading;
        }

        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                View root = DensityUtil.inflateView(getContext(), R.layout.tipsDialog, null);
                TextView messageView = (TextView) root.findViewById(R.id.tipsMessage);
                ImageView iconView = (ImageView) root.findViewById(R.id.tipsIcon);
                ProgressBar loadView = (ProgressBar) root.findViewById(R.id.tipsProgress);
                if (loadView != null) {
                    // showLoading makes exactly one of the progress bar and the icon visible.
                    loadView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
                }
                // An empty message leaves the layout's own text in place.
                if (messageView != null && !TextUtils.isEmpty(message)) {
                    messageView.setText(message);
                }
                if (iconView != null) {
                    iconView.setVisibility(showLoading ? View.GONE : View.VISIBLE);
                }

                if (iconView != null) {
                    // An icon value of 0 keeps whatever image the layout sets.
                    if (iconRes != 0 && !showLoading) {
                        iconView.setImageResource(iconRes);
                    }
                }

                setContentView(root);
            } catch (Exception e) {
                Logger2.logError("QYTips", "TipsDialog onCreate error:", e);
            }
        }
    }

    /**
     * A ProgressDialog whose content is replaced with a custom message layout, shown without
     * dimming and not cancelable.
     */
    private static class ProgressTipsDialog extends ProgressDialog {
        private String message;
        private Context context;

        ProgressTipsDialog(Context context, String message) {
            super(context, ResourcesTool.getResourceIdForStyle("TipsDialogStyle"));
            this.context = context;
            this.message = message;
        }

        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final Window dialogHost = getWindow();
            if (dialogHost != null) {
                // Clearing the dim keeps the screen behind at full brightness.
                dialogHost.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }

            View root = LayoutInflater.from(context).inflate(R.layout.progressTipsDialog, null);
            TextView textView = (TextView) root.findViewById(R.id.progressMessage);
            if (!StringUtils.isEmpty(message)) {
                textView.setText(message);
            }

            // The field refers to this dialog here, because showTipsDialog assigns it before
            // calling show, which runs onCreate.
            currentDialog.setContentView(root);
            // Stops Back and outside touches from cancelling, but the key listener attached after
            // show still dismisses on Back.
            currentDialog.setCancelable(false);
            setContentView(root);
        }
    }
}
