/*
 * Presenter of the float mask layer. show() displays the view and starts an async request for the
 * current album and video; the callback stores a FloatLayerModel and pushes it to the layer
 * through updateWithData. On a network failure, or a reply that cannot be parsed or lacks code 0
 * and status 200, the locally built one-button model is rendered instead. oldFloatData keeps the
 * last raw reply, so with the cache switch on an identical reply is ignored without re-rendering.
 * Clicks are forwarded to the listener given to setClickListener.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.weiduanju;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import app.lorlelio.LorleLio;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.velreren.context.QyContext;

import app.playernetwork.facade.RequestFacade;

public class WeiDuanJuFloatPresent extends AbsPelraVoPresenter {

    protected QYVideoView mQYVideoView;
    protected IMaskLayerEventClickListener mClickListener;

    private WeiDuanJuFloatLayerRequest.FloatLayerModel floatLayerModel;
    private String oldFloatData;
    private static final String TAG = "WeiDuanJuFloatPresent";

    public WeiDuanJuFloatPresent(AbsPelraVoLayer maskLayer, QYVideoView videoView) {
        this.mView = PreconditionUtils.requireNonNull(maskLayer, "View cannot be null");
        this.mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");
        this.mView.setPresenter(this);
    }

    /**
     * Only the exact config string "0" turns the cache off; a missing value or any other value
     * keeps it on.
     */
    public static boolean isUseCacheData() {  //默认开启， 值为0的时候不走缓存
        return !"0".equals(LorleLio.getInstance().getQiyiTech("isUseWeiDuanjuCache"));
    }

    /**
     * The album and video ids are read from the current PlayerInfo at call time, and every show()
     * sends a new request.
     */
    private void requestWeiDuanJuFloatData() {
        final WeiDuanJuFloatLayerRequest.Params params = new WeiDuanJuFloatLayerRequest.Params(this.getPlayerInfo().getAlbumInfo().getId(),
                this.getPlayerInfo().getVideoInfo().getId());
        WeiDuanJuFloatLayerRequest request = new WeiDuanJuFloatLayerRequest();
        RequestFacade.sendRequestAsyncNoAdapter(QyContext.getAppContext(), request, new RequestCallback() {
            @Override
            public void onFail(int httpCode, Object response) {
                // Clearing the stored reply means the next successful response is always parsed
                // and rendered, even if it equals the previous one.
                oldFloatData = "";
                floatLayerModel = WeiDuanJuFloatLayerRequest.parseFloatLayerData();
                updateWithData();
            }

            @Override
            public void onSuccess(int code, Object response) {
                //缓存开关关闭，或返回数据与上次不同时，才重新解析并刷新UI
                boolean isUseCacheData = isUseCacheData();

                // This reduces to: cache off, or no stored reply, or a reply that differs from it.
                // Example: with the cache on and the same string as last time, the block is
                // skipped and the layer keeps its current rendering.
                if ((isUseCacheData && (TextUtils.isEmpty(oldFloatData) || (!TextUtils.isEmpty(oldFloatData) && !TextUtils.equals(oldFloatData, (String) response))))
                        || !isUseCacheData) {
                    // Stored before parsing. A reply that then fails still passes through onFail,
                    // which clears it again.
                    oldFloatData = (String) response;
                    floatLayerModel = WeiDuanJuFloatLayerRequest.parseFloatLayerData(response);
                    if (floatLayerModel != null && floatLayerModel.code == 0 && floatLayerModel.httpStatus == 200) {
                        updateWithData();
                    } else {
                        // Reuses the failure path to render the local model; onFail does not read
                        // its httpCode or response arguments.
                        onFail(0, null);
                    }
                }
            }
        }, params);
    }

    @Override
    public Object getIPresenter() {
        return null;
    }

    public PlayerInfo getPlayerInfo() {
        // Null once release has run.
        return this.mQYVideoView != null ? mQYVideoView.getNullablePlayerInfo() : null;
    }

    public QYVideoView getVideoView() {
        return this.mQYVideoView;
    }

    @Override
    public void hide() {
        if (this.mView != null) {
            this.mView.hide();
        }
    }

    @Override
    public boolean isShowing() {
        if (this.mView != null) {
            return this.mView.isShowing();
        }
        return false;
    }

    @Override
    public void onActivityPause() {
        if (this.mView != null) {
            this.mView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if (this.mView != null) {
            this.mView.onActivityResume();
        }
    }

    @Override
    public void onClickEvent(int clickId) {
        if (this.mClickListener != null) {
            this.mClickListener.onClickEvent(clickId);
        }
    }

    @Override
    public void onClickEventWithParam(int clickId, Bundle param) {
        if (this.mClickListener != null) {
            this.mClickListener.onClickEventWithParam(clickId, param);
        }
    }

    @Override
    public void release() {
        // The view is hidden and released only if it is still showing; a view that is already
        // hidden is left as it is.
        if (mView != null && mView.isShowing()) {
            mView.hide();
            mView.release();
        }
        // Dropping the video view makes updateWithData do nothing for request callbacks that
        // arrive after release.
        mQYVideoView = null;
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener Listener) {
        this.mClickListener = Listener;
    }

    @Override
    public void show() {
        if (this.mView != null) {
            this.mView.show();

            // The view is shown before the data arrives; renderWithData fills it when the callback
            // runs.
            requestWeiDuanJuFloatData();
        }
    }

    /**
     * Renders only when release has not run, the view is a WeiDuanJuFloatLayer and a model has
     * been stored.
     */
    public void updateWithData() {
        if (mQYVideoView != null) {
            if (this.mView != null && this.mView instanceof WeiDuanJuFloatLayer) {
                if (this.floatLayerModel != null) {
                    ((WeiDuanJuFloatLayer) this.mView).renderWithData(this.floatLayerModel);
                }
            }
        }
    }
}
