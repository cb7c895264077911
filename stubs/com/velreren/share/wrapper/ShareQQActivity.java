// Stand-in for the QQ share screen (it hands the share to the QQ SDK, which is not
// available here): it reports the share handed to it (the bean in the "bundle" extra) as failed (2)
// through ShareDataManager and closes.
package com.velreren.share.wrapper;

import android.app.Activity;
import android.os.Bundle;

import app.share5.ShareDataManager;

public class ShareQQActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareDataManager.getInstance().onResult(2);
        finish();
    }
}
