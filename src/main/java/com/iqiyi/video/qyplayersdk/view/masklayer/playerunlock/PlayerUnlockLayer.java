package com.iqiyi.video.qyplayersdk.view.masklayer.playerunlock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.velreren.video.child.R;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;

/**
 * Mask layer of a video to unlock: the buy info's message, and a button that opens the cashier
 * for the buy data it carries (event 36 with its pid).
 */
public class PlayerUnlockLayer extends AbsPelraVoLayer<PlayerUnlockContract.IView> implements PlayerUnlockContract.IView {

    private AbsPelraVoPresenter mPresenter;
    protected TextView mTip;
    protected TextView mButton;

    public PlayerUnlockLayer(ViewGroup parentView) {
        super(parentView, null);
    }

    @Override
    public PlayerUnlockContract.IView getIView() {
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
        mTip.setText(R.string.mask_unlock_tip);
        mBackImg.setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.onClickEvent(1);
            }
        });
        mButton.setText(R.string.mask_unlock);
        mButton.setOnClickListener(v -> {
            if (mPresenter != null) {
                Bundle bundle = new Bundle();
                if (mBuyData != null) {
                    bundle.putString("pid", mBuyData.pid);
                }
                mPresenter.onClickEventWithParam(36, bundle);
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
    }

    private BuyData mBuyData;

    @Override
    public void renderWithData(BuyInfo buyInfo) {
        if (buyInfo == null) {
            return;
        }
        mBuyData = buyInfo.mBuyDataList != null && !buyInfo.mBuyDataList.isEmpty() ? buyInfo.mBuyDataList.get(0) : null;
        if (mTip != null && !TextUtils.isEmpty(buyInfo.msg)) {
            mTip.setText(buyInfo.msg);
        }
    }
}
