/*
 * Controls the player's screen-lock button. A tap while unlocked locks the player into full screen
 * and posts PlayerUiHandler messages. A tap while locked opens an unlock dialog whose success
 * callback restores the unlocked state. lockState holds the mode and setLockState applies each
 * mode's view changes, while showLockImage schedules message 70 five seconds after the button is
 * shown. Unlocking also raises event 4279: false while the dialog is open, then true once the
 * dialog succeeds or closes.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.globals.AppContext;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.pingback.PingbackSender;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import playerstate.PlayerScreenState;
import res.R;
import prefs.SpUtils;
import unlock.UnlockCallback;
import unlock.UnlockDialog;

import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import utils.PlayerModeUtils;

public class PlayerLockAreaUIMgr extends PanelMsgUIBase {

    /**
     * Only 1 makes isLocked true; onClick treats 0 as unlocked and any other stored value as
     * locked, and case 3 of setLockState never stores its value.
     */
    private int lockState;
    private View rootView;

    @BindView(R.id.lockedImage)
    ImageView mLockedImg;

    protected PlayerLockAreaUIMgr(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    @Override
    protected void initViews(ViewGroup container) {
        // View.inflate with a parent attaches the layout and returns that parent, so rootView is
        // the container itself.
        rootView = View.inflate(activity, R.layout.cartoon_player_lock_layer, container);
        // rootView is assigned just above, so the wrap-content size applies as soon as the views
        // are created.
        setFullScreenLayout(false);
        ButterKnife.bind(this, container);
    }


    public void onShowChanged(boolean isShowing) {
        // A disabled lock overrides everything: the container hides and no pingback is sent or
        // message removed.
        if (PlayerModeUtils.isLockDisabled()) {
            super.setContainerVisible(false);
            return;
        }
        super.setContainerVisible(isShowing);
        if (isShowing) {
            PingbackSender.sendShow(getPage(), "dhw_Pla_Lock");
        } else {
            // Hiding drops any pending message 70 scheduled by showLockImage.
            PlayerUiHandler.getInstance(playerId).removeMessages(70);
        }
    }

    public boolean isLocked() {
        return lockState == 1;
    }

    public void lock() {
        // Locking is skipped while the player is looping.
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            return;
        }
        setLockState(1);
        mLockedImg.setImageResource(R.drawable.cartoon_lock_btn);
        // Locking switches to full screen first when the player is not already there.
        if (!PlayerScreenState.get(playerId).isFullScreen()) {
            PlayerUiHandler.getInstance(playerId).switchScreenMode(false, 5, true);
        }
        PlayerUiHandler.getInstance(playerId).removeMessages(1);
        // Message 1 is removed before being resent with args 1 and 1, so only one copy is queued.
        PlayerUiHandler.getInstance(playerId).obtainMessage(1, 1, 1).sendToTarget();
        PlayerUiHandler.getInstance(playerId).obtainMessage(53, Boolean.FALSE).sendToTarget();
        setFullScreenLayout(true);
    }

    public void unlock() {
        // The eye-posture event is sent false before the dialog and true again on either outcome.
        postEyeSittingEvent(false);

        UnlockDialog.show(activity, PlayerSessionManager.sharedInstance().getPlayMode2(playerId), new UnlockCallback() {
            @Override
            public void doSuccess() {
                // Only success resets the state to 0; closing the dialog leaves the player locked.
                setLockState(0);
                mLockedImg.setImageResource(R.drawable.cartoon_unlock_btn);
                PlayerUiHandler.getInstance(playerId).sendEmptyMessage(1);
                postEyeSittingEvent(true);
                PlayerUiHandler.getInstance(playerId).obtainMessage(52).sendToTarget();
                setFullScreenLayout(false);
                EventBusHelper.post(new EventMessage<Boolean>().setType(4279).setData(true));
            }

            @Override
            public void doClose() {
                postEyeSittingEvent(true);
                EventBusHelper.post(new EventMessage<Boolean>().setType(4279).setData(true));
            }
        });
        // Posted right after the dialog is shown, before either callback can run.
        EventBusHelper.post(new EventMessage<Boolean>().setType(4279).setData(false));
    }

    @OnClick({R.id.lockedImage})
    public void onClick(View v) {
        // Any state other than 0 treats the tap as an unlock.
        if (lockState == 0) {
            PingbackSender.sendClick(PingbackSender.blockClick(getPage(), "dhw_Pla_Lock"));
            lock();
        } else {
            PingbackSender.sendClick(PingbackSender.seatClick(getPage(), "dhw_Pla_Lock", "dhw_Pla_unLock"));
            unlock();
        }
    }

    private void setFullScreenLayout(boolean isFullScreen) {
        if (rootView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            int statusBarHeight = AppContext.get().getResources()
                    .getDimensionPixelOffset(R.dimen.cartoon_player_status_bar_height);
            // The left padding equals the status bar height in both modes; only the size changes.
            rootView.setPadding(statusBarHeight, 0, 0, 0);
            if (isFullScreen) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            rootView.setLayoutParams(params);
        }
    }

    public void setLockState(int lockState) {
        // Case 1 shows the container and button and starts the 5 s timer, while the default branch
        // for 0 and any unlisted value resets the icon and hides the container.
        switch (lockState) {
            case 1:
                this.lockState = lockState;
                mLockedImg.setVisibility(View.VISIBLE);
                onShowChanged(true);
                showLockImage(true);
                break;
            case 2:
                this.lockState = lockState;
                mLockedImg.setVisibility(View.GONE);
                break;
            case 3:
                // only hides the image; the state stays as it is
                showLockImage(false);
                break;
            default:
                this.lockState = lockState;
                mLockedImg.setImageResource(R.drawable.cartoon_unlock_btn);
                mLockedImg.setVisibility(View.GONE);
                onShowChanged(false);
                break;
        }
    }

    public void showLockImage(boolean visible) {
        if (visible) {
            mLockedImg.setVisibility(View.VISIBLE);
            PlayerUiHandler.getInstance(playerId).removeMessages(70);
            // Removing before resending restarts the 5 s countdown each time the button is shown.
            PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(70, 5000L);
        } else {
            mLockedImg.setVisibility(View.GONE);
            PlayerUiHandler.getInstance(playerId).removeMessages(70);
        }
    }

    public void toggleLockImage() {
        if (mLockedImg.getVisibility() == View.VISIBLE) {
            showLockImage(false);
        } else {
            showLockImage(true);
        }
    }

    private void postEyeSittingEvent(boolean isShow) {
        // Posts only when the EYES_SITTING_POSTURE preference is true.
        if (SpUtils.getBoolean(AppContext.get(), "EYES_SITTING_POSTURE", false)) {
            EventBusHelper.post(new EventMessage<>().setType(4098).setData(isShow));
        }
    }
}
