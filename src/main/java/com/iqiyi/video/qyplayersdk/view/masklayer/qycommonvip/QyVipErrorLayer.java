/*
 * Error mask based on PlayErrorLayer that shows a given code text and a refresh button which
 * starts the video again when tapped.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qycommonvip;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.view.masklayer.playerror.PlayErrorLayer;

/**
 * Vip error Mask layer
 *
 */
public class QyVipErrorLayer extends PlayErrorLayer {


    public QyVipErrorLayer(ViewGroup parentView, QYPelraVoLayerConfig pelraVoLayerConfig) {
        super(parentView, pelraVoLayerConfig, null);
    }

    public void renderWithVipError(String code) {
        //show the given error text
        if (!TextUtils.isEmpty(code) && mTipTxtCode != null) {
            mTipTxtCode.setText(code);
        }
        initRefreshBtn();
        showRefreshBtn();
        if (mRefreshBtn != null) {
            // The listener is set on every call, replacing any earlier one on the same button.
            mRefreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPlayVideoBtn();
                }
            });
        }
    }
}
