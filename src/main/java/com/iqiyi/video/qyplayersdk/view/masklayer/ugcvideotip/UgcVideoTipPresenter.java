/*
 * Presenter that ties a mask-layer tip view to a QYVideoView: it shows and hides the view, fills
 * it from the video view's mask layer data source, and turns view actions into playback calls. A
 * click with action type 1 hides the layer and stops playback before the shared click listener is
 * told. continuePlay rebuilds a play request from the current player info and plays it again.
 * createUgcVerifyParams derives a random token and an MD5-based auth key from an entered password
 * and the video's id.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.ugcvideotip;

import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;
import com.velreren.baselib.immersion.ImmersionUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.teldetix.video.mode.PlayRequestBuilder;
import logging.DebugLog;

public class UgcVideoTipPresenter extends AbsPelraVoPresenter<UgcVideoTipLayerContract.IPresenter> implements UgcVideoTipLayerContract.IPresenter{

    private static final String TAG = "UgcVideoTipPresenter";
    private UgcVideoTipLayerContract.IView mExpandView;
    private QYVideoView mQYVideoView;
    private IMaskLayerEventClickListener mClickListener;

    public UgcVideoTipPresenter(AbsPelraVoLayer tipView,
                                QYVideoView qyVideoView) {
        // The presenter registers itself on the view only after both fields are set. The expanded
        // view is kept only when the view's IView implements the contract; otherwise
        // renderWithData draws nothing.
        mView = PreconditionUtils.requireNonNull(tipView, "UgcTipView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView canonot be null");
        mView.setPresenter(this);
        if (mView.getIView() instanceof UgcVideoTipLayerContract.IView) {
            mExpandView = (UgcVideoTipLayerContract.IView) mView.getIView();
        }
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.show();
        }
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }

    @Override
    public void renderWithData() {
        if (mQYVideoView != null) {
            IMaskLayerDataSource maskLayerDataSource = mQYVideoView.getMaskLayerDataSource();
            if (maskLayerDataSource != null) {
                if (mExpandView != null) {
                    // Error data wins over V2 error data; when both are null the view is left as
                    // it is.
                    if (maskLayerDataSource.getPlayerErrorData() != null) {
                        mExpandView.renderWithData(maskLayerDataSource.getPlayerErrorData());
                    } else if (maskLayerDataSource.getPlayerErrorV2Data() != null) {
                        mExpandView.renderWithDataV2(maskLayerDataSource.getPlayerErrorV2Data());
                    }
                }
            }
        }
    }

    @Override
    public boolean isShowing() {
        if (mView != null){
            return mView.isShowing();
        }
        return false;
    }

    @Override
    public void onClickEvent(int actionType) {
        // The listener is called for every action type after the hide and stop; it must have been
        // set through setClickListener and not yet cleared by release.
        if (actionType == 1) {
            mView.hide();
            mQYVideoView.stopPlayback(true);
        }
        mClickListener.onClickEvent(actionType);
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int screenWidth, int screenHeight) {

    }

    /**
     * 当前是否允许视频沉浸模式
     */
    @Override
    public boolean isEnableImmersive(View contentView) {
        // A null contentView returns false before the player config is read.
        return contentView != null
                && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive()
                && ImmersionUtils.supportsImmersive(contentView);
    }

    @Override
    public void release() {
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        // Only the listener is dropped; the view and video view references stay.
        mClickListener = null;
    }

    @Override
    public void continuePlay() {
        if (mQYVideoView != null && mQYVideoView.getNullablePlayerInfo() != null){
            if (mView != null && mView.isShowing()){
                mView.hide();
            }
            // Album id, tv id, ctype and statistics come from the current player info; with no
            // extra info the play address is empty and its type is 0.
            PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
            PlayRequestBuilder playRequestBuilder = new PlayRequestBuilder();
            PlayerExtraInfo playerExtraInfo = playerInfo.getExtraInfo();
            playRequestBuilder.albumId(PlayerInfoUtils.getAlbumId(playerInfo))
                    .tvId(PlayerInfoUtils.getTvId(playerInfo))
                    .ctype(PlayerInfoUtils.getCtype(playerInfo))
                    .playAddress(playerExtraInfo == null ? "" : playerExtraInfo.getPlayAddress())
                    .playAddressType(playerExtraInfo == null ? 0 : playerExtraInfo.getPlayAddressType())
                    .statistics(playerInfo.getStatistics());
            mQYVideoView.doPlay(playRequestBuilder.build());
        }
    }

    @Override
    public void createUgcVerifyParams(String pwd) {
        if (mQYVideoView != null) {
            // The token is a signed int as text, so it may begin with a minus sign, for example
            // -42.
            String randomID = "" + new SecureRandom().nextInt();
            PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
            if (playerInfo != null) {
                PlayerVideoInfo playerVideoInfo = playerInfo.getVideoInfo();
                if (playerVideoInfo != null) {
                    String tvID = playerVideoInfo.getId();
                    String authKey = "";
                    // authKey is the MD5 of MD5(pwd) followed by the token and the tv id; with an
                    // empty tv id it stays empty. Because md5Hash returns an empty string for
                    // empty input, an empty password makes the inner hash empty and the key
                    // becomes the MD5 of the token plus the tv id.
                    if (!TextUtils.isEmpty(tvID)) {
                        authKey = md5Hash(md5Hash(pwd) + randomID + tvID);
                    }
                    if (authKey != null) {
                        PlayerExtraInfo playerExtraInfo = playerInfo.getExtraInfo();
                        // The builder copies the current extra info and overrides only tm and
                        // authKey.
                        playerExtraInfo = new PlayerExtraInfo.Builder()
                                .copyFrom(playerExtraInfo)
                                .tm(randomID).authKey(authKey).build();
                        DebugLog.d(TAG, "random num = ", randomID, " tvid=", tvID, " auth = ", authKey);
                    }
                }
            }
        }
    }

    private String md5Hash(String value) {
        String md5 = "";
        // Null or empty input yields the empty string, and so does a digest that cannot be made,
        // since hash then stays null and the loop appends nothing.
        if (TextUtils.isEmpty(value)) {
            return md5;
        }
        byte[] hash = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(value.getBytes("utf-8"));
            hash = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        StringBuilder builder = new StringBuilder();

        for (int i = 0; hash != null && i < hash.length; i++) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps two with any leading
            // zero: byte 0x0A gives 266, then 10a, then 0a; byte -1 masks to 255, gives 511, then
            // 1ff, then ff.
            builder.append(Integer.toString((hash[i] & 0xFF) + 0x100, 16).substring(1));
        }

        md5 = builder.toString().toLowerCase();
        return md5;
    }

    @Override
    public UgcVideoTipLayerContract.IPresenter getIPresenter() {
        return this;
    }
}
