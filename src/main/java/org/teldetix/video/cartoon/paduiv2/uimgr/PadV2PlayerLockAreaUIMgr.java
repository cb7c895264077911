/*
 * Runs the lock button overlay for one player. A tap while unlocked calls lock(), which hides the
 * control panel, posts handler messages and stretches the overlay over the player. A tap while
 * locked calls requestUnlock(), which opens a verification page; the player unlocks only in that
 * page's doSuccess callback. The shared lockState field (0, 1 or 2) is written only through
 * setLockState. Container visibility goes through onLockVisibilityChanged, which forces the
 * container hidden whenever LockConfig reports locking disabled.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;



import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.globals.AppContext;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import common.LockConfig;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import playercore.PlayerPanelState;

import com.velreren.video.child.R;
import res.LayoutRes;

import prefs.SpUtils;

import verify.PageRouter;
import verify.VerifyCallback;

public class PadV2PlayerLockAreaUIMgr extends PanelMsgUIBase {
    @BindView(R.id.locked_img)
    ImageView mLockedImg;

    private View rootView;

    //锁定状态：0=未锁定；1=锁定；2=锁定但隐藏锁图标
    private int lockState;

    @Override
    protected void initViews(ViewGroup container) {
        // With a non-null root, View.inflate attaches the layout and returns the root, so rootView
        // is the container itself. setFullSize therefore resizes the container, whose parent must
        // supply FrameLayout.LayoutParams or the cast there fails.
        rootView = View.inflate(activity, LayoutRes.pad_v2_player_lock_area, container);
        // Starts at wrap-content size, so an unlocked overlay takes only the space of its icon.
        setFullSize(false);
        ButterKnife.bind(this, container);
    }

    public void onLockVisibilityChanged(boolean visible) {
        // When locking is disabled the container is hidden whatever is asked, and no pingback is
        // sent and no message is cancelled.
        if (LockConfig.isLockDisabled()) {
            super.setContainerVisible(false);
            return;
        }
        super.setContainerVisible(visible);

        if (visible) {
            PingbackSender.sendBlockShow(getPingbackStatics(), "dhw_Pla_Lock");
        } else {
            // Hiding cancels any pending message 70, so it cannot fire against a hidden overlay.
            PlayerUiHandler.getInstance(playerId).removeMessages(70);
        }
    }

    protected PadV2PlayerLockAreaUIMgr(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    public boolean isLocked() {
        // Only state 1 counts; state 2 (locked with the icon hidden) returns false here.
        return lockState == 1;
    }

    public void lock() {
        //投屏时不产生锁屏效果
        if (PlayDataCenter.getInstance(this.playerId).isLooping()) {
            return;
        }
        // State 1 shows the icon, makes the container visible and starts the five-second message
        // 70 timer.
        setLockState(1);
        mLockedImg.setImageResource(R.drawable.ic_locked);
        if (!PlayerPanelState.getInstance(this.playerId).isPanelHidden()) {
            PlayerUiHandler.getInstance(playerId).setPanelShown(false, 5, true);
        }
        // Removing message 1 before posting it leaves a single pending copy, with both arguments
        // set to 1.
        PlayerUiHandler.getInstance(playerId).removeMessages(1);
        PlayerUiHandler.getInstance(playerId).obtainMessage(1, 1, 1).sendToTarget();
        PlayerUiHandler.getInstance(playerId).obtainMessage(53, Boolean.FALSE).sendToTarget();
        // Must come after setLockState so the overlay, now matching its parent, covers the whole
        // player.
        setFullSize(true);
    }

    public void setLockImageVisible(boolean visible) {
        if (visible) {
            mLockedImg.setVisibility(View.VISIBLE);
            // Removing first restarts the timer, so a call at t=3s moves message 70 from t=5s to
            // t=8s.
            PlayerUiHandler.getInstance(playerId).removeMessages(70);
            PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(70, 5000L);
        } else {
            mLockedImg.setVisibility(View.GONE);
            PlayerUiHandler.getInstance(playerId).removeMessages(70);
        }
    }

    public void toggleLockImage() {
        // GONE and INVISIBLE both count as hidden, so either one makes the icon visible again.
        if (mLockedImg.getVisibility() == View.VISIBLE) {
            setLockImageVisible(false);
        } else {
            setLockImageVisible(true);
        }
    }

    /**
     * 点击锁屏按钮
     */
    @OnClick
    public void onClick(View view) {
        // Only state 0 locks; states 1 and 2 both lead to the unlock flow.
        if (lockState == 0) {
            //lock
            PingbackSender.send(PingbackSender.createBlockClick(getPingbackStatics(), "dhw_Pla_Lock"));
            lock();
        } else {
            //unlock
            PingbackSender.send(PingbackSender.createSeatClick(getPingbackStatics(), "dhw_Pla_Lock", "dhw_Pla_unLock"));
            requestUnlock();
        }
    }

    private void setFullSize(boolean isLocked) {
        // rootView is null until initViews has run.
        if (null == rootView)
            return;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        // The left padding is applied again on every call, whichever size is chosen.
        rootView.setPadding(AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.lock_area_padding_left), 0, 0, 0);
        if (isLocked) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        rootView.setLayoutParams(params);
    }

    /**
     * 设置锁状态：1表示锁定并显示锁图标；2表示隐藏锁图标；3只隐藏锁图标、不改状态；其他值表示解锁
     *
     * @param lockState
     */
    public void setLockState(int lockState) {
        switch (lockState) {
            case 1://1 锁屏
                this.lockState = lockState;
                mLockedImg.setVisibility(View.VISIBLE);
                onLockVisibilityChanged(true);
                setLockImageVisible(true);
                break;
            case 2:
                this.lockState = lockState;
                mLockedImg.setVisibility(View.GONE);
                break;
            case 3:
                setLockImageVisible(false);
                break;
            default://0 未锁
                // The value is stored as given. Only 0 makes onClick treat the next tap as a lock
                // request, and it also hides the container.
                this.lockState = lockState;

                mLockedImg.setImageResource(R.drawable.ic_unlocked);
                mLockedImg.setVisibility(View.GONE);
                onLockVisibilityChanged(false);
                break;
        }
    }

    public void requestUnlock() {
        // The posture event goes out false before the page opens. It is posted true again only
        // from doClose or doSuccess.
        sendPostureEvent(false);
        PageRouter.open(activity, PlayerSessionManager.sharedInstance().getPlayerInfo(playerId), new VerifyCallback() {
            @Override
            public void doClose() {
                // A closed page leaves lockState as it was, so the player stays locked.
                sendPostureEvent(true);
                EventBusHelper.post(new EventMessage<Boolean>()
                        .setEventId(4279)
                        .setData(true));
            }

            @Override
            public void doSuccess() {
                // State 0 hides the icon and the container before the overlay is shrunk below.
                setLockState(0);
                mLockedImg.setImageResource(R.drawable.ic_unlocked);
                PlayerUiHandler.getInstance(playerId).sendEmptyMessage(1);
                sendPostureEvent(true);
                PlayerUiHandler.getInstance(playerId).obtainMessage(52).sendToTarget();
                setFullSize(false);
                EventBusHelper.post(new EventMessage<Boolean>()
                        .setEventId(4279)
                        .setData(true));
            }
        });
        // Posted right after open returns, without waiting for either callback; each callback
        // later posts the same event with true.
        EventBusHelper.post(new EventMessage<Boolean>()
                .setEventId(4279)
                .setData(false));
    }

    private void sendPostureEvent(boolean open) {
        // Posts nothing unless the "EYES_SITTING_POSTURE" preference is set; it defaults to false.
        if (SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
            EventBusHelper.post(new EventMessage<Boolean>().setEventId(4098).setData(open));
        }
    }
}
