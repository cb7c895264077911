/*
 * Launches the pay password controller page by class name within the caller's package, with an
 * actionId extra. It keeps one shared static StatusCallback that pages can fetch through
 * getController until clearController drops it.
 */
package app.paypwd;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.velreren.financesdk.forpay.pwd.activity.WPayPwdControllerActivity;

import app.callback3.StatusCallback;

public class PayPwdNavigator {

    private static final String activityName = WPayPwdControllerActivity.class.getName();
    /**
     * Holds one callback at a time; setController replaces any earlier one.
     */
    private static StatusCallback controller;

    public static StatusCallback getController() {
        return controller;
    }

    public static void setController(StatusCallback controller) {
        PayPwdNavigator.controller = controller;
    }

    public static void startPwdActivity(Context context, int actionId) {
        Intent intent = new Intent();
        intent.putExtra("actionId", actionId);
        intent.setComponent(new ComponentName(context.getPackageName(), activityName));
        context.startActivity(intent);
    }


    /**
     * Same launch as startPwdActivity, plus requestId under the from_for_title extra key.
     */
    public static void startPwdActivityWithTitle(Context context, int actionId, int requestId) {
        Intent intent = new Intent();
        intent.putExtra("actionId", actionId);
        intent.putExtra("from_for_title", requestId);
        intent.setComponent(new ComponentName(context.getPackageName(), activityName));
        context.startActivity(intent);
    }

    public static void clearController() {
        controller = null;
    }
}
