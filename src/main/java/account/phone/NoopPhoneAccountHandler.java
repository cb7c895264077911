/*
 * A do-nothing PhoneAccountHandler: it stores the activity, leaves every lifecycle callback empty
 * and answers both intent handlers with RESULT_NONE, so an activity using it never gets a continue
 * or back result.
 */
package account.phone;

import android.content.Intent;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

public class NoopPhoneAccountHandler extends PhoneAccountHandler {

    public NoopPhoneAccountHandler(PhoneAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int handleIntent(Intent intent) {
        return RESULT_NONE;
    }

    @Override
    public int handleNewIntent(Intent intent) {
        return RESULT_NONE;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

}
