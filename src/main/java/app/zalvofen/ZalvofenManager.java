package app.zalvofen;

import android.app.Activity;
import android.content.Intent;

import app.passport.finger.SimpleCallback;

/**
 * The answers of this app to a partner app that asked for a login
 * (ZalvofenSdk.startIqiyiLoginActivity): from the authorization page a token means the user agreed
 * (RESULT_OK, the token under "token"), null means the user refused (RESULT_CANCELED); a caller
 * refused before the page gets RESULT_CANCELED with its reason.
 */
public final class ZalvofenManager {

    private ZalvofenManager() {
    }

    /** A request refused before the page (an untrusted caller): RESULT_CANCELED with the reason under "error". */
    public static void sendFailResult(Activity activity, String reason) {
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("error", reason);
        activity.setResult(Activity.RESULT_CANCELED, data);
    }

    /**
     * The sign-in server's check of a game's package signature. the tree names no
     * address for it, so it ends as a request to an unreachable server does.
     */
    public static void verifyPackageSign(String packageName, String packageSign, SimpleCallback callback) {
        if (callback != null) {
            callback.onNetworkError();
        }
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
