/*
 * Skip panel UI. It inflates the layout, wires its buttons to the bound SkipComponent, shows a
 * one-second countdown driven by Handler message 99, and pads its layouts for immersive, cutout
 * and screen mode. Almost nothing works until bindComponent supplies the component. Binding reads
 * the immersive state, sets the icon, starts the countdown, sets visibility and sends a show
 * pingback. The remainingSeconds field is shared by start, tick, resume and play/pause, and pause
 * removes pending ticks so the count holds its value.
 */
package player.skip;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.player4.ViewportChangeInfo;

import com.velreren.video.child.R;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.velreren.basecore.aeanimation.QYIcon;

import app.player.util.ScreenUtils;

import app.player11.PlayTools;
import app.player11.FontLoader;
import app.playertools.PlayerLogger;

import ui.immersive.CutoutUtil;
import ui.immersive.NotchUtils;

public class SkipViewImpl implements SkipView {
    private Activity activity;
    private QYIcon backIcon;
    private RelativeLayout bottomLayout;
    private RelativeLayout contentLayout;
    private TextView countdownText;
    private CountdownHandler countdownHandler;
    private QYIcon magnifyIcon;
    private boolean hasCutout;
    private boolean immersiveEnabled = false;
    private SkipComponent playerComponent;
    private QYIcon playPauseIcon;
    /**
     * Holds the number the next tick will display. It is decremented each time a tick is
     * scheduled.
     */
    private int remainingSeconds;
    private ViewGroup rootView;
    private TextView skipButton;
    /**
     * Filled in by refreshImmersiveState. It stays 0 until then, so any earlier padding leaves out
     * the status bar.
     */
    private int statusBarHeight = 0;
    /**
     * Both paddings are 9dp converted to pixels, so the "large" and "small" branches in
     * updatePadding produce the same values.
     */
    private static final int paddingSmall = ScreenUtils.dpToPx(9);
    private static final int paddingLarge = ScreenUtils.dpToPx(9);

    public SkipViewImpl(Activity activity) {
        this.activity = activity;
        this.countdownHandler = new CountdownHandler(this);
        initViews();
    }

    private PlayerInfo getPlayerInfo() {
        if (this.playerComponent != null) {
            return this.playerComponent.getPlayerInfo();
        }
        return null;
    }

    /**
     * Magnify icon rule: in full-screen-widget mode the cutout padding is applied and the icon is
     * hidden. When full screen is allowed the icon is also hidden. In every other mode it is
     * shown.
     */
    private void updateVisibility() {
        if (this.playerComponent != null) {
            int screenMode = this.playerComponent.getScreenMode();
            if (PlayTools.isFullScreenWidgetSupported(screenMode)) {
                CutoutUtil.applyCutoutPadding(this.rootView);
                this.magnifyIcon.setVisibility(8);
            } else if (PlayTools.isFullscreenModeAllowed(screenMode)) {
                this.magnifyIcon.setVisibility(8);
            } else {
                this.magnifyIcon.setVisibility(0);
            }
        }
    }

    private boolean isEnableImmersive(View view) {
        if (view == null) {
            return false;
        }
        if (this.playerComponent != null) {
            return this.playerComponent.isEnableImmersive(view);
        }
        return false;
    }

    /**
     * Caches the three values that updatePadding reads, then applies the padding. bindComponent
     * calls this before anything else uses the fields.
     */
    private void refreshImmersiveState() {
        this.immersiveEnabled = isEnableImmersive(this.rootView);
        this.statusBarHeight = ScreenUtils.getStatusBarHeight(this.activity);
        this.hasCutout = NotchUtils.hasNotch(this.rootView);
        updatePadding();
    }

    private void initViews() {
        // Inflated with no parent. The component exposes it through getView for the caller to
        // attach.
        this.rootView = (ViewGroup) View.inflate(this.activity, R.layout.skipPanel, null);
        this.contentLayout = (RelativeLayout) this.rootView.findViewById(R.id.skipContentLayout);
        this.bottomLayout = (RelativeLayout) this.rootView.findViewById(R.id.skipBottomLayout);
        this.backIcon = (QYIcon) this.rootView.findViewById(R.id.skipBackIcon);
        this.backIcon.loadAnimation("base_arrow_back");
        this.playPauseIcon = (QYIcon) this.rootView.findViewById(R.id.skipPlayPauseIcon);
        this.magnifyIcon = (QYIcon) this.rootView.findViewById(R.id.skipMagnifyIcon);
        this.magnifyIcon.loadAnimation("base_magnify");
        this.countdownText = (TextView) this.rootView.findViewById(R.id.skipCountdownText);
        this.skipButton = (TextView) this.rootView.findViewById(R.id.skipButton);
        // Consume all touches so they don't reach the player underneath
        this.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        this.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SkipViewImpl.this.playerComponent != null) {
                    SkipViewImpl.this.playerComponent.onKeyBack();
                }
            }
        });
        // Toggles against the player's current state, then updates the icon and starts or stops
        // the countdown to match.
        this.playPauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SkipViewImpl.this.playerComponent != null) {
                    boolean isPlaying = SkipViewImpl.this.playerComponent.isPlaying();
                    SkipViewImpl.this.playerComponent.playOrPause(!isPlaying);
                    SkipViewImpl.this.updatePlayPauseIcon(!isPlaying);
                }
            }
        });
        // Despite its icon, this button triggers the component's ad-skip action.
        this.magnifyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SkipViewImpl.this.playerComponent != null) {
                    SkipViewImpl.this.playerComponent.onAdSkipClicked();
                }
            }
        });
        this.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SkipViewImpl.this.playerComponent != null) {
                    SkipViewImpl.this.playerComponent.onSkipClicked();
                }
            }
        });
        Typeface typeface = FontLoader.loadTypeface(this.activity, "IQYHT-Medium");
        // The font is applied only when both the text view and the loaded typeface exist.
        if (!(this.countdownText == null || typeface == null)) {
            this.countdownText.setTypeface(typeface);
        }
    }

    /**
     * Unlike the click pingback, which uses the player's screen mode, the show pingback picks its
     * page from the activity's orientation.
     */
    private void sendShowPingback() {
        String page;
        if (PlayTools.isLandscapeActivity(this.activity)) {
            page = "full_ply";
        } else {
            page = "half_ply";
        }
        String rpage = page;
        String block = "qbb_skip";
        String rseat = "qbb_skip_click";
        PlayerInfo playerInfo = getPlayerInfo();
        String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
        String tvId = PlayerInfoUtils.getTvId(playerInfo);
        String cid = String.valueOf(PlayerInfoUtils.getCid(playerInfo));
        HashMap<String, String> hashMap = new HashMap<>(7);
        hashMap.put("t", "21");
        hashMap.put("rpage", rpage);
        hashMap.put("block", block);
        hashMap.put("rseat", rseat);
        hashMap.put("aid", albumId);
        hashMap.put("c1", cid);
        hashMap.put("sc1", cid);
        hashMap.put("qpid", tvId);
        hashMap.put("sqpid", tvId);
        PingbackController.get().send(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, hashMap);
    }

    /**
     * One countdown tick. It displays the value, clears queued ticks so only one stays pending,
     * schedules the next tick and decrements. Duration 3 traces as: start shows 3 and leaves 2,
     * then a tick shows 2 and leaves 1, then a tick shows 1 and leaves 0. The next tick finds 0
     * and schedules nothing more.
     */
    private void updateCountdown() {
        if (this.remainingSeconds > 0) {
            PlayerLogger.log("updateSkipTimeText", "" + this.remainingSeconds);
            this.countdownText.setText("" + this.remainingSeconds);
            this.countdownHandler.removeMessages(99);
            if (this.remainingSeconds > 0) {
                this.countdownHandler.sendEmptyMessageDelayed(99, 1000);
                this.remainingSeconds--;
            }
        }
    }

    /**
     * Resuming schedules another tick. Pausing removes queued ticks, so remainingSeconds stays
     * fixed until playback resumes.
     */
    private void updatePlayPauseIcon(boolean playing) {
        if (playing) {
            this.playPauseIcon.loadAnimation("base_pause");
            if (this.countdownHandler != null) {
                this.countdownHandler.sendEmptyMessageDelayed(99, 1000);
                return;
            }
            return;
        }
        this.playPauseIcon.loadAnimation("base_play");
        if (this.countdownHandler != null) {
            this.countdownHandler.removeMessages(99);
        }
    }

    /**
     * Seeds the countdown from the player's duration in seconds. A duration of 0 is shown but no
     * tick is scheduled.
     */
    private void startCountdown() {
        if (this.playerComponent != null) {
            this.remainingSeconds = this.playerComponent.getDurationSeconds();
            this.countdownText.setText("" + this.remainingSeconds);
            if (this.remainingSeconds > 0) {
                this.countdownHandler.sendEmptyMessageDelayed(99, 1000);
                this.remainingSeconds--;
            }
        }
    }

    @Override
    public void bindComponent(SkipComponent skipComponent) {
        this.playerComponent = skipComponent;
        // Padding and immersive values come first, so the layout is correct before the countdown
        // and visibility updates run.
        refreshImmersiveState();
        setPlayingIcon(this.playerComponent.isPlaying());
        startCountdown();
        updateVisibility();
        sendShowPingback();
    }

    @Override
    public void onPlayerEvent(ViewportChangeInfo viewportChangeInfo) {
        // Padding is recomputed on every viewport change. The full-screen check then decides
        // between cutout padding and the magnify icon.
        updatePadding();
        if (PlayTools.isFullScreenInfo(viewportChangeInfo)) {
            CutoutUtil.applyCutoutPadding(this.rootView);
            this.magnifyIcon.setVisibility(8);
            return;
        }
        this.magnifyIcon.setVisibility(0);
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    /**
     * Adds the status bar height to the top when immersive is on without full-screen widget, or
     * when full screen is allowed. Otherwise, a cutout in widget mode adds it to both sides. For
     * example, with a 72px status bar and 27px padding, the content and bottom sides each get
     * 99px.
     */
    public void updatePadding() {
        if (this.playerComponent != null) {
            int screenMode = this.playerComponent.getScreenMode();
            boolean isFullScreenWidgetSupported = PlayTools.isFullScreenWidgetSupported(screenMode);
            if ((!this.immersiveEnabled || isFullScreenWidgetSupported) && !PlayTools.isFullscreenModeAllowed(screenMode)) {
                if (this.hasCutout && isFullScreenWidgetSupported) {
                    this.contentLayout.setPadding(this.statusBarHeight + paddingSmall, paddingSmall, this.statusBarHeight + paddingSmall, 0);
                    this.bottomLayout.setPadding(this.statusBarHeight + paddingSmall, 0, this.statusBarHeight + paddingSmall, paddingSmall);
                } else if (isFullScreenWidgetSupported) {
                    this.contentLayout.setPadding(paddingSmall, paddingSmall, paddingSmall, 0);
                    this.bottomLayout.setPadding(paddingSmall, 0, paddingSmall, paddingSmall);
                } else {
                    this.contentLayout.setPadding(paddingLarge, paddingLarge, paddingLarge, 0);
                    this.bottomLayout.setPadding(paddingLarge, 0, paddingLarge, paddingLarge);
                }
            } else {
                this.contentLayout.setPadding(paddingLarge, this.statusBarHeight + paddingLarge, paddingLarge, 0);
                this.bottomLayout.setPadding(paddingLarge, 0, paddingLarge, paddingLarge);
            }
        }
    }

    @Override
    public void onActivityPause() {
        // Only the pending ticks are removed. remainingSeconds is kept so a later resume continues
        // from the same number.
        if (this.countdownHandler != null) {
            this.countdownHandler.removeMessages(99);
        }
    }

    @Override
    public void onActivityResume() {
        // The countdown restarts unless the player reports a paused state. A null state counts as
        // not paused.
        BaseState baseState = (BaseState) this.playerComponent.getCurrentState();
        if ((baseState == null || !baseState.isOnPaused()) && this.playerComponent != null) {
            this.countdownText.setText("" + this.remainingSeconds);
            if (this.remainingSeconds > 0) {
                this.countdownHandler.sendEmptyMessageDelayed(99, 1000);
                this.remainingSeconds--;
            }
        }
    }

    @Override
    public void setPlayingIcon(boolean playing) {
        if (playing) {
            this.playPauseIcon.loadAnimation("base_pause");
        } else {
            this.playPauseIcon.loadAnimation("base_play");
        }
    }

    /**
     * Static and holding only a weak reference, so queued delayed messages do not keep the panel
     * alive. Messages other than 99, or any message arriving after the panel is collected, are
     * ignored.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<SkipViewImpl> viewRef;

        public CountdownHandler(SkipViewImpl skipViewImpl) {
            this.viewRef = new WeakReference<>(skipViewImpl);
        }

        @Override
        public void handleMessage(Message message) {
            if (this.viewRef.get() != null && message.what == 99) {
                this.viewRef.get().updateCountdown();
            }
        }
    }
}
