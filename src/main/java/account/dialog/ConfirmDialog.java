package account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import org.velreren.android.video.ui.account.R;

import passport.util.PingbackSender;

/**
 * The account pages' message and confirm dialogs, under the names these pages call them by: each
 * is the passport's own dialog ({@link org.velreren.android.video.ui.account.dialog.ConfirmDialog},
 * {@link PassportDialogs}).
 */
public class ConfirmDialog {

    private ConfirmDialog() {
    }

    /** The message (the sign-in failure text when empty), with code in brackets when given. */
    public static void showMessageDialog(Activity activity, String message, String code, String rpage) {
        org.velreren.android.video.ui.account.dialog.ConfirmDialog.show(activity, message, code, rpage);
    }

    /** As {@link #showMessageDialog}; listener is told when the dialog goes. */
    public static void showErrorDialog(Activity activity, String message, String code, String rpage,
                                       DialogInterface.OnDismissListener listener) {
        org.velreren.android.video.ui.account.dialog.ConfirmDialog.show(activity, message, code, rpage, listener);
    }

    /** message (the sign-in failure text when empty) with an OK button; listener is told when it goes. */
    public static void showAlertDialog(Activity activity, String message,
                                       DialogInterface.OnDismissListener listener) {
        org.velreren.android.video.ui.account.dialog.ConfirmDialog.show(activity, message, listener);
    }

    /** A titled message with an OK button; listener is told when it goes. */
    public static void showInfoDialog(Activity activity, String title, String message,
                                      DialogInterface.OnDismissListener listener) {
        org.velreren.android.video.ui.account.dialog.ConfirmDialog.showWithTitle(activity, title, message, listener);
    }

    /** message with one button; listener is told of the click after the dialog closes. */
    public static void createSimpleDialog(Activity activity, String message, String buttonText,
                                          View.OnClickListener listener) {
        org.velreren.android.video.ui.account.dialog.ConfirmDialog.show(activity, message, buttonText, listener);
    }

    /** message with one button titled buttonText; listener is told when the dialog goes, by the button or back. */
    public static void showConfirmDialog(Activity activity, String message, String buttonText,
                                         DialogInterface.OnDismissListener listener) {
        Dialog dialog = new org.velreren.basecore.widget.CustomDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(buttonText, (d, which) -> d.dismiss())
                .show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(listener);
    }

    /**
     * message (the sign-in failure text when empty) with one button; listener is told of the click
     * after the dialog closes. The shown dialog is returned, so a caller can add a key listener.
     */
    public static Dialog show(Activity activity, String message, String buttonText, final View.OnClickListener listener) {
        String text = message == null || message.length() == 0
                ? activity.getString(R.string.psdk_member_sign_in_failed) : message;
        Dialog dialog = new org.velreren.basecore.widget.CustomDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(buttonText, (d, which) -> {
                    d.dismiss();
                    if (listener != null) {
                        listener.onClick(null);
                    }
                })
                .show();
        dialog.setCanceledOnTouchOutside(false);
        com.iqiyi.passportsdk.utils.PassportPingback.show("psprt_pop");
        return dialog;
    }

    /** message with a left (negative) and a right (positive) button; the shown dialog. */
    public static Dialog createTwoButtonDialog(Activity activity, CharSequence message,
                                               String leftText, View.OnClickListener leftListener,
                                               String rightText, View.OnClickListener rightListener) {
        return org.velreren.android.video.ui.account.dialog.ConfirmDialog.show(activity, message,
                leftText, leftListener, rightText, rightListener);
    }

    /** A titled message with a left (negative) and a right (positive) button; the shown dialog. */
    public static Dialog createTitledDialog(Activity activity, String title, String message,
                                            String leftText, View.OnClickListener leftListener,
                                            String rightText, View.OnClickListener rightListener) {
        return org.velreren.android.video.ui.account.dialog.ConfirmDialog.show(activity, title, message,
                leftText, leftListener, rightText, rightListener);
    }

    public static Dialog show(Activity activity, String title, String message,
                              String leftText, View.OnClickListener leftListener,
                              String rightText, View.OnClickListener rightListener) {
        return createTitledDialog(activity, title, message, leftText, leftListener, rightText, rightListener);
    }

    /** A titled two-button dialog in the passport's sized style; the shown dialog. */
    public static Dialog showSizedTwoButtonDialog(Activity activity, String title, String message,
                                                  String cancelText, View.OnClickListener cancelListener,
                                                  String okText, View.OnClickListener okListener, String rpage) {
        return PassportDialogs.showSizedTwoButtonDialog(activity, title, message, cancelText, cancelListener,
                okText, okListener, rpage);
    }

    /**
     * Asks the user to accept the service agreements (protocolText) before logging in: the left
     * button refuses (rejectListener), the right one, titled agreeTextRes, accepts
     * (agreeListener). The dialog's show is reported under rpage.
     */
    public static Dialog showAgreementDialog(Activity activity, String protocolText,
                                             View.OnClickListener rejectListener,
                                             View.OnClickListener agreeListener,
                                             String rpage, int agreeTextRes) {
        PingbackSender.sendPingbackNoExtra(rpage);
        return createTwoButtonDialog(activity, protocolText,
                activity.getString(R.string.psdk_btn_cancel), rejectListener,
                activity.getString(agreeTextRes), agreeListener);
    }

    /**
     * Asks the user to confirm the logout: confirming answers callback.onSuccess(null) (no account
     * kept for a quick login), cancelling onFail(null). Nothing is shown outside an activity.
     */
    public static void confirmLogout(android.content.Context context,
                                     final org.velreren.video.module.icommunication.Callback callback) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        createTwoButtonDialog(activity, activity.getString(R.string.psdk_logout),
                activity.getString(R.string.psdk_cancel_logout), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onFail(null);
                        }
                    }
                },
                activity.getString(R.string.psdk_con_logout), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                });
    }
}
