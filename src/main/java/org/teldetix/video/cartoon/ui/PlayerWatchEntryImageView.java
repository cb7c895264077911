/*
 * Shows the full-screen entry button for watching together and decides where it sits as the player
 * switches between full-screen and normal layouts. On full screen, setFullScreenLayout moves the
 * view into the video_root_layout card and pins it bottom-right with margins that depend on
 * whether the list panel is open. Back in normal mode it returns the view to player_main_layout,
 * placed left of the video. A click checks the ban, casting and network state, then either starts
 * the feature through PlayerLauncher or asks for login and waits for a login callback. The static
 * PlayerFullScrWatchGuideAreaUIMgr.guideDismissed flag is shared with the guide area:
 * setVisibility sets it and leaving full screen clears it.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.velreren.cartoon.ai.VoiceSearchHelper;
import app.globals.AppContext;
import com.velreren.video.child.common.ChildPrefs;
import com.velreren.video.child.imageloader.FrescoImageView;
import login.LoginListener;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.passport.LoginManager2;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.AppUtils;
import com.velreren.video.child.utils.CartoonScreenManager;
import com.velreren.video.child.utils.NetUtils;
import com.velreren.video.child.utils.ScreenUtils;
import app.util6.ToastUtils;

import org.teldetix.video.R;
import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.data.PlayerEventDispatcher;
import org.teldetix.video.data.PlayerStatusManager;

public class PlayerWatchEntryImageView extends FrescoImageView implements View.OnClickListener, PlayerDanmuAreaUIMgr.AreaChangeListener {
    protected Context context;
    private BabelStatics babelStatics;
    private int playerId;
    /**
     * Block name passed with every show and click pingback from this view.
     */
    private String enterBlock = "together_enter";
    /**
     * Holds the last full-screen state so onAreaChanged knows whether the full-screen layout must
     * be recomputed.
     */
    private boolean entryVisible = false;
    private PlayerFullScrWatchGuideAreaUIMgr watchGuideArea;

    public PlayerWatchEntryImageView(Context context, int playerId) {
        super(context);
        init(context, playerId);
    }

    public PlayerWatchEntryImageView(Context context, AttributeSet attrs, int playerId) {
        super(context, attrs);
        init(context, playerId);
    }

    private void init(Context context, int playerId) {
        this.context = context;
        this.playerId = playerId;
        babelStatics = PlayerDataManager.getInstance().getBabelStatics(this.playerId);
        setOnClickListener(this);
        AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_12dp);
        // The context is cast to Activity, so this view must be built with an Activity context or
        // the cast throws.
        ScreenUtils.init((Activity) context);
    }

    public void setPlayerFullScrWatchGuideAreaUIMgr(PlayerFullScrWatchGuideAreaUIMgr watchGuideArea) {
        this.watchGuideArea = watchGuideArea;
    }

    public void setFullScreenLayout(boolean isFullScreen) {
        // When group chat is disabled or restricted mode is on, the layout is left untouched, and
        // setVisibility keeps the view GONE anyway.
        if (!PlayerEventDispatcher.isGroupChatEnabled() || AppUtils.isRestrictedMode()) return;
        if (isFullScreen) {
            entryVisible = isFullScreen;
            // The view must be moved into the card before its layout params are read, because the
            // cast below expects the FrameLayout params the card gives to its children.
            reparentView(true);

            setBackgroundImage(R.drawable.bg_ic_watch_chat_entry);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // With the list open, the right margin clears a third of the screen plus two dimension
            // offsets; for example a 1920 px wide screen gives 640 px plus those offsets.
            if (ChildPrefs.isListAvailable() && ChildPrefs.getBoolean(AppContext.getContext(), "KEY_LIST_OPEN", true)) {
                int danmuWidth = CartoonScreenManager.getInstance().getScreenWidth() / 3;
                params.rightMargin = danmuWidth + AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_48dp) + AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_6dp);
                params.bottomMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
            } else {
                params.rightMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_100dp);
                params.bottomMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
            }
            params.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_62dp);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);

            // The guide is shown only if it is still wanted in prefs and guideDismissed has been
            // set, which happens when setVisibility(VISIBLE) first shows the entry.
            if (watchGuideArea != null && ChildPrefs.getBoolean(AppContext.getContext(), "IM_GROUP_CHAT_NEED_SHOW_WATCH_ENTRY_GUIDE", true) && PlayerFullScrWatchGuideAreaUIMgr.guideDismissed) {
                watchGuideArea.onVisibilityChanged(true);
                // Places the guide just left of the entry: its margin is the entry's right margin,
                // plus its width, plus one more spacing offset.
                watchGuideArea.setGuideMargin(params.rightMargin + params.width + AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_6dp));
            }

        } else {
            entryVisible = isFullScreen;
            // Returning the view to the main RelativeLayout first is what makes the RelativeLayout
            // params cast below valid.
            reparentView(false);
            setBackgroundImage(null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_root_layout);
            params.addRule(RelativeLayout.LEFT_OF, R.id.video_root_layout);
            // Clears the full-screen margins so the view sits flush against the video root's left
            // edge.
            params.rightMargin = params.bottomMargin = 0;
            params.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_55dp);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
            if (watchGuideArea != null) {
                watchGuideArea.onVisibilityChanged(false);
                // Resets the flag so the guide waits for the next time the entry is shown.
                PlayerFullScrWatchGuideAreaUIMgr.guideDismissed = false;
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // When the feature is unavailable, any requested visibility is replaced with GONE.
        if (!PlayerEventDispatcher.isGroupChatEnabled() || AppUtils.isRestrictedMode()) {
            super.setVisibility(GONE);
        } else {
            if (visibility == VISIBLE) {
                // Repeated VISIBLE calls return early, so the show pingback is sent and the flag
                // set only on a change from not visible.
                if (getVisibility() == VISIBLE) return;
                PingbackSender.sendShow(babelStatics, enterBlock);
                PlayerFullScrWatchGuideAreaUIMgr.guideDismissed = true;
            }
            super.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View view) {
        // Each blocking state shows a toast and stops before any pref, guide or launcher work is
        // done.
        if (ChildPrefs.isUserBanned()) {
            ToastUtils.show("当前用户已被封禁，暂无法使用该功能");
            return;
        }
        if (PlayerStatusManager.get(playerId).isCasting()) {
            ToastUtils.show("投屏中无法使用该功能");
            return;
        }
        if (NetUtils.isNetworkOff()) {
            ToastUtils.show("网络未连接，请检查网络设置");
            return;
        }
        // Once clicked, the guide is never shown again, because the pref read in
        // setFullScreenLayout is now false.
        ChildPrefs.put(AppContext.getContext(), "IM_GROUP_CHAT_NEED_SHOW_WATCH_ENTRY_GUIDE", Boolean.valueOf(false));
        watchGuideArea.onVisibilityChanged(false);
        if (isLoggedIn()) {
            PlayerEventDispatcher.dispatch(577);
            // Removing pending message 1 before sending it keeps only one queued, so fast repeated
            // clicks start one launch.
            PlayerLauncher.getInstance(playerId).removeMessages(1);
            PlayerLauncher.getInstance(playerId).sendEmptyMessage(1);
        } else {
            // Any pending launch is dropped while logged out; the login listener later posts it
            // again after a delay.
            PlayerLauncher.getInstance(playerId).removeMessages(1);
            promptLogin();
        }
        PingbackSender.sendClick("dhw_player", "together_enter", "enter");
        PingbackSender.send(PingbackSender.buildClick(babelStatics, enterBlock, "enter").setImmediate(true));
    }

    /**
     * Moves the view only between the specific parents player_main_layout and video_root_layout;
     * any other parent leaves it in place.
     */
    private void reparentView(boolean isFullScreen) {
        if (isFullScreen) {
            ViewParent parent = getParent();
            if (parent != null && parent instanceof RelativeLayout) {
                RelativeLayout mainLayout = (RelativeLayout) parent;
                if (mainLayout.getId() == R.id.player_main_layout) {
                    CardView rootView = (CardView) mainLayout.findViewById(R.id.video_root_layout);
                    if (rootView != null) {
                        mainLayout.removeView(this);
                        rootView.addView(this);
                    }
                }
            }
        } else {
            ViewParent parent = getParent();
            if (parent != null && parent instanceof CardView) {
                FrameLayout rootView = (FrameLayout) parent;
                if (rootView.getId() == R.id.video_root_layout) {
                    // The main layout is the card's parent, so the view ends up one level up from
                    // where it sat in full screen.
                    RelativeLayout mainLayout = (RelativeLayout) parent.getParent();
                    if (mainLayout != null && mainLayout instanceof RelativeLayout) {
                        if (mainLayout.getId() == R.id.player_main_layout) {
                            ((CardView) parent).removeView(this);
                            mainLayout.addView(this);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAreaChanged(View targetView) {
        // The list panel changed size, so margins derived from screen width are recomputed, but
        // only while in full screen.
        if (entryVisible) setFullScreenLayout(true);
    }

    private boolean isLoggedIn() {
        return PassportUtils.isLogin();
    }

    private void promptLogin() {
        PassportUtils.login(context,
                PingbackSender.buildClick(babelStatics, enterBlock, "dhw_login"));
        registerLoginListener();
        VoiceSearchHelper.speak("登录后才能一起看哦");
        PingbackSender.send(PingbackSender.buildClick(babelStatics, enterBlock, "dhw_login"));
    }

    private void registerLoginListener() {
        // The key includes this instance's hashCode, so each entry view registers under its own
        // name.
        LoginManager2.getInstance().registerListener("WatchEntry" + this.hashCode(), new LoginListener() {
            @Override
            public void login() {
                PlayerEventDispatcher.dispatch(577);
                PlayerLauncher.getInstance(playerId).removeMessages(1);
                // After login, the launch is posted with a 2000 ms delay instead of sent at once,
                // with any earlier pending one removed first.
                PlayerLauncher.getInstance(playerId).postMessageDelayed(1, 2000L);
            }

            @Override
            public void logout() {

            }

            @Override
            public void onLoginUserInfoChanged() {

            }
        });
    }
}
