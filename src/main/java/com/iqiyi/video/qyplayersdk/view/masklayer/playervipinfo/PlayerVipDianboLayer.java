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
 * VIP buy layer of a video sold on its own (pay per view): the buy info's message, a button to
 * the cashier (event 18) and the cast button.
 */
public class PlayerVipDianboLayer extends AbsPlayerVipMaskLayer {

    private TextView mTip;
    private TextView mButton;

    public PlayerVipDianboLayer(ViewGroup parentView, IVideoViewStatus videoViewStatus) {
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
        mTip.setText(R.string.mask_vip_dianbo_tip);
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
            mTip.setText(R.string.mask_vip_dianbo_tip);
        }
    }

    @Override
    public void addCustomView(View view, RelativeLayout.LayoutParams layoutParams) {
        addCustomView(0, view, layoutParams);
    }

    /**
     * Shows the cast button (event 25) when casting is allowed on this layer.
     */
    public void updateCastIcon(boolean isShowCastIcon) {
        if (mBtnCast == null) {
            return;
        }
        if (isShowCastIcon) {
            mBtnCast.setOnClickListener(v -> {
                if (mPresenter != null) {
                    mPresenter.onClickEvent(25);
                }
            });
            mBtnCast.setVisibility(View.VISIBLE);
            if (mExpandPresenter != null) {
                mExpandPresenter.onCastBtnShow();
            }
        } else {
            mBtnCast.setVisibility(View.GONE);
        }
    }
}
