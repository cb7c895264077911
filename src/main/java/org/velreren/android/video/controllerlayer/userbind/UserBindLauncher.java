package org.velreren.android.video.controllerlayer.userbind;

import android.app.Activity;
import android.content.Intent;

import com.iqiyi.passportsdk.model.UserBindInfo;

import org.velreren.android.video.pay.wallet.activitys.WalletBindTelActivity;

/**
 * Opens the page where the user binds a phone to the account (the wallet's phone binding page),
 * for a bind that is in force.
 */
public class UserBindLauncher {

    private UserBindLauncher() {
    }

    public static void launch(UserBindInfo info, Activity activity) {
        if (info == null || activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, WalletBindTelActivity.class));
    }
}
