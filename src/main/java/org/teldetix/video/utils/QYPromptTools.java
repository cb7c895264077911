/*
 * Routes every toast and dialog through one static IPrompt delegate, created lazily as
 * QYPromptDefaultImpl unless setPrompt supplied another. Each alertDialog overload returns early
 * when the activity is null or finishing: null, or nothing for the void ones. Otherwise it copies
 * its texts and listeners into a QYPromptParams, resolving resource ids with getString, and passes
 * it to showDialog. Button dialogs are made non-cancelable, while the loading dialog stays
 * cancelable so its cancel listener can fire. If the delegate returns no dialog, a
 * NullPointerException is thrown instead of returning null.
 */
package org.teldetix.video.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.iqiyi.video.qyplayersdk.util.IPrompt;
import com.iqiyi.video.qyplayersdk.util.QYPromptDefaultImpl;
import com.iqiyi.video.qyplayersdk.util.QYPromptParams;

/**
 * 提示统一入口
 * <br/>具体弹窗定义实现交给 apps 实现即可
 */
public class QYPromptTools {

    /**
     * Shared by all callers in the process; setPrompt replaces it for every later call.
     */
    private static IPrompt promptDelegate;

    /**
     * 获取 perp 操作类
     * @return
     */
    private static IPrompt getPrompt() {
        // Also covers setPrompt(null): the next call creates the default delegate again.
        if (promptDelegate == null) {
            promptDelegate = new QYPromptDefaultImpl();
        }
        return promptDelegate;
    }

    /**
     * 设置 perp 操作类
     * @param prompt
     */
    public static void setPrompt(IPrompt prompt) {
        promptDelegate = prompt;
    }

    /**
     *
     * @param context
     * @param resId
     *            text msg resource id.
     */
    public static void toast(Context context, int resId) {
        // context must be non-null, because the text is resolved from it before the delegate sees
        // the message.
        toast(context, context.getString(resId));
    }

    /**
     *
     * @param context
     * @param msg
     *            text msg.
     */
    public static void toast(Context context, String msg) {
        getPrompt().toast(context, msg);
    }


    /**
     * The void overloads show the dialog but give the caller no handle to dismiss it later.
     */
    public static void alertDialog(
            final Activity context,
            final String title,
            final String msg,
            String posBtnText,
            DialogInterface.OnClickListener posBtnListener) {

        if (context == null || context.isFinishing()) {
            return;
        }

        // Overloads that take no title leave params.title unset and pass that on to the delegate.
        QYPromptParams params = new QYPromptParams();
        params.title = title;
        params.content = msg;
        params.positiveBtnTx = posBtnText;
        params.positiveBtnListener = posBtnListener;
        showDialog(context, params);
    }

    /***
     * 弹出命令对话框
     * @param context
     * @param msg
     * @param posBtnText
     * @param negBtnText
     * @return
     */
    public static AlertDialog alertDialog(
            final Activity context,
            final String msg,
            String posBtnText,
            String negBtnText,
            DialogInterface.OnClickListener posBtnListener,
            DialogInterface.OnClickListener negBtnListener) {

        if (context == null || context.isFinishing()) {
            return null;
        }

        QYPromptParams params = new QYPromptParams();
        params.content = msg;
        params.positiveBtnTx = posBtnText;
        params.negativeBtnTx = negBtnText;
        params.positiveBtnListener = posBtnListener;
        params.negativeBtnListener = negBtnListener;
        return showDialog(context, params);
    }

    public static AlertDialog alertDialog(
            final Activity context,
            final String title,
            final String msg,
            String posBtnText,
            String negBtnText,
            DialogInterface.OnClickListener posBtnListener,
            DialogInterface.OnClickListener negBtnListener) {

        if (context == null || context.isFinishing()) {
            return null;
        }

        QYPromptParams params = new QYPromptParams();
        params.title = title;
        params.content = msg;
        params.positiveBtnTx = posBtnText;
        params.negativeBtnTx = negBtnText;
        params.positiveBtnListener = posBtnListener;
        params.negativeBtnListener = negBtnListener;
        return showDialog(context, params);
    }

    /**
     * 弹出加载框
     * @param context
     * @param msg
     * @param cancelListener
     * @return
     */
    public static AlertDialog alertDialogLoading(
            final Activity context,
            final String msg,
            DialogInterface.OnCancelListener cancelListener) {

        AlertDialog dialog = null;

        if (context == null || context.isFinishing()) {
            return null;
        }

        QYPromptParams params = new QYPromptParams();
        params.content = msg;
        params.onCancelListener = cancelListener;
        // Built by showDialogForLoading instead of showDialogForPrompt, with only the message and
        // the cancel listener set.
        dialog = showLoadingDialog(context, params);

        return dialog;
    }

    public static AlertDialog alertDialog(
            final Activity context,
            int msgId, int posBtnTextId,
            DialogInterface.OnClickListener posBtnListener) {

        if (context == null || context.isFinishing()) {
            return null;
        }

        QYPromptParams params = new QYPromptParams();
        // An unknown resource id throws from getString before any dialog is created.
        params.content = context.getString(msgId);
        params.positiveBtnTx = context.getString(posBtnTextId);
        params.positiveBtnListener = posBtnListener;
        return showDialog(context, params);
    }


    public static void alertDialog(
            final Activity context,
            int titleId, int msgId, int posBtnTextId,
            DialogInterface.OnClickListener posBtnListener) {

        if (context == null || context.isFinishing()) {
            return;
        }

        QYPromptParams params = new QYPromptParams();
        params.title = context.getString(titleId);
        params.content = context.getString(msgId);
        params.positiveBtnTx = context.getString(posBtnTextId);
        params.positiveBtnListener = posBtnListener;
        showDialog(context, params);
    }

    public static AlertDialog alertDialog(
            final Activity context,
            int msgId, int posBtnTextId, int negBtnTextId,
            DialogInterface.OnClickListener posBtnListener,
            DialogInterface.OnClickListener negBtnListener) {

        if (context == null || context.isFinishing()) {
            return null;
        }

        QYPromptParams params = new QYPromptParams();
        params.content = context.getString(msgId);
        params.positiveBtnTx = context.getString(posBtnTextId);
        params.negativeBtnTx = context.getString(negBtnTextId);
        params.positiveBtnListener = posBtnListener;
        params.negativeBtnListener = negBtnListener;
        return showDialog(context, params);
    }

    public static AlertDialog alertDialog(
            final Activity context,
            int titleId, int msgId, int posBtnTextId, int negBtnTextId,
            DialogInterface.OnClickListener posBtnListener,
            DialogInterface.OnClickListener negBtnListener) {

        if (context == null || context.isFinishing()) {
            return null;
        }

        QYPromptParams params = new QYPromptParams();
        params.title = context.getString(titleId);
        params.content = context.getString(msgId);
        params.positiveBtnTx = context.getString(posBtnTextId);
        params.negativeBtnTx = context.getString(negBtnTextId);
        params.positiveBtnListener = posBtnListener;
        params.negativeBtnListener = negBtnListener;
        return showDialog(context, params);
    }

    /**
     * Takes a literal message but resource-id button texts. Like the other void overloads, it
     * returns nothing.
     */
    public static void alertDialog(
            final Activity context,
            String msg, int posBtnTextId, int negBtnTextId,
            DialogInterface.OnClickListener posBtnListener,
            DialogInterface.OnClickListener negBtnListener) {

        if (context == null || context.isFinishing()) {
            return;
        }

        QYPromptParams params = new QYPromptParams();
        params.content = msg;
        params.positiveBtnTx = context.getString(posBtnTextId);
        params.negativeBtnTx = context.getString(negBtnTextId);
        params.positiveBtnListener = posBtnListener;
        params.negativeBtnListener = negBtnListener;
        showDialog(context, params);
    }

    /**
     * Every button-dialog overload ends here. setCancelable(false) stops the back key from
     * dismissing the dialog, so only its buttons close it.
     */
    private static AlertDialog showDialog(final Activity context, QYPromptParams params) {
        AlertDialog dialog = getPrompt().showDialogForPrompt(context, params);

        if (dialog == null) {
            throw new NullPointerException("dialog is null, did you correct implements the interface Iprompt?");
        }
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Uses the same null check as showDialog, but the dialog stays cancelable. The back key
     * dismisses it and runs the onCancelListener passed to alertDialogLoading.
     */
    private static AlertDialog showLoadingDialog(final Activity context, QYPromptParams params) {
        AlertDialog dialog = getPrompt().showDialogForLoading(context, params);

        if (dialog == null) {
            throw new NullPointerException("dialog is null, did you correct implements the interface Iprompt?");
        }
        dialog.setCancelable(true);
        return dialog;
    }

}
