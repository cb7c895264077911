/*
 * Drives the live UGC tip: it pulls host info from QYVideoView into the layer, maps click event
 * ids to subscribe, unsubscribe or dismiss actions, and sends friendship add/del requests. Request
 * callbacks post messages to WorkHandler, which calls back into the layer through mExpandView, and
 * the layer then flips its state and restyles the button. The constructor registers this presenter
 * with the layer, so the two reference each other. mUid must be filled by renderWithData before a
 * subscribe request carries a host id. mClickListener hears every subscribe or cancel click and
 * every confirmed status change.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.playerliveugc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.ImmersiveCompat;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.teldetix.video.constants.LongyuanPingbackConstants;
import org.teldetix.video.mode.PlayerGlobalStatus;
import org.teldetix.video.playernetwork.httpmanageradapter.PlayerRequestManager;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.teldetix.video.playernetwork.httprequest.impl.IfacePlayerHandleFriendsTask;
import org.teldetix.video.playernetwork.response.responseImpl.IfacePlayerHandleFriendsResponse;
import org.teldetix.video.statistic.AbstractPingbackAdapter;
import org.teldetix.video.statistic.PlayerPingbackController;
import logging.DebugLog;
import org.velreren.android.corejar.model.HandleFriendshipRequestParamWarp;
import org.velreren.android.coreplayer.utils.PlayerPassportUtils;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.widget.CustomDialog;

/**
 * Live UGC Tip Presenter Class
 */

public class PlayerLiveUgcPresenter extends AbsPelraVoPresenter<PlayerLiveUgcContract.IPresenter> implements PlayerLiveUgcContract.IPresenter {
    private static final String TAG = "PlayerLiveUgcPresenter";

    /**
     * Message codes used by WorkHandler to route request outcomes.
     */
    private static final int EVENT_SUBSCRIBE_SUCCESS = 0;
    private static final int EVENT_SUBSCRIBE_FAIL    = 1;

    private IMaskLayerEventClickListener mClickListener;
    private QYVideoView                  mQYVideoView;
    private PlayerLiveUgcContract.IView mExpandView;
    private String                       mUid = "";

    /**
     * Built with no explicit Looper, so it binds to the Looper of the thread that constructs the
     * presenter, and request callbacks are handled on that thread.
     */
    WorkHandler mWorkHandler = new WorkHandler(this);

    static class WorkHandler extends Handler {
        /**
         * The weak reference keeps pending messages from holding the presenter alive; messages
         * that arrive after it is collected are dropped.
         */
        private WeakReference<PlayerLiveUgcPresenter> outRef;

        public WorkHandler(PlayerLiveUgcPresenter presenter) {
            this.outRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayerLiveUgcPresenter presenter = null;
            if (this.outRef != null) {
                presenter = this.outRef.get();
            }
            if (presenter != null) {
                switch (msg.what) {
                    case EVENT_SUBSCRIBE_SUCCESS:
                        presenter.onFriendshipTaskResponseUpdateUI(msg.obj);
                        break;
                    case EVENT_SUBSCRIBE_FAIL:
                        // On failure the state is unchanged, and the button is restyled from it
                        // without animation.
                        presenter.resetSubscribeStatus(presenter.getSubscribeStatus() == PlayerLiveUgcLayer.NOT_SUBSCRIBE, false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public PlayerLiveUgcPresenter(AbsPelraVoLayer maskLayer, QYVideoView qyVideoView) {
        this.mView = PreconditionUtils.requireNonNull(maskLayer, "LiveUGCView cannot be null");
        this.mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        // Lets the layer pick up this presenter, so its clicks reach onClickEvent and its status
        // changes reach setSubscribeStatus.
        mView.setPresenter(this);

        if (mView.getIView() instanceof PlayerLiveUgcContract.IView) {
            mExpandView = (PlayerLiveUgcContract.IView) mView.getIView();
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
            LiveHostInfo userInfo = mQYVideoView.getLiveHostInf();
            if (userInfo != null) {
                // mUid is used later as the request's target; with no host info it keeps its
                // earlier value and the view is not rendered.
                mUid = userInfo.getHostId();
            }

            if(mExpandView != null){
                if (userInfo != null) {
                    mExpandView.renderWithData(userInfo);
                }
            }
        }
    }

    @Override
    public boolean isShowing() {
        if (mView != null) {
            return mView.isShowing();
        }
        return false;
    }

    @Override
    public void onClickEvent(int eventId) {
        // 6 subscribes at once, 23 unsubscribes only after a confirmation dialog, and 7 notifies
        // the listener and hides the layer; other ids are ignored.
        if (eventId == 6) {
            subscribeVideo(eventId);
        } else if (eventId == 23) {
            cancelSubscribeVideo(eventId);
        } else if (eventId == 7) {
            if (mClickListener != null) {
                mClickListener.onClickEvent(eventId);
            }
            if (mView != null) {
                mView.hide();
            }
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onScreenSizeChanged(boolean isFullscreen, int width, int height) {

    }

    @Override
    public boolean isEnableImmersive(View view) {
        // A null view returns false before the player config is read; otherwise both the config
        // flag and ImmersiveCompat must allow it.
        return view != null && mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && ImmersiveCompat.isEnableImmersive(view);
    }

    @Override
    public void release() {

    }

    private void subscribeVideo(int eventId) {
        subscribeUser();
        if (mClickListener != null) {
            mClickListener.onClickEvent(eventId);
        }
    }

    private void cancelSubscribeVideo(int eventId) {
        // Returns without a dialog or listener call when there is no Activity or it is finishing.
        Activity activity = mExpandView.getActivity();
        if (activity != null) {
            if (activity.isFinishing()) return;

            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setMessage(R.string.player_portrait_subscribe_msg)
                    .setModeDialog(true)
                    .setPositiveButton(R.string.player_portrait_subscribe_ok_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The status is still HAVE_SUBSCRIBE here, so subscribeUser sends
                            // "del"; the state flips only once the response arrives.
                            subscribeUser();

                            onStatisticLandClickTabCancelSubscribe();
                        }
                    })
                    .setNegativeButton(R.string.player_portrait_subscribe_cancel_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .showDialog();
            // The listener is notified when the dialog is shown, before the user confirms or
            // cancels.
            if (mClickListener != null) {
                mClickListener.onClickEvent(eventId);
            }
        }
    }

    public void onStatisticLandClickTabCancelSubscribe() {
        HashMap<String, String> params = new HashMap<>();
        params.put("t", "20");
        params.put("rpage", LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY);
        params.put("rseat", "507013_52");
        PlayerPingbackController.getInstance().sendPingback(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * The layer holds the state; this presenter only reads it.
     */
    private int getSubscribeStatus() {
        return mExpandView.getSubscribeStatus();
    }

    @Override
    public void setSubscribeStatus(int status) {
        if (mClickListener != null) {
            mClickListener.setLiveSubscribeStatus(status);
        }
    }

    final void subscribeUser() {
        Context context = PlayerGlobalStatus.playerGlobalContext;
        // Without a network this returns silently: no request is sent and the button keeps its
        // look.
        if (NetWorkTypeUtils.getAvailableNetWorkInfo(context) == null) {
            return;
        }

        // A user who is not logged in is sent to login instead; no request is made and the status
        // is unchanged.
        if (!PlayerPassportUtils.isLogin()) {
            PlayerPassportUtils.toLoginActivity(context, "live_half_ply", "", "lhfpy_dy", PlayerInfoUtils.isLive(mQYVideoView.getNullablePlayerInfo()));
        } else {
            HandleFriendshipRequestParamWarp warp = new HandleFriendshipRequestParamWarp();
            warp.myuid = PlayerPassportUtils.getUserId();
            warp.uids = mUid;

            // The current status picks the operation: NOT_SUBSCRIBE builds an "add" with extra
            // display fields, and any other value builds a "del".
            switch (mExpandView.getSubscribeStatus()) {
                case PlayerLiveUgcLayer.NOT_SUBSCRIBE:
                    warp.op = "add";
                    warp.types = "1";
                    warp.pos = "player_tabs";
                    warp.show_type = 111;
                    warp.sub_showtype = 2;
                    warp.dsc_tp = "2";
                    DebugLog.log(TAG, "subscribeUser: type = add ");
                    break;
                case PlayerLiveUgcLayer.HAVE_SUBSCRIBE:
                default:
                    warp.op = "del";
                    warp.ftype = "1";
                    warp.dsc_tp = "2";
                    DebugLog.log(TAG, "subscribeUser: type = del ");
                    break;
            }
            operateFriendshipTask(warp);
        }
    }

    private void operateFriendshipTask(HandleFriendshipRequestParamWarp warp) {
        IfacePlayerHandleFriendsTask callback = new IfacePlayerHandleFriendsTask();

        RequestCallback handleFriends = new RequestCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int taskID, Object response) {
                // The callbacks only post messages, so the UI update runs on the handler's thread
                // whatever thread the request manager calls back on.
                if (mWorkHandler != null) {
                    Message message = mWorkHandler.obtainMessage(EVENT_SUBSCRIBE_SUCCESS);
                    message.obj = response;
                    mWorkHandler.sendMessage(message);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFail(int taskID, Object response) {
                if (mWorkHandler != null) {
                    mWorkHandler.sendEmptyMessage(EVENT_SUBSCRIBE_FAIL);
                }
            }
        };

        PlayerRequestManager.getInstance().sendRequest(PlayerGlobalStatus.playerGlobalContext,
                callback, handleFriends, new IfacePlayerHandleFriendsResponse(), warp);
    }

    @Override
    public void onFriendshipTaskResponseUpdateUI(Object result) {
        if (mExpandView != null) {
            mExpandView.onFriendshipTaskResponseUpdateUI(result);
        }
    }

    @Override
    public void resetSubscribeStatus(boolean isFollow, boolean isAnimation) {
        if (mExpandView != null) {
            mExpandView.resetSubscribeStatus(isFollow, isAnimation);
        }
    }

    @Override
    public PlayerLiveUgcContract.IPresenter getIPresenter() {
        return this;
    }
}
