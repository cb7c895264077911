/*
 * Creates the web container panel when the activity starts and hands setup to subclasses through
 * initContent, which runs only once the panel exists. Activity results and permission results go
 * to whichever listener is registered with the DelegateUtil singleton at that moment, so a
 * subclass routes them by registering one.
 */
package com.velreren.video.child.passport.webview;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

public abstract class CommonWebViewBaseActivity extends FragmentActivity {


    /**
     * Set in onCreate before initContent runs, so subclasses can rely on it being non-null there.
     */
    protected QYWebviewCorePanel webViewPanel;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (DelegateUtil.getInstance().getContainerPerAndActyRestListener() != null) {
            DelegateUtil.getInstance().getContainerPerAndActyRestListener().activityForResulttCallback(requestCode,
                    resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any throwable while building the panel ends the activity at once and skips initContent,
        // so subclasses never see a null panel.
        try {
            webViewPanel = new QYWebviewCorePanel(this, this);
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
            return;
        }
        initContent(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (DelegateUtil.getInstance().getContainerPerAndActyRestListener() != null) {
            DelegateUtil.getInstance().getContainerPerAndActyRestListener().permissionsResultCallback(requestCode, permissions, grantResults);
        }
    }

    protected abstract void initContent(Bundle savedInstanceState);

}
