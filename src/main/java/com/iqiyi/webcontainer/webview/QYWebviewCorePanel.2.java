package com.iqiyi.webcontainer.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;
import app.calendar.JsItem;
import app.cupid.DisplayScaler;
import app.cupid.PluginRegistry;
import app.res.ResourceRefs;
import app.screen.DensityUtil;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.dependent.UIDelegate;
import com.iqiyi.webcontainer.dependent.impl.CommonUIDelegateImpl;
import com.iqiyi.webcontainer.nativewidget.video.ImmersiveWebVideoView;
import com.iqiyi.webcontainer.nativewidget.video.WebBackgroundVideoView;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.container.WebContainerView;
import com.iqiyi.webview.core.ScrollWebView;
import com.iqiyi.webview.webcore.BridgeImpl;
import com.iqiyi.webview.widget.WebErrorView;
import com.iqiyi.webview.widget.WebSafeLottieView;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.baselib.utils.StringUtils;
import logging.Logger2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import config.AppConfig;
import theme.DarkModeUtil;
import units.SizeConverter;
import webview.util.DisplayUtil;
import webview.util.IdConverter;
import widget.NativeWidget;
import widget.WidgetBounds;
import widget.WidgetFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class QYWebviewCorePanel extends WebContainerView {
	private BridgeImpl webEngine;
	private boolean destroyed = false;
	private long mLightAppResumeElapsedRealtimeMs = 0;
	private long mLightAppLastReportElapsedRealtimeMs = 0;
	private final LightAppPingbackLifecycleObserver mLightAppPingbackLifecycleObserver = new LightAppPingbackLifecycleObserver();
	private LifecycleOwner mLightAppPingbackLifecycleOwner;
	private volatile String mPendingGameLoadUrl = "";
	private volatile String mSkipGameAuthOnceUrl = "";

	private WebSafeLottieView mRefreshHeadLoading;
	private TextView mHeadView;
	private View mEmptyPageLayout;
	private boolean mImmersiveRefreshInProgress;
	private final Runnable mImmersiveRefreshTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			finishImmersiveRefreshLoading();
		}
	};

	public enum SceneDefine {
		Default,
		ImmersiveHole,
	}

	public interface UIReloadCallback {
		void reloadPage();
	}

	// 原生的Widget 列表
	private List<NativeWidget> mNativeWidgetList = new ArrayList<>();

	// 背景视频时添加的H5位移逻辑
	private int mWebViewTranslateY = 0;
	private boolean mContainerVisible = true;

	private UIDelegate mUiDelegate;

	private SceneDefine mCurrentScene = SceneDefine.Default;

	public Activity mHostActivity = null;

	private QYWebviewCore mWebCore = null;

	private static final class LightAppPingbackRecord {
		private final String host;
		private final String path;
		private final Pattern pattern;

		private LightAppPingbackRecord(String host, String path, Pattern pattern) {
			this.host = host;
			this.path = path;
			this.pattern = pattern;
		}
	}

	private static final class GameSandboxConfig {
		private final List<LightAppPingbackRecord> entries = new ArrayList<>();
		private final Set<String> allowedBridges = new HashSet<>();
		private final Map<String, List<String>> allowedBridgesByUrl = new HashMap<>();
		private int heartbeatSeconds = 30;
	}

	private void cachePendingGameLoad(String callbackUrl) {
		// Null and empty are stored as "" so readers of this volatile field never see null.
		mPendingGameLoadUrl = StringUtils.isEmpty(callbackUrl) ? "" : callbackUrl;
	}

	private boolean canLoadUrl() {
		// Loading is refused after destroy or before the web view exists, with a log in place of
		// an exception.
		if (destroyed || getWebview() == null) {
			Logger2.warn("QYWebviewCorePanel", "loadUrl ignored, destroyed=", String.valueOf(destroyed));
			return false;
		}
		return true;
	}

	private void cancelImmersiveRefreshLoadingTimeout() {
		removeCallbacks(mImmersiveRefreshTimeoutRunnable);
	}

	private void clearBgVideoOverscrollListener() {
		// The offset is reset before the listener is removed so a later translation computation
		// starts from zero.
		mWebViewTranslateY = 0;
		ScrollWebView webView = getWebview();
		if (Objects.nonNull(webView)) {
			webView.setOnOverscrollTranslateListener(null);
			webView.unlockBackground();
		}
	}

	final void clearPendingGameLoad() {
		mPendingGameLoadUrl = "";
		mSkipGameAuthOnceUrl = "";
	}

	private boolean cloudSupportRefresh(String url) {
		if (StringUtils.isEmpty(url)) {
			return false;
		}

		// This flag in the URL turns refresh off even when a configured prefix matches.
		if (url.contains("qyc-support-refresh=0")) {
			return false;
		}

		String cloudUrlConfig = AppConfig.getSupportRefreshUrlPrefixes();
		if (StringUtils.isNotEmpty(cloudUrlConfig)) {
			// The config is a comma separated list of URL prefixes; items are not trimmed, so
			// spaces after commas stop matching.
			String[] list = cloudUrlConfig.split(",");
			for (String item : list) {
				if (url.startsWith(item)) {
					return true;
				}
			}
		}
		return false;
	}

	private static Pattern compileSandboxRegex(String regexText) {
		if (StringUtils.isEmpty(regexText)) {
			return null;
		}
		String normalized = regexText.trim();
		// Strips a "//regex//" wrapper first, then a "/regex/" wrapper, so "//a//" becomes "a" and
		// "/a/" becomes "a"; the length checks keep "/" or "//" from being cut to a negative
		// range.
		if (normalized.length() >= 4 && normalized.startsWith("//") && normalized.endsWith("//")) {
			normalized = normalized.substring(2, normalized.length() - 2);
		}
		if (normalized.length() >= 2 && normalized.startsWith("/") && normalized.endsWith("/")) {
			normalized = normalized.substring(1, normalized.length() - 1);
		}
		// A wrapper with nothing inside, such as "//", leaves an empty pattern, which is treated
		// as no rule.
		if (StringUtils.isEmpty(normalized)) {
			return null;
		}
		try {
			return Pattern.compile(normalized);
		} catch (Exception e) {
			Logger2.error("QYWebviewCorePanel", "compileSandboxRegex failed: ", regexText);
			return null;
		}
	}

	private int computeBgVideoTranslationY() {
		int nativeScrollY = getWebview() != null ? getWebview().getScrollY() : 0;
		// The video moves opposite to the page scroll plus the overscroll offset; with scrollY 120
		// and translate 30 the result is -90.
		return -nativeScrollY + mWebViewTranslateY;
	}

	private void configureImmersiveBehavior() {
		ScrollWebView webview = getWebview();
		if (webview == null) {
			return;
		}
		// The scene is set only when a web view exists; otherwise the panel stays in its previous
		// scene.
		mCurrentScene = SceneDefine.ImmersiveHole;

		setShowOrigin(false);
		// 背景视频时，刷新loading样式变化
		webview.setRefreshStyle(ScrollWebView.RefreshStyle.Immersive);
		// H5下拉开关
		setDisablePullBehavior(false);
		setRefreshHeadLoadingHeightDp(40);

		webview.setSupportRefresh(true);
		webview.setDragRefreshDistance(DisplayScaler.dipToPx(getContext(), 64.0F));
		webview.setPushCallback(new ScrollWebView.PushCallback() {
			@Override
			public void callback() {
				// A pull during an active refresh is ignored so reload is not stacked on a reload
				// already running.
				if (mImmersiveRefreshInProgress) {
					Logger2.verbose("QYWebviewCorePanel", "immersive PushCallback ignored, refresh in progress");
					return;
				}
				Logger2.verbose("QYWebviewCorePanel", "immersive PushCallback reload");
				// The loading state is set before reload so a second pull arriving during reload
				// sees it.
				beginImmersiveRefreshLoading();
				reload();
			}
		});

		// The loading header is raised above the video widget, which is inserted at index 0 behind
		// the page.
		if (mRefreshHeadLoading != null) {
			mRefreshHeadLoading.bringToFront();
		}

		if (mHeadView != null) {
			mHeadView.setVisibility(View.GONE);
		}
		hideProgressBar();
	}

	private boolean containsBridgeName(JSONArray array, String bridgeName) {
		if (array == null || StringUtils.isEmpty(bridgeName)) {
			return false;
		}
		for (int i = 0; i < array.length(); i++) {
			if (TextUtils.equals(bridgeName, array.optString(i))) {
				return true;
			}
		}
		return false;
	}

	private boolean containsOverlayImmersiveWidget() {
		// Returns true if any attached widget is an immersive video view, whatever its state.
		if (mNativeWidgetList.isEmpty()) {
			return false;
		}

		for (NativeWidget widget : mNativeWidgetList) {
			if (widget instanceof ImmersiveWebVideoView) {
				return true;
			}
		}

		return false;
	}

	// 在原生的层上增加一个返回按钮图标，放在屏幕靠左
	private ImageView createAddBackBtn() {
		ImageView img1 = new ImageView(getContext());
		img1.setImageResource(ResourceRefs.backIcon);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
		params.leftMargin = DisplayScaler.dipToPx(getContext(), 10.0F);
		params.topMargin = DisplayScaler.dipToPx(getContext(), 12.0F);
		addView(img1, params);

		return img1;
	}

	private JSONObject createJsNeedJsonObject(JSONObject data, int result) {
		return JsonUtil.createJsonObject(Arrays.asList(new String[]{"data", "result"}),
				Arrays.asList(new Object[]{data, result}));
	}

	private NativeWidget createOrUpdateBackgroundVideo(String widgetType, WidgetBounds bounds) {
		JsItem jsItem = DelegateUtil.getInstance().getJsItemFromMap(getCurrentUrl());
		if (jsItem != null) {
			jsItem.bgVideoFlag = "1";
		}
		Logger2.debug("QYWebviewCorePanel", "createOrUpdateBackgroundVideo ", nativeWidgetParamsForLog(bounds.getParams()));
		// Widgets are keyed by type and index, so the same pair updates the existing view instead
		// of adding another.
		int widgetIndex = bounds.getParams().optInt("widget-index", 0);
		NativeWidget nativeWidget = getNativeWidget(widgetType, widgetIndex);
		int left = SizeConverter.dpToPx(bounds.getLeft());
		int top = SizeConverter.dpToPx(bounds.getTop());
		// A width or height of zero or less falls back to -2, which is WRAP_CONTENT.
		int width = bounds.getWidth() > 0 ? SizeConverter.dpToPx(bounds.getWidth()) : -2;
		int height = bounds.getHeight() > 0 ? SizeConverter.dpToPx(bounds.getHeight()) : -2;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = left;
		params.topMargin = top;
		Logger2.debug("QYWebviewCorePanel", "createOrUpdateBackgroundVideo viewPosition",
				"topLeft = [" + bounds.getTop() + "," + bounds.getLeft() + "], size = [" + bounds.getWidth() + ", " + bounds.getHeight() + "]");

		if (nativeWidget != null) {
			nativeWidget.setSize(width, height);
			if (nativeWidget.getView() != null) {
				nativeWidget.getView().setLayoutParams(params);
			}
		} else {
			nativeWidget = WidgetFactory.getInstance().createWidget(getContext(), widgetType, widgetIndex, bounds.getParams());
			mNativeWidgetList.add(nativeWidget);
			// Index 0 puts the video beneath every other child, including the web view.
			addView(nativeWidget.getView(), 0, params);
		}

		if (mWebCore != null) {
			// The page background is cleared and locked so the video behind the web view shows
			// through.
			mWebCore.clearAndLockBackground();
		}
		if (mHeadView != null) {
			mHeadView.setBackgroundColor(Color.TRANSPARENT);
		}
		// Parameters, visibility and listeners are applied on both the create and the update path.
		nativeWidget.updateParams(bounds.getParams());
		nativeWidget.setContainerVisible(mContainerVisible);
		applyTopOcclusionHeight(nativeWidget);
		addNativeScrollChangeListener();
		addBgVideoOverscrollListener();
		// The initial offset is set now so the video lines up with the current scroll before any
		// scroll event.
		if (nativeWidget instanceof WebBackgroundVideoView) {
			((WebBackgroundVideoView) nativeWidget).setTranslationYOffset(computeBgVideoTranslationY());
		}
		configureImmersiveBehavior();
		return nativeWidget;
	}

	private WebErrorView customErrorView(Context mCxt) {
		WebErrorView errorView = new WebErrorView(mCxt);
		errorView.setBackgroundColor(Color.rgb(255, 255, 255));
		errorView.setVisibility(View.GONE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		errorView.setPadding(0, DensityUtil.dpToPx(140.0F), 0, 0);
		errorView.setLayoutParams(layoutParams);
		errorView.setGravity(Gravity.CENTER_HORIZONTAL);
		errorView.setDefaultImageView();
		errorView.init(webEngine);
		initEmptyLayoutListener();
		return errorView;
	}

	private TextView customHeadView(Context mCxt) {
		TextView mAddHeadView = new TextView(mCxt);
		final float scale = mCxt.getResources().getDisplayMetrics().density;
		mAddHeadView.setTextSize(14);
		mAddHeadView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		mAddHeadView.setMaxLines(1);
		if (DarkModeUtil.isDarkMode(mHostActivity)) {
			mAddHeadView.setTextColor(Color.parseColor("#686B70"));
			this.setBackgroundColor(Color.parseColor("#0C0D0F"));
		} else {
			mAddHeadView.setTextColor(Color.parseColor("#8E939E"));
			this.setBackgroundColor(Color.WHITE);
		}
		mAddHeadView.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams headViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Converts dp to px with rounding: at density 2.0, 30 dp gives 60 px and 15 dp gives 30
		// px.
		mAddHeadView.setPadding((int) (30.0f * scale + 0.5f), (int) (15.0f * scale + 0.5f), (int) (30.0f * scale + 0.5f), 0);
		mAddHeadView.setLayoutParams(headViewParams);
		mAddHeadView.setVisibility(View.GONE);
		return mAddHeadView;
	}

	private QYWebviewCoreProgress customProgressBar(Context mCxt) {
		QYWebviewCoreProgress progressBar = new QYWebviewCoreProgress(mCxt);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.dipToPx(mCxt, 2.0F));

		progressBar.setLayoutParams(layoutParams);
		progressBar.init(webEngine);
		return progressBar;
	}

	private WebSafeLottieView customRefreshHeadLoading(Context mCxt) {
		WebSafeLottieView refreshHeadLoading = new WebSafeLottieView(mCxt);
		refreshHeadLoading.setScale(0.5f);
		refreshHeadLoading.setAnimation("header_loading.json");
		RelativeLayout.LayoutParams headViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		refreshHeadLoading.setLayoutParams(headViewParams);
		refreshHeadLoading.setVisibility(View.GONE);
		return refreshHeadLoading;
	}

	/**
	 * 从游戏落地页 URL 解码游戏 id。
	 *
	 * <p>解析顺序（任一命中即返回）：
	 *
	 * <ol>
	 *   <li>沙箱配置的 regex
	 *   <li>URL path 首段 {@code h_xxx}
	 *   <li>qyc-title-style=1 + qyc-title-centent / qyc-title-content
	 * </ol>
	 *
	 * @param url 完整 URL
	 * @return 解码得到的 id；解析失败或不是游戏 URL 时返回空串
	 */
	public static String decodeGameIdFromGameUrl(String url) {
		if (!isGameUrl(url)) {
			return "";
		}
		try {
			Uri uri = Uri.parse(url);
			if (uri == null) {
				return "";
			}
			// step0：沙箱配置下发的 regex 抽出 shortCode 后解成 id，需 isValidGameId 校验，否则走下一步
			String sandboxShortCode = extractQipuShortCodeBySandboxConfig(url);
			if (!StringUtils.isEmpty(sandboxShortCode)) {
				String sandboxId = IdConverter.encodeId(sandboxShortCode);
				if (isValidGameId(sandboxId)) {
					return sandboxId;
				}
			}
			// query 中携带游戏 id（两种拼写兼容）
			String titleStyle = uri.getQueryParameter("qyc-title-style");
			String titleContent = uri.getQueryParameter("qyc-title-centent");
			if (StringUtils.isEmpty(titleContent)) {
				titleContent = uri.getQueryParameter("qyc-title-content");
			}
			// step1：URL path 首段 h_xxx
			String path = uri.getPath();
			if (!StringUtils.isEmpty(path)) {
				int firstSlashIdx = path.indexOf('/', 1);
				// For "/h_abc/x" indexOf('/', 1) is 3, so the segment is "h_abc"; with no second
				// slash the whole path after the leading slash is taken.
				String segment = firstSlashIdx > 0 ? path.substring(1, firstSlashIdx) : path.substring(1);
				// Requires at least one character after "h_" so an empty short code is never
				// encoded.
				if (segment.startsWith("h_") && segment.length() > 2) {
					String pathEncodedId = IdConverter.encodeId(segment.substring(2));
					if (isValidGameId(pathEncodedId)) {
						return pathEncodedId;
					}
				}
			}
			// step2：qyc-title-style=1 + qyc-title-centent / qyc-title-content
			if ("1".equals(titleStyle) && isValidGameId(titleContent)) {
				return titleContent;
			}
			return "";
		} catch (Exception e) {
			return "";
		}
	}

	private void detachLightAppPingbackLifecycle() {
		// The field is cleared before removing the observer so a repeated call, or one after a
		// failure, does nothing.
		LifecycleOwner owner = mLightAppPingbackLifecycleOwner;
		mLightAppPingbackLifecycleOwner = null;
		if (owner == null) {
			return;
		}
		try {
			owner.getLifecycle().c(mLightAppPingbackLifecycleObserver);
		} catch (Throwable e) {
			Logger2.warn("QYWebviewCorePanel", "detachLightAppPingbackLifecycle err=", e.getMessage());
		}
	}

	private void disableHardwareAccelerationInSamsung() {
		Build.MANUFACTURER.toLowerCase().contains("samsung");
	}

	/**
	 * 按沙箱配置的规则解析 URL：取第一条前缀与 regex 均命中的规则，第 1 个捕获组作为 shortCode 返回，
	 * 由调用方自行解码。
	 */
	private static String extractQipuShortCodeBySandboxConfig(String url) {
		GameSandboxConfig cfg = getGameSandboxConfig();
		if (cfg == null || cfg.entries == null || cfg.entries.isEmpty()) {
			return "";
		}
		for (LightAppPingbackRecord entry : cfg.entries) {
			if (entry == null || StringUtils.isEmpty(entry.host) || entry.pattern == null) {
				continue;
			}
			// The host field is used as a plain URL prefix, so it must include the scheme to
			// match.
			if (!url.startsWith(entry.host)) {
				continue;
			}
			Matcher matcher = entry.pattern.matcher(url);
			// An entry whose pattern has no capture group is skipped, since group(1) is the short
			// code.
			if (!matcher.find() || matcher.groupCount() < 1) {
				continue;
			}
			String shortCode = matcher.group(1);
			if (StringUtils.isEmpty(shortCode)) {
				continue;
			}
			Logger2.debug("QYWebviewCorePanel", "sandbox qipu shortCode extracted, shortCode=", shortCode,
					", regex=", entry.path, ", url=", url);
			return shortCode;
		}
		return "";
	}

	private String findMatchedRule(String url, Set<String> rules) {
		if (rules == null || rules.isEmpty()) {
			return "";
		}
		String normalizedUrl = normalizeUrlForRule(url);
		String host = "";
		try {
			Uri uri = Uri.parse(url);
			if (uri != null && !StringUtils.isEmpty(uri.getHost())) {
				// Hosts are compared in lower case with a fixed locale so case in the URL does not
				// affect matching.
				host = uri.getHost().toLowerCase(Locale.US);
			}
		} catch (Exception e) {
			Logger2.error("QYWebviewCorePanel", "isUrlMatchedByRules parse host failed: ", url);
		}
		for (String rawRule : rules) {
			if (StringUtils.isEmpty(rawRule)) {
				continue;
			}
			String rule = rawRule.trim();
			// The first rule that matches by host or by wildcard on the normalized URL wins, and
			// the trimmed rule is returned.
			if (isHostRuleMatched(host, rule) || wildcardMatch(normalizedUrl, normalizeUrlForRule(rule))) {
				return rule;
			}
		}
		return "";
	}

	private ViewParent findViewParentIfNeeds(View view) {
		ViewParent parent = view.getParent();
		if (parent == null) {
			return null;
		}

		if (parent instanceof ViewPager || parent instanceof AbsListView
				|| parent instanceof ScrollView
				|| parent instanceof HorizontalScrollView) {
			return parent;
		}

		if (parent instanceof View) {
			findViewParentIfNeeds((View) parent);
		}
		return parent;
	}

	/**
	 * 结束沉浸式下拉刷新的 loading，同时取消超时。
	 */
	private void finishImmersiveRefreshLoading() {
		// Guards against running twice, because both the timeout runnable and the page flow may
		// finish the same refresh.
		if (!mImmersiveRefreshInProgress) {
			return;
		}
		mImmersiveRefreshInProgress = false;
		cancelImmersiveRefreshLoadingTimeout();
		ScrollWebView webView = getWebview();
		if (webView != null) {
			webView.endRefreshLoading();
		}
	}

	private void fixBackgroundClipText(WebView webView) {
		// The script runs only above API level 21 and only when config provides one.
		if (webView == null || Build.VERSION.SDK_INT <= 21) {
			return;
		}
		try {
			String script = AppConfig.getBackgroundClipFixScript();
			if (!TextUtils.isEmpty(script)) {
				webView.evaluateJavascript(script, null);
			}
		} catch (Exception e) {
			Logger2.error("QYWebviewCorePanel", "fixBackgroundClipText error", e);
		}
	}

	private void flushLightAppDurationOnce() {
		String gameId = getSandboxGameId();
		if (StringUtils.isEmpty(gameId)) {
			Logger2.debug("QYWebviewCorePanel", "flushLightAppDurationOnce skip, gameId empty");
			// Without a game id no report can be made, so the trackers are cleared to avoid
			// carrying time into a later game.
			resetLightAppDurationTrackers();
			return;
		}
		// The fields are copied to locals so the check and the log see the same values.
		long resumeElapsed = mLightAppResumeElapsedRealtimeMs;
		long lastReportElapsed = mLightAppLastReportElapsedRealtimeMs;
		// With both trackers at zero nothing has run since the last reset, so nothing is reported
		// and the trackers are left as they are.
		if (resumeElapsed <= 0 && lastReportElapsed <= 0) {
			Logger2.debug("QYWebviewCorePanel", "flushLightAppDurationOnce skip, no active trackers, gameId=", gameId);
			return;
		}
		Logger2.debug("QYWebviewCorePanel", "flushLightAppDurationOnce gameId=", gameId,
				", resumeElapsed=", String.valueOf(resumeElapsed),
				", lastReportElapsed=", String.valueOf(lastReportElapsed));
		// The report runs before the reset, since it reads the tracker values.
		reportLightAppDurationOnce();
		resetLightAppDurationTrackers();
	}

	/**
	 * 获取自定义空页面
	 */
	private View getCustomErrorView() {
		// The delegate is built once and reused; a failure while setting it up is logged and the
		// delegate is kept anyway.
		if (mUiDelegate == null) {
			mUiDelegate = new CommonUIDelegateImpl();
			try {
				((CommonUIDelegateImpl)mUiDelegate).setDefaultEmptyPage(this.mHostActivity);
				((CommonUIDelegateImpl) mUiDelegate).setDefaultErrorPageOnclickCallback();
				mUiDelegate.setUIReloadCallback(new UIReloadCallback() {
					@Override
					public void reloadPage() {
						reload();
					}
				});
			} catch (Exception e) {
				Logger2.error("QYWebviewCorePanel", "基线EmptyPage 设置异常");
			}
		}
		mEmptyPageLayout = mUiDelegate.getErrorPage();
		if (mEmptyPageLayout != null) {
			// The listener is attached only when the delegate returns a page.
			initEmptyLayoutListener();
		}
		return mEmptyPageLayout;
	}

	private String getDarkMode() {
		if (DarkModeUtil.isDarkMode(mHostActivity)) {
			StringBuilder _str = new StringBuilder(" QYStyleModel/(dark)");
			return _str.toString();
		} else {
			StringBuilder _str = new StringBuilder(" QYStyleModel/(light)");
			return _str.toString();
		}
	}

	private List<Class<? extends Plugin>> getDefaultPluginsForPanel() {
		// A new list is returned so callers may change it without changing the registry's list.
		return new ArrayList<>(PluginRegistry.getPluginClasses());
	}
}
