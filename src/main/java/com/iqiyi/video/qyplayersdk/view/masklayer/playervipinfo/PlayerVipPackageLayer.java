package com.iqiyi.video.qyplayersdk.view.masklayer.playervipinfo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.view.masklayer.IVideoViewStatus;
import com.velreren.video.child.R;

import org.velreren.android.corejar.model.BuyInfo;

/**
 * VIP buy layer of a video in a paid package: the buy info's message and a button to the
 * cashier (event 18).
 */
public class PlayerVipPackageLayer extends AbsPlayerVipMaskLayer {

    private TextView mTip;
    private TextView mButton;

    public PlayerVipPackageLayer(ViewGroup parentView, IVideoViewStatus videoViewStatus) {
        super(parentView, videoViewStatus, null);
    }

    @Override
    public void initView() {
        if (mContext == null) {
            return;
        }
        mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.player_mask_plain_layer, null);
        mBackImg = mViewContainer.findViewById(R.id.back_img);
        mBtnCast = mViewContainer.findViewById(R.id.btn_cast);
        mTip = mViewContainer.findViewById(R.id.tip);
        mButton = mViewContainer.findViewById(R.id.button);
        mTip.setText(R.string.mask_vip_package_tip);
        mButton.setText(R.string.mask_open_vip);
        mBackImg.setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.onClickEvent(1);
            }
        });
        mButton.setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.onClickEvent(18);
            }
        });
        // Takes every touch, so that the player underneath gets none while the layer shows.
        mViewContainer.setOnTouchListener((v, event) -> true);
    }

    @Override
    public void renderWithData(BuyInfo buyInfo) {
        if (mTip == null) {
            return;
        }
        if (buyInfo != null && !TextUtils.isEmpty(buyInfo.msg)) {
            mTip.setText(buyInfo.msg);
        } else {
            mTip.setText(R.string.mask_vip_package_tip);
        }
    }

    @Override
    public void addCustomView(View view, RelativeLayout.LayoutParams layoutParams) {
        addCustomView(0, view, layoutParams);
    }
}
