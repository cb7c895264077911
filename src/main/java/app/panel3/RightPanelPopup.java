/*
 * Full-height popup docked beside the player that hosts one PanelBase at a time, chosen by a type
 * code. The constructor sizes the window to the width left next to the player, installs an
 * outside-touch interceptor, inflates the container and creates the first panel. Panels reply
 * through PanelCallback: onAction swaps in another panel, and onDismissRequested records a pending
 * type and dismisses. dismiss restores immersive UI, posts posture and player messages, and then
 * reset releases the panel and clears the activity, so any later createPanel ends with panelId -1
 * and no panel.
 */
package app.panel3;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.globals.AppContext;
import app.cartoon.panel.CartoonPanel;
import app.cartoon.player2.CartoonPlayerView;
import app.download.card.DownloadCardModel;
import app.edu.dlna.EduDlnaViewManager;
import logging.LogHolder;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import com.velreren.video.child.R;
import app.resources7.ResourceIds;
import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util9.PlayerSizeUtil;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import ui.immersive.ImmersiveUiHelper;

public class RightPanelPopup extends PopupWindow {
    private Activity activity;
    private FrameLayout container;
    /**
     * -1 means no panel; otherwise it holds one of the four type codes createPanel accepts.
     */
    private int panelId = -1;
    private int playerId;
    private boolean isResident = true;
    private PanelBase panel;
    /**
     * Written by onDismissRequested and read by dismiss; reset does not clear it, so it keeps its
     * last value.
     */
    private int pendingType = 0;

    private PanelCallback callback = new PanelCallback() {
        @Override
        public void onAction(int type, Object... args) {
            switchPanel(type, args);
        }

        @Override
        public void onDismissRequested(int pendingType) {
            // Stored before dismiss() so the player message posted there can carry it.
            RightPanelPopup.this.pendingType = pendingType;
            RightPanelPopup.this.dismiss();
        }
    };

    public RightPanelPopup(Activity activity, int type, int id, boolean isResident) {
        this.activity = activity;
        this.playerId = id;
        this.isResident = isResident;
        setWidth(PlayerSizeUtil.getRemainWidth(activity, playerId));
        setHeight(ScreenUtils.getInstance().getScreenHeight());
        // Focus follows the UI config's resident-right-area flag for this player.
        setFocusable(PlayerSessionManager.sharedInstance().getUiConfig(playerId).isRightAreaResident());
        setOutsideTouchable(true);
        setClippingEnabled(false);
        // PopupWindow needs a background drawable on older Android releases for outside touches
        // and dismissal to work.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.rightPanelAnim);
        // 点击面板外部时收起面板
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Acts on a down event outside the popup bounds (for example x = -5, or x = 800 on
                // an 800 px wide popup) or on ACTION_OUTSIDE. Touches on the visible English title
                // or subtitle are consumed; otherwise sendExitAction decides, and returning false
                // leaves PopupWindow to handle the outside touch and dismiss.
                if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= getWidth()) || (y < 0) || (y >= getHeight())) ||
                        (event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
                    if (isTouchOnTarget(x, y)) {
                        return true;
                    }
                    return sendExitAction();
                }
                return false;
            }
        });
        container = (FrameLayout) View.inflate(this.activity, R.layout.popup_right_panel, null);
        setContentView(container);
        createPanel(type);
    }

    private boolean isTouchOnTarget(int x, int y) {
        // Adds the container's screen origin to the popup-relative point, then tests each text
        // view's screen box with exclusive left/top and inclusive right/bottom edges. Example:
        // container at (1000,0) and touch (-50,120) give (950,120), which hits a title at
        // (900,100) sized 100x40.
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        int[] textTitlePoint = new int[2];
        int[] textSubTitlePoint = new int[2];
        RelativeLayout englishLayout = (RelativeLayout) activity.findViewById(R.id.englishLayout);
        // Applies only while the English layout exists and is visible; a missing title or subtitle
        // view counts as no hit.
        if (englishLayout != null && englishLayout.getVisibility() == View.VISIBLE) {
            TextView textTitle = (TextView) activity.findViewById(R.id.textTitle);
            TextView textSubTitle = (TextView) activity.findViewById(R.id.textSubTitle);
            if (textTitle == null || textSubTitle == null) {
                return false;
            }
            location[0] += x;
            location[1] += y;
            textTitle.getLocationOnScreen(textTitlePoint);
            textSubTitle.getLocationOnScreen(textSubTitlePoint);
            if (location[0] > textTitlePoint[0] && location[0] <= textTitlePoint[0] + textTitle.getWidth()) {
                if (location[1] > textTitlePoint[1] && location[1] <= textTitlePoint[1] + textTitle.getHeight()) {
                    return true;
                }
            }
            if (location[0] > textSubTitlePoint[0] && location[0] <= textSubTitlePoint[0] + textSubTitle.getWidth()) {
                if (location[1] > textSubTitlePoint[1] && location[1] <= textSubTitlePoint[1] + textSubTitle.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean sendExitAction() {
        // Only the download panel handles outside taps itself: it receives type 3 and the touch is
        // consumed. Other panels return false.
        if (panel instanceof DownloadCardModel) {
            panel.dispatch(3);
            return true;
        }
        return false;
    }

    private void createPanel(int type, Object... obs) {
        // createPanel assigns panel without releasing an old one; both callers clear it first. A
        // null activity (after reset) or an unknown type leaves panelId -1 and panel null, and the
        // container keeps its views.
        if (activity == null) {
            panelId = -1;
            return;
        }
        switch (type) {
            case 1001:
                panelId = 1001;
                panel = new CartoonPlayerView(activity, callback, playerId);
                break;
            case 1005:
                panelId = 1005;
                panel = new CartoonPanel(activity, callback, playerId);
                break;
            case 1003:
                panelId = 1003;
                panel = new DownloadCardModel(activity, callback, playerId, false, obs);
                break;
            case 1004:
                panelId = 1004;
                panel = new EduDlnaViewManager(activity, callback, playerId, false);
                break;
            default:
                panelId = -1;
                LogHolder.log("CARTOON_PLAYER", "PanelRightPopupWindow", "initConvertView #", "Illegal View_id Error!");
                return;
        }
        // Removes the old panel's views before adding the new panel's view, if it has one.
        container.removeAllViews();
        if (panel.getView() != null) {
            container.addView(panel.getView());
        }
        int cpuLevel = DeviceUtils2.getCpuLevel();
        // CPU levels 3 and 4 swap the panel background image for the low-end drawable.
        if (cpuLevel == 3 || cpuLevel == 4) {
            View view = container.findViewById(R.id.panelBackground);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(R.drawable.panelBackgroundLowEnd);
            }
        }
    }

    private void sendPosturePingback(boolean isSend) {
        // Only when the sitting-posture preference is on: posts an event with limit 4098 carrying
        // isSend, which is false when shown and true when dismissed.
        if (PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
            EventBusUtils.post(new ParamBuilder<>()
                    .setLimit(4098)
                    .setValue(isSend));
        }
    }

    /**
     * Empty hook, called with true from showAtView and false from dismiss.
     */
    public void onVisibilityChanged(boolean visibility) {

    }

    @Override
    public void dismiss() {
        // Immersive UI must be reapplied before reset() clears the activity, otherwise
        // setImmersiveUi would be skipped.
        super.dismiss();
        if (activity != null) {
            ImmersiveUiHelper.setImmersiveUi(activity);
        }
        onVisibilityChanged(false);
        sendPosturePingback(true);
        // Message 54 goes to this player's handler with arg1 = 2 when a panel asked to dismiss
        // with pending type 2, and without arguments otherwise.
        if (pendingType == 2) {
            PlayerUiHandler.getInstance(playerId).obtainMessage(
                    54, 2, 0, false).sendToTarget();
        } else {
            PlayerUiHandler.getInstance(playerId)
                    .obtainMessage(54, false).sendToTarget();
        }
        reset();
    }

    public void hideSystemUi(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public int getPanelId() {
        return panelId;
    }

    public void sendToPanel(int type, Object... args) {
        // Does nothing when no panel is present, for example after reset.
        if (panel != null) {
            panel.dispatch(type, args);
        }
    }

    public void reset() {
        if (panel != null) {
            panel.release();
            panel = null;
        }
        // With activity cleared, a later switchPanel creates no panel.
        activity = null;
        panelId = -1;
    }

    public void switchPanel(int type, Object... args) {
        // Releases the old panel before creating the new one; onAction calls this with the panel's
        // own arguments.
        if (panel != null) {
            panel.release();
            panel = null;
        }
        createPanel(type, args);
    }

    public void showAtView(View anchor) {

        if (AppUtil.isActivityGone(activity)) {
            return;
        }
        LogHolder.log("CARTOON_PLAYER", "PanelRightPopupWindow", "PauseOrPlay #I", "Show PopupWindow");
        sendPosturePingback(false);
        onVisibilityChanged(true);
        // Any exception from hiding system UI or showing the window is printed and ignored, so a
        // failed show leaves the popup hidden.
        try {
            hideSystemUi(getContentView());
            showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface PanelCallback {
        void onAction(int type, Object... args);

        void onDismissRequested(int pendingType);
    }

    @Override
    public void update() {
        // On Android 7.0 (API 24) the window is moved to x = a quarter of the screen width and y =
        // 0, keeping its size; a 1920 px wide screen gives x = 480. Either way the panel's
        // onUpdate runs afterwards.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            update(ScreenUtils.getInstance().getScreenWidth() / 4, 0, getWidth(), getHeight());
        } else {
            super.update();
        }
        if (panel != null) {
            panel.onUpdate();
        }
    }
}
