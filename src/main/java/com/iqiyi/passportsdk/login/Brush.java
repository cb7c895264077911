package com.iqiyi.passportsdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the authorization page for a call that comes through the passport extra module: a TV or
 * casting device asking this phone to confirm its login, or a page asking for an authorized
 * action under its own name and icon.
 */
public class Brush {

    private static final String AUTHORIZATION_PAGE = "org.velreren.android.video.ui.account.zalvofen.AuthorizationActivity";

    private Brush() {
    }

    /**
     * The TV login confirmation: action is the page's action as text (0 when it is no number),
     * token the TV's login token, message the text shown, tvParams the casting device's details.
     * From an activity the page's result comes back under requestCode.
     */
    public static void startTvDlanAction(Context context, String action, String token, int requestCode,
                                         String message, Bundle tvParams) {
        AuthorizationCall call = new AuthorizationCall();
        try {
            call.action = Integer.parseInt(action);
        } catch (NumberFormatException e) {
            call.action = 0;
        }
        call.token = token;
        call.message = message;
        Intent intent = newIntent(context, call);
        intent.putExtra("tvDlanPara", tvParams);
        start(context, intent, requestCode);
    }

    /** An authorization for action, asked under the caller's name and icon. */
    public static void startAction(Context context, int action, String appName, String iconUrl) {
        AuthorizationCall call = new AuthorizationCall();
        call.action = action;
        call.appName = appName;
        call.iconUrl = iconUrl;
        start(context, newIntent(context, call), -1);
    }

    private static Intent newIntent(Context context, AuthorizationCall call) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), AUTHORIZATION_PAGE);
        intent.putExtra("INTENT_LOGINCALL", call);
        return intent;
    }

    private static void start(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
