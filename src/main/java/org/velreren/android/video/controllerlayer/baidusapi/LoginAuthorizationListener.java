package org.velreren.android.video.controllerlayer.baidusapi;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

/**
 * Result of the page's authorization: on success the page closes with RESULT_OK, on failure the
 * reason is shown and the page stays open.
 */
class LoginAuthorizationListener extends AuthorizationListener {
    private final BaiduLoginActivity activity;

    LoginAuthorizationListener(BaiduLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
    }
}
