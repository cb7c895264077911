/*
 * Drives the concurrent-playback mask layer, sitting between an AbsPelraVoLayer and a QYVideoView.
 * The constructor binds itself to the layer and keeps the layer's inner view only when that view
 * implements the contract's IView. renderWithData pulls error data from the video view's mask data
 * source and hands it to that view. Show, hide, size and click calls go to the layer or the
 * registered listener. The IPresenter methods control the video and open ad, customer-service or
 * H5 pages.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.concurrent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.video.qyplayersdk.cupid.util.WebviewTool;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;
import com.velreren.baselib.immersion.ImmersionUtils;

import logging.DebugLog;
import org.velreren.android.coreplayer.utils.PlayerPassportUtils;
import app.brivolio.BrivoLioUtils;

public class PlayerConcurrentInfoPresenter extends AbsPelraVoPresenter<PlayerConcurrentInfoContract.IPresenter>
        implements PlayerConcurrentInfoContract.IPresenter {

    private static final String TAG = "PlayerConcurrentTag";

    private QYVideoView mQYVideoView;

    private IMaskLayerEventClickListener mClickListener;
    /**
     * Set only in the constructor; it stays null when the layer's inner view does not implement
     * IView, and then renderWithData does nothing.
     */
    private PlayerConcurrentInfoContract.IView mExpandView;

    public PlayerConcurrentInfoPresenter(AbsPelraVoLayer view, QYVideoView qyVideoView) {

        mView = PreconditionUtils.requireNonNull(view, "PlayerConcurrentInfoView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");

        // Hands this presenter to the layer so the layer can call back into the IPresenter
        // methods.
        mView.setPresenter(this);

        if (mView.getIView() instanceof PlayerConcurrentInfoContract.IView) {
            mExpandView = (PlayerConcurrentInfoContract.IView) mView.getIView();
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
            IMaskLayerDataSource dataSource = mQYVideoView.getMaskLayerDataSource();
            if (dataSource != null && mExpandView != null) {
                // The first error model wins: when the data source holds both, only PlayerError is
                // rendered, and when it holds neither, nothing is drawn.
                if(dataSource.getPlayerErrorData() != null) {
                    mExpandView.renderWithData(dataSource.getPlayerErrorData());
                } else if(dataSource.getPlayerErrorV2Data() != null) {
                    mExpandView.renderWithDataV2(dataSource.getPlayerErrorV2Data());
                }
            }
        }
    }

    @Override
    public boolean isShowing() {
        return mView != null ? mView.isShowing() : false;
    }

    @Override
    public void onClickEvent(int event) {
        // Clicks are dropped until setClickListener supplies a listener, and passing null there
        // turns forwarding off again.
        if (mClickListener != null) {
            mClickListener.onClickEvent(event);
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int width, int height) {
        if (mView != null) {
            mView.onScreenSizeChanged(isFullScreen, width, height);
        }
    }

    @Override
    public boolean isEnableImmersive(View view) {
        // True only when a view is given, the player's function config allows immersive mode and
        // the view supports it; a null view short-circuits before the config is read.
        return view != null && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && ImmersionUtils.supportsImmersive(view);
    }

    @Override
    public void release() {

    }

    @Override
    public void continuePlay() {
        if (mQYVideoView != null) {
            mQYVideoView.start();
        }
    }

    @Override
    public void pausePlay() {
        if (mQYVideoView != null) {
            mQYVideoView.pause();
        }
    }

    @Override
    public boolean isVipVideo() {

        boolean isValid = false;
        if (mQYVideoView == null) {
            DebugLog.log(TAG, "mQYVideoView == null");
        } else {

            PlayerInfo playerInfo = mQYVideoView.getNullablePlayerInfo();
            if (playerInfo == null) {

                DebugLog.log(TAG, "playerInfo == null");
            } else {

                PlayerAlbumInfo albumInfo = playerInfo.getAlbumInfo();
                if (albumInfo != null) {
                    DebugLog.log(TAG, "albumInfo getPc() = " + albumInfo.getPc());
                    // A pc of -1 or any positive value counts as VIP, so pc 2 or -1 gives true
                    // while 0 or -3 gives false. A missing video view, player info or album info
                    // also yields false.
                    if (albumInfo.getPc() > 0 || albumInfo.getPc() == -1) {
                        isValid = true;
                    }
                }
            }
        }
        return isValid;
    }

    @Override
    public void stopPlayBack() {
        if (mQYVideoView != null) {
            mQYVideoView.stopPlayback(true);
        }
    }

    @Override
    public void launchAdActivity(Context context, String adUrl) {

        // An empty URL does nothing; otherwise playback stops first, even if no user info is found
        // afterwards and no page opens.
        if (!TextUtils.isEmpty(adUrl)) {
            if (mQYVideoView != null) {
                mQYVideoView.stopPlayback(true);
            }

            UserInfo userInfo = PlayerPassportUtils.getUserInfo();
            if (userInfo != null) {

                try {
                    // The user's auth value is added as an authcookie query parameter before the
                    // page opens in the web container. A parse or open failure is printed and
                    // swallowed, and playback stays stopped.
                    Uri.Builder builder = Uri.parse(adUrl).buildUpon();
                    builder.appendQueryParameter("authcookie", userInfo.getAuth());
                    adUrl = builder.build().toString();
                    WebviewTool.openWebviewContainer(context,adUrl,null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void launchActivity(Context context, String onLineServiceUrl) {

        // Unlike the other launch methods, this one neither checks the URL nor stops playback. The
        // URL travels as the ONLINE_SERVICE_URL extra, and the action depends on whether the
        // device is a pad.
        Intent i = new Intent();
        i.putExtra("ONLINE_SERVICE_URL", onLineServiceUrl);

        boolean isPad = BrivoLioUtils.isPad(context.getApplicationContext());
        if (isPad) {
            i.setAction("com.velreren.video.CommonOnLineServiceActivity");
        } else {
            i.setAction("com.velreren.video.OnLineCustomService");
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public void launchH5(Context context, String h5Url) {

        // An empty URL returns before playback is touched, so the video keeps running.
        if(TextUtils.isEmpty(h5Url)) {
            return;
        }
        if (mQYVideoView != null) {
            mQYVideoView.stopPlayback(true);
        }
        WebviewTool.openH5(context,h5Url);
    }

    @Override
    public PlayerConcurrentInfoContract.IPresenter getIPresenter() {
        return this;
    }
}
