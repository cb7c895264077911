/*
 * Full-height popup at the top right that shows one panel at a time inside an inflated frame
 * container. A numeric view id picks the panel. The panel gets a callback through which it can
 * replace itself (switchPanel releases the current panel and builds the next) or close the window
 * with a mode. showPanel posts a posture event and shows the window. dismiss restores immersive
 * UI, posts the opposite posture event, sends message 54 to the player handler for panelId, then
 * releases the panel and clears the activity.
 */
package app.player.dialog;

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

import org.teldetix.video.cartoon.detail.RoleDetailCardView;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;

import com.velreren.video.child.R;
import app.globals.AppContext;
import dlna.ConfigHost;
import app.download.panel2.DownloadPanelCard;
import ui.immersive.ImmersiveUiHelper;
import logging.Logger2;
import app.util9.PlayerSizeUtil;
import app.mode.PrefsStore;
import app.talvadex.SettingViewMgr;
import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;

public class RightPopupWindow extends PopupWindow {
    private int viewId = -1;
    private PanelView panel;
    private Activity activity;
    private PanelCallback callback;
    private int panelId;
    private boolean allowOutsideTouch;
    private FrameLayout container;

    public RightPopupWindow(Activity activity, int viewId, int panelType, boolean iswatchingcart) {
        // Panels drive the window through this callback: an action code is used as the id of the
        // next panel, and a close stores the mode that dismiss reports.
        this.callback = new PanelCallback() {
            @Override
            public void onPanelAction(int code, Object... args) {
                switchPanel(code, args);
            }

            @Override
            public void onPanelClose(int mode) {
                viewMode = mode;
                dismiss();
            }
        };
        this.viewId = -1;
        this.allowOutsideTouch = true;
        this.activity = activity;
        this.panelId = panelType;
        // The download and config panels receive this value, which replaces the true set just
        // above.
        this.allowOutsideTouch = iswatchingcart;
        setWidth(PlayerSizeUtil.getPlayerTopOffset(activity));
        setHeight(ScreenUtils.getInstance().getScreenHeight());
        setFocusable(false);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        // Because the window is outside-touchable, touches beyond it arrive as ACTION_OUTSIDE and
        // reach the interceptor below.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.right_panel_animation);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // A touch is consumed only when it is a down outside the window bounds or an
                // outside event, and it either lands on one of the action buttons or the current
                // panel is the download panel, which then gets event 3. handleBack runs only if
                // the button test fails. Anything else returns false and goes on to the popup's
                // default handling.
                return ((event.getAction() == MotionEvent.ACTION_DOWN &&
                        (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())) ||
                        event.getAction() == MotionEvent.ACTION_OUTSIDE) && (isTouchInsideAnchor(x, y) || handleBack());
            }
        });
        container = (FrameLayout) View.inflate(this.activity, R.layout.popup_right_panel, null);
        setContentView(container);
        createPanel(viewId);
    }

    // true when the touch lands on one of the two buttons of the visible action container
    private boolean isTouchInsideAnchor(int x, int y) {
        int anchorY;
        int anchorX;
        int[] location = new int[2];
        // Touch coordinates are relative to the window, so adding the container's screen position
        // turns them into screen coordinates: a container at x 1000 and a touch at x -200 give
        // screen x 800.
        container.getLocationOnScreen(location);
        int[] panelLocation = new int[2];
        int[] settingLocation = new int[2];
        RelativeLayout actionContainer = this.activity.findViewById(R.id.action_container);
        if (actionContainer != null && actionContainer.getVisibility() == View.VISIBLE) {
            TextView annnowSetting = this.activity.findViewById(R.id.setting_button);
            TextView autoNext = this.activity.findViewById(R.id.auto_next_button);
            if (annnowSetting != null && autoNext != null) {
                location[0] = location[0] + x;
                location[1] = location[1] + y;
                annnowSetting.getLocationOnScreen(panelLocation);
                autoNext.getLocationOnScreen(settingLocation);
                // Left and top edges are exclusive, right and bottom inclusive: with the setting
                // button at x 760 and width 80, screen x 800 is inside and 760 is not.
                if (location[0] > panelLocation[0] &&
                        location[0] <= panelLocation[0] + annnowSetting.getWidth() &&
                        location[1] > panelLocation[1] &&
                        location[1] <= panelLocation[1] + annnowSetting.getHeight()) {
                    return true;
                }
                // Same bounds test for the auto-next button, written as the negation of being
                // outside it.
                return ((anchorX = location[0]) <= settingLocation[0] ||
                        anchorX > settingLocation[0] + autoNext.getWidth() ||
                        (anchorY = location[1]) <= settingLocation[1] ||
                        anchorY > settingLocation[1] + autoNext.getHeight()) ? false : true;
            }
            return false;
        }
        return false;
    }

    /**
     * Only the download panel takes over an outside touch; any other panel leaves it unconsumed.
     */
    private boolean handleBack() {
        if (this.panel instanceof DownloadPanelCard) {
            this.panel.handleEvent(3);
            return true;
        }
        return false;
    }

    /**
     * Builds the panel for viewId and records that id in the field; only the download panel
     * receives the extra arguments.
     */
    private void createPanel(int viewId, Object... objArr) {
        // After release the activity is null, so no panel is built and the id reads as -1.
        if (this.activity == null) {
            this.viewId = -1;
            return;
        }
        switch (viewId) {
            case 1003:
                this.viewId = 1003;
                this.panel = new DownloadPanelCard(this.activity, callback, panelId, allowOutsideTouch, objArr);
                break;
            case 1004:
                this.viewId = 1004;
                this.panel = new ConfigHost(this.activity, this.callback, panelId, this.allowOutsideTouch);
                break;
            case 1005:
                this.viewId = 1005;
                this.panel = new RoleDetailCardView(this.activity, this.callback, this.panelId);
                break;

            case 1001:
                this.viewId = 1001;
                this.panel = new SettingViewMgr(this.activity, this.callback, this.panelId);
                break;
            default:
                this.viewId = -1;
                // An unknown id returns before the container is touched, so the views already in
                // it stay.
                Logger2.log("CARTOON_PLAYER", "PanelRightPopupWindow", "initConvertView #", "Illegal View_id Error!");
                return;
        }
        container.removeAllViews();
        if (this.panel.getView() != null) {
            container.addView(this.panel.getView());
        }
        int cpuLevel = DeviceUtils2.getCpuLevel();
        // On CPU levels 3 and 4, the panel background is swapped for the lite drawable when the
        // new view has one as an ImageView.
        if (cpuLevel == 3 || cpuLevel == 4) {
            View findViewById = container.findViewById(R.id.panel_background);
            if (findViewById instanceof ImageView) {
                ((ImageView) findViewById).setImageResource(R.drawable.panel_background_lite);
            }
        }
    }

    private void sendPostureEvent(boolean open) {
        // Posts only when the EYES_SITTING_POSTURE preference is on; showPanel sends false and
        // dismiss sends true.
        if (PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(4098).setValue(open));
        }
    }

    /**
     * Empty hook, called with true on show and false on dismiss.
     */
    public void onVisibilityChanged(boolean Visible) {


    }

    /**
     * Set only by onPanelClose and never reset; it stays 0 until a panel closes the window.
     */
    private int viewMode;
    @Override
    public void dismiss() {
        super.dismiss();
        if (this.activity != null) {
            ImmersiveUiHelper.setImmersiveUi(this.activity);
        }
        onVisibilityChanged(false);
        sendPostureEvent(true);
        // tell the player that the panel is no longer visible
        if (viewMode == 2) {
            // Mode 2 adds 2 as the first argument; every other mode sends only false as the
            // object.
            PlayerUiHandler.getInstance(panelId).obtainMessage(54, 2, 0, false).sendToTarget();
        } else {
            PlayerUiHandler.getInstance(panelId).obtainMessage(54, false).sendToTarget();
        }
        // Released after the player is told, so dismiss leaves no panel and a null activity.
        release();
    }

    public void hideSystemUi(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public int getPanelId() {
        return this.viewId;
    }

    public void notifyPanel(int code, Object... objArr) {
        if (this.panel != null) {
            this.panel.handleEvent(code, objArr);
        }
    }

    public void release() {
        if (this.panel != null) {
            this.panel.release();
            this.panel = null;
        }
        this.activity = null;
        this.viewId = -1;
    }

    public void switchPanel(int newPanelId, Object... args) {
        // The old panel is released before the next one is built, so an unknown id leaves no panel
        // at all.
        if (this.panel != null) {
            this.panel.release();
            this.panel = null;
        }
        createPanel(newPanelId, args);
    }

    public void showPanel(View anchorView) {
        if (AppUtil.isActivityGone(this.activity)) {
            return;
        }
        Logger2.log("CARTOON_PLAYER", "PanelRightPopupWindow", "PauseOrPlay #I", "Show PopupWindow");
        sendPostureEvent(false);
        onVisibilityChanged(true);
        try {
            // System bars are hidden on the content view before it is shown. Any exception from
            // showing is printed after the posture event has already gone out.
            hideSystemUi(getContentView());
            showAtLocation(anchorView,Gravity.TOP|Gravity.RIGHT,0,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update() {
        // On API 24 only, the window is placed explicitly at a quarter of the screen width with
        // its current size, e.g. x 480 on a screen 1920 pixels wide; other versions use the
        // default update. The panel is told after either path.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            update(ScreenUtils.getInstance().getScreenWidth() / 4, 0, getWidth(), getHeight());
        } else {
            super.update();
        }
        if (this.panel != null) {
            this.panel.onWindowUpdate();
        }
    }

    public interface PanelCallback {
        void onPanelAction(int code, Object... args);

        void onPanelClose(int mode);
    }
}
