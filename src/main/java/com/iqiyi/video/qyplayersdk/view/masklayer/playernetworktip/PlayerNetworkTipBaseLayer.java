package com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.R;
import com.velreren.video.child.utils.NetworkUtils;

import logging.DebugLog;

import org.velreren.basecore.widget.ToastUtils;

/**
 * The mobile-data tip layer: the back button, the tip, and a style view that each variant draws
 * (its play button goes on playing on mobile data, event 10; its buy button orders free data, event
 * 9; its audio entry plays the sound only, event 26).
 */
public abstract class PlayerNetworkTipBaseLayer extends AbsPelraVoLayer<PlayerNetworkTipContract.IView>
        implements PlayerNetworkTipContract.IView {

    protected AbsPelraVoPresenter mPresenter;
    protected PlayerNetworkTipContract.IPresenter mExpandPresenter;
    /** 0: the play button shows its text; otherwise it shows the video's data size. */
    protected int switchFlag;

    public PlayerNetworkTipBaseLayer(ViewGroup parentView, QYPelraVoLayerConfig layerConfig) {
        super(parentView, layerConfig);
    }

    /** Inflates the variant's own view. */
    public abstract void initStlyeView();

    public abstract View getStlyeView();

    public abstract View getPlayVideoView();

    public abstract View getBuyNetDataView();

    /** The "don't remind me" button, or null when the variant has none. */
    public abstract View getNotShowBtnView();

    /** Fills the variant's view for the network it shows over. */
    public abstract void showSelectStyleView();

    @Override
    public PlayerNetworkTipContract.IView getIView() {
        return this;
    }

    @Override
    public void initView() {
        if (mContext == null) {
            return;
        }
        mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.player_mask_plain_layer, null);
        mBackImg = mViewContainer.findViewById(R.id.back_img);
        ((TextView) mViewContainer.findViewById(R.id.tip)).setText(R.string.mask_network_tip);
        mViewContainer.findViewById(R.id.button).setVisibility(View.GONE);
        initStlyeView();
        mViewContainer.addView(getStlyeView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBackImg.setOnClickListener(v -> onClick(1));
        getPlayVideoView().setOnClickListener(v -> {
            // With no network there is nothing to go on with: a toast, and the layer stays.
            if (NetworkUtils.getNetworkStatus(mContext) == NetworkStatus.OFF) {
                ToastUtils.showResourceToast(mContext, R.string.dialog_network_off);
            } else {
                onClick(10);
            }
        });
        View buyView = getBuyNetDataView();
        if (buyView != null) {
            buyView.setOnClickListener(v -> onClick(9));
        }
        View audioView = mViewContainer.findViewById(R.id.audio_ly);
        if (audioView != null) {
            audioView.setOnClickListener(v -> onClick(26));
        }
        // Takes every touch, so that the player underneath gets none while the layer shows.
        mViewContainer.setOnTouchListener((v, event) -> true);
    }

    private void onClick(int event) {
        if (mPresenter != null) {
            mPresenter.onClickEvent(event);
        }
    }

    /**
     * The free-data order entry shows only where the traffic service offers it, the user is not on
     * free data already, and the video is neither exempt from the tip nor live.
     */
    public boolean isShowBuyEntry() {
        return mExpandPresenter != null && PlayerTrafficHelper.isFlowAvailable()
                && !PlayerTrafficHelper.isMobileFlowAvailable()
                && !mExpandPresenter.isForceIgnoreFlow() && !mExpandPresenter.isLiveVideo();
    }

    protected void mobilePlayEventSaveToFile(String logText) {
        DebugLog.logParts("PLAY_SDK", new Object[]{logText});
    }

    @Override
    public void renderWithData() {
        showSelectStyleView();
        if (mExpandPresenter != null) {
            mExpandPresenter.updateAudioSizeUI();
        }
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
        if (presenter != null && presenter.getIPresenter() instanceof PlayerNetworkTipContract.IPresenter) {
            mExpandPresenter = (PlayerNetworkTipContract.IPresenter) presenter.getIPresenter();
        }
    }
}
