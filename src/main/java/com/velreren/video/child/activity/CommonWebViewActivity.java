/*
 * Hosts an H5 page in one of two web containers, a core panel or a cartoon web view, picked by the
 * configured way, inside a title bar or a translucent, half-screen or right-side floating panel.
 * The intent is parsed into one WebViewConfig before super.onCreate, and every later step reads
 * that shared config. Views are wired and the page is loaded from the ABI compat callback:
 * onNewIntent builds the title bar and layout, a domain check gates the load, and the chosen
 * container gets the URL with common query parameters appended. Page callbacks, an event bus, a
 * login tracker and a share broadcast all feed back into whichever container was created.
 */
package com.velreren.video.child.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.webview.CartoonWebView;
import com.velreren.video.child.view.webview.IWebViewCallBackInterface;
import com.velreren.video.child.view.webview.QyWebView;
import com.velreren.video.child.view.webview.WebPicUploadHelper;
import com.velreren.video.child.view.webview.WebUtils;
import com.velreren.video.child.view.webview.config.WebViewConfig;
import com.velreren.video.child.view.webview.javascriptinterface.Abi64WebViewCompat;

import app.passport.LoginListenerRegistry;

import kotlin.Unit;

import java.util.HashMap;
import java.util.Map;

import app.mode.PrefsStore;

import app.globals.AppContext;
import core.AppInfo;

import org.velreren.video.module.event.passport.UserTracker;

import app.util6.AdPingbackSender;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;
import app.util6.ImmersionHelper;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.RoundRelativeLayout;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import app.debug3.DebugFlags;
import app.settings4.AppConfig;
import app.ads.CartoonApi;
import app.url2.UrlParamBuilder;
import app.fenrazo.NavBarPadding;
import lanmetra.RequestParams;
import app.dialog5.ButtonCallback;
import app.dialog5.MessageDialogFragment;
import app.dialog7.PosterDialog;
import kotlin.jvm.functions.Function0;
import logging.Logger2;
import broadcast.LocalBroadcast;
import security.CipherUtil;

/**
 * WebView 容器 Activity。
 * 支持两套容器：QyWebViewCore（核心 WebView）和 CartoonWebView（卡通特化 WebView），
 * 根据 {@link WebViewConfig#getWebview_way()} 选择加载方式。
 *
 * <p>职责：
 * <ul>
 *   <li>加载 H5 页面，含白名单/域名校验</li>
 *   <li>渲染标题栏、导航（返回/刷新）</li>
 *   <li>处理分享结果回调、沉浸式、键盘适配</li>
 *   <li>管理浮层样式（半屏/右侧浮层）</li>
 * </ul>
 */
public class CommonWebViewActivity extends BaseNewActivity implements View.OnClickListener, ButtonCallback {
    /**
     * Also the key this activity's login listener is unregistered under in onDestroy.
     */
    private static final String TAG = "CommonWebViewActivity";

    /**
     * Built once from the launching intent; onNewIntent reparses only while this is null, so a
     * later intent keeps the existing config.
     */
    private WebViewConfig config;
    /**
     * Parent of the active web view and of any error layout; its BELOW rule is switched per style
     * in initView.
     */
    private RelativeLayout webContainer;
    private RelativeLayout overlayLayout; // 半屏透明背景
    private RoundRelativeLayout panelLayout; // 半屏圆角面板
    private QyWebView qyWebView;
    private CartoonWebView cartoonWebView;
    private LinearLayout headerLayout;
    private ImageView refreshButton;
    private TextView titleView;
    private ImageView closeButton;
    private FrescoImageView backButton;
    private ImageView floatCloseButton;                   // 浮层关闭按钮
    private UserTracker loginListener;            // 登录状态变更监听
    private WebPicUploadHelper uploadHelper;
    private WebViewCallback webViewCallback;
    private ShareResultReceiver shareReceiver;            // 分享结果广播接收
    private Animation refreshAnimation;
    /**
     * First child of android.R.id.content, bound once on the first onPageStarted; the keyboard
     * logic resizes it.
     */
    private View contentView;                             // 内容根视图
    /**
     * Starts at 0, so the first global layout always runs the resize check; equal readings after
     * that are skipped.
     */
    private int lastVisibleHeight;                        // 键盘可见区域高度缓存
    private FrameLayout.LayoutParams contentLayoutParams; // 内容根视图布局参数
    /**
     * updateTitle keeps maxTitleLength - 1 characters of a longer page title before adding the
     * ellipsis.
     */
    private int maxTitleLength = 12;                      // 网页标题的最大显示长度
    /**
     * Request code of the back-confirmation dialog; onPositiveClick only closes the page when the
     * clicked dialog carries this code.
     */
    private int dialogId = 1;

    /**
     * Header paddings captured once before any inset adjustment, so every later adjustment starts
     * from the same original values.
     */
    private int[] paddings;
    /**
     * -1 means no exit animation has started yet; finish() checks this to run the right-float
     * slide-out only once.
     */
    private int exitState = -1; // 右侧浮层退出动画状态：0=进行中 1=完成
    /**
     * Page URL to the nav bar color that page asked for through setWebTopStyle; onResume uses a
     * missing entry to restore the default title color.
     */
    private Map<String, String> navBarColors = new HashMap<>();
    /**
     * Posted with a 10 second delay for the translucent and half-screen styles; if no page has
     * finished by then, it shows a toast and closes the activity.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!pageLoaded) {
                ToastUtils.showShortText("加载超时，请稍后再试");
                finish();
            }
        }
    };
    /**
     * Only onPageFinished sets this, and only for the two overlay styles; initView clears it again
     * each time it posts the timeout.
     */
    private boolean pageLoaded = false; // 半屏透明样式加载完成标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Zero transition animations on entry, matching the zero exit transitions in finish().
        overridePendingTransition(0, 0);
        // Parsed before super.onCreate, which may lay out the bars at once (initImmersionBar reads
        // the config).
        parseConfig(getIntent());
        super.onCreate(savedInstanceState);

        // When the config does not want a translucent background, the same intent is relaunched in
        // the other activity and this one closes before any layout is set.
        if (redirectToNonTranslucent(getIntent())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_webview);
        webContainer = findViewById(R.id.web_container);
        overlayLayout = findViewById(R.id.overlay_layout);
        panelLayout = findViewById(R.id.panel_layout);
        headerLayout = findViewById(R.id.header_layout);
        webViewCallback = new WebViewCallback();
        qyWebView = new QyWebView();
        // Views are wired and the page is loaded only from this callback; if any step throws, the
        // activity closes instead of showing a half-built page.
        Abi64WebViewCompat.registerListener(new Abi64WebViewCompat.ABICompatListener() {
            @Override
            public void onCompat() {
                try {
                    // Reuses the launch intent to apply orientation and build the title bar; with
                    // an empty URL it skips the view build but the loads below still run.
                    onNewIntent(getIntent());
                    // The core path creates the panel first and then runs the domain check, while
                    // loadCartoonWeb runs its own domain check.
                    if (config.getWebview_way() == WebViewConfig.WebViewContainer.BaseLineWeb) {
                        loadWebCore();
                        checkDomainAndLoad(config.getWeb_url(), config.isNeedAppendParams());
                    } else {
                        loadCartoonWeb(config.getWeb_url(), config.isNeedAppendParams());
                    }
                    init();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });

    }

    /**
     * Main-thread subscriber; the event ID decides whether a page function runs or a poster dialog
     * opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = false)
    public void handleEventMessage(EventMessage msg) {
        Logger2.info("webView", "handleEventMessage", "eventID:", msg.getEventID());
        if (msg.getEventID() == 4198) {
            // Calls a page function named by the event data with no arguments, so data "foo" sends
            // "javascript:foo()".
            cartoonWebView.postUrl("javascript:" + msg.getData() + "()");
        } else if (msg.getEventID() == 4202) {
            new PosterDialog(this, getBabelStatics3()).show();
        }
    }

    /**
     * Opts into event-bus registration on start, which handleEventMessage needs in order to
     * receive events.
     */
    @Override
    protected boolean shouldRegisterBusOnStart() {
        return true;
    }

    @Override
    protected boolean isEyesProtectCutout() {
        return true;
    }

    /*
     * 不需要半透明背景时转到 NonTranslucentWebViewActivity 打开
     */
    protected boolean redirectToNonTranslucent(Intent intent) {
        if (config.needTranslucentBackground()) {
            return false;
        }
        // Retargets the caller's intent object, so all its extras travel to the other activity
        // unchanged.
        intent.setClassName(this, "com.velreren.video.child.activity.NonTranslucentWebViewActivity");
        startActivity(intent);
        return true;
    }

    /**
     * 初始化内容视图和布局参数
     * 用于处理键盘弹出时的布局自适应
     *
     * @param act 当前Activity
     */
    private void bindContentView(Activity act) {
        if (contentView != null) {
            return;
        }
        // Bound lazily from onPageStarted, which runs after setContentView, so the content frame
        // has its child by then.
        contentView = ((FrameLayout) act.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onKeyboardLayoutChange(); // 键盘升起时主动调整webview高度，以保证内容能适当滚动
            }
        });
        // Kept so onKeyboardLayoutChange can change the height in place and then request a layout.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Normally already set in onCreate; the null check only parses when nothing was parsed
        // yet.
        if (config == null) {
            parseConfig(intent);
        }
        // Checked again because a new intent may ask for the non-translucent activity.
        if (redirectToNonTranslucent(intent)) {
            finish();
            return;
        }

        applyOrientation();

        // With no URL there is nothing to show, so the title bar and style setup are skipped.
        if (StringUtils.isNullString(config.getWeb_url())) {
            return;
        }

        initView();
    }

    /**
     * Must run before the style helpers, because inflateTitleBar assigns titleView, backButton and
     * refreshButton, which they use.
     */
    private void initView() {
        inflateTitleBar();
        if (!StringUtils.isNullString(config.getTitle())) {
            titleView.setText(config.getTitle());
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webContainer.getLayoutParams();
        // Each case decides whether the web area sits below the header, which header parts show,
        // and for the overlay styles starts the load timeout.
        switch (config.getWebview_style()) {
            case HideNativeTitle:
                // Passing 0 as the anchor clears any BELOW rule, so the web area fills from the
                // top under a hidden or overlaid header.
                lp.addRule(RelativeLayout.BELOW, 0);
                titleView.setVisibility(View.GONE);
                headerLayout.setVisibility(!config.isHideNaviBar() ? View.VISIBLE : View.GONE);
                break;
            case UseTranslucentBg:
                // Keeps the window from resizing for the keyboard; the overlay panel stays fixed
                // in place.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                lp.addRule(RelativeLayout.BELOW, 0);
                titleView.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                overlayLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                // The two overlay styles start the 10 second timeout; only onPageFinished setting
                // pageLoaded stops it from closing the page.
                setSystemUiVisible(true, false);
                pageLoaded = false;
                overlayLayout.postDelayed(timeoutRunnable, 10000L);
                break;
            case HalfScreen:
                // Same as the translucent case, plus a bottom panel with its own close button that
                // slides in.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                lp.addRule(RelativeLayout.BELOW, 0);
                titleView.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                overlayLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                setupHalfScreenStyle();
                addFloatCloseButton();
                playSlideInAnimation();
                setSystemUiVisible(true, false);
                pageLoaded = false;
                overlayLayout.postDelayed(timeoutRunnable, 10000L);
                break;
            default:
                // Default layout: the web area sits under the header and the title is shown.
                lp.addRule(RelativeLayout.BELOW, R.id.header_layout);
                titleView.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(!config.isHideNaviBar() ? View.VISIBLE : View.GONE);
                break;
        }
        webContainer.setLayoutParams(lp);
        // The right-side panel is used only on large screens; elsewhere a RightFloat type falls
        // back to the style chosen above.
        if (config.getWebview_type() == WebViewConfig.WebViewType.RightFloat && DeviceUtils2.isLargeScreen()) {
            setupRightFloatStyle();
        }
        // Game pages restyle the header last, after every style case has set visibility.
        if (isInteractiveH5Game()) {
            applyTitleStyle();
        }
    }

    /**
     * Adds a rule that takes no anchor view, such as CENTER_VERTICAL, and writes the params back
     * so the change takes effect.
     */
    private void addRuleToView(View view, int verb) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.addRule(verb);
        view.setLayoutParams(lp);
    }

    private void setupHalfScreenStyle() {
        // A 16:9 strip based on the landscape width, so a width of 1920 gives 1080 px of height;
        // it spans the full screen width.
        int height = (int) (ScreenUtils.getInstance().getLandWidth() * 0.5625F);
        AdPingbackSender.setViewSize(panelLayout, ScreenUtils.getInstance().getScreenWidth(), height);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelLayout.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Removes any top alignment from the layout file; with both rules the panel would stretch
        // instead of sitting at the bottom.
        lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);  // 确保清除顶部对齐
        panelLayout.setLayoutParams(lp);
        // 设置背景色为白色，顶部两角为圆角
        panelLayout.setBackgroundColor(getResources().getColor(com.norvabex.cupid.R.color.white));
        panelLayout.setCornerRadii(getResources().getDimensionPixelOffset(R.dimen.dimens_18dp), getResources().getDimensionPixelOffset(R.dimen.dimens_18dp), 0, 0);

        // Dims the area above the panel with the semi-transparent overlay color.
        overlayLayout.setBackgroundColor(getResources().getColor(com.iqiyi.video.adview.R.color.transparent50));
    }

    private void setupRightFloatStyle() {
        Animation slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        slideInRight.setDuration(200);
        // The panel width is a share of the screen height, so a 1200 px height gives (int)(1200 *
        // 0.534) = 640 px, and the panel is as tall as the screen.
        float panelWidthRatio = 0.534F;
        AdPingbackSender.setViewSize(panelLayout, (int) (ScreenUtils.getInstance().getScreenHeight() * panelWidthRatio), ScreenUtils.getInstance().getScreenHeight());
        // 设置背景色为白色
        panelLayout.setBackgroundColor(getResources().getColor(com.norvabex.cupid.R.color.white));
        // 设置圆角（上左、上右、下右、下左）
        panelLayout.setCornerRadii(getResources().getDimensionPixelOffset(R.dimen.dimens_18dp), 0, 0, getResources().getDimensionPixelOffset(R.dimen.dimens_18dp));

        panelLayout.startAnimation(slideInRight);
        overlayLayout.setBackgroundColor(getResources().getColor(com.iqiyi.video.adview.R.color.transparent50));

        // Back and refresh get 47dp touch areas and are centered vertically inside the wider
        // header.
        AdPingbackSender.setViewSize(backButton, getResources().getDimensionPixelOffset(R.dimen.dimens_47dp), getResources().getDimensionPixelOffset(R.dimen.dimens_47dp));
        addRuleToView(backButton, RelativeLayout.CENTER_VERTICAL);
        AdPingbackSender.setViewSize(refreshButton, getResources().getDimensionPixelOffset(R.dimen.dimens_47dp), getResources().getDimensionPixelOffset(R.dimen.dimens_47dp));
        addRuleToView(refreshButton, RelativeLayout.CENTER_VERTICAL);

        // The new setting style wraps the title width; the older style fills the header width.
        if (config.isUseNewSettingStyle()) {
            AdPingbackSender.setViewSize(titleView, ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dimens_title_height));
        } else {
            AdPingbackSender.setViewSize(titleView, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimens_title_height));
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.dimens_18dp));
    }


    /**
     * Mutates and returns the same builder; the device, app, channel and recommend parameters are
     * always added, and uid only when a user is logged in.
     */
    private static StringBuilder appendCommonParams(StringBuilder sb) {
        StringBuffer extraParams = new StringBuffer();
        extraParams.append("version").append("=").append(DeviceUtils2.getAppVersion()).append("&");
        // The qyid value is passed through CipherUtil.encrypt before it goes into the query.
        extraParams.append("qyid").append("=").append(CipherUtil.encrypt(QyContext.getQiyiId(AppContext.getAppContext()))).append("&");
        extraParams.append("idfv").append("=").append(QyContext.getIdfv(AppContext.getAppContext())).append("&");
        extraParams.append("platform_id").append("=").append(AppInfo.getPlatformId()).append("&");
        extraParams.append("bi_recommend_switch").append("=").append(PrefsStore.isVideoRecommendOn(true)).append("&");
        extraParams.append("channelkey").append("=").append(AppConfig.partnerId).append("&");
        extraParams.append("src=android");

        if (CartoonPassportUtils.isLoggedIn()) {
            extraParams.append("&uid=").append(CartoonPassportUtils.getUserId());
        }

        String url = sb.toString();
        if (url.contains("?")) {
            if (url.endsWith("?") || url.endsWith("&")) {
                sb.append(extraParams);
            } else {
                sb.append("&").append(extraParams);
            }
        } else {
            sb.append("?").append(extraParams);
        }

        return sb;
    }


    /**
     * 仅 InteractiveH5Game 模式：按 window insets 同步刷新顶栏 padding。
     */
    private void applyInsetPadding() {
        // Also returns early when called before the header is bound, which leaves paddings null so
        // a later call still installs the listener.
        if (!isInteractiveH5Game() || headerLayout == null) {
            return;
        }
        // First successful call: store the original paddings and install the insets listener, both
        // once.
        if (paddings == null) {
            paddings = new int[]{headerLayout.getPaddingLeft(), headerLayout.getPaddingTop(), headerLayout.getPaddingRight(), headerLayout.getPaddingBottom()};
            // 容器每次收到 window insets 时同步刷新 padding
            ViewCompat.setOnApplyWindowInsetsListener(headerLayout, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    if (headerLayout != null && paddings != null) {
                        NavBarPadding.applyNavBarPadding(CommonWebViewActivity.this, headerLayout, paddings);
                    }
                    return insets;
                }
            });
            // Asks the system to send insets again so the new listener runs even when insets were
            // already delivered.
            ViewCompat.requestApplyInsets(headerLayout);
        }
        // 立即同步一次
        NavBarPadding.applyNavBarPadding(this, headerLayout, paddings);
        // 布局完成后再对齐一次
        headerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Skips the late pass when the activity is closing or the header or paddings are
                // gone.
                if (!isFinishing() && headerLayout != null && paddings != null) {
                    NavBarPadding.applyNavBarPadding(CommonWebViewActivity.this, headerLayout, paddings);
                }
            }
        });
    }

    /**
     * 仅 InteractiveH5Game 模式应用：白色顶栏 + 隐藏刷新 + 关闭按钮 + 加粗标题
     */
    private void applyTitleStyle() {
        // Both the header and the title background use this white so the bar looks uniform.
        int headerColor = getResources().getColor(com.norvabex.cupid.R.color.white);
        if (headerLayout != null) {
            headerLayout.setBackgroundColor(headerColor);
        }
        if (refreshButton != null) {
            // The spin is cleared before hiding, and restartRefreshAnimation skips game pages, so
            // it never starts again.
            refreshButton.clearAnimation();
            refreshButton.setVisibility(View.GONE);
        }

        boolean isWide = DeviceUtils2.isLargeScreen();

        // 返回键改用关闭样式图标，并垂直居中
        if (backButton != null) {
            // Removes the image and uses a close-style background, the wide or small variant, so
            // the back button looks like a close button.
            backButton.setActualImageResource(0);
            backButton.setBackgroundResource(isWide ? R.drawable.svg_webview_close_w : R.drawable.svg_webview_close_s);
            // 48dp on large screens and 54dp otherwise, square.
            int padSize = getResources().getDimensionPixelSize(isWide ? R.dimen.dimens_48dp : R.dimen.dimens_54dp);
            AdPingbackSender.setViewSize(backButton, padSize, padSize);
            ViewGroup.LayoutParams backLp = backButton.getLayoutParams();
            if (backLp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams backPg = (RelativeLayout.LayoutParams) backLp;
                // Drops the bottom alignment and top margin from the layout so the button centers
                // in the header.
                backPg.removeRule(RelativeLayout.ALIGN_BOTTOM);
                backPg.addRule(RelativeLayout.CENTER_VERTICAL);
                backPg.topMargin = 0;
                backButton.setLayoutParams(backPg);
            }
        }

        // Must come before the title placement below, which anchors the title to the close
        // button's generated ID.
        addCloseButton(isWide);
        // closeButton 已就绪，定位标题与 padding
        applyInsetPadding();

        if (titleView == null) {
            return;
        }
        titleView.setBackgroundColor(headerColor);
        titleView.setIncludeFontPadding(false);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        // Uses the configured title cut to 10 characters plus "...", not the page title.
        titleView.setText(truncateTitle(config.getTitle()));
        RelativeLayout.LayoutParams pg = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        pg.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        pg.addRule(RelativeLayout.CENTER_VERTICAL);
        // Large screens: title left-aligned right after the close button with a 23dp gap and 26dp
        // text; small screens: centered with 22dp text.
        if (isWide) {
            pg.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // 左对齐，紧跟关闭键右侧
            pg.addRule(RelativeLayout.RIGHT_OF, closeButton != null ? closeButton.getId() : R.id.title_back);
            pg.setMarginStart(getResources().getDimensionPixelSize(R.dimen.dimens_23dp));
            titleView.setLayoutParams(pg);
            titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            titleView.setTextColor(getResources().getColor(R.color.primary_color));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimens_26dp));
        } else {
            titleView.setLayoutParams(pg);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(getResources().getColor(R.color.black_practice_main));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimens_22dp));
        }
    }

    /**
     * Height of the part of the window not covered by system UI or the keyboard; needs contentView
     * to be bound already.
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * 创建关闭按钮，动态添加到标题栏
     * 用于InteractiveH5Game模式下，点击关闭当前页面
     *
     * @param largeScreen 是否为大屏设备
     */
    private void addCloseButton(boolean largeScreen) {
        // Runs at most once, and only when the back button exists and sits directly in a
        // RelativeLayout that can hold an anchored sibling.
        if (closeButton != null || backButton == null) {
            return;
        }
        ViewParent parent = backButton.getParent();
        if (!(parent instanceof RelativeLayout)) {
            return;
        }
        ImageView close = new ImageView(this);
        // A generated ID lets the title use RIGHT_OF with this button.
        close.setId(View.generateViewId());
        close.setImageResource(R.drawable.svg_webview_close_icon);
        close.setScaleType(ImageView.ScaleType.FIT_CENTER);
        close.setContentDescription(getString(R.string.open_gps_dialog_title));

        int size = getResources().getDimensionPixelSize(largeScreen ? R.dimen.dimens_48dp : R.dimen.dimens_54dp);
        // Shrinks the icon to about 47dp inside the square; at density 2 a 54dp button is 108 px,
        // so (108 - 94) / 2 = 7 px of padding, and a negative result is clamped to 0.
        int pad = Math.max(0, (size - getResources().getDimensionPixelSize(R.dimen.dimens_47dp)) / 2);
        close.setPadding(0, pad, pad, pad);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        // Placed right of the back button with a 56dp start margin and stretched to the back
        // button's top and bottom.
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.title_back);
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.title_back);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.title_back);
        lp.setMarginStart(getResources().getDimensionPixelSize(R.dimen.dimens_56dp));
        close.setLayoutParams(lp);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the page directly, without the back-navigation steps in goBack2.
                CommonWebViewActivity.this.finish();
            }
        });
        ((RelativeLayout) parent).addView(close);
        closeButton = close;
    }

    /**
     * Returns the URL unchanged unless the debug host-switch flag is on; then the two listed
     * prefixes are swapped for a test host and any other URL passes through.
     */
    private String rewriteTestUrl(String url) {
        if (!DebugFlags.isH5HostSwitchToTest()) {
            return url;
        }
        String result = url;
        if (url.startsWith("https://www.iqiyi.com/common/qibabu/")) {
            result = url.replace("https://www.iqiyi.com/common/qibabu/", "http://qibabu-h5.test.qiyi.qae/");
        } else if (url.startsWith("https://static.iqiyi.com/common/qibabu/")) {
            result = url.replace("https://static.iqiyi.com/common/qibabu/", "http://qibabu-h5.test.qiyi.qae/");
        }
        return result;
    }

    /**
     * 截断标题，最大长度10，超过则截取并追加...
     */
    private String truncateTitle(String title) {
        if (StringUtils.isNullString(title)) {
            return "";
        }
        // A 12 character title becomes its first 10 characters plus "..." (13 in all); shorter
        // titles are unchanged.
        return title.length() > 10 ? title.substring(0, 10) + "..." : title;
    }

    /**
     * 加载并配置标题栏布局
     * 根据配置选择不同的标题栏样式（新设置样式或默认样式）
     */
    private void inflateTitleBar() {
        // The new setting style has separate layouts for large and small screens; the older style
        // has a single layout.
        int layoutResId;
        if (config.isUseNewSettingStyle()) {
            boolean isLargeScreen = DeviceUtils2.isLargeScreen();
            layoutResId = isLargeScreen ? R.layout.activity_webview_title_bar2 : R.layout.activity_webview_title_bar1;
        } else {
            layoutResId = R.layout.activity_webview_title_bar;
        }

        // Inflated with no parent and then added to the header, so the header's own layout params
        // apply.
        View view = LayoutInflater.from(this).inflate(layoutResId, null);
        // A local lookup of the same header view by ID; it shadows the field of the same name.
        LinearLayout headerLayout = findViewById(R.id.header_layout);

        headerLayout.addView(view);
        // The title comes from the inflated bar, while refresh and back are looked up from the
        // whole activity.
        titleView = view.findViewById(R.id.title);
        refreshButton = (ImageView) findViewById(R.id.title_refresh);
        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack2();
            }
        });
        // The spin is attached now; restartRefreshAnimation and cancelRefreshAnimation later start
        // and stop it around each load.
        refreshAnimation = AnimationUtils.loadAnimation(CommonWebViewActivity.this, R.anim.anim_title_refresh);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshButton.setAnimation(refreshAnimation);
        refreshButton.setOnClickListener(this);
    }


    /**
     * 加载 WebViewCore 包
     */
    private void loadWebCore() {
        // Read once here and passed into the panel's init together with the callback below.
        boolean isInteractive = isInteractiveH5Game();
        qyWebView.init(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The callback passed to the panel only stops the refresh spin, guarded in case
                // the title bar was not inflated.
                if (refreshButton != null) {
                    cancelRefreshAnimation();
                }
                return null;
            }
        }, isInteractive);
        // Added full-size; the URL is loaded separately by loadInBaseWeb after the domain check.
        webContainer.addView(qyWebView.getMQYWebViewCorePanel(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 加载 CartoonWebView包
     */
    private void loadCartoonWeb(String url, boolean needAppendParams) {
        // change_ua picks the source constant that is passed to the cartoon web view; every other
        // callback setting is the same.
        if (config.isChange_ua()) {
            cartoonWebView = new CartoonWebView(this, webViewCallback, CartoonWebView.SOURCE_FROM_VIP_WELFARE);
        } else {
            cartoonWebView = new CartoonWebView(this, webViewCallback, CartoonWebView.SOURCE_FROM_OTHER);
        }
        // When the page reports success, the result is set to RESULT_OK and the page closes.
        cartoonWebView.setReportSuccessCallback(() -> {
            setResult(Activity.RESULT_OK);
            finish();
        });

        // Starts the domain check and load before the view is added; uploadHelper is made
        // afterwards for file picks.
        checkDomainAndLoad(url, needAppendParams);
        webContainer.addView(cartoonWebView.getExploreView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        uploadHelper = new WebPicUploadHelper(this, cartoonWebView);
    }


    private void parseConfig(Intent intent) {
        // Maps intent extras onto the config; back_to_finish defaults to false, needAppendParams
        // to true, and every other value is read as a string.
        config = new WebViewConfig.Builder()
                .setWebview_type(intent.getStringExtra("webview_type"))
                .setWebview_style(intent.getStringExtra("webview_style"))
                .setWebview_way(intent.getStringExtra("webview_way"))
                .setWeb_url(intent.getStringExtra("intent_jump_url"))
                .setCross(intent.getStringExtra("cross"))
                .setChange_ua(intent.getStringExtra("change_ua"))
                .setLocal_useNewSettingTitleStyle(intent.getStringExtra("useNewSettingTitleStyle"))
                .setBackToFinished(intent.getBooleanExtra("back_to_finish", false))
                .setBackToFinishTips(intent.getStringExtra("exit_tips"))
                .setIsGoBackDirectly(intent.getStringExtra("isGoBackDirectly"))
                .setTitle(intent.getStringExtra("title"))
                .setLocal_hideNaviBar(intent.getStringExtra("hideNaviBar"))
                .setLocal_needAppendParams(intent.getBooleanExtra("needAppendParams", true)).build();
    }

    /**
     * InteractiveH5Game 互动游戏模式
     */
    private boolean isInteractiveH5Game() {
        // Reads the current intent each time it is called, so only the exact value "1" enables
        // game mode.
        return "1".equals(getIntent().getStringExtra("interactive_h5_game"));
    }

    /**
     * Routes a checked URL to the container that matches the configured way.
     */
    private void dispatchLoad(String url, boolean needAppendParams) {
        if (config.getWebview_way() == WebViewConfig.WebViewContainer.BaseLineWeb) {
            loadInBaseWeb(url, needAppendParams);
        } else {
            loadUrlInCartoonWeb(url, needAppendParams);
        }
    }

    // 域名校验后加载，白名单直接加载，其余走接口校验
    private void checkDomainAndLoad(final String url, final boolean needAppendParams) {
        // Whitelisted hosts load at once with no network request.
        if (WebUtils.isWhiteHost(url)) {
            Logger2.info("webview-check, native check ok");
            dispatchLoad(url, needAppendParams);
            return;
        }

        // 非白名单域名，走接口校验
        String host = "";
        if (Uri.parse(url) != null) {
            host = Uri.parse(url).getHost();
        }

        RequestParams params = new RequestParams<>();
        StringBuffer urlBuffer = new StringBuffer(CartoonApi.baseUrl());
        urlBuffer.append("ct_config/check_domain");
        urlBuffer.append("?domain=").append(host);
        UrlParamBuilder.appendDefaultParams(urlBuffer);
        params.setUrl(urlBuffer.toString());
        params.disableAutoAddParams();
        CartoonRequestManager.getInstance().send(getActivityId(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    // A missing or false "checked" shows the error view with the URL; a body that
                    // is not valid JSON is only logged and shows nothing.
                    boolean checked = json.optBoolean("checked");
                    Logger2.info("webview-check, onSuccess, checked = " + checked);
                    if (checked) {
                        dispatchLoad(url, needAppendParams);
                    } else {
                        showErrorView(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int statusCode, Object msgObj) {
                Logger2.info("webview-check, onFail");
                // Any network failure is treated like a failed check.
                showErrorView(url);
            }
        });

    }

    /**
     * Unlike the cartoon path, this one adds no scheme and no debug host rewrite; it only appends
     * the common params.
     */
    private void loadInBaseWeb(String url, boolean needAppendParams) {
        StringBuilder sb = new StringBuilder(url);
        if (needAppendParams) {
            appendCommonParams(sb);
        }

        url = sb.toString();
        restartRefreshAnimation();
        if (qyWebView.getMQYWebViewCorePanel() != null) {
            // The spin is started before the null check, so if the panel is missing it spins until
            // stopped by something else.
            qyWebView.getMQYWebViewCorePanel().loadUrl(url);
        }
    }

    /**
     * Picks one back action in order: the exit-confirmation dialog, then special handling for one
     * fixed page, then web history, then leaving the activity.
     */
    private void goBack2() {
        // The dialog needs both the back_to_finish flag and a non-empty tips text.
        if (config.isBackToFinished() && !StringUtils.isNullString(config.getBackToFinishTips())) {
            showBackDialog();
        } else if (TextUtils.equals(config.getWeb_url(), "https://www.iqiyi.com/common/qibabu/cartoon_help_center_v3/index.html")) {
            if (cartoonWebView != null && !cartoonWebView.canGoBack()) {
                // On that page, with no history left, the page is asked to open its own return
                // dialog; the result arrives as a JS value string, and anything other than "true"
                // leaves the activity.
                cartoonWebView.evaluateJavascript("javascript:js_openReturnDialog();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (!StringUtils.contentEquals(s, "true")) {
                            onBackPressed();
                        }
                    }
                });
            } else if (!config.isGoBackDirectly() && cartoonWebView != null && cartoonWebView.canGoBack()) {
                cartoonWebView.goBack();
            } else if (qyWebView.getMQYWebViewCorePanel() != null && qyWebView.getMQYWebViewCorePanel().isCanGoBack()) {
                qyWebView.getMQYWebViewCorePanel().goBack();
            } else {
                onBackPressed();
            }
        } else if (!config.isGoBackDirectly() && cartoonWebView != null && cartoonWebView.canGoBack()) {
            cartoonWebView.goBack();
        } else if (qyWebView.getMQYWebViewCorePanel() != null && qyWebView.getMQYWebViewCorePanel().isCanGoBack()) {
            qyWebView.getMQYWebViewCorePanel().goBack();
        } else {
            onBackPressed();
        }
    }


    /**
     * Page events from the cartoon container, which drive the refresh spin, the title, the overlay
     * load state and the header look.
     */
    class WebViewCallback implements IWebViewCallBackInterface {

        public WebViewCallback() {
        }

        @Override
        public void onPageFinished(String url) {
            if (refreshButton != null) {
                cancelRefreshAnimation();
            }
            // 半屏/透明样式：加载完成后延迟500毫秒调用 setStatusBarEnabled(false)，并标记已加载
            if (config.getWebview_style() == WebViewConfig.WebViewUIStyle.UseTranslucentBg ||
                    config.getWebview_style() == WebViewConfig.WebViewUIStyle.HalfScreen) {
                overlayLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStatusBarEnabled(false);
                    }
                }, 500);
                pageLoaded = true;
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger2.debug(TAG, "onReceivedTitle: title = " + title);
            updateTitle(title);
        }

        /**
         * Always stops the spin; the overlay styles, which have no usable header, also close the
         * page with a toast.
         */
        @Override
        public void onError(int webError, String description, String failUrl) {
            cancelRefreshAnimation();
            // 半屏/透明样式加载失败时弹toast并关闭
            if (config.getWebview_style() == WebViewConfig.WebViewUIStyle.UseTranslucentBg ||
                    config.getWebview_style() == WebViewConfig.WebViewUIStyle.HalfScreen) {
                setStatusBarEnabled(false);
                ToastUtils.showShortText("加载失败");
                finish();
            }
        }

        @Override
        public void setWebTopStyle(JSONObject json) {
            // The keys come from the page; showBackBtn and showRefreshBtn hide their button only
            // for the exact value "no", and any other value, including a missing key, shows it.
            String url = json.optString("url");
            String showBack = json.optString("showBackBtn");
            String showRefreshBtn = json.optString("showRefreshBtn");
            String navBarColor = json.optString("navBarColor");

            if (TextUtils.equals("no", showBack)) {
                backButton.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.VISIBLE);
            }

            if (TextUtils.equals("no", showRefreshBtn)) {
                refreshButton.setVisibility(View.GONE);
            } else {
                refreshButton.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(navBarColor)) {
                try {
                    // Color.parseColor accepts forms like "#FF8800"; an invalid string throws
                    // IllegalArgumentException, which is logged so the page keeps loading.
                    titleView.setBackgroundColor(Color.parseColor(navBarColor));
                    // Stored per page URL so onResume can tell whether the current page set its
                    // own color.
                    navBarColors.put(url, navBarColor);
                } catch (IllegalArgumentException e) {
                    Logger2.error(TAG, "invalid navBarColor: " + navBarColor, e);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The first page start binds the keyboard layout listener; later calls return early.
            bindContentView(CommonWebViewActivity.this);
        }

        @Override
        public boolean haveOverrideUrlLoading(boolean isOverride) {
            // Leaves the override decision unchanged.
            return isOverride;
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {

        }

        @Override
        public void doDownLoad(String url, String name, int type) {

        }
    }

    public void loadUrlInCartoonWeb(String url, boolean needAppendParams) {
        if (StringUtils.isNullString(url)) {
            return;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
            url = "http://" + url;
        }

        StringBuilder sb = new StringBuilder(url);
        if (needAppendParams) {
            appendCommonParams(sb);
        }

        url = sb.toString();
        // The spin starts even if no cartoon view exists.
        restartRefreshAnimation();
        if (cartoonWebView != null) {
            cartoonWebView.setIsLandscape(config.inLandScapeMode());
            // The debug rewrite runs after the common params are added, so only the prefix changes
            // and the query stays.
            url = rewriteTestUrl(url);
            cartoonWebView.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The upload helper sees every result; after that each container only receives its own
        // request codes.
        super.onActivityResult(requestCode, resultCode, data);

        if (uploadHelper != null) {
            uploadHelper.onActivityResult(requestCode, resultCode, data);
        }

        // The core panel only gets these two request codes.
        if (qyWebView.getMQYWebViewCorePanel() != null) {
            switch (requestCode) {
                case 98600:
                case 9869:
                    qyWebView.getMQYWebViewCorePanel().onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }

        // Only these four codes reach the cartoon view; the login tracker in init also sends 6428
        // through here with null data.
        if (cartoonWebView != null) {
            switch (requestCode) {
                case 6428:
                case 6430:
                case 6431:
                case 6444:
                    cartoonWebView.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_area:
                goBack2();
                break;
            case R.id.title_refresh:
                refreshPage();
                break;
            default:
                break;

        }
    }

    /**
     * Only the positive button of the back-confirmation dialog closes the page; negative and
     * neutral do nothing.
     */
    @Override
    public void onPositiveClick(int dialogId) {
        if (dialogId == this.dialogId) {
            finish();
        }
    }

    @Override
    public void onNegativeClick(int dialogId) {

    }

    @Override
    public void onNeutralClick(int dialogId) {

    }

    /**
     * May run during super.onCreate, before the views are bound, which is why config is parsed
     * first and the views are null-checked here.
     */
    @Override
    public void initImmersionBar() {
        // Game pages handle the top gap through window insets instead of the status bar height.
        if (isInteractiveH5Game()) {
            applyInsetPadding();
            return;
        }
        // Only portrait pages with the older title style get the status-bar offset.
        if (!config.isLandScape() && !config.isUseNewSettingStyle()) {
            int statusBarHeight = ImmersionHelper.getStatusBarHeight(this);
            // An immersive header is padded down by the status bar height; otherwise the title is
            // made taller.
            if (ImmersionHelper.isImmersiveHeader(this)) {
                // 顶栏整体下移状态栏高度
                if (headerLayout != null && statusBarHeight > 0) {
                    headerLayout.setPadding(headerLayout.getPaddingLeft(), statusBarHeight, headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
                }
            } else if (titleView != null) {
                // 标题栏加高状态栏高度
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                // With a 48 px title bar and a 24 px status bar, the title becomes 72 px tall with
                // 24 px top padding, so its text stays below the status bar.
                lp.height = getResources().getDimensionPixelOffset(R.dimen.title_bar_height) + statusBarHeight;
                titleView.setLayoutParams(lp);
                titleView.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }

    @Override
    public void finish() {
        // On a large screen the right-float panel slides out over 200 ms first; the first call
        // starts it, calls while it runs do nothing, and the animation end calls finish() again to
        // really close.
        if (config.getWebview_type() == WebViewConfig.WebViewType.RightFloat && DeviceUtils2.isLargeScreen()) {
            // 右侧浮层先播放退出动画，动画结束后再真正关闭
            if (exitState < 0) {
                exitState = 0;
                Animation slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
                slideOutRight.setDuration(200);
                slideOutRight.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        exitState = 1;
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                panelLayout.startAnimation(slideOutRight);
            } else if (exitState > 0) {
                super.finish();
            }
        } else {
            super.finish();
        }
        // Runs on every call, so none of the three paths plays a system exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 处理键盘弹出情况，避免键盘压webview导致其无法滚动
     * 主动重新设置webview高度，以保证内容能够正常滚动
     */
    private void onKeyboardLayoutChange() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        final int h = contentView.getRootView().getHeight();
        // h - (h - visibleHeight) is just the visible height; when the keyboard closes (say 1900
        // visible, 100 <= 500) the height goes back to h.
        if (h - visibleHeight > h / 4) {
            if (!config.inLandScapeMode()) {
                contentLayoutParams.height = h - (h - visibleHeight);
            }
        } else {
            // In landscape with a cartoon view, closing the keyboard calls a page function instead
            // of resizing.
            if (config.inLandScapeMode() && cartoonWebView != null) {
                cartoonWebView.loadUrl("javascript:window.handleInputDown();");
            } else {
                contentLayoutParams.height = h;
            }
        }
        contentView.requestLayout();
        // Caching the reading stops repeated layout passes from resizing again when nothing
        // changed.
        lastVisibleHeight = visibleHeight;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so goBack2 alone decides whether to go back in web history or
        // leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack2();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The cartoon container follows the activity's pause, resume and permission results.
        if (cartoonWebView != null) {
            cartoonWebView.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (cartoonWebView != null) {
            cartoonWebView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cartoonWebView != null) {
            cartoonWebView.onResume();

            String currentUrl = cartoonWebView.getUrl();
            String colorStr = navBarColors.get(currentUrl);
            // A page that set no color of its own gets the default title background back on
            // resume; the new setting style is left unchanged.
            if (!TextUtils.isEmpty(currentUrl) && TextUtils.isEmpty(colorStr) && !config.isUseNewSettingStyle()) {
                // 回来的时候要恢复默认背景色
                titleView.setBackgroundColor(getResources().getColor(R.color.blue_practice_main));
            }
        }
    }

    @Override
    protected void onStop() {
        // Posts event 4147 on every stop, before the cartoon view is told that the activity
        // stopped.
        EventBusUtils.post(new EventMessage<>().setEventID(4147));
        if (cartoonWebView != null) {
            cartoonWebView.onActivityStop();
        }
        super.onStop();
    }

    private void init() {
        // When the user changes and is now logged in, the result for request code 6428 is replayed
        // so the cartoon page can react to the login.
        loginListener = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldUserInfo, UserInfo newUserInfo) {
                if (CartoonPassportUtils.isLoggedIn()) {
                    onActivityResult(6428, Activity.RESULT_OK, null);
                }
            }
        };

        shareReceiver = new ShareResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT");
        // Registered on the local broadcast manager; onDestroy unregisters it the same way.
        LocalBroadcast.getInstance(this).registerReceiver(shareReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcast.getInstance(this).unregisterReceiver(shareReceiver);
        LoginListenerRegistry.getInstance().unregisterListener(TAG);
        if (loginListener != null) {
            loginListener.stopTracking();
        }

        // Views are removed from the container before the cartoon view is destroyed, then both
        // references are dropped.
        if (webContainer != null) {
            webContainer.removeAllViews();
        }

        if (cartoonWebView != null) {
            cartoonWebView.onDestroy();
        }
        cartoonWebView = null;
        webContainer = null;

        if (overlayLayout != null) {
            // Removes the pending timeout so it cannot finish a page that is already being
            // destroyed.
            overlayLayout.removeCallbacks(timeoutRunnable);
        }

        if (floatCloseButton != null && floatCloseButton.getParent() != null) {
            ((ViewGroup) floatCloseButton.getParent()).removeView(floatCloseButton);
        }
        floatCloseButton = null;

        navBarColors.clear();
        navBarColors = null;
    }

    private void refreshPage() {
        boolean needReload;

        // The cartoon container first checks the network through loadUrlForCheckNetwork and
        // reloads only when that returns true; the core container always reloads.
        if (config.getWebview_way() == WebViewConfig.WebViewContainer.QiBubbleWeb) {
            if (cartoonWebView != null) {
                needReload = cartoonWebView.loadUrlForCheckNetwork();
                if (needReload) {
                    restartRefreshAnimation();
                    cartoonWebView.reload();
                }
            }
        } else if (qyWebView.getMQYWebViewCorePanel() != null) {
            restartRefreshAnimation();
            qyWebView.getMQYWebViewCorePanel().reload();
        }
    }

    private void applyOrientation() {
        // Landscape pages get a translucent, fullscreen window locked to landscape sensor
        // rotation; all others lock to portrait sensor rotation.
        if (config.inLandScapeMode()) {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private void showErrorView(String content) {
        View errorLayout;
        if (webContainer != null) {
            // Shown on top of the web view in the same container, with the rejected URL as its
            // text.
            errorLayout = LayoutInflater.from(context).inflate(R.layout.activity_webview_error, null);
            webContainer.addView(errorLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            TextView tv = (TextView) errorLayout.findViewById(R.id.content);
            tv.setText(content);
        }

        if (refreshButton != null) {
            cancelRefreshAnimation();
        }
    }

    /**
     * A page title is used only when the intent gave no title; with the limit of 12, a 15
     * character title shows its first 11 characters plus "...".
     */
    private void updateTitle(String title) {
        // 仅在未指定标题时使用网页标题
        if (StringUtils.isNullString(config.getTitle()) && !StringUtils.isNullString(title)) {
            // 超长时截取前 maxTitleLength - 1 个字符并追加...
            if (title.length() > maxTitleLength) {
                String sub_str = title.substring(0, maxTitleLength - 1);
                titleView.setText(String.format("%s...", sub_str));
            } else {
                titleView.setText(title);
            }
        }
    }

    /**
     * 添加浮层关闭按钮
     */
    private void addFloatCloseButton() {
        // Only the half-screen style calls this; any button left over is removed first so only one
        // stays.
        if (panelLayout == null) return;
        // 移除已存在的按钮，避免重复添加
        if (floatCloseButton != null && floatCloseButton.getParent() != null) {
            ((ViewGroup) floatCloseButton.getParent()).removeView(floatCloseButton);
        }

        floatCloseButton = new ImageView(this);
        try {
            floatCloseButton.setImageResource(R.drawable.icon_title_close);
        } catch (Exception e) {
            Logger2.error(TAG, "Failed to set close button icon", e);
            // 图标加载失败时不设置图标，按钮仍可点击
        }

        // 定位在悬浮层右上角，并向内偏移
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Pinned to the panel's top-right corner and moved 26dp inward on both sides.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimens_26dp);
        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimens_26dp);
        floatCloseButton.setLayoutParams(params);

        floatCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the panel slide-out before closing instead of closing at once.
                closeWithAnimation();
            }
        });

        panelLayout.addView(floatCloseButton);
    }

    /**
     * Closes after a 300 ms slide down out of view, or right away when there is no panel.
     */
    private void closeWithAnimation() {
        if (panelLayout != null) {
            Animation slideOutBottom = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
            slideOutBottom.setDuration(300);
            slideOutBottom.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            panelLayout.startAnimation(slideOutBottom);
        } else {
            finish();
        }
    }

    private void showBackDialog() {
        // The request code is dialogId, so onPositiveClick can tell this dialog's confirm apart
        // from others.
        MessageDialogFragment.newBuilder(AppContext.getAppContext(), getSupportFragmentManager()).setMessage(config.getBackToFinishTips()).setPositiveText(com.iqiyi.video.adview.R.string.dialog_default_ok).setNegativeText(com.iqiyi.video.adview.R.string.dialog_default_cancel).setRequestCode(dialogId).show();
    }

    private void restartRefreshAnimation() {
        // Game pages hide the refresh button, so the spin is never started for them.
        if (isInteractiveH5Game()) {
            return;
        }
        // Reset, clear and reattach so the spin restarts from its first frame even if it was
        // running.
        refreshAnimation.reset();
        refreshButton.clearAnimation();
        refreshButton.setAnimation(refreshAnimation);
        refreshAnimation.startNow();
    }

    /**
     * 半屏样式从画面底部滑入动画
     */
    private void playSlideInAnimation() {
        if (panelLayout != null) {
            // The half-screen panel rises from the bottom over 300 ms, the same time its slide-out
            // takes.
            Animation slideIn = AnimationUtils.loadAnimation(this, com.iqiyi.video.adview.R.anim.slide_in_bottom);
            slideIn.setDuration(300);
            panelLayout.startAnimation(slideIn);
        }
    }

    /**
     * Stops the spin and detaches it; the button then stays at rest until the next load.
     */
    private void cancelRefreshAnimation() {
        refreshAnimation.cancel();
        refreshButton.clearAnimation();
    }

    /**
     * Passes share results from the local broadcast to the cartoon page.
     */
    class ShareResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 means the broadcast carried no result, and such broadcasts are dropped.
            int result = intent.getIntExtra("wx_share_res", -1);
            String msg = intent.getStringExtra("wx_share_msg");
            if (cartoonWebView != null && result != -1) {
                cartoonWebView.postShareResult(result, msg);
            }
        }
    }

    @Override
    public AssetManager getAssets() {
        // Below API 23 the assets come from the activity's resources; from API 23 on the normal
        // lookup is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getResources().getAssets();
        }
        return super.getAssets();
    }
}
