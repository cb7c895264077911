/*
 * Makes the mini-mode privacy layer always inflate NEW_MINI_MODE, skipping the A/B layout choice;
 * the A/B value still sets the button text and behaviour.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.minimode;

import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;

import com.velreren.video.child.R;

public class MiniModePrivacyGrantLayerNew extends MiniModePrivacyGrantLayer {
    public MiniModePrivacyGrantLayerNew(ViewGroup parentView, QYPelraVoLayerConfig config) {
        super(parentView, config);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.NEW_MINI_MODE;
    }
}
