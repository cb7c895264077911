/*
 * Starts the account pop-up activity inside the caller's own package and passes the data as a
 * serializable extra under "decpData". It keeps the result callback in a static field until
 * clearCallback resets it.
 */
package app.payment2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.payment.activity.DecpAccountPopActivity;
import com.iqiyi.payment.model.DecpAcountData;

public class AccountPopLauncher {
    public static ResultCallback callback = null;
    private static final String activityName = DecpAccountPopActivity.class.getName();

    public static void clearCallback() {
        callback = null;
    }

    public static void launch(Context ctx, DecpAcountData data, ResultCallback result) {
        // With a null context or null data nothing starts, and the previous callback stays in
        // place.
        if (ctx != null && data != null) {
            callback = result;
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(ctx.getPackageName(), activityName);
            intent.setComponent(componentName);
            Bundle bundle = new Bundle();
            bundle.putSerializable("decpData", data);
            intent.putExtras(bundle);
            ctx.startActivity(intent);
        }
    }
}
