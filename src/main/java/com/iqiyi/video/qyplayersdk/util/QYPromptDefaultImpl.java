package com.iqiyi.video.qyplayersdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The prompts the player shows when the host sets none: a short toast, an AlertDialog with the
 * title, text and buttons that are set, and a loading dialog (a spinner beside the text).
 */
public class QYPromptDefaultImpl implements IPrompt {

    @Override
    public void toast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public AlertDialog showDialogForPrompt(Activity activity, QYPromptParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(params.title)) {
            builder.setTitle(params.title);
        }
        if (!TextUtils.isEmpty(params.content)) {
            builder.setMessage(params.content);
        }
        if (!TextUtils.isEmpty(params.positiveBtnTx)) {
            builder.setPositiveButton(params.positiveBtnTx, params.positiveBtnListener);
        }
        if (!TextUtils.isEmpty(params.negativeBtnTx)) {
            builder.setNegativeButton(params.negativeBtnTx, params.negativeBtnListener);
        }
        if (params.onCancelListener != null) {
            builder.setOnCancelListener(params.onCancelListener);
        }
        return builder.show();
    }

    @Override
    public AlertDialog showDialogForLoading(Activity activity, QYPromptParams params) {
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        if (!TextUtils.isEmpty(params.content)) {
            TextView text = new TextView(activity);
            text.setText(params.content);
            text.setPadding(padding, 0, 0, 0);
            layout.addView(text);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(layout);
        if (params.onCancelListener != null) {
            builder.setOnCancelListener(params.onCancelListener);
        }
        return builder.show();
    }
}
