/*
 * Shows a sitting-posture toggle icon on the player and tracks its state in mode. In the inactive
 * mode a tap activates it unless autoplay is on. Activation switches to icon mode, pauses playback
 * when not muted, sends messages 1 and 53 to PlayerUiHandler and expands the container. In any
 * other mode a tap opens a login gate. Closing the gate posts event 4280 with true; success also
 * returns to the inactive mode, sends messages 1 and 52 and shrinks the container. The icon hides
 * through message 70 five seconds after each show, and protect mode keeps the panel hidden.
 */
package ad.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.merch.PlayDataCenter;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;

import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;

import app.util6.AppUtil;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;

import app.pingback3.PingbackHelper;

import app.account2.LockListener;
import app.account2.LoginGate;

import app.mode.PrefsStore;

import app.globals.AppContext;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;

public class SittingPosturePanel extends BaseUiComponent {
    private static final int MODE_ICON = 1;
    private static final int MODE_HIDDEN = 2;
    /**
     * setMode also accepts 3, which it never stores.
     */
    private static final int MODE_INACTIVE = 0;

    ImageView toggleButton;
    private int mode;
    /**
     * Assigned in onCreateView and null before it, which applyContainerSize tolerates.
     */
    private View container6;

    protected SittingPosturePanel(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    private void bindViews(View view) {
        toggleButton = view.findViewById(R.id.btn_sitting_posture);
        toggleButton.setOnClickListener(v -> onClick(v));
    }

    /**
     * Expanded fills the parent and collapsed wraps content; the left padding is reapplied on
     * every call.
     */
    private void applyContainerSize(boolean expanded) {
        if(container6 == null){
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)container6.getLayoutParams();
        container6.setPadding(AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.posture_padding_left),0,0,0);
        if(expanded) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        container6.setLayoutParams(layoutParams);
    }

    /**
     * Posts event 4098 with the flag only when the EYES_SITTING_POSTURE preference is on;
     * otherwise does nothing.
     */
    private void reportPosture(boolean flag) {
        boolean postureEnabled = PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false);
        if (postureEnabled) {
            ParamBuilder param = new ParamBuilder<Boolean>();
            param.setLimit(4098).setValue(flag);
            EventBusUtils.post(param);
        }
    }

    /**
     * Removing any pending message 70 before sending it again restarts the 5-second timer on each
     * show instead of queuing a second one; hiding just cancels it.
     */
    public void setIconVisible(boolean visible) {
        if(visible){
            toggleButton.setVisibility(View.VISIBLE);
            PlayerUiHandler.getInstance(playerId).removeMessages(70);
            PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(70, 5000);
        } else {
            toggleButton.setVisibility(View.GONE);
            PlayerUiHandler.getInstance(playerId).removeMessages(70);
        }
    }

    public void toggleVisibility(){
        int visibility = toggleButton.getVisibility();
        boolean visible = visibility == View.VISIBLE;
        setIconVisible(!visible);
    }

    /**
     * Protect mode forces the panel hidden and skips both the pingback and the message cleanup. An
     * ordinary hide cancels the pending icon-hide message.
     */
    @Override
    protected void setAdVisible(boolean visible) {
        boolean protectMode = AppUtil.isProtectModeOn();
        if(protectMode != false){
            super.setAdVisible(false);
            return;
        }
        super.setAdVisible(visible);
        if(visible){
            PingbackHelper.sendBlock(getPingback(), "");
        } else {
            PlayerUiHandler uiHandler = PlayerUiHandler.getInstance(playerId);
            uiHandler.removeMessages(70);
        }
    }

    @Override
    protected void onCreateView(ViewGroup parent) {
        // With a root supplied, View.inflate returns that root, so container6 is parent itself and
        // the sizing applies to the panel's container.
        container6 = View.inflate(activity, R.layout.layout_sitting_posture, parent);
        applyContainerSize(false);
        bindViews(parent);
    }

    public void activate() {
        PlayDataCenter dataCenter = PlayDataCenter.getInstance(playerId);
        boolean autoPlay = dataCenter.isAutoPlay();
        if (autoPlay) {
            return;
        }

        setMode(MODE_ICON);
        toggleButton.setImageResource(R.drawable.ic_posture_active);
        PlaybackState2 playbackState = PlaybackState2.getOrCreate(playerId);
        // Playback is paused only when the state is not muted.
        if(playbackState.isMuted() != true){
            PlayerUiHandler uiHandler = PlayerUiHandler.getInstance(playerId);
            uiHandler.pausePlayback(false, 5, true);
        }
        PlayerUiHandler uiHandler = PlayerUiHandler.getInstance(playerId);
        // Removing message 1 first keeps a single copy of it queued.
        uiHandler.removeMessages(1);
        uiHandler = PlayerUiHandler.getInstance(playerId);
        uiHandler.obtainMessage(1, 1, 1).sendToTarget();
        uiHandler = PlayerUiHandler.getInstance(playerId);
        uiHandler.obtainMessage(53, false).sendToTarget();
        applyContainerSize(true);
    }

    /**
     * Mode 3 falls out of the switch and hides the icon without changing mode. MODE_ICON shows the
     * panel and schedules the auto-hide. MODE_HIDDEN hides only the icon and leaves panel
     * visibility alone. Any other value is stored, resets the icon image and hides the panel.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 3:
                break;
            case MODE_ICON:
                this.mode = mode;
                toggleButton.setVisibility(View.VISIBLE);
                this.setAdVisible(true);
                this.setIconVisible(true);
                return;
            case MODE_HIDDEN:
                this.mode = mode;
                toggleButton.setVisibility(View.GONE);
                return;
            default:
                this.mode = mode;
                toggleButton.setImageResource(R.drawable.ic_posture_normal);
                toggleButton.setVisibility(View.GONE);
                this.setAdVisible(false);
                return;
        }
        this.setIconVisible(false);
    }

    /**
     * Reports false before the gate opens, then posts event 4280 with false right after the gate
     * is requested. Either callback later reports true and posts 4280 with true.
     */
    public void showPostureDialog() {
        reportPosture(false);
        LoginGate.requireLogin(activity, PlayerSessionManager.sharedInstance().getBabelStatics(playerId), new LockListener() {
            @Override
            public void doClose() {
                reportPosture(true);
                ParamBuilder param = new ParamBuilder<Boolean>();
                param.setLimit(4280).setValue(true);
                EventBusUtils.post(param);
            }

            @Override
            public void doSuccess() {
                SittingPosturePanel.this.setMode(MODE_INACTIVE);
                toggleButton.setImageResource(R.drawable.ic_posture_normal);
                PlayerUiHandler uiHandler = PlayerUiHandler.getInstance(playerId);
                uiHandler.sendEmptyMessage(1);
                reportPosture(true);
                uiHandler = PlayerUiHandler.getInstance(playerId);
                uiHandler.obtainMessage(52).sendToTarget();
                applyContainerSize(false);
                ParamBuilder emitParam = new ParamBuilder<Boolean>();
                emitParam.setLimit(4280).setValue(true);
                EventBusUtils.post(emitParam);
            }
        });
        ParamBuilder param = new ParamBuilder<Boolean>();
        param.setLimit(4280).setValue(false);
        EventBusUtils.post(param);
    }

    public boolean isActiveMode() {
        return mode == MODE_ICON;
    }

    /**
     * Only MODE_INACTIVE activates; icon mode, hidden mode and any other stored value open the
     * dialog.
     */
    public void onClick(View v) {
        if (mode == MODE_INACTIVE) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getPingback(), ""));
            this.activate();
        } else {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), "", ""));
            this.showPostureDialog();
        }
    }
}
