package com.velreren.share.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import sharelog.ShareLogger;

/**
 * Opens the system settings page of this app, where the user grants the permissions a share needs
 * (e.g. adding desktop shortcuts).
 */
public class PermissionJumper {
    private final Context context;

    public PermissionJumper(Context context) {
        this.context = context;
    }

    public void jumpToPermissionSetting() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ShareLogger.log("PermissionJumper", "no settings page: ", e.getMessage());
        }
    }
}
