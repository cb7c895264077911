/*
 * Provides the player's screen lock. Tapping the icon either locks or starts a login-gated unlock,
 * and lockMode records the state, where isLocked treats 1 and 2 as locked. Locking and unlocking
 * drive the player through numbered PlayerUiHandler messages and event-bus ParamBuilder events,
 * and resize the overlay: it fills the parent while locked and wraps content otherwise. Message 70
 * is rescheduled 5000 ms ahead whenever the controls show and cancelled when they hide; protect
 * mode keeps the panel hidden.
 */
package org.teldetix.video.cartoon.ui;


import com.velreren.video.child.R;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.merch.PlaybackState2;

import app.util6.ParamBuilder;
import app.util6.AppUtil;
import app.util6.EventBusUtils;

import app.resources7.ResourceIds;

import app.account2.LoginGate;
import app.account2.LockListener;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.globals.AppContext;

/** 锁屏面板 */
public class ScreenLockPanel extends PanelMsgUIBase {

    /**
     * Starts at 0, which onLockClick treats as unlocked; setMode never stores 3.
     */
    private int lockMode;
    private View lockView;
    ImageView lockIcon;

    protected ScreenLockPanel(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    private void setupClick(View root) {
        // Called with the container, so the icon is searched within the whole inflated container.
        lockIcon = (ImageView) root.findViewById(R.id.screenLockIcon);
        lockIcon.setOnClickListener(v -> onLockClick(v));
    }

    public void applyLayout(boolean fullscreen) {
        // Does nothing before initViews has set lockView.
        if (lockView == null) {
            return;
        }
        // lockView is the container returned by inflate, so this resizes the container itself; its
        // params must be FrameLayout.LayoutParams or the cast throws.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lockView.getLayoutParams();
        lockView.setPadding(AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.lockPaddingLeft), 0, 0, 0);
        if (fullscreen) {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        lockView.setLayoutParams(params);
    }

    private void sendPostureEvent(boolean enable) {
        // Posts event 4098 only while the sitting-posture preference is on; otherwise nothing is
        // sent.
        if (PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
            EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4098).setValue(enable));
        }
    }

    @Override
    protected void initViews(ViewGroup container) {
        lockView = View.inflate(activity, R.layout.screen_lock_layout, container);
        applyLayout(false);
        setupClick(container);
    }

    @Override
    protected void setContainerVisible(boolean visible) {
        // Protect mode forces the panel hidden and skips both the pingback and the removal of
        // message 70.
        if (AppUtil.isProtectModeOn()) {
            super.setContainerVisible(false);
            return;
        }
        super.setContainerVisible(visible);
        if (visible) {
            PingbackHelper.sendBlock(getPingbackStatics(), "dhw_Pla_Lock");
        } else {
            PlayerUiHandler.getInstance(playerId).removeMessages(70);
        }
    }

    public void lockScreen() {
        // Locking is ignored while the player is looping.
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            return;
        }
        // Mode 1 shows the panel and icon and schedules message 70.
        setMode(1);
        lockIcon.setImageResource(R.drawable.lockedIcon);
        PlaybackState2 videoState = PlaybackState2.getOrCreate(playerId);
        // pausePlayback is called only when the playback state is not muted.
        if (!videoState.isMuted()) {
            PlayerUiHandler.getInstance(playerId).pausePlayback(false, 5, true);
        }
        // Pending message 1 is removed first so only the new one, carrying 1 and 1, stays queued.
        PlayerUiHandler.getInstance(playerId).removeMessages(1);
        PlayerUiHandler.getInstance(playerId)
				.obtainMessage(1, 1, 1)
				.sendToTarget();
        PlayerUiHandler.getInstance(playerId).obtainMessage(53, false).sendToTarget();
        applyLayout(true);
    }

    /** Shows the panel again as its current mode wants it: the icon and the overlay's size. */
    public void refresh() {
        // Reapplies the stored mode; for mode 1 this also logs the lock pingback again and
        // reschedules message 70.
        setMode(lockMode);
        applyLayout(lockMode == 1);
    }

    public void setMode(int mode) {
        // Modes 1, 2 and any unlisted value store lockMode; 3 only hides the icon and cancels
        // message 70, leaving the mode unchanged. Any unlisted value acts as unlock: unlocked
        // icon, hidden icon and hidden panel.
        switch (mode) {
            case 1:
                lockMode = mode;
                lockIcon.setVisibility(View.VISIBLE);
                setContainerVisible(true);
                setControlsVisible(true);
                break;
            case 2:
                lockMode = mode;
                lockIcon.setVisibility(View.GONE);
                break;
            case 3:
                setControlsVisible(false);
                break;
            default:
                lockMode = mode;
                lockIcon.setImageResource(R.drawable.unlockedIcon);
                lockIcon.setVisibility(View.GONE);
                setContainerVisible(false);
                break;
        }
    }

    public void requestUnlock() {
        // Posture events are switched off while the login gate is up.
        sendPostureEvent(false);
        LoginGate.requireLogin(
                activity,
                PlayerSessionManager.sharedInstance().getBabelStatics(playerId),
                new LockListener() {
                    @Override
                    public void doClose() {
                        // Closing the gate restores posture and posts 4280 true but leaves the
                        // screen locked.
                        sendPostureEvent(true);
                        EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4280).setValue(true));
                    }

                    @Override
                    public void doSuccess() {
                        // Success sets mode 0, sends messages 1 and 52, and shrinks the overlay
                        // back to wrap content.
                        setMode(0);
                        lockIcon.setImageResource(R.drawable.unlockedIcon);
                        PlayerUiHandler.getInstance(playerId).sendEmptyMessage(1);
                        sendPostureEvent(true);
                        PlayerUiHandler.getInstance(playerId).obtainMessage(52).sendToTarget();
                        applyLayout(false);
                        EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4280).setValue(true));
                    }
                });
        // Event 4280 with false is posted after requireLogin returns.
        EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4280).setValue(false));
    }

    public boolean isLocked() {
        return lockMode == 1 || lockMode == 2;
    }

    public void onLockClick(View view) {
        // Only mode 0 locks; any other stored mode goes through the unlock flow.
        if (lockMode == 0) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getPingbackStatics(), "dhw_Pla_Lock"));
            lockScreen();
        } else {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_Pla_Lock", "dhw_Pla_unLock"));
            requestUnlock();
        }
    }

    public void setControlsVisible(boolean visible) {
        if (visible) {
            lockIcon.setVisibility(View.VISIBLE);
            // Message 70 is removed before rescheduling so only one delayed message is pending.
            PlayerUiHandler.getInstance(playerId).removeMessages(70);
            PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(70, 5000L);
        } else {
            lockIcon.setVisibility(View.GONE);
            PlayerUiHandler.getInstance(playerId).removeMessages(70);
        }
    }

    public void toggleControls() {
        // Toggles by the icon's current visibility, not by lockMode.
        if (lockIcon.getVisibility() == View.VISIBLE) {
            setControlsVisible(false);
        } else {
            setControlsVisible(true);
        }
    }
}
