/*
 * Opens SmallChangePlusPayActivity inside the caller's own package and keeps the caller's
 * ResultCallback in a static field. The two launchers differ only in the page_type extra: 3 for
 * plus-pay and 2 for small change.
 */
package smallchange;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velreren.financesdk.forpay.listener.IPayResultListener;
import com.velreren.financesdk.forpay.smallchange.activity.SmallChangePlusPayActivity;

import app.callback3.ResultCallback;

public class PayCallbackHolder {
    private static final String activityName = SmallChangePlusPayActivity.class.getName();
    /**
     * Only one pending callback is held at a time; each launch replaces the previous one.
     */
    public static ResultCallback pendingCallback;
    public static IPayResultListener payResultListener;

    public static void launchPlusPay(Context context, ResultCallback resultCallback) {
        // Stored before startActivity, so the callback is in place before the activity is asked to
        // start.
        pendingCallback = resultCallback;
        Intent intent = new Intent();
        // The explicit component is built from the caller's package name, so the activity must be
        // declared in that same app.
        intent.setComponent(new ComponentName(context.getPackageName(), activityName));
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", 3);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void launchSmallChange(Context context, ResultCallback resultCallback) {
        pendingCallback = resultCallback;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), activityName));
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", 2);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
