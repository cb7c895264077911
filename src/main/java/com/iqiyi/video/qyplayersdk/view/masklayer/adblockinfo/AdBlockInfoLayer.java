package com.iqiyi.video.qyplayersdk.view.masklayer.adblockinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.velreren.video.child.R;

/**
 * Mask layer telling that an ad blocker stopped the ad; the button goes on playing and the
 * back button stops playback (event 1).
 */
public class AdBlockInfoLayer extends AbsPelraVoLayer<AdBlockInfoContract.IView> implements AdBlockInfoContract.IView {

    private AbsPelraVoPresenter mPresenter;
    private AdBlockInfoContract.IPresenter mExpandPresenter;
    protected TextView mTip;
    protected TextView mButton;

    public AdBlockInfoLayer(ViewGroup parentView) {
        super(parentView, null);
    }

    @Override
    public AdBlockInfoContract.IView getIView() {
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
        mTip.setText(R.string.mask_ad_block_tip);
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
        if (presenter != null && presenter.getIPresenter() instanceof AdBlockInfoContract.IPresenter) {
            mExpandPresenter = (AdBlockInfoContract.IPresenter) presenter.getIPresenter();
        }
    }

    @Override
    public void renderWithData() {
        if (mTip != null) {
            mTip.setText(R.string.mask_ad_block_tip);
        }
    }
}
