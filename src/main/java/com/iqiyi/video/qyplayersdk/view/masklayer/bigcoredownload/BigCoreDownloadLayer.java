package com.iqiyi.video.qyplayersdk.view.masklayer.bigcoredownload;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.merch.PlayerError;
import app.merch.PlayerErrorV2;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.velreren.video.child.R;

/**
 * Mask layer over a play error that the full player core (still downloading) would fix: it shows
 * the error text; the button goes on playing with the core at hand.
 */
public class BigCoreDownloadLayer extends AbsPelraVoLayer<BigCoreDownloadContract.IView> implements BigCoreDownloadContract.IView {

    private AbsPelraVoPresenter mPresenter;
    private BigCoreDownloadContract.IPresenter mExpandPresenter;
    protected TextView mTip;
    protected TextView mButton;

    public BigCoreDownloadLayer(ViewGroup parentView) {
        super(parentView, null);
    }

    @Override
    public BigCoreDownloadContract.IView getIView() {
        return this;
    }

    @Override
    public void initView() {
        if (mContext == null) {
            return;
        }
        mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.player_mask_plain_layer, null);
        mBackImg = mViewContainer.findViewById(R.id.back_img);
        mTip = mViewContainer.findViewById(R.id.tip);
        mButton = mViewContainer.findViewById(R.id.button);
        mTip.setText(R.string.mask_big_core_download_tip);
        mBackImg.setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.onClickEvent(1);
            }
        });
        mButton.setText(R.string.mask_continue_play);
        mButton.setOnClickListener(v -> {
            if (mExpandPresenter != null) {
                mExpandPresenter.continuePlay();
            }
        });
        // Takes every touch, so that the player underneath gets none while the layer shows.
        mViewContainer.setOnTouchListener((v, event) -> true);
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void show() {
        if (mViewContainer == null) {
            return;
        }
        hide();
        super.show();
        if (mParentView != null && mViewContainer.getParent() == null) {
            mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mIsShowing = true;
        }
    }

    @Override
    public void hide() {
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public void setPresenter(AbsPelraVoPresenter presenter) {
        mPresenter = presenter;
        if (presenter != null && presenter.getIPresenter() instanceof BigCoreDownloadContract.IPresenter) {
            mExpandPresenter = (BigCoreDownloadContract.IPresenter) presenter.getIPresenter();
        }
    }

    @Override
    public void renderWithData(PlayerError error) {
        if (mTip != null && error != null && !TextUtils.isEmpty(error.getDescription())) {
            mTip.setText(error.getDescription());
        }
    }

    @Override
    public void renderWithDataV2(PlayerErrorV2 error) {
        if (mTip != null && error != null && !TextUtils.isEmpty(error.getDesc())) {
            mTip.setText(error.getDesc());
        }
    }
}
