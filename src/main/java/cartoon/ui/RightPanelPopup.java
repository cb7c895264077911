/*
 * Popup on the right edge that hosts one panel at a time and can swap between panels. The
 * constructor sizes the popup, inflates a frame container and builds the first panel from a
 * numeric view id, and panels ask to swap or close through a shared listener. Touches outside the
 * popup are checked against two overlay text views of the activity, and can be taken by a download
 * panel. Dismissing restores the immersive UI, notifies the player handler, and releases the panel
 * and activity, so a dismissed popup cannot build new panels.
 */
package cartoon.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.globals.AppContext;
import app.detail.character.CharacterCardView;
import app.util9.PlayerSizeUtil;
import app.download.adapter.MultiTypeDownloadPanel;
import logging.DebugLog;
import app.mode.PrefsStore;
import com.velreren.video.child.R;
import app.player.series.SeriesCardHolder;
import app.util6.AppUtil;
import utils.DeviceUtils;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import cartoon.player.ui.PlayerControlPanel;
import dlna.ui.DlnaViewManager;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import ui.immersive.ImmersiveUiHelper;

public class RightPanelPopup extends PopupWindow {
    private BasePanel panel;
    private int playerId;
    private FrameLayout container;
    private Activity activity;
    private int viewType;
    /**
     * -1 means no panel is built; it is reset on invalid ids, a missing activity and reset.
     */
    private int currentViewId = -1;
    private boolean keepVisible = true;
    /**
     * Passed to every panel, so a panel can replace itself with another one or close the popup.
     */
    private PanelListener listener = new PanelListener() {
        @Override
        public void onPanelEvent(int viewId, Object... params) {
            switchPanel(viewId, params);
        }

        @Override
        public void onPanelClose(int closeType) {
            // The close type is stored before dismiss, because dismiss reads it to pick the player
            // message.
            viewType = closeType;
            dismiss();
        }
    };

    public RightPanelPopup(Activity activity, int viewId, int playerId, boolean keepVisible) {
        this.activity = activity;
        this.playerId = playerId;
        this.keepVisible = keepVisible;
        // The width comes from the player size utility and the height is the full screen height.
        setWidth(PlayerSizeUtil.getPlayerHeightByRatio());
        setHeight(ScreenUtils.getInstance().getScreenHeight());
        // The popup does not take focus, and accepts outside touches so that the interceptor below
        // sees them.
        setFocusable(false);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        setAnimationStyle(R.style.rightPanelAnim);
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // Coordinates are relative to the popup, so points outside it are negative or
                // beyond its size.
                int ex = (int) event.getX();
                int ey = (int) event.getY();
                // ACTION_DOWN outside the popup bounds and ACTION_OUTSIDE are handled; all other
                // touches pass through as unconsumed.
                if ((event.getAction() == MotionEvent.ACTION_DOWN && (ex < 0 || ex >= RightPanelPopup.this.getWidth() || ey < 0 || ey >= RightPanelPopup.this.getHeight())) || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    // Touches on the overlay text views are consumed; otherwise closeSpecialPanel
                    // decides, and a false result leaves the touch to the popup's own handling.
                    return isTouchInsideViews(ex, ey) ? true : closeSpecialPanel();
                } else {
                    return false;
                }
            }
        });
        this.container = (FrameLayout) View.inflate(this.activity, R.layout.popup_right_panel, null);
        setContentView(this.container);
        // The container must exist before createPanel, which replaces its children.
        createPanel(viewId);
    }

    // Whether a touch outside the popup lands on one of the two overlay text views of the activity.
    private boolean isTouchInsideViews(int x, int y) {
        // containerPosition starts as the popup's screen origin and is then reused to hold the
        // touch point in screen coordinates.
        int[] containerPosition = new int[2];
        this.container.getLocationOnScreen(containerPosition);
        int[] seekBarPosition = new int[2];
        int[] seekBar2Position = new int[2];
        RelativeLayout callout = (RelativeLayout) this.activity.findViewById(R.id.overlayLayout);
        // A hidden or absent overlay never counts as a hit.
        if (callout != null && callout.getVisibility() == View.VISIBLE) {
            TextView seekBar = (TextView) this.activity.findViewById(R.id.overlayFirstText);
            TextView seekBar2 = (TextView) this.activity.findViewById(R.id.overlaySecondText);
            if (seekBar != null && seekBar2 != null) {
                // For example, a container at screen x 1000 and a touch at x -50 give screen x
                // 950, which hits a view at 900 with width 100.
                containerPosition[0] = x + containerPosition[0];
                containerPosition[1] = y + containerPosition[1];
                seekBar.getLocationOnScreen(seekBarPosition);
                seekBar2.getLocationOnScreen(seekBar2Position);
                // Hits exclude the left and top edges and include the right and bottom edges, for
                // both views.
                if (containerPosition[0] > seekBarPosition[0]) {
                    if (containerPosition[0] <= seekBarPosition[0] + seekBar.getWidth() && containerPosition[1] > seekBarPosition[1] && containerPosition[1] <= seekBarPosition[1] + seekBar.getHeight()) {
                        return true;
                    }
                }
                if (containerPosition[0] <= seekBar2Position[0] || containerPosition[0] > seekBar2Position[0] + seekBar2.getWidth() || containerPosition[1] <= seekBar2Position[1] || containerPosition[1] > seekBar2Position[1] + seekBar2.getHeight()) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Only a download panel takes the outside touch: it receives event 5 and the touch is
     * consumed. Other panels return false.
     */
    private boolean closeSpecialPanel() {
        if (!(this.panel instanceof MultiTypeDownloadPanel)) {
            return false;
        }
        this.panel.handleEvent(5, new Object[0]);
        return true;
    }

    /**
     * A missing activity, as after dismiss, leaves no panel and resets the id to -1.
     */
    private void createPanel(int viewId, Object... params) {
        if (this.activity == null) {
            this.currentViewId = -1;
            return;
        }
        switch (viewId) {
            case 1001:
                this.currentViewId = 1001;
                this.panel = new PlayerControlPanel(this.activity, this.listener, this.playerId);
                break;
            case 1003:
                this.currentViewId = 1003;
                this.panel = new MultiTypeDownloadPanel(this.activity, this.listener, this.playerId, false, params);
                break;
            case 1004:
                this.currentViewId = 1004;
                this.panel = new DlnaViewManager(this.activity, this.listener, this.playerId, false);
                break;
            case 1005:
                this.currentViewId = 1005;
                this.panel = new CharacterCardView(this.activity, this.listener, this.playerId);
                break;
            case 1006:
                this.currentViewId = 1006;
                this.panel = new SeriesCardHolder(this.activity, this.listener, this.playerId);
                break;
            // An unknown id logs and returns before the container is touched, so the old views
            // stay while no panel is set.
            default:
                this.currentViewId = -1;
                DebugLog.log("CARTOON_PLAYER", "PanelRightPopupWindow", "initConvertView #", "Illegal View_id Error!");
                return;
        }
        // Views of the previous panel are removed before the new panel's view is added.
        this.container.removeAllViews();
        if (this.panel.getView2() != null) {
            this.container.addView(this.panel.getView2());
        }
        // At CPU levels 3 and 4, the background image inside the panel view is replaced with
        // another drawable.
        int lv = DeviceUtils.getCpuLevel();
        if (lv == 3 || lv == 4) {
            View bgView = this.container.findViewById(R.id.panelBackground);
            if (bgView instanceof ImageView) {
                ((ImageView) bgView).setImageResource(R.drawable.panelBackgroundLow);
            }
        }
    }

    /**
     * Posts only when the EYES_SITTING_POSTURE preference is on; the value is false when the popup
     * shows and true when it is dismissed.
     */
    private void sendPostureEvent(boolean isShow) {
        if (PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(4098).setValue(Boolean.valueOf(isShow)));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (this.activity != null) {
            ImmersiveUiHelper.setImmersiveUi(this.activity);
        }
        sendPostureEvent(true);
        // A close of type 2 adds 2 as the first message argument; other closes send message 54
        // without it.
        if (this.viewType == 2) {
            PlayerUiHandler.getInstance(this.playerId).obtainMessage(54, 2, 0, Boolean.valueOf(false)).sendToTarget();
        } else {
            PlayerUiHandler.getInstance(this.playerId).obtainMessage(54, Boolean.valueOf(false)).sendToTarget();
        }
        // Runs last, after the player message, and clears the activity so this popup builds no
        // further panels.
        resetPanel();
    }

    public void hideSystemUi(final View anchorView) {
        // The flags are applied 50 ms after the call, to the popup's content view.
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                anchorView.setSystemUiVisibility(5894);
            }
        }, 50);
    }

    public int getCurrentViewId() {
        return this.currentViewId;
    }

    /**
     * Events sent while no panel is set are dropped.
     */
    public void sendEvent(int id, Object... obj) {
        if (this.panel != null) {
            this.panel.handleEvent(id, obj);
        }
    }

    public void resetPanel() {
        if (this.panel != null) {
            this.panel.release();
            this.panel = null;
        }
        this.activity = null;
        this.currentViewId = -1;
    }

    /**
     * The old panel is released before its replacement is built.
     */
    public void switchPanel(int viewId, Object... params) {
        if (this.panel != null) {
            this.panel.release();
            this.panel = null;
        }
        createPanel(viewId, params);
    }

    public void showPanel(View parent) {
        // Nothing is shown once the activity is gone, and errors while showing are caught and
        // printed.
        if (!AppUtil.isActivityGone(this.activity)) {
            DebugLog.log("CARTOON_PLAYER", "PanelRightPopupWindow", "PauseOrPlay #I", "Show PopupWindow");
            sendPostureEvent(false);
            try {
                hideSystemUi(getContentView());
                showAtLocation(parent, 53, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void update() {
        // Only API level 24 gets an explicit position, with x set to a quarter of the screen
        // width.
        if (Build.VERSION.SDK_INT == 24) {
            update(ScreenUtils.getInstance().getScreenWidth() / 4, 0, getWidth(), getHeight());
        } else {
            super.update();
        }
        // The panel refreshes after every update, whichever path was taken.
        if (this.panel != null) {
            this.panel.refresh();
        }
    }

    /**
     * Implemented by the popup and handed to each panel to ask for a panel switch or a close.
     */
    public interface PanelListener {
        void onPanelClose(int closeType);

        void onPanelEvent(int viewId, Object... params);
    }
}
