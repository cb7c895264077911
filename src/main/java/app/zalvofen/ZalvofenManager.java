package app.zalvofen;

import android.app.Activity;
import android.content.Intent;

/**
 * The answer of this app's authorization page to a partner app that asked for a login
 * (ZalvofenSdk.startIqiyiLoginActivity): a token means the user agreed (RESULT_OK, the token under
 * "token"), null means the user refused (RESULT_CANCELED).
 */
public final class ZalvofenManager {

    private ZalvofenManager() {
    }

    public static void sendZalvofenToken(Activity activity, String token) {
        if (activity == null) {
            return;
        }
        if (token == null) {
            activity.setResult(Activity.RESULT_CANCELED);
            return;
        }
        Intent data = new Intent();
        data.putExtra("token", token);
        activity.setResult(Activity.RESULT_OK, data);
    }
}
