/*
 * Loading dialog that plays a Lottie animation only while it is shown. show starts the animation
 * after the base show, and dismiss cancels it after the base dismiss, so a hidden dialog does not
 * keep animating.
 */
package com.velreren.video.child.view;

import android.content.Context;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.video.upload.R;
import com.velreren.video.child.pingback.BabelStatics;

import org.teldetix.video.cartoon.common.BaseDialog;

public class UploadLoadingDialog extends BaseDialog {

    @BindView(R.id.uploadLoadingAnimation)
    LottieAnimationView mAnimationView;


    public UploadLoadingDialog(Context context, BabelStatics babelStatics) {
        super(context, babelStatics, R.style.loadingdialog_style);
        // Taps outside the dialog do not close it; this setting does not affect the back key.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.upload_loading_dialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mAnimationView.cancelAnimation();
    }

    @Override
    public void show() {
        super.show();
        mAnimationView.playAnimation();
    }
}
