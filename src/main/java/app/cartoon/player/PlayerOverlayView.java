/*
 * Per-player overlay that owns the loading view, a progress ControlPanel, a lazily built
 * IpListPanel sub panel, a lazily built message manager and a gesture controller fed by touches on
 * container3. PddVideoViewController drives it through its public methods. Handler message 1 is
 * the delayed hide of the progress panel: toggleProgressPanel sends it, and it is removed before
 * each toggle and when setSubPanelVisible hides the panel. gestureModeEnabled is reapplied after
 * every message change. release frees the child panels and empties container3, while the gesture
 * controller and loading view references remain.
 */
package app.cartoon.player;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.view.CommonAnimLoadingView;

import app.player.gesture.GestureController;
import app.merch.PlayerSessionManager;

import org.teldetix.video.cartoon.message.MessageImplLoadUI.MsgLoadStatus;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr.UIMessageType;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;

public class PlayerOverlayView extends PanelMsgUIBase {
    CommonAnimLoadingView loadingView;
    CardView container3;
    ImageView iconView;
    private ControlPanel progressPanel;
    private IpListPanel subPanel;
    private GestureController gestureController;
    private boolean gestureModeEnabled = true;
    private PanelMsgUIMgr messagePanel;

    /**
     * Static accessor used by the container3 touch listener.
     */
    static GestureController getGestureController(PlayerOverlayView panelView) {
        return panelView.gestureController;
    }

    /**
     * Builds the controller at most once. Gestures start enabled unless the session window mode is
     * 1, and the controller is locked. Called from both initViews and updateGesture, so a gesture
     * update never finds it null.
     */
    private void initGestureController() {
        if (gestureController == null) {
            gestureController = new GestureController(activity, PlayerUiHandler.getInstance(playerId), container3, getPingbackStatics());
            GestureController controller = this.gestureController;
            controller.initGestureListener();
            controller.dismissPopup();
            this.gestureModeEnabled = PlayerSessionManager.sharedInstance().getWindowMode2(playerId) != 1;
            this.gestureController.setGestureEnabled(gestureModeEnabled);
            this.gestureController.setLocked(true);
        }
    }

    protected PlayerOverlayView(Activity activity, int playerId, ViewGroup viewGroup) {
        super(activity, playerId, viewGroup);
    }

    @Override
    protected void initViews(ViewGroup viewGroup) {
        loadingView = viewGroup.findViewById(R.id.loading_view);
        container3 = viewGroup.findViewById(2131369986);
        iconView = viewGroup.findViewById(2131366922);
        container3.setLongClickable(true);
        // Touches go to the gesture controller, which decides whether they are consumed; before it
        // exists they are not consumed.
        container3.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return PlayerOverlayView.getGestureController(PlayerOverlayView.this) != null ? PlayerOverlayView.getGestureController(PlayerOverlayView.this).onTouchEvent(motionEvent) : false;
            }
        });
        this.progressPanel = new ControlPanel(activity, playerId, (ViewGroup) activity.findViewById(2131366573));
        initGestureController();
        iconView.setImageResource(2131233814);
    }

    /**
     * Forwards the playing state to the progress panel; no visibility is changed here.
     */
    public void setPanelVisible(boolean playing) {
        if (progressPanel != null) {
            progressPanel.setPlaying(playing);
        }
    }
    
    public void updateGesture(int gestureType, int state, int flag) {
        initGestureController();
        gestureController.onGestureEnd(gestureType, state, flag, playerId);
    }

    public UIMessageType getMessageType() {
        // null until the first showMessage builds the manager, and again after release.
        return messagePanel != null ? messagePanel.getMessageType() : null;
    }

    public void setLoading(boolean loading) {
        // The loading animation starts after the view is made visible and stops before it is
        // hidden.
        if (loading) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
            return;
        }
        loadingView.stopLoading();
        loadingView.setVisibility(View.GONE);
    }

    public void resetLoading() {
        showMessage(false, UIMessageType.Loading, MsgLoadStatus.PlayingStatus);
        setLoading(false);
    }

    /**
     * The three panels are nulled, so a later showMessage builds a fresh manager and
     * setSubPanelVisible a fresh sub panel; the progress panel is not rebuilt.
     */
    protected void release() {
        if (messagePanel != null) {
            messagePanel.release();
        }
        if (progressPanel != null) {
            progressPanel.onReset();
        }
        if (subPanel != null) {
            subPanel.onReset();
        }
        if (gestureController != null) {
            gestureController.release();
        }
        this.container3.removeAllViews();
        this.messagePanel = null;
        this.progressPanel = null;
        this.subPanel = null;
    }

    /**
     * Ignored until the controller exists, so the flag keeps its old value; afterwards showMessage
     * keeps reapplying the new one.
     */
    public void updateGestureMode(boolean enabled) {
        if (gestureController != null) {
            gestureModeEnabled = enabled;
            gestureController.setGestureEnabled(enabled);
            gestureController.setLocked(true);
        }
    }

    /**
     * The sub panel is built on first use. Whatever visible is, the progress panel is hidden and
     * its pending auto-hide message 1 is removed.
     */
    public void setSubPanelVisible(boolean visible) {
        if (subPanel == null) {
            subPanel = new IpListPanel(activity, playerId, (ViewGroup) activity.findViewById(2131362789));
        }
        subPanel.setContainerVisible(visible);
        if (progressPanel != null) {
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
            progressPanel.setContainerVisible(false);
        }
    }

    public void dismissProgressPanel() {
        if (progressPanel != null) {
            progressPanel.setContainerVisible(false);
        }
    }

    public void showMessage(boolean show, UIMessageType uIMessageType, Object... args) {
        if (messagePanel == null) {
            messagePanel = new PanelMsgUIMgr(activity, playerId, null);
        }
        if (show) {
            messagePanel.showMessage(uIMessageType, args);
        } else {
            messagePanel.hideMessageLayer(uIMessageType);
        }
        // Any message shown or hidden reapplies the current gesture mode.
        if (gestureController != null) {
            gestureController.setGestureEnabled(gestureModeEnabled);
        }
    }

    public void resetPanel() {
        if (progressPanel != null) {
            progressPanel.onReset();
        }
    }

    /**
     * The sub panel is closed instead of toggling only when it exists and is visible while the
     * progress panel exists and is hidden. Example: sub panel visible, progress hidden: the first
     * call closes the sub panel, and a second call shows the progress panel and schedules message
     * 1 after 5000 ms. A call that hides the progress panel cancels the pending message without
     * sending a new one.
     */
    public void toggleProgressPanel() {
        // a visible sub panel is closed first while the progress panel is hidden
        if (subPanel == null || !subPanel.isContainerVisible() || (progressPanel == null || progressPanel.isContainerVisible())) {
            if (progressPanel != null) {
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
                boolean visible = progressPanel.isContainerVisible();
                progressPanel.setContainerVisible(!visible);
                if (!visible) {
                    // hide the progress panel again after 5 seconds
                    PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000);
                    return;
                }
                return;
            }
            return;
        }
        subPanel.setContainerVisible(false);
    }

    public void updateProgress(long progress, long duration, long bufferLength) {
        if (progressPanel != null) {
            progressPanel.setProgressInfo(progress, duration, bufferLength);
        }
    }
}
