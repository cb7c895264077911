// Stand-in for the Weibo share screen (it hands the share to the Weibo SDK, which is not
// available here): it reports the share handed to it (the bean in the "bundle" extra) as failed (2)
// through ShareDataManager and closes.
package com.velreren.share.wrapper;

import android.app.Activity;
import android.os.Bundle;

import app.share5.ShareDataManager;

public class ShareSinaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareDataManager.getInstance().onResult(2);
        finish();
    }
}
