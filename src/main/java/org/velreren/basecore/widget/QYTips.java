/*
 * Shows floating tips over an Activity or Context: a static slot holds the one current Dialog, and
 * the plain-tip, vertical-loading and horizontal-loading methods all go through showDialog, which
 * dismisses whatever is in that slot, builds the matching dialog, shows it and then attaches
 * dismiss and key listeners. showProgressDialog also fills the slot but leaves an already showing
 * dialog alone, updateMessage changes text only when the slot holds a ProgressDialog, and
 * dismissDialog empties it. Toasts share no state: the showToast overloads resolve text and funnel
 * into showToastView, which inflates the tips layout into a centred platform toast.
 */
package org.velreren.basecore.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ResourcesTool;
import org.velreren.basecore.uiutils.UIUtils;

import logging.DebugLog;
import org.velreren.basecore.widget.tips.LoadingDialog;
import org.velreren.widget.R;

/**
 * 浮层式提示组件（对话框,提示条），不涉及实际逻辑。
 */
public class QYTips {

    //提示类型：
    private static final int TIPS_DIALOG_TYPE = 0;// 纯文字提示
    /**
     * Type codes passed to showDialog to pick which Dialog subclass it builds; any other value
     * makes showDialog return without showing anything.
     */
    private static final int TIPS_VERT_LOADING_DIALOG_TYPE = 1;//垂直loading 框
    private static final int TIPS_HORI_LOADING_DIALOG_TYPE = 2;//水平loading 框

    /**
     * 当前显示的对话框
     */
    static Dialog dialog;

    /**
     * 创建并显示Tips提示。
     * @param context   上下文对象
     * @param imgId     提示图片资源ID，若imgId为0则不显示提示图片
     * @param messageId 提示文字资源ID
     */
    public static void showTipsDialog(final Activity context, final int imgId, final int messageId) {
        // A null activity is skipped before getString would throw on it.
        if (context == null) {
            return;
        }
        // getString throws for an unknown resource id; that exception is caught below, so the tip
        // is silently not shown.
        try {
            showDialog(context, imgId, context.getString(messageId), TIPS_DIALOG_TYPE);
        } catch (Exception e) {
            DebugLog.e("QYTips", "showTipsDialog error:", e);
        }
    }


    /**
     * 创建并显示垂直loading 提示
     * @param context 上下文对象
     * @param message 提示文字
     */
    public static void showVertLoadingDialog(final Activity context, final String message) {
        // There is no null check here; any exception from building or showing the dialog is caught
        // and logged inside showDialog.
        showDialog(context, 0, message, TIPS_VERT_LOADING_DIALOG_TYPE);
    }

    /**
     * 创建并显示水平loading 提示
     * @param context 上下文对象
     * @param message 提示文字,若message为空则不显示提示文字
     */
    public static void showHoriLoadingDialog(final Activity context, final String message) {
        showDialog(context, 0, message, TIPS_HORI_LOADING_DIALOG_TYPE);
    }


    private static void showDialog(final Activity context, final int imageRes, final String message, int type) {
        try {
            // The old dialog is dismissed first so that only one dialog is tied to the static
            // slot; overwriting the field without this would leave the earlier window on screen
            // with no reference to close it.
            dismissDialog();
            switch (type) {
                case TIPS_DIALOG_TYPE:
                    // loading is false, so TipsDialog hides its progress bar and shows the image
                    // view instead.
                    dialog = new TipsDialog(context, imageRes, message, false);
                    break;
                case TIPS_VERT_LOADING_DIALOG_TYPE:
                    dialog = new LoadingDialog(context, message);
                    break;
                case TIPS_HORI_LOADING_DIALOG_TYPE:
                    dialog = new LoadingProgressDialog2(context, message);
                    break;
                default:
                    // An unknown type returns here after the previous dialog has already been
                    // dismissed, so nothing is left on screen.
                    return;
            }

            // The listeners are attached only after show(); if the constructor or show() throws,
            // the catch logs it and the field may still point at the unshown dialog.
            dialog.show();
            dialog.setOnDismissListener(new DialogDismissListener());
            dialog.setOnKeyListener(new DialogKeyListener());
        } catch (Exception e) {
            DebugLog.e("QYTips", "showTipsDialog error:", e);
        }
    }

    /*
     * 创建并显示一个系统的ProgressDialog，
     * cancelListener不为空时可取消
     */
    public static void showProgressDialog(Context context, String message, final DialogInterface.OnCancelListener cancelListener) {
         // Unlike showDialog, a dialog that is already showing is kept and this request is dropped
         // rather than replacing it.
         if (dialog != null && dialog.isShowing()) {
            return;
         }
         try {
             // The field is overwritten here, so a non-showing dialog left in the slot is simply
             // replaced.
             dialog = new ProgressDialog(context);
             ProgressDialog progressDialog = (ProgressDialog) dialog;
             progressDialog.getWindow().setGravity(Gravity.CENTER);

             progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
             progressDialog.setMessage(message);
             progressDialog.setIndeterminate(false);

             // The dialog can be cancelled only when a listener is supplied; with null,
             // setCancelable(false) stops back-key cancellation.
             if (cancelListener != null) {
                 dialog.setCancelable(true);
                 dialog.setOnCancelListener(cancelListener);
             } else {
                 dialog.setCancelable(false);
             }
             // Touching outside never cancels, even when cancelLinstener makes it cancelable.
             dialog.setCanceledOnTouchOutside(false);
             dialog.setOnKeyListener(new ProgressKeyListener());
             dialog.show();
         } catch (Exception e) {
             DebugLog.e("QYTips", "showSystemDialog error:", e);
        }
    }

    /**
     * 更新对话框的显示文字，仅对ProgressDialog有效
     * @param message 新的文字
     */
    public static void updateMessage(String message) {
        // LoadingProgressDialog2 passes this check because it extends ProgressDialog, and its
        // setMessage override also updates its own TextView.
        if (dialog != null && dialog.isShowing() && dialog instanceof ProgressDialog) {
            ((ProgressDialog) dialog).setMessage(message);
        }
    }



    /**
     * 消除对话框提示信息。
     */
    public static boolean dismissDialog() {
        try {
            // Returns true only when a showing dialog was dismissed, and in that case the field
            // keeps its reference; a non-showing dialog is cleared to null and false is returned,
            // as it is when dismiss() throws.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                return true;
            } else {
                dialog = null;
            }
        } catch (Exception e) {
            DebugLog.e("QYTips", "dismissDialog error:", e);
        }

        return false;
    }

    /**
     * 显示消息提示框。
     * @param context   上下文对象
     * @param imgId     图片资源ID，若imgId为0，则不显示图片
     * @param messageId 字符串资源ID，若无法获取字符串，则不显示
     */
    public static void showToast(Context context, final int imgId, final int messageId) {
        if (context == null) {
            return;
        }

        String message;
        try {
            // A missing resource id throws here and the toast is skipped without logging.
            message = context.getString(messageId);
        } catch (Exception e) {
            return;
        }

        // Goes to the int/String overload, which shows the image when imgId is non-zero.
        showToast(context, imgId, message);
    }

    public static void showFailedToast(Context context, String message) {
        // Same toast as showToast(context, img, str) with the fail drawable as its image.
        showToast(context, R.drawable.toast_fail, message);
    }

    public static void showSuccessToast(Context context, String message) {
        showToast(context, R.drawable.toast_success, message);
    }


    /**
     * 显示消息提示框。
     *
     * @param context   上下文对象
     * @param messageId 字符串资源ID
     */
    public static void showToast(Context context, final int messageId) {
        if (context != null) {
            // NoImg is true, so the image view is hidden and only the text shows.
            showToastView(context, 0, context.getString(messageId), false, true);
        }
    }

    /**
     * 显示消息提示框。
     *
     * @param context 上下文对象
     * @param message 提示内容
     */
    public static void showToast(final Context context, final String message) {
        if (context != null) {
            showToastView(context, 0, message, false, true);
        }
    }

    /**
     * 显示消息提示框。
     *
     * @param context 上下文对象
     * @param img     图片资源ID，若imgId为0，则不显示图片
     * @param str     说明文字，若为null，则不显示文字
     */
    public static void showToast(Context context, final int img, final String str) {
        showToastView(context, img, str, false, false);
    }

    /**
     * 显示提示框。
     *
     * @param context  上下文对象
     * @param imgName  图片资源名
     * @param resId 文字资源名
     */
    @Deprecated
    public static void showToast(final Context context, final String imgName, final String resId) {

        final int imgId;
        final int resourceId;
        try {
            // Resource names are resolved to ids at runtime; if either lookup throws, nothing is
            // shown, and the resolved ids then go through the int/int overload, which reads the
            // string again.
            imgId = ResourcesTool.getResourceIdForDrawable(imgName);
            resourceId = ResourcesTool.getResourceIdForString(resId);
        } catch (Exception e) {
            return;
        }

        showToast(context, imgId, resourceId);
    }


    // hasCancelBtn为true时显示较长时间
    private static void showToastView(final Context context, final int imgId, final String str, boolean hasCancelBtn, final boolean NoImg) {
        if (context == null) {
            return;
        }

        try {
            final View dialogView = UIUtils.inflateView(context, R.layout.dialog_tips_layout, null);
            TextView tv = dialogView.findViewById(R.id.tips_hint);
            ImageView iv = dialogView.findViewById(R.id.tips_img);
            ProgressBar loading = dialogView.findViewById(R.id.tips_loading);
            // Example: imgId = R.drawable.toast_fail with NoImg false sets and shows the image;
            // imgId 0 with NoImg false leaves the image view as the layout defines it.
            if (iv != null && imgId != 0 && !NoImg) {
                iv.setImageResource(imgId);
                iv.setVisibility(View.VISIBLE);
            }
            if (iv != null && NoImg) {
                iv.setVisibility(View.GONE);
            }
            // A null or empty string leaves the text view in its layout state rather than showing
            // blank text.
            if (tv != null && !TextUtils.isEmpty(str)) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(str);
            }
            // The shared tips layout has a spinner, which a toast never needs, so it is always
            // hidden.
            if (loading != null) {// 临时Toast ,GONE
                loading.setVisibility(View.GONE);
            }
            // Every caller here passes false for hasCancelBtn, so the toast is always short.
            final int length = hasCancelBtn ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            Toast toast = ToastUtils.createPlatformToast(context);
            toast.setView(dialogView);
            toast.setDuration(length);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            DebugLog.e("QYTips", "showToast error:", e);
        }
    }


    /**
     * 显示长形toast
     *
     * @param context context
     * @param str     toast文字
     */
    public static void showLongRectToast(Context context, final String str) {
        if(context != null) {
            // Delegates to ToastUtils with a short duration instead of building the tips layout.
            ToastUtils.showToast(context,str,Toast.LENGTH_SHORT);
        }

    }

    /**
     * 显示单张图片toast
     *
     * @param context    context
     * @param customView toast处的单张图片
     */
    public static void showToast(final Context context, Drawable customView) {
        // This overload has no try/catch, so an exception from inflating or showing reaches the
        // caller.
        if (context == null || customView == null) {
            return;
        }
        final View dialogView = UIUtils.inflateView(context, R.layout.custom_one_image_toast, null);
        if (dialogView == null) {
            return;
        }
        ImageView iv = dialogView.findViewById(R.id.custom_toast_image);
        if (iv != null) {
            iv.setImageDrawable(customView);
        }
        Toast toast = ToastUtils.createPlatformToast(context);
        toast.setView(dialogView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    private static class TipsDialog extends Dialog {
        private String message;
        private int imageRes;
        private boolean loading;

        /**
         * 创建Tips提示对话框。
         *
         * @param context
         *            上下文对象
         * @param imageRes
         *            提示图片资源ID，若imageRes为0则不设置提示图片
         * @param message
         *            提示文字，若为空则不设置提示文字
         * @param loading
         *            是否显示loading
         */
        TipsDialog(final Context context, final int imageRes, final String message, boolean loading) {
            // The theme is looked up by style name at runtime rather than through R.
            super(context, ResourcesTool.getResourceIdForStyle("TipsDialogStyle"));
            this.message = message;
            this.imageRes = imageRes;
            this.loading = loading;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                final View dialogView = UIUtils.inflateView(getContext(), R.layout.dialog_tips_layout, null);
                TextView tv = dialogView.findViewById(R.id.tips_hint);
                ImageView iv = dialogView.findViewById(R.id.tips_img);
                ProgressBar loading = dialogView.findViewById(R.id.tips_loading);
                if (loading != null) {
                    // The loading flag makes the progress bar and image view mutually exclusive:
                    // with loading false the bar is GONE and the image VISIBLE.
                    loading.setVisibility(this.loading ? View.VISIBLE : View.GONE);
                }
                if (tv != null && !TextUtils.isEmpty(message)) {
                    tv.setText(message);
                }
                if (iv != null) {
                    iv.setVisibility(this.loading ? View.GONE : View.VISIBLE);
                }
                // The image is set only for a non-zero id and when not loading; otherwise the view
                // keeps the layout's drawable.
                if (iv != null && imageRes != 0 && !this.loading) {
                    iv.setImageResource(imageRes);
                }

                setContentView(dialogView);
            } catch (Exception e) {
                DebugLog.e("QYTips", "TipsDialog onCreate error:", e);
            }
        }
    }

    private static class LoadingProgressDialog2 extends ProgressDialog {
        /**
         * Kept because onCreate inflates with it; getContext() may return a themed wrapper rather
         * than this object.
         */
        private Context context;
        private String message;
        private TextView textView;

        LoadingProgressDialog2(final Context context, final String message) {
            super(context);
            this.context = context;
            this.message = message;
        }

        @Override
        public void setMessage(CharSequence message) {
            // textView stays null until onCreate runs, so a message set before then is only held
            // by the superclass and not shown in the custom view.
            super.setMessage(message);
            if (textView != null) {
                textView.setText(message);
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Window window = getWindow();
            if (window != null) {
                // Clearing the dim flag leaves the screen behind the horizontal loader undimmed.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.tips_progress_dialog, null);
            // textView is used without a null check below, so the layout must contain
            // R.id.message.
            textView = v.findViewById(R.id.message);
            // 提示信息
            if (!StringUtils.isEmpty(message)) {
                textView.setText(message);
            }
            /* 设置自定义的视图 */
            dialog.setContentView(v);
            dialog.setCancelable(false);
            // Replaces ProgressDialog's default content with the custom layout, which is why
            // setMessage is overridden to write into textView.
            setContentView(v);
        }
    }
}
