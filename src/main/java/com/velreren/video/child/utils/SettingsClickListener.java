package com.velreren.video.child.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The settings button of {@link CommonTools#showNetWorkErrorDialog}: closes the dialog and opens
 * the system settings, when something handles them.
 */
class SettingsClickListener implements DialogInterface.OnClickListener {

    private final Context context;

    SettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent("android.settings.SETTINGS");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
