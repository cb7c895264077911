package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.util.LogoutDialogUtil;

import app.passport2.PassportBridge;
import passport.util.PBUtils;

/**
 * Shows a passport message in a dialog. The message body is either plain text or a JSON object
 * whose "msg" (or "content") field holds the text. With only a non-Activity context this
 * activity is started in a new task as a transparent host for the dialog.
 */
public class MsgDialogActivity extends Activity {

    private static final String EXTRA_MSG_BODY = "msgBody";

    /**
     * checkDelay: while one-tap login may still sign the user back in, the message is kept for
     * later (LogoutDialogUtil's delay info) instead of being shown now.
     */
    public static void show(Context context, String msgBody, boolean checkDelay) {
        if (checkDelay && PBUtils.isOneLoginEnabled()) {
            LogoutDialogUtil.addDelayLogoutInfo(msgBody);
            return;
        }
        String text = readText(msgBody);
        if (PBUtils.isNullOrEmpty(text)) {
            return;
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            showDialog((Activity) context, text, false);
            return;
        }
        Context ctx = context == null ? PassportBridge.getContext() : context;
        Intent intent = new Intent(ctx, MsgDialogActivity.class);
        intent.putExtra(EXTRA_MSG_BODY, msgBody);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    private static String readText(String msgBody) {
        if (PBUtils.isNullOrEmpty(msgBody)) {
            return "";
        }
        String body = msgBody.trim();
        if (!body.startsWith("{")) {
            return body;
        }
        try {
            JSONObject json = new JSONObject(body);
            String msg = json.optString("msg", "");
            return PBUtils.isNullOrEmpty(msg) ? json.optString("content", "") : msg;
        } catch (Exception e) {
            return "";
        }
    }

    private static void showDialog(final Activity activity, String text, final boolean finishHost) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        if (finishHost) {
            dialog.setOnDismissListener(d -> activity.finish());
        }
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = readText(getIntent() == null ? null : getIntent().getStringExtra(EXTRA_MSG_BODY));
        if (PBUtils.isNullOrEmpty(text)) {
            finish();
            return;
        }
        showDialog(this, text, true);
    }
}
