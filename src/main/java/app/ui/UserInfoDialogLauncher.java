/*
 * Starts the user-info dialog activity with the given model, source page, callback and login flag;
 * show is the public entry point and hands everything to launch.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velreren.financesdk.forpay.compliance.activity.UserInfoDialogActivity;
import com.velreren.financesdk.forpay.compliance.models.UserInfoDialogCommonModel;

import callback.DialogCallback;

public class UserInfoDialogLauncher {

    private static void launch(Context context, UserInfoDialogCommonModel commonModel , String fromPage, DialogCallback callback, boolean needLogin) {
        Intent intent = new Intent(context, UserInfoDialogActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The callback is handed over through a static field, so a second launch before the first
        // dialog finishes replaces the earlier callback.
        UserInfoDialogActivity.callback = callback;
        UserInfoDialogActivity.putRequestParams(intent, commonModel, fromPage, needLogin);
        context.startActivity(intent);
    }

    public static void show(Context context, UserInfoDialogCommonModel commonModel , String fromPage, DialogCallback callback, boolean needLogin) {
        launch(context, commonModel, fromPage, callback, needLogin);
    }   

}
