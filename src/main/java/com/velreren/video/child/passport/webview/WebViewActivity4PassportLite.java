/*
 * Passport variant of the web activity that differs only in layout. With KEY_STYLE 1, the default,
 * it inits the immersion bar and inflates its own layout. The panel goes in a frame sized to the
 * screen height minus a 16:9 area at the screen width. Any other style uses the parent's
 * full-window panel, and onDestroy releases the immersion bar only in style 1, matching where it
 * was set up.
 */
package com.velreren.video.child.passport.webview;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.video.child.R;

import cupid.platform.IntentExtras;

public class WebViewActivity4PassportLite extends CommonWebViewNewActivity {
    @Override
    protected void setupContentView() {
        int requetStyle = IntentExtras.getIntExtraSafe(getIntent(), "KEY_STYLE", 1);
        if (requetStyle == 1) {
            ImmersionBar.with(this).init();
            setContentView(R.layout.webview_passport_activity_layout);
            FrameLayout layout = findViewById(R.id.page_line_recom_top);
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            int width = getResources().getDisplayMetrics().widthPixels;
            // Integer math: on a 1080×2340 screen, 9*1080/16 = 607, giving a height of 1733.
            lp.height = getResources().getDisplayMetrics().heightPixels - 9 * width / 16;
            layout.setLayoutParams(lp);
            layout.addView(webViewPanel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            super.setupContentView();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        int requetStyle = IntentExtras.getIntExtraSafe(getIntent(), "KEY_STYLE", 1);
        if (requetStyle == 1) {
            ImmersionBar.with(this).destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
    }
}
