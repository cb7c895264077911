package com.velreren.video.child.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Opens the app's plain message dialogs.
 */
public class DialogUtils {

    /**
     * Shows the message with one confirm button (the listener may be null); an empty message, or
     * an activity that is closing, opens nothing.
     */
    public static void open(Context context, String message, DialogInterface.OnClickListener listener) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
