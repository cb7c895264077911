/*
 * Shows download prompts through one shared instance that holds at most one Dialog at a time.
 * There are three variants: a message with two buttons, a title and message with two buttons, and
 * a title and message with one button. Each show method closes and drops any dialog it still
 * holds, then builds a new Dialog on the given activity using a style looked up by name. It then
 * loads a layout by name, fills its text views and listeners, dims the background and shows it.
 * The button listeners are set as given, so closing on click is left to them or to
 * dismissCommonDialog.
 */
package com.iqiyi.video.download.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import org.velreren.basecore.utils.ResourceUtils;

public class DownloadCommonDialog {
    public static final String TAG = "DownloadCommonDialog";
    /**
     * Created by the first getInstance call and then kept, so every caller works with the same
     * mCommonDialog.
     */
    private static DownloadCommonDialog _instance = null;
    /**
     * The one dialog currently held. It is null before the first show and after
     * dismissCommonDialog, and each show method replaces it.
     */
    private Dialog mCommonDialog;

    /**
     * Returns the same object on every call after the first.
     */
    public static DownloadCommonDialog getInstance() {
        if (_instance == null) {
            _instance = new DownloadCommonDialog();
        }

        return _instance;
    }

    /**
     * Protected, so code outside the package or a subclass reaches the class through getInstance.
     */
    protected DownloadCommonDialog() {
    }

    /**
     * 2个按钮显示且无标题框
     *
     * @param activity         所在的activity
     * @param tips             文本信息
     * @param tv_ok            ok按钮文本
     * @param tv_no            no按钮文本
     * @param listener_ok      ok按钮回调
     * @param listener_no      no按钮回调
     */
    public void showTwoButtonNoTitleDialog(Activity activity, String tips, String tv_ok,
                                           String tv_no, OnClickListener listener_ok, OnClickListener listener_no) {
        // A null or finishing activity makes the call do nothing, and any old dialog is left as it
        // is.
        if (activity != null && !activity.isFinishing()) {
            // 防止新旧两个dialog重叠
            if (mCommonDialog != null) {
                // A failure while closing the old dialog is ignored, and the field is cleared
                // anyway, so a fresh dialog is still built.
                try {
                    mCommonDialog.dismiss();
                } catch (Exception e) {
                    // 忽略关闭旧dialog时的异常
                }
                mCommonDialog = null;
            }
            // This is always true after the block above, so each call binds a new Dialog to the
            // activity passed now.
            if (mCommonDialog == null) {
                mCommonDialog = new Dialog(activity, ResourceUtils.getResourceIdForStyle("addialog"));
            }

            // The content view must be set before findViewById, because the ids below are looked
            // up in this layout and it must contain all three of them.
            mCommonDialog.setContentView(ResourceUtils.getResourceIdForLayout("phone_download_common_dialog"));
            TextView tv_tips = (TextView) mCommonDialog
                    .findViewById(ResourceUtils
                            .getResourceIdForID("phone_download_tv_tips")); // 提示语
            TextView btn_ok = (TextView) mCommonDialog
                    .findViewById(ResourceUtils
                            .getResourceIdForID("phone_download_dialog_btn_confirm"));
            TextView btn_no = (TextView) mCommonDialog
                    .findViewById(ResourceUtils
                            .getResourceIdForID("phone_download_dialog_btn_cancel"));

            tv_tips.setText(tips);
            btn_ok.setText(tv_ok);
            btn_no.setText(tv_no);
            btn_ok.setOnClickListener(listener_ok);
            btn_no.setOnClickListener(listener_no);

            // The window's attribute object is read, changed and then handed back to the dialog
            // below.
            Window win = mCommonDialog.getWindow();
            LayoutParams params = win.getAttributes();
            params.x = 0;
            params.y = 0;
            // Sets the dim level of what lies behind the dialog to half.
            params.dimAmount = 0.5f;

            mCommonDialog.onWindowAttributesChanged(params);
            try {
                // The activity is checked again right before show, in case it began finishing
                // while the dialog was being built.
                if (!activity.isFinishing()) {
                    mCommonDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭dialog
     */
    public void dismissCommonDialog(Activity activity) {
        // The activity is only checked for null. The dismissed dialog is dropped so the shared
        // instance does not keep its activity reachable.
        if (activity != null && mCommonDialog != null) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    /**
     * 2个按钮显示且带标题框
     *
     * @param activity         所在的activity
     * @param title            标题
     * @param tips             文本信息
     * @param tv_ok            左按钮文本
     * @param tv_no            右按钮文本
     * @param listener_ok      左按钮回调
     * @param listener_no      右按钮回调
     * @param disCancelToTuch  点击外部是否关闭
     */
    public void showTwoButtonDialogWithTitle(Activity activity, String title, String tips, String tv_ok, String tv_no,
                                             OnClickListener listener_ok, OnClickListener listener_no, boolean disCancelToTuch) {
        if (activity != null && !activity.isFinishing()) {
            // 防止新旧两个dialog重叠
            if (mCommonDialog != null) {
                try {
                    mCommonDialog.dismiss();
                } catch (Exception e) {
                    // 忽略关闭旧dialog时的异常
                }
                mCommonDialog = null;
            }
            if (mCommonDialog == null) {
                mCommonDialog = new Dialog(activity, ResourceUtils.getResourceIdForStyle("addialog"));
            }

            // The title and content ids used here are the same as in the one-button layout.
            mCommonDialog.setContentView(ResourceUtils.getResourceIdForLayout("phone_download_common_dialog_with_two_button"));
            TextView tv_title = (TextView) mCommonDialog
                    .findViewById(ResourceUtils
                            .getResourceIdForID("phone_download_dialog_tv_title"));
            TextView tv_tips = (TextView) mCommonDialog
                    .findViewById(ResourceUtils
                            .getResourceIdForID("phone_download_dialog_tv_content")); // 提示语
            TextView btn_left = (TextView) mCommonDialog
                    .findViewById(ResourceUtils
                            .getResourceIdForID("phone_download_dialog_left_button"));
            TextView btn_right = (TextView) mCommonDialog
                    .findViewById(ResourceUtils
                            .getResourceIdForID("phone_download_dialog_right_button"));

            tv_title.setText(title);
            tv_tips.setText(tips);
            // The left button carries tv_ok and listener_ok, and the right button carries tv_no
            // and listener_no.
            btn_left.setText(tv_ok);
            btn_right.setText(tv_no);
            btn_left.setOnClickListener(listener_ok);
            btn_right.setOnClickListener(listener_no);
            // When true, a touch outside the dialog cancels it; when false, only the buttons or
            // dismissCommonDialog close it.
            mCommonDialog.setCanceledOnTouchOutside(disCancelToTuch);
            // Returning true consumes every key event, including back, so keys cannot close this
            // dialog. The no-title variant sets no key listener.
            mCommonDialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            Window win = mCommonDialog.getWindow();
            LayoutParams params = win.getAttributes();
            params.x = 0;
            params.y = 0;
            params.dimAmount = 0.5f;

            mCommonDialog.onWindowAttributesChanged(params);
            try {
                if (!activity.isFinishing()) {
                    mCommonDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 1个按钮并带标题框
     *
     * @param activity         所在的activity
     * @param title            标题
     * @param tips             文本信息
     * @param tv_ok            按钮文本
     * @param listener_ok      按钮回调
     * @param disCancelToTuch  点击外部是否关闭
     */
    public void showOneButtonDialogWithTitle(Activity activity, String title, String tips, String tv_ok,
                                             OnClickListener listener_ok, boolean disCancelToTuch) {
        if (activity != null && !activity.isFinishing()) {
            // 防止新旧两个dialog重叠
            if (mCommonDialog != null) {
                try {
                    mCommonDialog.dismiss();
                } catch (Exception e) {
                    // 忽略关闭旧dialog时的异常
                }
                mCommonDialog = null;
            }
            if (mCommonDialog == null) {
                mCommonDialog = new Dialog(activity, ResourceUtils.getResourceIdForStyle("addialog"));
            }

            // In the one-button layout, the only button is the view with the left-button id.
            mCommonDialog.setContentView(ResourceUtils.getResourceIdForLayout("phone_download_common_dialog_with_one_button"));
            TextView tv_title = (TextView) mCommonDialog
                    .findViewById(ResourceUtils
                            .getResourceIdForID("phone_download_dialog_tv_title"));
            TextView tv_tips = (TextView) mCommonDialog
                    .findViewById(ResourceUtils
                            .getResourceIdForID("phone_download_dialog_tv_content")); // 提示语
            TextView btn_ok = (TextView) mCommonDialog
                    .findViewById(ResourceUtils
                            .getResourceIdForID("phone_download_dialog_left_button"));

            tv_title.setText(title);
            tv_tips.setText(tips);
            btn_ok.setText(tv_ok);
            btn_ok.setOnClickListener(listener_ok);
            // This works the same as in the two-button variant: outside touches cancel only when
            // disCancelToTuch is true.
            mCommonDialog.setCanceledOnTouchOutside(disCancelToTuch);
            // Every key, back included, is swallowed, so only the button, an allowed outside touch
            // or dismissCommonDialog closes this dialog.
            mCommonDialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            Window win = mCommonDialog.getWindow();
            LayoutParams params = win.getAttributes();
            params.x = 0;
            params.y = 0;
            params.dimAmount = 0.5f;

            mCommonDialog.onWindowAttributesChanged(params);
            try {
                // The activity is checked again right before show, because it may have started
                // finishing meanwhile.
                if (!activity.isFinishing()) {
                    mCommonDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
