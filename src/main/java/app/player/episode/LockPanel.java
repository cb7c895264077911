/*
 * Puts a lock button over the player that freezes its controls and needs a login gate to unlock.
 * onLockClick sends a pingback and then takes one of two paths. lockPlayer pauses playback, posts
 * handler messages and stretches the panel over its parent. requestUnlock opens LoginGate, and its
 * success callback restores the unlocked state. setState is the only method that writes the state
 * field. Sitting-posture and 4280 events are posted on the event bus around the unlock flow.
 */
package app.player.episode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.merch.PlaybackState2;
import app.pingback3.PingbackHelper;
import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.resources7.ResourceIds;
import app.util6.AppUtil;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.mode.PrefsStore;
import app.globals.AppContext;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;

public class LockPanel extends PlayerPanel
{
    private static final int LOCK = 1;
    private static final int UNLOCK = 0;
    // locked, but the lock button is hidden
    private static final int HIDDEN = 2;
    /**
     * HIDE is never stored: setState only hides the controls for it and keeps the current state.
     */
    private static final int HIDE = 3;
    private int state = UNLOCK; //初始为解锁状态
    /**
     * View.inflate with a non-null root returns that root, so this is includeView itself, and
     * adjustLayout needs its layout params to be FrameLayout.LayoutParams.
     */
    private View rootView;
    ImageView lockButton;

    protected LockPanel(Activity activity, int viewId, ViewGroup includeView) {
        super(activity, viewId, includeView);
    }

    private void initViews(View root) {
        lockButton = (ImageView) root.findViewById(R.id.lockButton);
        lockButton.setOnClickListener(v -> onLockClick(v));
    }

    private void adjustLayout(boolean isFullScreen) {
        if (rootView != null) {
            FrameLayout.LayoutParams landLayoutParams =
                    (FrameLayout.LayoutParams) this.rootView.getLayoutParams();
            // The start padding is reapplied on every call, in both modes.
            rootView.setPadding(AppContext.c().getResources().getDimensionPixelOffset(DrawableResourceIds.lockPanelPaddingStart), 0, 0, 0);
            // Locking uses MATCH_PARENT both ways so the panel covers the player; unlocking
            // shrinks it back to WRAP_CONTENT.
            if (isFullScreen) {
                landLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                landLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                landLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                landLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            rootView.setLayoutParams(landLayoutParams);
        }
    }

    private void sendSittingPosture(boolean state) {
        // Does nothing unless the EYES_SITTING_POSTURE preference is true; it reads as false when
        // unset.
        if (PrefsStore.getBoolean(AppContext.c(), "EYES_SITTING_POSTURE", false)) {

            EventBusUtils.post(
                    new ParamBuilder<>()
                            .setLimit(4098)
                            .setValue(state)
            );
        }
    }

    public void onLockClick(View v) {
        // Any state other than UNLOCK, HIDDEN included, starts the unlock flow here, even though
        // isLocked is true only for LOCK.
        if (state == UNLOCK) {
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPage(getStatistics(), "dhw_Pla_Lock"));
            lockPlayer();
        } else {
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(getStatistics(), "dhw_Pla_Lock", "dhw_Pla_unLock"));
            requestUnlock();
        }
    }

    public void setControlsVisible(boolean visible) {
        if (visible) {
            lockButton.setVisibility(View.VISIBLE);
            // Removing message 70 first means a repeated call restarts the 5000 ms delay instead
            // of queuing a second copy.
            PlayerUiHandler.getInstance(viewId).removeMessages(70);
            PlayerUiHandler.getInstance(viewId).sendEmptyMessageDelayed(
                    70, 5000);
        } else {
            lockButton.setVisibility(View.GONE);
            PlayerUiHandler.getInstance(viewId).removeMessages(70);
        }
    }

    public void toggleControls() {
        if (lockButton.getVisibility() == View.VISIBLE) {
            setControlsVisible(false);
        } else {
            setControlsVisible(true);
        }
    }

    @Override
    protected void setViewVisible(boolean visible) {
        // In protect mode the panel stays hidden whatever is asked, and neither the block pingback
        // nor the message removal runs.
        if (AppUtil.isProtectModeOn()) {
            super.setViewVisible(false);
        } else {
            super.setViewVisible(visible);
            if (visible) {
                // Sent on every show, so each lock sends another block pingback.
                PingbackHelper.sendBlock(getStatistics(), "dhw_Pla_Lock");
            } else {
                PlayerUiHandler.getInstance(viewId).removeMessages(70);
            }
        }
    }

    @Override
    protected void initView(ViewGroup includeView) {
        rootView = View.inflate(activity, ResourceIds.lockPanelLayout, includeView);
        adjustLayout(false);
        initViews(includeView);
    }

    public void lockPlayer() {
        // While PlayDataCenter reports looping for this view, no state, icon, playback or layout
        // change happens, though onLockClick has already sent its pingback.
        if (PlayDataCenter.getInstance(viewId).isLooping()) {
            return;
        }
        setState(LOCK);
        lockButton.setImageResource(R.drawable.lockedIcon);
        // Playback is paused only when not buffering.
        if (!PlaybackState2.getOrCreate(viewId).isBuffering()) {
            PlayerUiHandler.getInstance(viewId).pausePlayback(false, 5, true);
        }
        // Any pending message 1 is dropped before a fresh one with arg1 and arg2 of 1 is sent.
        PlayerUiHandler.getInstance(viewId).removeMessages(1);
        PlayerUiHandler.getInstance(viewId).obtainMessage(1, 1, 1).sendToTarget();
        PlayerUiHandler.getInstance(viewId).obtainMessage(53, false).sendToTarget();
        adjustLayout(true);
    }

    public void setState(int state) {
        // Example: setState(LOCK) stores 1, shows the button and the panel and requeues message
        // 70; setState(HIDE) only hides the controls; any value other than 1, 2 or 3 is stored and
        // handled like UNLOCK, resetting the icon and hiding the panel.
        switch (state) {
        case LOCK:
            this.state = state;
            lockButton.setVisibility(View.VISIBLE);
            setViewVisible(true);
            setControlsVisible(true);
            break;
        case HIDDEN:
            this.state = state;
            lockButton.setVisibility(View.GONE);
            break;
        case HIDE:
            setControlsVisible(false);
            break;
        default:
            this.state = state;
            lockButton.setImageResource(R.drawable.unlockedIcon);
            lockButton.setVisibility(View.GONE);
            setViewVisible(false);
            break;
        }
    }

    public void requestUnlock() {
        // Posture events are turned off here and back on in both callbacks, so closing the gate
        // without logging in still restores them.
        sendSittingPosture(false);

        LoginGate.requireLogin(activity, PlayerSessionManager.sharedInstance().getBabelStatics(viewId), new LockListener() {
            @Override
            public void doClose() {
                sendSittingPosture(true);
                EventBusUtils.post(
                        new ParamBuilder<>()
                                .setLimit(4280)
                                .setValue(true)
                );
            }

            @Override
            public void doSuccess() {
                // Only a successful login unlocks; doClose leaves the state as it is, so the
                // player stays locked.
                setState(UNLOCK);
                lockButton.setImageResource(R.drawable.unlockedIcon);
                PlayerUiHandler.getInstance(viewId).sendEmptyMessage(1);
                sendSittingPosture(true);
                PlayerUiHandler.getInstance(viewId).obtainMessage(52).sendToTarget();
                adjustLayout(false);
                EventBusUtils.post(
                        new ParamBuilder<>()
                                .setLimit(4280)
                                .setValue(true)
                );
            }
        });

        // Posted after requireLogin returns; each callback later posts true for 4280.
        EventBusUtils.post(
                new ParamBuilder<>()
                        .setLimit(4280)
                        .setValue(false)
        );
    }

    public boolean isLocked() {
        return state == LOCK;
    }
}
