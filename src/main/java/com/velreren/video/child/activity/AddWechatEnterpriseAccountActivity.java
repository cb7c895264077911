/*
 * Shows a page with a fixed header image and a QR code image whose URL comes from the launching
 * Intent. It sends a block pingback when the page opens and a close event when the close button is
 * tapped. onCreate binds the views before calling parseIntent, and closing the page runs no
 * transition animation.
 */
package com.velreren.video.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;

public class AddWechatEnterpriseAccountActivity extends BaseNewActivity {
    String block = "";

    private BabelStatics statics;
    private String qrCodeUrl;

    FrescoImageView qrCodeImage;
    FrescoImageView topImage;

    /**
     * This must run after onCreate has found qrCodeImage. The "rpage" extra becomes the rseat of
     * statics, and statics and block are kept for the close event in onClick.
     */
    private void parseIntent(Intent intent) {
        String value = intent.getStringExtra("rpage");
        statics = new BabelStatics().setRseat(value);
        block = intent.getStringExtra("block");
        qrCodeUrl = intent.getStringExtra("qrCodeUrl");
        PingbackHelper.sendBlock(statics, block);

        qrCodeImage.setImageUrl(qrCodeUrl);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the activity with no transition.
        overridePendingTransition(0, 0);
    }

    void onClick(View view) {
        // Only the close button is handled; other views do nothing.
        if (view.getId() == com.velreren.video.child.R.id.btn_close) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, block, "close"));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velreren.video.child.R.layout.activity_add_wechat_enterprise_account);
        qrCodeImage = findViewById(com.velreren.video.child.R.id.qr_code_image);
        topImage = findViewById(R.id.top_image);
        findViewById(com.velreren.video.child.R.id.btn_close).setOnClickListener(this::onClick);

        topImage.setImageUrl(
                "https://cdn.example/images/d60491e16910425ea9033a4acc699b91.png");
        parseIntent(getIntent());
    }
}
