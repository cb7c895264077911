/*
 * Base activity that pages extend for shared window setup, a floating back button, an eye-protect
 * overlay, a mini video window, page statistics and event-bus handling. onCreate compares the
 * screen's short edge with values kept in a PageViewModel across recreation and refreshes screen
 * sizing when it changed. It then lays out the status bar and cutout flags and shows the back
 * button. onSaveInstanceState stores the short edge that the next onCreate compares against.
 * onResume sends page statistics, measures startup time once, applies the eye-protect preference
 * and picks a mini video action from getMiniVideoState, while the protected should/is methods are
 * hooks subclasses override to switch these behaviours.
 */
package com.velreren.video.child.baseview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.AppTimeReporter;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.pingback3.StartupPingback;

import app.util6.ImmersionHelper;
import app.util6.PageViewModel;
import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.MedalManager;
import app.util6.PermissionHelper;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import app.mode.PrefsStore;
import app.dialog4.LoadingDialogManager;
import app.dialog5.AccountGuard;
import app.dialog7.PermissionDialogManager;
import app.voice.VoiceEngineManager;
import app.voice.AsrState;
import app.webbridge.WebBridge;
import app.player.presenter.ShareVideoManager;
import app.dislike.DislikeState;
import pingback.PingbackService;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import ui.immersive.NotchUtils;
import cupid.platform.IntentExtras;
import logging.LogHolder;
import app.globals.AppContext;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.player.MiniVideoView;
import org.teldetix.video.player.audio.LockScreenPlayback;
import org.teldetix.video.portrait.activity.PortPlayerActivity;
import org.teldetix.video.view.EyesProtectView;
import org.teldetix.video.view.MedalRewardView;
import org.teldetix.video.view.PermDetailView;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;

public class BaseNewActivity extends AppCompatActivity implements PermissionHelper.PermissionResultListener{
    /**
     * Floating back-button view that showFloatBackButton adds to the window and onStop removes;
     * its isShowing flag gates later size updates and removal.
     */
    private IqiyiBack iqiyiBack;
    /**
     * Kept from the last showFloatBackButton call so setBackButtonVisible and removeBackButton
     * work on the same window entry; both stay null until a button has been shown.
     */
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams backLayoutParams = null;
    /**
     * Extra page parameters sent by sendPageStat; putPingbackParam also copies an "rpage" value
     * into the statistics object as the page key.
     */
    private Map<String, String> pingbackParams = new HashMap<>();
    private BabelStatics babelStatics;
    /**
     * Milliseconds from onCreate to the first qualifying onResume; zero means not measured yet, so
     * it is measured at most once per instance.
     */
    private long qosTime;
    /**
     * System.nanoTime() taken in onCreate, the start point for qosTime.
     */
    private long createTime;
    protected Context context;
    /**
     * Defaults that showFloatBackButton uses when it is passed -1 for the icon or the width.
     */
    private static final int backIconRes = R.drawable.backIcon;
    private static final int defaultWidthRes = R.dimen.backButtonWidth;
    private EyesProtectView eyesProtectView;
    /**
     * Start time in nanoseconds per page key; only created when isTimingEnabled() returns true,
     * and null otherwise.
     */
    private Map<String, Long> pageStartTimes = null;
    private MiniVideoView miniVideoView;
    /**
     * True between onResume and onPause; medal events are shown only while it is true.
     */
    protected boolean isResumed = false;
    protected boolean isPaused;
    private PageViewModel viewModel;
    /**
     * Pixel width of the shown back button, written by showFloatBackButton and used again when
     * setBackButtonVisible(true) restores the size.
     */
    protected int backButtonWidth = defaultWidthRes;
    protected PermDetailView permDetailView;
    /**
     * Passed to ImmersionHelper.setLightStatusBar when the bars are laid out and when
     * setNavigationVisible changes it.
     */
    private boolean isNavigationVisible = true;

    /**
     * Cleared when a TTS event runs its script, so the next cleanUpOnPause skips stopping the
     * voice engine once; cleanUpOnPause then sets it back to true.
     */
    private boolean isTtsAllowed = true;

    private void initBabelStatics() {
        babelStatics = new BabelStatics();
    }


    /**
     * Key under which this page's network requests are cancelled in onDestroy; by default the
     * instance hash code.
     */
    protected int getActivityId(){
        return this.hashCode();
    }

    /**
     * 显示视频小窗
     */
    private void showMiniVideo() {
        // An existing mini view is reused and only switched to full screen; a new one is
        // registered as a lifecycle observer so it follows this activity until hideMiniVideo
        // unregisters it.
        if(miniVideoView == null) {
            miniVideoView = new MiniVideoView(this);
            miniVideoView.setFullScreen(true);
            getLifecycle().addObserver(miniVideoView);
        } else {
            miniVideoView.setFullScreen(true);
        }
        miniVideoView.setStatistics(babelStatics);
    }

    /**
     * 按来源显示视频小窗
     */
    private void showMiniVideoWithSource() {
        // Shows the mini view only while the shared manager reports a mini window, otherwise stops
        // and removes it. An existing view keeps its full-screen setting, which is why
        // refreshMiniVideo hides a full-screen one first. The subtitle is set only when
        // getDefaultTitle returns non-empty text.
        if(ShareVideoManager.getInstance().isMiniShow()) {
            if (miniVideoView == null) {
                miniVideoView = new MiniVideoView(this);
                miniVideoView.setFullScreen(false);
                getLifecycle().addObserver(miniVideoView);
            }
            miniVideoView.setStatistics(babelStatics);
            String title = getDefaultTitle();
            if (title != null && !title.isEmpty()) {
                miniVideoView.setSubtitle(title);
            }
        } else {
            stopMiniVideoAndClean();
        }
    }

    public void refreshMiniVideo() {
        // Three outcomes: with a mini window that is also full screen, the full-screen view is
        // dropped and a new non-full-screen one is built; with only the full-screen state, the
        // full-screen view is shown; with neither, playback is stopped and the view removed.
        if (ShareVideoManager.getInstance().isMiniShow()) {
            if (ShareVideoManager.getInstance().isFullScreenMini()) {
                hideMiniVideo();
            }
            showMiniVideoWithSource();
            return;
        }
        if (ShareVideoManager.getInstance().isFullScreenMini()) {
            showMiniVideo();
            return;
        }
        stopMiniVideoAndClean();
    }

    protected void stopMiniVideoAndClean() {
        ShareVideoManager.getInstance().stopMini();
        hideMiniVideo();
    }

    protected String getDefaultTitle(){
        return null;
    }

    private void hideMiniVideo(){
        // With no view this only clears the field; unregistering the observer and nulling the
        // field makes the next show build a new view.
        if(miniVideoView != null) {
            miniVideoView.removeFromWindow();
            getLifecycle().removeObserver(miniVideoView);
        }
        miniVideoView = null;
    }

    protected int getScreenMinSize(){//取屏幕短边
        // Real metrics include the system bar areas; for a 1080x2340 display it returns 1080 in
        // either orientation. If the window service is missing, the metrics stay zero and 0 is
        // returned.
        WindowManager wm = (WindowManager) AppContext.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
        }
        return Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        //非播放页切换多窗口时重启应用
        if(!(this instanceof PlayerActivity) && !(this instanceof PortPlayerActivity))
            restartApp();
    }

    /**
     * Starts the activity registered for this action string with a delayTime extra of 2000, then
     * kills this process. The kill is posted to a Handler on the calling thread's looper, so it
     * runs after the current message finishes and the start request has already been issued.
     */
    private void restartApp(){
        Intent intent = new Intent("com.velreren.video.child.activity.TransparentActivity");
        intent.putExtra("delayTime", 2000);
        startActivity(intent);
        Handler myHandler = new Handler();
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                int pid = android.os.Process.myPid();
                android.os.Process.killProcess(pid);
            }
        });
    }

    /**
     * With a detected cutout, the navigation bar is made translucent and the page goes full screen
     * unless shouldUseCutout() is true, then notch full-screen mode is applied; without a cutout,
     * that mode is cleared.
     */
    private void applyWindowFlags() {
        if (ImmersionHelper.detectCutout(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (!shouldUseCutout()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            NotchUtils.applyNotchFullScreen(this);
            return;
        }
        NotchUtils.clearNotchFullScreen(this);
    }

    protected void applyStatusBarLayout() {
        // When cutout handling is wanted, applyWindowFlags waits for the first global layout pass;
        // the listener removes itself first so it runs once, and in portrait the notch full-screen
        // mode it may set is cleared again straight away.
        final boolean needCutout = shouldUseCutout();
        ImmersionHelper.applyImmersiveMode(getWindow(), needCutout);
        if(needCutout) {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    applyWindowFlags();
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        NotchUtils.clearNotchFullScreen(BaseNewActivity.this);
                    }
                    LogHolder.debug("{CutoutCompat}", "base 调用 applyCutout = " + ImmersionHelper.detectCutout(BaseNewActivity.this));

                }
            });
        } else {
            applyWindowFlags();
        }

        // In portrait with cutout handling, the page draws behind a transparent status bar instead
        // of going full screen; the window attributes are read and written back around the flag
        // changes.
        if (needCutout && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            NotchUtils.clearNotchFullScreen(this);
        }
        // initImmersionBar runs last so a subclass fits its header after all flags are settled.
        ImmersionHelper.setLightStatusBar(getWindow(), isNavigationShown());
        initImmersionBar();
    }

    /**
     * Called each time the bars are laid out, so that a page can fit its own header to the status
     * bar; pages without such a header keep this default.
     */
    public void initImmersionBar() {
    }

    /**
     * The tag this page's requests are sent under (its hash code), as the fragments' base does.
     */
    protected int getRequestTag() {
        return hashCode();
    }

    protected boolean shouldSendPageStat(){
        return true;
    }

    protected boolean shouldRegisterBus(){
        return true;
    }

    protected boolean isTimingEnabled() {
        return false;
    }

    /**
     * When true, the bus is registered in onCreate and unregistered in onDestroy; when false, it
     * is registered in onStart and unregistered in onStop. Both paths also require
     * shouldRegisterBus() to be true.
     */
    protected boolean shouldRegisterBusOnStart() {
        return false;
    }

    public boolean isNavigationShown(){
        return isNavigationVisible;
    }

    protected boolean needsLayerFix() {
        return false;
    }

    /**
     * Defaults to shouldUseCutout(); setEyesProtectMode passes its negation to
     * EyesProtectView.addToWindow.
     */
    protected boolean isEyesProtectCutout() {
        return shouldUseCutout();
    }

    protected boolean shouldSendPingback() {return true;}

    /**
     * Gates the AppContext.onActivityDestroy call in onDestroy.
     */
    protected boolean shouldReleaseResources() {return true;}

    /**
     * When false, onCreate skips the view model, screen sizing and status bar setup, and viewModel
     * stays null.
     */
    protected boolean shouldInitPlayerLayout() {
        return true;}

    protected void setEyesProtectMode(boolean isOpen) {
        // The overlay is added only when opening and it is not attached yet, so repeated calls
        // with true do not stack views; closing only detaches an attached overlay and keeps the
        // instance for reuse.
        boolean isNeedAdd = isOpen && (eyesProtectView == null || eyesProtectView.getParent() == null);
        LogHolder.log(this.getClass().getName(), "openEyesProtectMode", " isOpen:", isOpen, " isNeedAdd:", isNeedAdd);
        if (isNeedAdd) {
            if(eyesProtectView == null){
                eyesProtectView = new EyesProtectView(this);
            }
            eyesProtectView.addToWindow(!isEyesProtectCutout());
        }else if(!isOpen){
            if(eyesProtectView != null && eyesProtectView.getParent() != null){
                eyesProtectView.removeFromWindow();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockScreenPlayback.INSTANCE.reportLockReturn(getIntent());
        AppContext.onActivityCreate();
        context = this;
        createTime = System.nanoTime();
        if (shouldInitPlayerLayout()) {
            // The view model outlives configuration-change recreation, so a non-zero currentPage
            // means the activity was recreated, and pageCount holds the short edge saved in
            // onSaveInstanceState.
            viewModel = new ViewModelProvider(this).get(PageViewModel.class);
            if (viewModel.currentPage != 0) {
                // The short edge changed between the last create and the save. For example,
                // currentPage 1080 with saved pageCount 1440 makes currentPage 1440, and screen
                // sizes, device info and cutout state are all recomputed.
                if (viewModel.pageCount != viewModel.currentPage) {
                    viewModel.currentPage = viewModel.pageCount;
                    DeviceUtils2.updateScreenInfo(this);
                    ScreenUtils.getInstance().initScreenSize(this, getResources(), true); //needRefresh
                    viewModel.loading = true;
                    PageViewModel.hasShown = true;
                    ImmersionHelper.resetCutoutState();//重新初始化cutout
                } else if (getScreenMinSize() != viewModel.currentPage) {
                    int minSize = getScreenMinSize();
                    viewModel.currentPage = minSize;
                    viewModel.pageCount = minSize;
                    DeviceUtils2.updateScreenInfo(this);
                    ScreenUtils.getInstance().initScreenSize(this, getResources(), true); //needRefresh
                    viewModel.loading = true;
                    PageViewModel.hasShown = true;
                    ImmersionHelper.resetCutoutState();//重新初始化cutout
                } else {
                    // Same short edge as before, so sizes are set up without a forced refresh and
                    // the static hasShown flag is cleared.
                    int minSize = getScreenMinSize();
                    viewModel.currentPage = minSize;
                    viewModel.pageCount = minSize;
                    ScreenUtils.getInstance().initScreenSize(this, getResources(), false); //needRefresh
                    PageViewModel.hasShown = false;
                    viewModel.loading = false;
                }
            } else {
                // First creation in this view model's scope records the current short edge as the
                // baseline.
                int minSize = getScreenMinSize();
                viewModel.currentPage = minSize;
                viewModel.pageCount = minSize;
                ScreenUtils.getInstance().initScreenSize(this, getResources(), false); //needRefresh
                PageViewModel.hasShown = false;
                viewModel.loading = false;
            }
            // Each system UI visibility change reapplies the full status bar layout.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    applyStatusBarLayout();
                }
            });
            // Before Android 8.0, once cutout state has been checked, or when cutout handling is
            // wanted, the layout is applied now. Otherwise it waits for the first global layout
            // pass through a self-removing listener, so it runs once.
            if(!ImmersionHelper.isOreoOrLater() || ImmersionHelper.isCutoutChecked() || shouldUseCutout()) {
                applyStatusBarLayout();
            } else {
                LogHolder.debug("{CutoutCompat}","大于8.0 没有初始化过");
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        applyStatusBarLayout();
                        LogHolder.debug("{CutoutCompat}","base 调用 hiddenNavigationBar = " + ImmersionHelper.detectCutout(BaseNewActivity.this));
                    }
                });
            }
        }
        // Runs before initBabelStatics; the default button passes -1, so it is never given a
        // statistics object.
        showDefaultBackButton();
        initBabelStatics();
        if(shouldRegisterBus() && shouldRegisterBusOnStart()){
            EventBusUtils.register(this);
        }
        if(isTimingEnabled()){
            // Created only here, which is why every timing use checks isTimingEnabled() or null
            // first.
            pageStartTimes = new HashMap<String, Long>();
        }
        fixOppoLayerType();
    }

    private void fixOppoLayerType() {
        // For one device model, matched as a substring of the model name, the decor view switches
        // to software rendering, but only on pages whose needsLayerFix() returns true.
        if(needsLayerFix()) {
            String model = AppUtil.getDeviceModel();
            if (!TextUtils.isEmpty(model) && model.contains("OPPO R7s")) {
                getWindow().getDecorView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);// OPPO R7s 使用软件渲染
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the lock-screen return check from onCreate for intents delivered to an existing
        // instance.
        LockScreenPlayback.INSTANCE.reportLockReturn(intent);
    }

    protected void showDefaultBackButton() {
        // -1 selects the default icon and width; the empty string is passed on as the log text.
        showFloatBackButton(-1, -1, "");
    }

    /**
     * 显示按钮在界面的左上角
     * @param backIconResId 按钮图标资源id
     * @param back_width_id 按钮宽度id
     * */
    protected void showFloatBackButton(int backIconResId, int back_width_id, String log) {
        // Each call consumes the DislikeState data. It returns early unless dataLoaded is set, and
        // after showing it clears dataLoaded and dislikeCount, so a second call without new data
        // does nothing.
        if(!DislikeState.getInstance().dataLoaded){
            return;
        }
        if(iqiyiBack == null) {
            iqiyiBack = new IqiyiBack(this);
        }
        if(backIconResId != -1){
            // Only a custom icon gets the statistics object.
            iqiyiBack.setBabelStatics(babelStatics);
        }
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        iqiyiBack.setImageResource(backIconResId == -1? backIconRes : backIconResId);
        // Not focusable and not touch-modal, so key input and touches outside the button still
        // reach the activity window.
        backLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,//控件高度
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        backLayoutParams.gravity = Gravity.TOP | Gravity.START;
        backLayoutParams.width = getResources().getDimensionPixelOffset(back_width_id == -1? defaultWidthRes : back_width_id);
        backButtonWidth = backLayoutParams.width;
        backLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.backButtonHeight);
        backLayoutParams.x = 0;//离左边的距离
        //初始化backLayoutParams.y
        int backY = ScreenUtils.getInstance().getLandHeight();
        int orientation = getResources().getConfiguration().orientation;//横竖屏
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backY = ScreenUtils.getInstance().getLandHeight();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            backY = ScreenUtils.getInstance().getPortraitHeight();
        }
        if(DislikeState.getInstance().dislikeCount == 3){
            backLayoutParams.y = (int) (backY - backLayoutParams.height - getResources().getDimension(R.dimen.backButtonBottomMargin));
        }else{
            backLayoutParams.y = backY - backLayoutParams.height;
        }
        iqiyiBack.setWindowParams(windowManager, backLayoutParams, log);
        // A view still attached from an earlier call is removed first, so the same view is not
        // added twice.
        if(iqiyiBack.getParent() != null) {
            windowManager.removeView(iqiyiBack);
        }
        windowManager.addView(iqiyiBack, backLayoutParams);
        iqiyiBack.isShowing = true;
        // The default icon reports one block name and custom icons another.
        PingbackSender.sendBlockShow("", backIconResId == -1? "qbb_hike_back" : "dhw_activityfloat", 0);
        DislikeState.getInstance().dataLoaded = false;
        DislikeState.getInstance().dislikeCount = 0;
    }

    private boolean shouldUseCutout(){
        // Large screens never use cutout handling. On player pages, with protect mode on or
        // without an edu player config, only the portrait player uses it; edu player configs
        // follow CartoonConstants.phone_rebuild, as do all non-player pages.
        if (DeviceUtils2.isLargeScreen()) return false;

        if ((this instanceof PlayerActivity) || (this instanceof PortPlayerActivity)) {
            if (AppUtil.isProtectModeOn()){
                return this instanceof PortPlayerActivity;
            }
            PlayerUIConfig playerUIConfig = (PlayerUIConfig) getIntent().getSerializableExtra("playerUIConfig");
            if (playerUIConfig != null && (playerUIConfig.isEduPlayer() || playerUIConfig.isEduPlayerV2())) {
                return CartoonConstants.phone_rebuild;
            }
            return this instanceof PortPlayerActivity;
        }
        return CartoonConstants.phone_rebuild;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Restarts timing for the current page key on every resume.
        if (pageStartTimes!=null) {
            pageStartTimes.put(babelStatics.getRseat(),System.nanoTime());
        }
        // Startup time is measured once, only when protect mode is off and the HAS_PRIVACY_SHOW
        // preference reads false (its default is true). For example, a resume 850,000,000 ns after
        // onCreate gives qosTime 850 ms, which is reported in a background job.
        if(qosTime == 0 && !AppUtil.isProtectModeOn() && !PrefsStore.getBoolean(AppContext.getContext(), "HAS_PRIVACY_SHOW", true)){
            qosTime = (System.nanoTime() - createTime)/1000000L;
            AppTimeReporter.startupTime = qosTime;
            JobScheduler2.execute(new Runnable(){
                @Override
                public void run() {
                    reportQos(qosTime);
                }
            }, "sendQosPingback");
        }
        babelStatics.setChannel(PingbackSender.generateCe());
        sendPageStat();
        // Reapplied on each resume, so a preference changed on another page takes effect here.
        setEyesProtectMode(PrefsStore.getBoolean(AppContext.getContext(), "EYES_BLUE_WAVE", false));
        checkShowMini();
    }



    private void checkShowMini() {
        LogHolder.log("ShareVideoManager"," MiniVideoView checkShowMini ", getMiniVideoState(), " isMiniShow:", ShareVideoManager.getInstance().isMiniShow());
        // getMiniVideoState picks the action: 1 stops and removes the mini window, 2 shows it for
        // this page, and 3 refreshes it; other values leave it as it is.
        switch (getMiniVideoState()) {
            case 1:
                stopMiniVideoAndClean();
                break;
            case 2:
                showMiniVideoWithSource();
                break;
            case 3:
                refreshMiniVideo();
                break;
        }
    }

    /**
     * The default removes any mini window on resume; a subclass returns 2 or 3 to keep one.
     */
    protected int getMiniVideoState() {
        return 1;
    }

    /**
     * 在小窗口停在当前页面时，需要切换小窗内标题文字
     * @param title 文字
     */
    public void setMiniVideoTitle(String title){
        if(miniVideoView != null){
            miniVideoView.setSubtitle(title);
        }
    }

    public void pauseMiniVideo(){
        // The suspension statistic is sent only while the mini view is attached.
        if(miniVideoView != null && miniVideoView.getParent() != null) {
            miniVideoView.sendSuspensionStat();
        }
    }

    protected void sendPageStat(){
        // Nothing is sent until a page key has been set through setRpage or through
        // putPingbackParam with "rpage".
        if(shouldSendPageStat() && !TextUtils.isEmpty(babelStatics.getRseat())){
            PingbackSender.sendPageFromParams(pingbackParams);
            PingbackHelper.sendExposureEvent(babelStatics);
        }
    }

    @Deprecated
    public void putPingbackParam(String key, String value) {
        pingbackParams.put(key, value);
        if (TextUtils.equals(key, "rpage")) {
            setRpage(value);
        }
    }

    protected void putGameId(String gameid) {
        babelStatics.putExtra("gameid", gameid);
    }

    protected void setRpage(String key) {
        babelStatics.setRseat(key);
    }

    @Deprecated
    public Map<String, String> getPingbackParams() {
        return pingbackParams;
    }

    protected void onPageChange(String key){
        // Closes timing for the current page key before switching. The elapsed milliseconds are
        // sent as "tm"; for example, a start 3,500,000,000 ns ago gives "3500". A key with no
        // recorded start sends nothing, and the new key's start time is then recorded.
        if(isTimingEnabled()) {
            long startTime = pageStartTimes.get(babelStatics.getRseat())!= null? pageStartTimes.get(babelStatics.getRseat()) : 0;
            if(startTime > 0) {
                LogHolder.verbose("wqr", "" + (System.nanoTime() - startTime) / 1000000);
                PingbackHelper.sendStatus(babelStatics.putExtra("tm", "" + (System.nanoTime() - startTime) / 1000000));
            }
        }
        setRpage(key);
        if (pageStartTimes != null) {
            pageStartTimes.put(babelStatics.getRseat(), System.nanoTime());
        }
    }

    protected void setSystemUiVisible(boolean visible, boolean canFullScreen) {
        // Shows or dismisses the loading dialog manager's dialog for this activity;
        // setStatusBarEnabled routes here with canFullScreen true.
        if(visible){
            LoadingDialogManager.getInstance().show(this, canFullScreen);
        }else{
            LoadingDialogManager.getInstance().dismiss(this);
        }
    }

    public void setNavigationVisible(boolean visible) {
        isNavigationVisible = visible;
        ImmersionHelper.setLightStatusBar(getWindow(), isNavigationVisible);
    }

    public void setStatusBarEnabled(boolean enable) {
        setSystemUiVisible(enable, true);
    }

    public void setBackButtonVisible(boolean visible) {
        // Acts only on a button that is currently shown. Hiding shrinks the window entry to 0x0
        // and sets GONE instead of removing it, so removeBackButton and a later show still find it
        // attached.
        if(windowManager != null && backLayoutParams != null && iqiyiBack != null && iqiyiBack.isShowing) {
            if(visible){
                backLayoutParams.width = backButtonWidth;
                backLayoutParams.height = (int) getResources().getDimension(R.dimen.backButtonHeight);
                iqiyiBack.setVisibility(View.VISIBLE);
            }else{
                backLayoutParams.width = 0;
                backLayoutParams.height = 0;
                iqiyiBack.setVisibility(View.GONE);
            }
            windowManager.updateViewLayout(iqiyiBack, backLayoutParams);
        }
    }

    protected void playFadeOutAndBack(View view) {
        AccountGuard.getInstance().play(0);
        Animation scaleAnim = AnimationUtils.loadAnimation(this, R.anim.backScale);
        view.startAnimation(scaleAnim);
        // The back action waits for the animation's duration, so the scale effect finishes before
        // the page handles back.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, scaleAnim.getDuration());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onCutoutReady fires when, on Android 8.0 or later, a cutout was already checked and
        // found, or when ImmersionHelper.isPortrait reports true for this page.
        boolean b = ImmersionHelper.isOreoOrLater() && ImmersionHelper.isCutoutChecked() && ImmersionHelper.detectCutout(this);
        b |= ImmersionHelper.isPortrait(this, shouldUseCutout());
        if (b) {
            onCutoutReady();
        }
    }

    protected void onCutoutReady() {}

    @Override
    public void onBackPressed() {
        // The back statistic is sent for any page that has a key, except the portrait player.
        if(!TextUtils.isEmpty(babelStatics.getRseat()) && !(this instanceof PortPlayerActivity)) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics, "dhw_back").setIndex(1));
        }
        // With no fragments on the back stack, AppUtil.redirectIfNeeded may redirect; in that case
        // the page finishes and skips the normal back handling.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            boolean isRedirected = AppUtil.redirectIfNeeded(this);
            if(isRedirected){
                finish();
                return;
            }
        }
        // When a subclass has marked the page paused, event 4198 carries the jsMethodName extra.
        // IllegalStateException and NullPointerException from the default back handling are
        // swallowed.
        try {
            if (isPaused) {
                EventBusUtils.post(new ParamBuilder<String>().setEventId(4198).setData(IntentExtras.getStringExtraSafe(getIntent(), "jsMethodName")));
            }
            super.onBackPressed();
        } catch (IllegalStateException | NullPointerException ex) {
        }
    }

    private void reportQos(long qosTime){
        // One-shot across instances: once StartupPingback reports it was sent, later calls do
        // nothing. The queue is flushed between the time statistics and the startup pingback.
        if(StartupPingback.isSent()){
            return;
        }
        AppTimeReporter.sendTimeStatistics(qosTime);
        PingbackService.getInstance().flush();
        StartupPingback.sendStartupPingback(qosTime);
    }

    @Override
    protected void onPause(){
        // A SecurityException from super.onPause is logged and not rethrown, so the flag reset and
        // cleanup still run.
        try {
            super.onPause();
        }catch(SecurityException e){
            LogHolder.error("BaseNewActivity", "onPause SecurityException: " + e.getMessage());
        }
        isResumed = false;
        cleanUpOnPause();
    }

    protected void cleanUpOnPause(){
        try {
            // Any Throwable from stopping the account guard is ignored, so the voice check below
            // still runs.
            AccountGuard.getInstance().stopAll();
        }catch (Throwable ignore){

        }

        // The voice engine is stopped only when ASR is enabled, no TTS script ran since the last
        // pause, and shouldSendPingback() is true.
        if(AsrState.enabled && isTtsAllowed){
            if(shouldSendPingback()){
                VoiceEngineManager.getInstance().stop();
            }
        }

        isTtsAllowed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(shouldRegisterBus() && !shouldRegisterBusOnStart()){
            EventBusUtils.unregister(this);
        }
        // Removed on every stop; it comes back only through another showFloatBackButton call.
        removeBackButton();
        if(isTimingEnabled()) {
            // Sends the elapsed time for the current key as onPageChange does; the start time is
            // not cleared, and onResume overwrites it.
            long startTime = pageStartTimes.get(babelStatics.getRseat())!= null? pageStartTimes.get(babelStatics.getRseat()) : 0;
            if(startTime > 0) {
                LogHolder.verbose("wqr", "" + (System.nanoTime() - startTime) / 1000000);
                PingbackHelper.sendStatus(babelStatics.putExtra("tm", "" + (System.nanoTime() - startTime) / 1000000));
            }
        }
    }

    protected void removeBackButton() {
        if(windowManager != null && iqiyiBack != null && iqiyiBack.isShowing) {
            // removeViewImmediate detaches the view synchronously, before the activity finishes
            // stopping.
            windowManager.removeViewImmediate(iqiyiBack);
            iqiyiBack.isShowing = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(viewModel != null) {
            // Recorded so the next onCreate after recreation can tell whether the short edge
            // changed.
            viewModel.pageCount = getScreenMinSize();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(shouldRegisterBus() && !shouldRegisterBusOnStart()){
            EventBusUtils.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(eyesProtectView != null && eyesProtectView.getParent() != null){
            eyesProtectView.removeFromWindow();
        }
        eyesProtectView = null;

        if(permDetailView != null){
            permDetailView.dismiss();
            permDetailView = null;
        }
        if(shouldRegisterBus() && shouldRegisterBusOnStart()){
            EventBusUtils.unregister(this);
        }
        if(shouldReleaseResources()) {
            AppContext.onActivityDestroy();
        }
        // Cancels requests tagged with getActivityId(); a subclass that overrides it must tag its
        // requests with the same value.
        CartoonRequestManager.getInstance().cancelByKey(getActivityId());//页面销毁，取消网络请求

    }

    protected void adjustIconSize(ImageView titleImage) {
        // Only large screens resize the icon to titleIconSize; other devices keep the size from
        // the layout.
        if(DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams layoutParams = titleImage.getLayoutParams();
            layoutParams.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.titleIconSize);
            layoutParams.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.titleIconSize);
            titleImage.setLayoutParams(layoutParams);
        }
    }

    protected void adjustIconAndTitleSize(ImageView titleImage , TextView title) {
        if(DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams layoutParams = titleImage.getLayoutParams();
            layoutParams.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.titleIconSize);
            layoutParams.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.titleIconSize);
            titleImage.setLayoutParams(layoutParams);
            // The size is given in raw pixels because getDimensionPixelSize has already converted
            // it.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimensionPixelSize(R.dimen.titleTextSize));
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
            marginLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.titleLeftMargin);
        }
    }

    /**
     * Sticky with priority 1 on the main thread, so events posted before registration are also
     * delivered. 4097 with a Boolean toggles the eye-protect overlay. 4216 with JSON shows a medal
     * only while resumed and only once per requestMedal_type, because the flag is set before the
     * view is shown.
     */
    @Subscribe(priority=1, sticky=true, threadMode = ThreadMode.MAIN)
    public void handleGloableMessage(ParamBuilder paramBuilder) {

        switch(paramBuilder.getEventId()){
            case 4097:
                if(paramBuilder.getData() instanceof Boolean) {
                    setEyesProtectMode((Boolean) paramBuilder.getData());
                }
                break;
            case 4216:
                if(paramBuilder.getData() instanceof JSONObject && isResumed){

                    JSONObject json = (JSONObject)paramBuilder.getData();
                    if(!MedalManager.getInstance().isFlagSet(json.optString("requestMedal_type"))){
                        MedalManager.getInstance().setFlag(json.optString("requestMedal_type"), true);
                        new MedalRewardView(this).showMedal(json, babelStatics);
                    }
                }
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleTTSMessage(ParamBuilder paramBuilder) {
        // 4222 with a non-empty string runs it as script through WebBridge and suppresses the next
        // voice-engine stop in cleanUpOnPause.
        if(paramBuilder.getEventId() == 4222){
            String jsonData = (String)paramBuilder.getData();
            if(!TextHelper.isNullString(jsonData)) {
                WebBridge.evaluateJs(jsonData);
                isTtsAllowed = false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission explanation dialog is dismissed before the result is passed on.
        PermissionDialogManager.getInstance().dismissDialog();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns the same statistics object this page uses for its events, so changes made through it
     * affect later events.
     */
    public BabelStatics getBabelStatics3() {
        return babelStatics;
    }

}
