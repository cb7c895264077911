/*
 * Drives the mask layer shown while a player core download is needed, registering itself on the
 * layer at construction. If the layer's IView implements BigCoreDownloadContract.IView, it is kept
 * as an expanded view used for rendering error data and for release. continuePlay hides the layer
 * and restarts playback by rebuilding PlayData from the current PlayerInfo. Clicks first hide the
 * layer, then notify the listener. renderWithData reads error data from the video view's
 * mask-layer data source each time it is called, preferring the first error format over the V2
 * one.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.bigcoredownload;

import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import ui.immersive.CutoutUtil;

import org.teldetix.video.constants.PlayerStyle;
import org.teldetix.video.mode.PlayData;

public class BigCoreDownloadPresenter extends AbsPelraVoPresenter<BigCoreDownloadContract.IPresenter>
        implements BigCoreDownloadContract.IPresenter {

    private IMaskLayerEventClickListener mClickListener;

    private QYVideoView mQYVideoView;

    private BigCoreDownloadContract.IView mExpandView;

    public BigCoreDownloadPresenter(AbsPelraVoLayer maskLayer, QYVideoView videoView) {
        this.mView = PreconditionUtils.requireNonNull(maskLayer, "BigCoreDownloadView cannot be null");
        this.mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");
        mView.setPresenter(this);

        // instanceof is also false for a null IView, so mExpandView stays null and renderWithData
        // and release skip it.
        if (mView.getIView() instanceof BigCoreDownloadContract.IView) {
            mExpandView = (BigCoreDownloadContract.IView) mView.getIView();
        }
    }

    @Override
    public void continuePlay() {
        // Without a video view or player info nothing happens at all; the layer is not even
        // hidden.
        if (mQYVideoView == null || mQYVideoView.getNullablePlayerInfo() == null) {
            return;
        }
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }

        PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
        PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder();
        PlayerExtraInfo extraInfo = playerInfo.getExtraInfo();
        // Only the identifiers and play address are carried over. With no extra info, for example,
        // the play address becomes "" and its type 0, while album and tv ids come from
        // PlayerInfoUtils.
        builder.setAlbumId(PlayerInfoUtils.getAlbumId(playerInfo))
                .setTvId(PlayerInfoUtils.getTvId(playerInfo))
                .setPlayAddress(extraInfo == null ? "" : extraInfo.getPlayAddress())
                .setPlayAddressType(extraInfo == null ? 0 : extraInfo.getPlayAddressType())
                .setPlayerStatistics(playerInfo.getStatistics());
        // The content type is set only when album info exists; otherwise the builder keeps its own
        // default.
        if (playerInfo.getAlbumInfo() != null) {
            builder.setCtype(playerInfo.getAlbumInfo().getCtype());
        }
        // Starts playback of the same album and episode with a freshly built PlayData, after the
        // layer was hidden above.
        mQYVideoView.doPlay(builder.build());
    }

    @Override
    public BigCoreDownloadContract.IPresenter getIPresenter() {
        return this;
    }

    @Override
    public PlayerStyle getPlayerStyle() {
        return mQYVideoView != null ? mQYVideoView.getPlayStyle() : null;
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }

    @Override
    public boolean isEnableImmersive(View displayView) {
        if (displayView == null) return false;
        // Needs both the player's immersive switch and cutout support on the view; a null view
        // returns false first.
        return mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive()
                && CutoutUtil.supportsCutout(displayView);
    }

    @Override
    public boolean isShowing() {
        if (mView != null) {
            return mView.isShowing();
        }
        return false;
    }

    @Override
    public void onClickEvent(int intEventType) {
        // The layer is hidden before the listener runs, so the listener sees it already hidden;
        // with no listener the click only hides it.
        if (null != mView && mView.isShowing()) {
            mView.hide();
        }

        if (mClickListener != null) {
            mClickListener.onClickEvent(intEventType);
        }
    }

    @Override
    public void release() {
        // Unlike the audio presenter, release keeps the video view and click listener and only
        // hides the layer and releases the expanded view.
        if (mView != null) {
            mView.hide();
        }
        if (mExpandView != null) {
            mExpandView.release();
        }
    }

    @Override
    public void renderWithData() {
        // When both error formats are present, only the first is rendered; when neither is, the
        // view is left unchanged.
        IMaskLayerDataSource mMaskLayerDataSource = mQYVideoView.getMaskLayerDataSource();
        if (mExpandView != null) {
            if (mMaskLayerDataSource.getPlayerErrorData() != null) {
                mExpandView.renderWithData(mMaskLayerDataSource.getPlayerErrorData());
            } else if (mMaskLayerDataSource.getPlayerErrorV2Data() != null) {
                mExpandView.renderWithDataV2(mMaskLayerDataSource.getPlayerErrorV2Data());
            }
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.show();
        }
    }

}
