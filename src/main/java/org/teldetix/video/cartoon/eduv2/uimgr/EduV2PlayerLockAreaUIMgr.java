/*
 * Manages the player's screen lock. A click on the lock image calls lock when lockState is 0 and
 * unlock otherwise. lock sets state 1, stretches the inflated container to fill its parent and
 * sends messages to this player's PlayerUiHandler. unlock goes through LoginGate, and only its
 * success callback returns the state to 0 and shrinks the view back. Showing the lock icon
 * reschedules a delayed message 70 on the same handler.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;



import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.merch.PlaybackState2;

import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import app.util6.AppUtil;

import prefs.SpUtils;

import app.globals.AppContext;

import app.account2.LoginGate;
import app.account2.LockListener;

import app.pingback3.PingbackHelper;

public class EduV2PlayerLockAreaUIMgr extends PanelMsgUIBase {

    @BindView(R.id.locked_img)
    ImageView mLockedImg;

    /**
     * Only 1 counts as locked for isLocked. setLockState also accepts 2 and 3, and any other value
     * takes the restore branch.
     */
    private int lockState;
    private View lockView;

    protected EduV2PlayerLockAreaUIMgr(Activity activity, int containerId, ViewGroup container) {
        super(activity, containerId, container);
    }

    @Override
    protected void initViews(ViewGroup container) {
        // View.inflate with a non-null parent returns that parent, so lockView is the container
        // itself and setFullScreen resizes the container.
        lockView = View.inflate(activity, R.layout.eduv2_player_lock_area, container);
        setFullScreen(false);
        ButterKnife.bind(this, container);
    }

    @OnClick
    public void onClick(View v) {
        // Only state 0 locks; states 1 and 2 both lead to unlock.
        if (lockState == 0) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getPingbackStatics(), "dhw_Pla_Lock"));
            lock();
        } else {//解锁
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_Pla_Lock", "dhw_Pla_unLock"));
            unlock();
        }
    }

    public void lock() {
        // Locking is refused while PlayDataCenter reports looping for this player.
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            return;
        }
        setLockState(1);
        mLockedImg.setImageResource(R.drawable.player_locked);
        if (!PlaybackState2.getOrCreate(playerId).isPlaying()) {
            PlayerUiHandler.getInstance(playerId).pausePlayback(false, 5, true);
        }
        // Removing any pending message 1 first leaves only the new message 1 queued.
        PlayerUiHandler.getInstance(playerId).removeMessages(1);
        PlayerUiHandler.getInstance(playerId).obtainMessage(1, 1, 1).sendToTarget();
        PlayerUiHandler.getInstance(playerId).obtainMessage(53, Boolean.FALSE).sendToTarget();
        setFullScreen(true);
    }

    public void setLockState(int state) {
        switch (state) {
            case 1:
                lockState = state;
                mLockedImg.setVisibility(View.VISIBLE);
                setPanelVisible(true);
                setLockIconVisible(true);
                break;
            case 2:
                lockState = state;
                mLockedImg.setVisibility(View.GONE);
                break;
            // Case 3 only hides the icon and keeps lockState, so a locked panel stays locked.
            case 3:
                setLockIconVisible(false);
                break;
            default:
                //还原
                lockState = state;
                mLockedImg.setImageResource(R.drawable.player_unlocked);
                mLockedImg.setVisibility(View.GONE);
                setPanelVisible(false);
                break;
        }
    }

    public boolean isLocked() {
        return lockState == 1;
    }

    /**
     * A false posture event and a 4279 false message go out immediately. LoginGate later calls
     * doClose or doSuccess, and both post 4279 true and send the posture event as true. Only
     * doSuccess resets the state to 0, sends messages 1 and 52 to the player handler and shrinks
     * the view.
     */
    public void unlock() {
        sendPostureEvent(false);
        LoginGate.requireLogin(activity,
                PlayerSessionManager.sharedInstance().getBabelStatics(playerId),
                new LockListener() {
                    @Override
                    public void doClose() {
                        sendPostureEvent(true);
                        EventBusHelper.post(new EventMessage<Boolean>().setType(4279).setData(true));
                    }

                    @Override
                    public void doSuccess() {
                        setLockState(0);
                        mLockedImg.setImageResource(R.drawable.player_unlocked);
                        PlayerUiHandler.getInstance(playerId).sendEmptyMessage(1);
                        sendPostureEvent(true);
                        PlayerUiHandler.getInstance(playerId).obtainMessage(52).sendToTarget();
                        setFullScreen(false);
                        EventBusHelper.post(new EventMessage<Boolean>().setType(4279).setData(true));
                    }
                });
        EventBusHelper.post(new EventMessage<Boolean>().setType(4279).setData(false));
    }

    /**
     * Each show removes any pending message 70 and posts a new one 5 seconds later, so repeated
     * shows restart the delay; hiding only cancels it.
     */
    public void setLockIconVisible(boolean visibe) {
        if (visibe) {
            mLockedImg.setVisibility(View.VISIBLE);
            PlayerUiHandler.getInstance(playerId).removeMessages(70);
            PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(70, 5000L);
        } else {
            mLockedImg.setVisibility(View.GONE);
            PlayerUiHandler.getInstance(playerId).removeMessages(70);
        }
    }

    public void setPanelVisible(boolean isShow) {
        // In protect mode this panel is always kept hidden, and neither the
        // pingback nor the message-70 cleanup runs.
        if (AppUtil.isProtectModeOn()) {
            super.setContainerVisible(false);
            return;
        }
        super.setContainerVisible(isShow);
        if (isShow) {
            PingbackHelper.sendBlock(getPingbackStatics(), "dhw_Pla_Lock");
        } else {
            PlayerUiHandler.getInstance(playerId).removeMessages(70);
        }
    }

    public void toggleLockIcon() {
        if (mLockedImg.getVisibility() == View.VISIBLE) {
            setLockIconVisible(false);
        } else {
            setLockIconVisible(true);
        }
    }

    /**
     * Does nothing before initViews has set lockView. The cast requires the container's parent to
     * use FrameLayout.LayoutParams, and the start padding is applied again on every call.
     */
    private void setFullScreen(boolean flag) {
        if (lockView != null) {
            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) lockView.getLayoutParams();
            lockView.setPadding(AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.lock_padding_start), 0, 0, 0);
            if (flag) {
                fp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                fp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                fp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                fp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            lockView.setLayoutParams(fp);
        }
    }

    /**
     * Posts type 4098 only when the EYES_SITTING_POSTURE preference is on; otherwise lock and
     * unlock skip it.
     */
    private void sendPostureEvent(boolean b) {
        if (SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
            EventBusHelper.post(new EventMessage<Boolean>().setType(4098).setData(b));
        }
    }
}
