/*
 * Shows a message dialog with a title, a message, secondary text and one confirm button. Every
 * showDialog overload fills in empty strings, a zero colour and no listener, then calls
 * showCustomDialog. That method closes the soft keyboard, builds or reuses the layout, shows the
 * dialog, and only then fills or hides its text views. Theming is applied only to the built-in
 * layout.
 */
package forpay.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.R;
import ui.dialog.MessageDialog;

public class PayDialogUtils {

    /**
     * Colours the default layout's container, divider, texts and confirm button from
     * ThemeColorHelper. A failure, such as a missing view, is swallowed and skips every later
     * step.
     */
    private static void applyTheme(View dialogView, Activity activity) {
        try {
            dialogView.findViewById(R.id.dialog_container).setBackground(ThemeColorHelper.getDrawable(activity, R.drawable.dialog_background));
            dialogView.findViewById(R.id.dialog_divider).setBackgroundColor(ThemeColorHelper.getColor(activity, R.color.divider_color));
            ((TextView) dialogView.findViewById(R.id.dialog_title)).setTextColor(ThemeColorHelper.getColor(activity, R.color.text_color));
            ((TextView) dialogView.findViewById(R.id.dialog_message)).setTextColor(ThemeColorHelper.getColor(activity, R.color.text_color));
            ((TextView) dialogView.findViewById(R.id.dialog_sub_message)).setTextColor(ThemeColorHelper.getColor(activity, R.color.text_color));
            ((TextView) dialogView.findViewById(R.id.dialog_confirm)).setTextColor(ThemeColorHelper.getColor(activity, R.color.confirm_text_color));
            dialogView.findViewById(R.id.dialog_confirm).setBackground(ThemeColorHelper.getDrawable(activity, R.drawable.dialog_background));
        } catch (Exception e) {

        }
    }

    public static void showDialog(Activity activity, String message, String keepWatchingText) {
        // An empty title hides the title view; the empty button text keeps the layout's default
        // label.
        showDialog(activity, "", message, keepWatchingText);
    }

    public static void showDialog(Activity activity, String title, String message, String keepWatchingText) {
        showDialog(activity, title, message, keepWatchingText, "");
    }

    public static void showDialog(Activity activity, String title, String message, String keepWatchingText, View dialogView) {
        // The supplied view is used as given: no theme is applied, the button keeps its own text,
        // and a click only dismisses.
        showCustomDialog(activity, title, message, keepWatchingText, "", 0, dialogView, null);
    }

    public static void showDialog(Activity activity, String title, String message, String keepWatchingText,
                                  String retentionText) {
        showDialog(activity, title, message, keepWatchingText, retentionText, 0);
    }

    public static void showDialog(Activity activity, String title, String message, String keepWatchingText,
                                  String retentionText, int col) {

        // No custom view and no listener, so the themed default layout is used and the button
        // simply dismisses.
        showCustomDialog(activity, title, message, keepWatchingText, retentionText,
                col, null, null);

    }


    /**
     * @param title
     * @param message
     * @param keepWatchingText    第二段文本，传空文本时隐藏
     * @param retentionText       按钮文本，传空文本时使用默认文本
     * @param col                 文字颜色，默认传0使用内置颜色
     * @param dialogView          外部传入的对话框样式，为空时使用默认布局
     * @param onRetentionListener 监听按钮点击事件，为空时点击关闭对话框
     */
    public static void showCustomDialog(final Activity activity, String title, String message,
                                        String keepWatchingText, String retentionText, int col,
                                        View dialogView, final OnConfirmListener onRetentionListener) {
        // Closes the soft keyboard first. This does nothing if the activity is null or no view has
        // focus.
        CommonUtils.hideKeyboard(activity);
        if (dialogView == null) {
            // Only this built-in layout is themed; a caller's view is not.
            dialogView = LayoutInflater.from(activity).inflate(R.layout.message_dialog, null);
            applyTheme(dialogView, activity);
        }
        // The dialog is shown before its text is set, so the views are filled in while already on
        // screen.
        final MessageDialog dialog = MessageDialog.createWithView(activity, dialogView);
        dialog.show();
        // A passed view must contain dialog_title, dialog_message, dialog_sub_message and
        // dialog_confirm. A missing one makes findViewById return null, and the next call on it
        // throws.
        TextView titleTv = dialogView.findViewById(R.id.dialog_title);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        } else {
            // Empty text hides the view with GONE instead of leaving a blank line. The message and
            // secondary text follow the same rule.
            titleTv.setVisibility(View.GONE);
        }
        TextView messageTv = dialogView.findViewById(R.id.dialog_message);
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        } else {
            messageTv.setVisibility(View.GONE);
        }
        TextView keepWatchingTextTv = dialogView.findViewById(R.id.dialog_sub_message);
        if (!TextUtils.isEmpty(keepWatchingText)) {
            keepWatchingTextTv.setText(keepWatchingText);
        } else {
            keepWatchingTextTv.setVisibility(View.GONE);
        }
        // 0 means keep the layout colours, so fully transparent black cannot be chosen. The title
        // and button are never recoloured here.
        if (col != 0) {
            messageTv.setTextColor(col);
            keepWatchingTextTv.setTextColor(col);
        }
        TextView retentionTextTv = dialogView.findViewById(R.id.dialog_confirm);
        // An empty button text keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(retentionText)) {
            retentionTextTv.setText(retentionText);
        }

        retentionTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the dialog stays open until the listener dismisses it, since it
                // receives the dialog. Without one, a click just dismisses.
                if (onRetentionListener != null) {
                    onRetentionListener.onConfirm(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Callback for the confirm button. It is handed the dialog, so it decides whether and when to
     * dismiss.
     */
    public interface OnConfirmListener {
        void onConfirm(MessageDialog dialog);
    }
}
