/*
 * Shows and manages a floating return layer that appears over this app's activities after the app
 * is opened by a link from another app. Lifecycle callbacks pass each new activity's intent to
 * storeTaldeNexInfo, which reads action, content, package and source id from the URI query into
 * one shared BackPopupInfo. prepareData parses a JSON list of per-app configs on a background
 * executor into appConfigs, and updateTaldeNexInfo merges the matching config into that info. All
 * window work runs through uiHandler on the main looper, where showOrUpdatePopup builds a
 * TaldeNexWindow and wires its click, fling and drag handlers. Broadcasts carry position and close
 * events between processes, and a sub-process copies the main process's info through a content
 * provider.
 */
package app.taldenex;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.video.child.utils.StringUtils;

import org.velreren.basecore.utils.FileUtils;

import prefs.CertStore;

import executor.ExecutorHolder;

import app.analytics.Analytics;

import app.screen.ScreenUtil;

import app.device5.ReferrerUtil;

import app.utils.SharedPrefs;

import passport.util.ExceptionLogger;

import logging.Logger2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.context.back.BackPopupInfo;
import org.velreren.context.provider.QyContextProvider;

public class TaldeNexLayerManager {

    /**
     * Message codes for uiHandler; show and info-update both end in showOrUpdatePopup, dismiss
     * ends in closePopupWindow.
     */
    private static final int MSG_SHOW_BACK_LAYER = 1;
    private static final int MSG_DISMISS_BACK_LAYER = 2;
    private static final int MSG_POP_INFO_UPDATE = 3;

    /**
     * Preference key holding the base resource directory, and CertStore key holding the stored
     * config JSON read first by loadJsonConfig.
     */
    private static final String THIRD_APP_RES_DIR = "third_app_res_dir";
    private static final String THIRD_APP_FLOAT_JSON = "third_app_float_json";
    /**
     * Subdirectory that resolveResDir prefers when it exists under the stored directory.
     */
    private static final String SUB_DIR_THIRDAPP = "thirdapp";
    /**
     * Fallback config array that loadLocalJson returns when no usable stored or file config
     * exists; its objects use keys loadJsonConfig reads, such as sid, package, content and
     * show_close, and absent keys take the defaults set there.
     */
    private static final String DEFAULT_JSON = "[{\"content\":\"\u8fd4\u56de\u767e\u5ea6\",\"logo\":\"http:\\/\\/img0.pics.example\\/common\\/lego\\/20180727\\/c09cd297ace74fb8ad68c3fa743be5e2.png\",\"sid\":\"c806e7c6\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\"},{\"content\":\"\u6d4f\u89c8\u5668\",\"sid\":\"9a06d7c3\",\"display_page\":\"1\",\"package\":\"com.android.browser\",\"show_close\":\"0\"},{\"content\":\"\u8fd4\u56devivo\",\"sid\":\"m16vpomd\",\"display_page\":\"1\",\"package\":\"com.vivo.browser\",\"show_close\":\"1\"},{\"content\":\"\u805a\u597d\u770b\",\"sid\":\"KPTTG3wT\",\"display_page\":\"1\",\"package\":\"com.hisense.ms.fly2tv\",\"bundle_id\":\"com.hisense.HsShare3P5\",\"show_close\":\"1\"},{\"content\":\"\u8fd4\u56de\u767e\u5ea6\",\"logo\":\"http:\\/\\/img2.pics.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.png\",\"sid\":\"4271d881\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img2.pics.example\\/common\\/lego\\/20180906\\/402d8c2cf1464161a719e9f16ab350f1.webp\"},{\"content\":\"\u597d\u770b\u89c6\u9891\",\"sid\":\"upo2v0gw\",\"display_page\":\"1\",\"package\":\"com.baidu.haokan\",\"bundle_id\":\"com.baidu.haokan\",\"show_close\":\"1\"},{\"content\":\"\u8fd4\u56de\u767e\u5ea6\",\"logo\":\"http:\\/\\/img3.pics.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.png\",\"sid\":\"Ud8EhFwf\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox.lite\",\"bundle_id\":\"com.baidu.BaiduMobileInfo\",\"show_close\":\"0\",\"show_slideclose\":\"1\",\"logo_webp\":\"http:\\/\\/img3.pics.example\\/common\\/lego\\/20181114\\/e12b95747ef94823be5565a0e7d9f725.webp\"}]";

    /**
     * Stays true until a config from CertStore has been parsed; loadJsonConfig sets it to
     * isLocalJson, so after local or default data later calls still try to load again.
     */
    private boolean needLoad = true;
    /**
     * Set by the first prepareData; reloadFromFusionSwitch does nothing until then.
     */
    private boolean dataPrepared = false;
    /**
     * Set false when the window is shown and true when closePopupWindow closes it.
     */
    private boolean dismissed = false;
    /**
     * Identity of the calling app; updateTaldeNexInfo uses sourceId, then packageName, as keys
     * into appConfigs, and resetState empties both.
     */
    private String sourceId;
    private String packageName;
    private BackPopupInfo info;
    /**
     * Result of info.isValid() after the last store or sync; tryShowOnLaunch refuses to show while
     * it is false.
     */
    private boolean allowShow = false;
    private TaldeNexListener listener;
    /**
     * Class name of the activity that carried the link, and its coarse category from getPageType,
     * so matchesLaunchPage can accept the same class or the same kind of page.
     */
    private String launchPage = "";
    private String launchPageType = "";
    /**
     * Resolved resource directory, the base for the optional config file and for logo and
     * background images; empty when no preference is stored.
     */
    private String resDir;
    private GestureDetector gestureDetector;
    /**
     * Current window; closePopupWindow nulls it, so the next show builds a fresh one with the
     * package and icon-first flag current at that time.
     */
    private TaldeNexWindow popupWindow;
    /**
     * View the popup is attached to; set by show, cleared by dismissIfAllowed and resetState;
     * uiHandler only shows while it is non-null.
     */
    private View anchorView;
    private LifecycleTracker lifecycleTracker;

    /**
     * Each config is put under its sid and under its package name, so one config can be reachable
     * by two keys; the map is filled on an executor thread while other methods read it on the main
     * thread.
     */
    private Map<String, AppConfig> appConfigs;

    /**
     * Registered in the constructor for three actions: entering background and the closed action
     * both tear the layer down, and a position change copies the new offsets into info so the
     * popup in this process reopens at the same place.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("org.velreren.video.action.ENTER_BACKGROUND".equals(intent.getAction())) {
                dismissAndReset();
            } else if ("action_layer_position_changed".equals(intent.getAction())) {
                int newX = intent.getIntExtra("offsetX", 0);
                // When the extra is missing the top offset defaults to one fifth of the screen
                // height, e.g. 400 px on a 2000 px tall screen.
                int newY = intent.getIntExtra("offsetY", (ScreenUtil.getScreenHeight(context) / 5));
                // In this class unusedCount holds the horizontal offset of the popup, paired with
                // the top offset.
                info.unusedCount = newX;
                info.setTopOffset(newY);
            } else if ("action_layer_closed".equals(intent.getAction())) {
                dismissAndReset();
            }
        }
    };
    /**
     * Bound to the main looper so window operations run on the UI thread even when
     * updateTaldeNexInfo sends from the executor thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_BACK_LAYER:
                    Logger2.log("TaldeNexLayerManager", "receive MSG_DISMISS_BACK_LAYER");
                    closePopupWindow();
                    break;
                case MSG_SHOW_BACK_LAYER:
                    Logger2.log("TaldeNexLayerManager", "receive MSG_SHOW_BACK_LAYER");
                    // anchorView may have been cleared by dismissIfAllowed between sending and
                    // handling this message, in which case nothing is shown.
                    if (anchorView != null) {
                        showOrUpdatePopup();
                    }
                    break;
                case MSG_POP_INFO_UPDATE:
                    Logger2.log("TaldeNexLayerManager", "receive MSG_POP_INFO_UPDATE");
                    if (anchorView != null) {
                        showOrUpdatePopup();
                    }
                    break;
            }
        }
    };

    /**
     * Lazily created single instance; creating it registers lifecycle callbacks and a receiver, so
     * that work happens once per process.
     */
    private static TaldeNexLayerManager sInstance;

    private TaldeNexLayerManager() {
        lifecycleTracker = new LifecycleTracker();
        info = new BackPopupInfo();
        info.unusedCount = 0;
        appConfigs = new ConcurrentHashMap<>();
        // The application context is cast to Application to register activity lifecycle callbacks
        // for every activity of the process.
        Context appContext = QyContext.getAppContext().getApplicationContext();
        ((Application) appContext).registerActivityLifecycleCallbacks(lifecycleTracker);
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.velreren.video.action.ENTER_BACKGROUND");
        filter.addAction("action_layer_position_changed");
        filter.addAction("action_layer_closed");
        // On API 33 and above a runtime receiver must declare whether it is exported; NOT_EXPORTED
        // keeps it to broadcasts from this app, which sendPositionChanged and closeAndNotify
        // target by setting the package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(closeReceiver, filter);
        }
    }

    public static TaldeNexLayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new TaldeNexLayerManager();
        }
        return sInstance;
    }

    public BackPopupInfo getInfo() {
        return info;
    }

    /**
     * Marks data as prepared and resolves resDir first, because loadLocalJson and
     * updateTaldeNexInfo read resDir; when configs still need loading they are parsed off the main
     * thread and the callback fires after parsing, otherwise the callback fires at once and the
     * cached configs are reapplied.
     */
    public void prepareData(final Context context, final LoadCallback callback) {
        dataPrepared = true;
        resDir = SharedPrefs.getDefaultString(context, THIRD_APP_RES_DIR, "");
        resDir = resolveResDir(resDir);
        Logger2.logArgs("TaldeNexLayerManager", "prepare data, res dir=", resDir);
        if (needLoad) {
            ExecutorHolder.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadJsonConfig(context, true, callback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onLoaded();
                        }
                    }
                }
            }, "TaldeNexLayerManager");
            return;
        }
        if (callback != null) {
            callback.onLoaded();
        }
        // Reapplies the already loaded config for the current sourceId or packageName to info.
        updateTaldeNexInfo();
    }

    public void setAction(String action) {
        info.setAction(action);
    }

    public void setActionAndContent(String action, String content) {
        info.setAction(action);
        info.setContent(content);
    }

    public void setListener(TaldeNexListener l) {
        listener = l;
    }

    /**
     * Ignores an empty name; while no source id is set the package name is also used as the source
     * id through setSourceId, which calls prepareData, so either branch runs prepareData once.
     */
    public void setPackageName(Context ctx, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            Logger2.log("TaldeNexLayerManager", "packageName is empty then return");
            return;
        }

        packageName = pkgName;
        info.setPackageName(packageName);
        if (TextUtils.isEmpty(sourceId)) {
            setSourceId(ctx, packageName);
        } else {
            prepareData(ctx, null);
        }
    }

    /**
     * Ignores an empty id; otherwise stores it and runs prepareData, which reapplies the matching
     * config or loads configs first.
     */
    public void setSourceId(Context ctx, String id) {
        if (TextUtils.isEmpty(id)) {
            Logger2.log("TaldeNexLayerManager", "sourceId is empty then return");
            return;
        }

        sourceId = id;
        info.setSourceId(sourceId);
        prepareData(ctx, null);
    }

    /**
     * Shows the layer on the activity's decor view when the last stored link allowed it and either
     * the config asks for display on all pages or the activity matches the launching page.
     */
    public void tryShowOnLaunch(Activity activity, String pageType) {
        if (!allowShow) {
            Logger2.log("TaldeNexLayerManager", "mAllowShow is false, disable it");
            return;
        }

        View decorView = activity.getWindow().getDecorView();

        if (info.displayAll) {
            show(decorView);
            return;
        }

        if (matchesLaunchPage(activity.getClass().getName(), pageType)) {
            show(decorView);
            return;
        }

        Logger2.log("TaldeNexLayerManager", "launchPage is not same, do not show");
    }

    /**
     * Only records the anchor and posts a message; the window is built and shown later on the main
     * thread in showOrUpdatePopup.
     */
    public void show(View v) {
        anchorView = v;
        uiHandler.sendEmptyMessage(MSG_SHOW_BACK_LAYER);
    }

    /**
     * Reads the link URI in a fixed order of fallbacks: the action comes from deeplink, then
     * action, then backurl, then the parameter named by qiyibackkey; the package comes from
     * package, then thirdAppBundleID, then applicationSource.
     */
    public void storeTaldeNexInfo(Activity activity, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        String action = "";
        String mid = "";
        String referrerPkgName = "";
        Uri data = intent.getData();
        String content = data.getQueryParameter("content");
        action = data.getQueryParameter("deeplink");
        if (TextUtils.isEmpty(action)) {
            action = data.getQueryParameter("action");
            if (TextUtils.isEmpty(action)) {
                action = data.getQueryParameter("backurl");
                Logger2.infoArgs("TaldeNexLayerManager", "action from huawei ads or bytedance backurl:", action);
            } else {
                Logger2.info("TaldeNexLayerManager", "action from action field");
            }
        } else {
            Logger2.infoArgs("TaldeNexLayerManager", "action from deeplink field:", action);
        }

        // Indirect lookup: for a query like qiyibackkey=ret&ret=x the action becomes the value of
        // ret, here x.
        if (TextUtils.isEmpty(action)) {
            String backkey = data.getQueryParameter("qiyibackkey");
            Logger2.info("TaldeNexLayerManager", "action with qiyibackkey");
            if (!TextUtils.isEmpty(backkey)) {
                action = data.getQueryParameter(backkey);
                Logger2.infoArgs("TaldeNexLayerManager", "action from qiyibackkey:" + backkey + ",action:", action);
            } else {
                Logger2.info("TaldeNexLayerManager", "action from qiyibackkey,backkey is null");
            }
        }
        String packageName = data.getQueryParameter("package");
        String sid = null;
        // 获取 packagename
        if (TextUtils.isEmpty(packageName)) {
            packageName = data.getQueryParameter("thirdAppBundleID");
            if (TextUtils.isEmpty(packageName)) {
                packageName = data.getQueryParameter("applicationSource");
                if (!TextUtils.isEmpty(packageName)) {
                    Logger2.info("TaldeNexLayerManager", "get package name from field [applicationSource]");
                }
            } else {
                Logger2.info("TaldeNexLayerManager", "get package name from field [thirdAppBundleID]");
            }
        } else {
            Logger2.info("TaldeNexLayerManager", "get package name from field [package]");
        }
        // 获取 sid
        sid = data.getQueryParameter("sid");
        // For this one source id, back_url and btn_name replace action and content after URL
        // decoding; btn_name is used only when the decoded action is non-empty, and a decoding
        // failure clears both.
        if ("9OveQPGl".equals(sid)) {
            String backUrl = data.getQueryParameter("back_url");
            String btnName = data.getQueryParameter("btn_name");
            Logger2.debugArgs("TaldeNexLayerManager", "back_url:", backUrl, " btn_name:", btnName);
            if (!TextUtils.isEmpty(backUrl)) {
                try {
                    action = URLDecoder.decode(backUrl, "utf-8");
                    if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(btnName))
                        content = URLDecoder.decode(btnName, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    ExceptionLogger.handle(e);
                    action = "";

                    content = "";
                }
            }
        }
        // Content is stored only together with an action; either one alone leaves info's action
        // and content as they were.
        if (!StringUtils.isEmpty(action) && !StringUtils.isEmpty(content)) {
            setActionAndContent(action, content);
        }
        // If either identity field is present both setters run; each ignores empty input and each
        // that accepts input runs prepareData.
        if (!StringUtils.isEmpty(packageName) || !StringUtils.isEmpty(sid)) {
            setPackageName(activity, packageName);
            setSourceId(activity, sid);
            setAction(action);
        }

        if (!TextUtils.isEmpty(action) && TextUtils.isEmpty(packageName) && TextUtils.isEmpty(sid)) {
            String decodeAction = StringUtils.decode(action, "UTF-8");
            if (!TextUtils.isEmpty(decodeAction) && decodeAction.contains("://")) {
                int index = decodeAction.indexOf("://");
                if (index > 0 && decodeAction.length() > (index + "://".length())) {
                    mid = decodeAction.substring(0, index + "://".length());
                }
            }
            Logger2.debugArgs("TaldeNexLayerManager", "storeTaldeNexInfo action:", action, " decodeAction:", decodeAction, " mid:", mid);
            if (!TextUtils.isEmpty(mid)) {
                String referrer = StringUtils.decode(ReferrerUtil.getReferrer(activity), "UTF-8");
                if (!TextUtils.isEmpty(referrer)) {
                    if (referrer.startsWith("android-app://")) {
                        referrerPkgName = referrer.substring("android-app://".length());
                    } else if (referrer.startsWith("android-app:\\/\\/")) {
                        referrerPkgName = referrer.substring("android-app:\\/\\/".length());
                    }
                }
                Logger2.debugArgs("TaldeNexLayerManager", "storeTaldeNexInfo referrer:", referrer, " referrerPkgName:", referrerPkgName);

                // With configs already loaded the match happens now; otherwise configs are loaded
                // first and the match runs in the callback.
                if (appConfigs != null && !appConfigs.isEmpty()) {
                    storeFromConfigs(activity, action, sid, mid, referrerPkgName);
                } else {
                    Logger2.warn("TaldeNexLayerManager", "storeTaldeNexInfo mAppConfigs is empty");
                    // 异步加载数据
                    final String finalAction = action;
                    final String finalSid = sid;
                    final String finalMid = mid;
                    final String finalReferrerPkgName = referrerPkgName;
                    // The callback can run on the executor thread, so the match, the allowShow
                    // update and the notification are posted to the main thread; the return skips
                    // the synchronous update below so it does not run on the stale info.
                    prepareData(activity, () -> uiHandler.post(() -> {
                        boolean find12 = storeFromConfigs(activity, finalAction, finalSid, finalMid, finalReferrerPkgName);
                        allowShow = info.isValid();

                        Logger2.infoArgs("TaldeNexLayerManager", "store back pop info2:", data.toString(), " find:", find12);
                        Logger2.infoArgs("TaldeNexLayerManager", "store back mBackPopupInfo2: ", info, " mAllowShow:", allowShow);
                        if (allowShow) {
                            launchPage = activity.getClass().getName();
                            launchPageType = getPageType(launchPage);
                            notifyInfoChanged(activity);
                        }
                    }));
                    return;
                }
            }
        }
        // Recomputes allowShow from the stored info; when valid, the launching activity and its
        // page type are remembered for matchesLaunchPage and, in the main process, observers of
        // the provider are told the info changed.
        allowShow = info.isValid();
        Logger2.infoArgs("TaldeNexLayerManager", "store back pop info:", data.toString());
        Logger2.infoArgs("TaldeNexLayerManager", "store back mBackPopupInfo: ", info, " mAllowShow:", allowShow);
        if (allowShow) {
            launchPage = activity.getClass().getName();
            launchPageType = getPageType(launchPage);
            notifyInfoChanged(activity);
        }
    }

    /**
     * Walks a copy of the configs and takes the first whose mid_adr equals mid and whose package
     * is set; a config whose package differs from a non-empty referrer package is reported and
     * skipped. The match sets package, sid and action and returns true; analytics then report an
     * empty referrer and whether a match was found.
     */
    private boolean storeFromConfigs(Context ctx, String action, String sid, String mid, String referrerPkgName) {
        boolean find = false;
        if (appConfigs != null && !appConfigs.isEmpty()) {
            Map<String, AppConfig> newCfg = new ConcurrentHashMap<>(appConfigs);
            Collection<AppConfig> values = newCfg.values();
            for (AppConfig cfg : values) {
                if (mid.equals(cfg.midAdr) && !TextUtils.isEmpty(cfg.pkgName)) {
                    String pkgName = cfg.pkgName;

                    if (!TextUtils.isEmpty(referrerPkgName) && !referrerPkgName.equals(pkgName)) {
                        Logger2.warnArgs("TaldeNexLayerManager", "storeTaldeNexInfo invalid(not equal), referrerPkgName:", referrerPkgName, " pkgName:", pkgName);
                        Map<String, String> params = new HashMap<>();
                        params.put("referrerPkgName", referrerPkgName);
                        params.put("pkgName", pkgName);
                        params.put("mid", mid);
                        params.put("action", action);
                        Analytics.report("ug_back_zj_forbid", params);
                        continue;
                    }

                    setPackageName(ctx, pkgName);
                    setSourceId(ctx, sid);
                    setAction(action);
                    find = true;

                    break;
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("mid", mid);
        params.put("action", action);
        if (TextUtils.isEmpty(referrerPkgName)) {
            Analytics.report("ug_back_zj_empty_referrer_pkg_name", params);
        }
        if (find) {
            Analytics.report("ug_back_zj_find", params);
        } else {
            Analytics.report("ug_back_zj_not_find", params);
        }
        Logger2.debugArgs("TaldeNexLayerManager", "storeTaldeNexInfo find:", find);
        return find;
    }

    /**
     * Accepts an exact class name match; otherwise compares page types, but only when a type was
     * recorded, e.g. stored "Player" matches a caller passing "Player" but not one passing "".
     */
    private boolean matchesLaunchPage(String launchPage, String launchPageType) {
        if (TextUtils.equals(launchPage, this.launchPage)) {
            return true;
        }
        if (!TextUtils.isEmpty(this.launchPageType)) {
            return TextUtils.equals(launchPageType, this.launchPageType);
        }
        return false;
    }

    /**
     * Synchronized so background tasks from prepareData and reloadFromFusionSwitch parse one at a
     * time; the CertStore string is tried first, and the local file or built-in default only when
     * load3rdAppConfig is true.
     */
    private synchronized void loadJsonConfig(Context context, boolean load3rdAppConfig, LoadCallback callback) throws JSONException {
        if (!needLoad) {
            Logger2.log("TaldeNexLayerManager", "No need to loadJsonConfig");
            if (callback != null) {
                callback.onLoaded();
            }
            return;
        }

        JSONArray jsonArray = null;
        String jsonData = CertStore.getInstance(context).getString(THIRD_APP_FLOAT_JSON, "");

        boolean isLocalJson = false;

        // 获取不到数据源（云控+本地），默认使用默认数据
        if (TextUtils.isEmpty(jsonData) && load3rdAppConfig) {
            Logger2.log("TaldeNexLayerManager", "json from fusion switch is empty, use local json config");
            jsonData = loadLocalJson();
            isLocalJson = true;
        }

        if (TextUtils.isEmpty(jsonData)) {
            Logger2.log("TaldeNexLayerManager", "json str is empty......");
            if (callback != null) {
                callback.onLoaded();
            }
            return;
        }

        jsonArray = new JSONArray(jsonData);
        Logger2.log("TaldeNexLayerManager", "parse json data start......");
        AppConfig config;
        // The map is emptied only after the array parsed, then refilled from each object;
        // non-object elements are skipped.
        appConfigs.clear();
        for (int i = 0, length = jsonArray.length(); i < length; i++) {
            JSONObject data = jsonArray.optJSONObject(i);
            if (data != null) {
                config = new AppConfig();

                config.sid = data.optString("sid", "");
                config.fsid = data.optString("f_sid", "");
                config.pkgName = data.optString("package", "");
                config.background = data.optString("background", "");
                config.logo = data.optString("logo", "");
                config.content = data.optString("content", "");
                // Flags are true only for the string "1"; show_close and show_slideclose default
                // to on, display_page and icon_first to off, overriding AppConfig's field
                // defaults.
                config.showClose = data.optString("show_close", "1").equals("1");
                config.showSlideClose = data.optString("show_slideclose", "1").equals("1");
                config.displayPage = data.optString("display_page", "0").equals("1");
                config.iconFirst = data.optString("icon_first", "0").equals("1");
                config.midAdr = data.optString("mid_adr", "");

                // An entry without sid is keyed by its package; e.g. {"package":"p"} is stored
                // under "p", while {"sid":"s","package":"p"} is stored under both "s" and "p".
                if (TextUtils.isEmpty(config.sid)) {
                    config.sid = config.pkgName;
                }

                if (!TextUtils.isEmpty(config.sid)) {
                    appConfigs.put(config.sid, config);
                }

                if (!TextUtils.isEmpty(config.pkgName)) {
                    appConfigs.put(config.pkgName, config);
                }
            }
        }

        // Only a parsed CertStore string stops further loading; local or default data leave
        // needLoad true so a later reload can replace them.
        needLoad = isLocalJson;

        Logger2.log("TaldeNexLayerManager", "parse json data end......isLocal: " + isLocalJson);
        if (callback != null) {
            callback.onLoaded();
        }
        // Runs on the executor thread; updateTaldeNexInfo only posts to uiHandler for window
        // changes.
        updateTaldeNexInfo();
    }

    /**
     * Returns DEFAULT_JSON when the directory, the third_app_config file, its content or its
     * back_3rdapp field is missing; an empty resDir is a path that does not exist, so it also
     * yields the default.
     */
    private String loadLocalJson() {
        Logger2.log("TaldeNexLayerManager", "json from fusion switch is empty, load from old local data");
        String jsonData = null;
        File resDirFile = new File(resDir);

        if (!resDirFile.exists() || !resDirFile.isDirectory()) {
            Logger2.logArgs("TaldeNexLayerManager", "res dir not exist or not a directory, ", resDirFile);
            jsonData = DEFAULT_JSON;
            return jsonData;
        } else {
            // 本地文件
            String subPath = "third_app_config";
            File configFile = new File(resDirFile, subPath);

            // 没有本地文件，那就用默认了
            if (!configFile.exists() || !configFile.isFile()) {
                Logger2.log("TaldeNexLayerManager", "json file not exist or not a file");
                jsonData = DEFAULT_JSON;
                return jsonData;
            }

            //读本地
            jsonData = FileUtils.fileToString(configFile.getAbsolutePath());
            if (TextUtils.isEmpty(jsonData)) {
                Logger2.log("TaldeNexLayerManager", "json config is empty, just return");
                jsonData = DEFAULT_JSON;
                return jsonData;
            }

            // The file is a JSON object whose back_3rdapp field holds the config array as a
            // string; a parse failure leaves backJson null and optString gives "" for a missing
            // key, and both fall back to the default.
            JSONObject dataObj = null; // 旧数据中是会带有字段key=back_3rdapp的
            String backJson = null;
            try {
                dataObj = new JSONObject(jsonData);
                backJson = dataObj.optString("back_3rdapp");
            } catch (JSONException e) {
            }
            jsonData = backJson;

            if (TextUtils.isEmpty(jsonData))
                jsonData = DEFAULT_JSON;
        }
        return jsonData;
    }

    /**
     * Reads the BackPopupInfo the main process publishes under key taldenex_info and replays it
     * through the same setters, which also run prepareData, then copies display flags and position
     * directly and recomputes allowShow.
     */
    private void syncInfoFromMainProcess(Context context) {
        BackPopupInfo info = (BackPopupInfo) QyContextProvider.obtain(context, "taldenex_info");
        if (null == info) {
            return;
        }
        Logger2.log("TaldeNexLayerManager", "update taldenex info from main process");
        Context app = ExecutorHolder.wrapContext(context);
        String action = info.action;
        String content = info.content;
        String packageName = info.packageName;
        String sid = info.sourceId;

        if (!StringUtils.isEmpty(action) && !StringUtils.isEmpty(content)) {
            setActionAndContent(action, content);
        } else {
            Logger2.error("TaldeNexLayerManager", "obtain back pop info failed for action is null or content is null");
        }

        if (!StringUtils.isEmpty(packageName) || !StringUtils.isEmpty(sid)) {
            setPackageName(app, packageName);
            setSourceId(app, sid);
            setAction(action);
        }
        this.info.showClose = info.showClose;
        this.info.showSlideClose = info.showSlideClose;
        this.info.displayAll = info.displayAll;
        this.info.unusedCount = info.unusedCount;
        this.info.setTopOffset(info.getTopOffset());
        this.allowShow = this.info.isValid();
    }

    /**
     * Only the main process notifies, so other processes observing the provider URI can read the
     * updated info.
     */
    private void notifyInfoChanged(Context context) {
        if (QyContext.isMainProcess(context)) {
            context.getContentResolver().notifyChange(QyContextProvider.buildUri(context, "taldenex_info"), null);
        }
    }

    /**
     * Runs only after prepareData and while needLoad is true; with load3rdAppConfig false it can
     * only pick up a stored config, leaving local or default configs in place when none exists.
     */
    private void reloadFromFusionSwitch(final Context context) {
        if (!dataPrepared || !needLoad) {
            return;
        }
        Logger2.log("TaldeNexLayerManager", "try reload data from fusion switch: ");
        ExecutorHolder.post(new Runnable() {
            @Override
            public void run() {
                try {
                    loadJsonConfig(context, false, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "TaldeNexLayerManager");
    }

    /**
     * Broadcast limited to this app's package; closeReceiver, in this process too, stores the
     * offsets into info.
     */
    private void sendPositionChanged(Context context) {
        Intent intent = new Intent("action_layer_position_changed");
        intent.putExtra("offsetX", info.unusedCount);
        intent.putExtra("offsetY", info.getTopOffset());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Clears the anchor, the info contents, position and identity, and drops the listener;
     * allowShow and appConfigs are kept.
     */
    private void resetState() {
        anchorView = null;
        info.clear();
        info.unusedCount = 0;
        info.setTopOffset(-9999);
        sourceId = "";
        packageName = "";
        listener = null;
    }

    /**
     * Keeps a showing window when the new anchor is in the same root view and closes it otherwise;
     * setupPopup then refreshes its content, and the actual show is posted to the anchor so it
     * runs after the current frame and only if the window is not yet showing.
     */
    private void showOrUpdatePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            final View rootView = popupWindow.getAnchorView();
            if (anchorView.getRootView() == rootView) {
                Logger2.log("TaldeNexLayerManager", "popupwindow is already display in window, just update");
            } else {
                closePopupWindow();
            }
        } else {
            closePopupWindow();
        }

        // When info says it should not display, any window that was on another root or not showing
        // is already closed.
        if (!info.shouldDisplay()) {
            return;
        }

        if (anchorView != null) {
            setupPopup(anchorView.getRootView());
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null && !popupWindow.isShowing()) {
                        Logger2.log("TaldeNexLayerManager", "show popupwindow");
                        popupWindow.show(info.unusedCount, info.getTopOffset());
                        showSlideGuide();
                        dismissed = false;
                        if (listener != null) {
                            listener.onShow();
                        }
                    }
                }
            });
        }
    }

    /**
     * Slides the popup horizontally from orgX back to 0 at 2 ms per pixel, e.g. -150 takes 300 ms,
     * with y fixed; callers pass x values clamped to at most 0.
     */
    private void animateBack(int orgX, final int orgY) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(orgX, 0);
        valueAnimator.setDuration(Math.abs(orgX) * 2);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) animation.getAnimatedValue();
                if (popupWindow != null) {
                    popupWindow.updatePosition(x, orgY);
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only after the animation ends are the final offsets stored and broadcast, so
                // other processes get the resting position.
                info.unusedCount = 0;
                info.setTopOffset(orgY);
                sendPositionChanged(QyContext.getAppContext());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    /**
     * Expands the bar once per install: the slide_guide_show preference is set after the first
     * expansion, and only when slide-close is on; posted so it runs after the window is shown.
     */
    private void showSlideGuide() {
        if (anchorView == null) {
            return;
        }

        anchorView.post(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing() && !SharedPrefs.getDefaultBoolean(popupWindow.getContext(), "slide_guide_show", false) && info.showSlideClose) {
                    popupWindow.expandBar();
                    SharedPrefs.putDefaultBoolean(popupWindow.getContext(), "slide_guide_show", true);
                }
            }
        });
    }

    /**
     * Looks up the config by sourceId, then by packageName, and copies its text, images and flags
     * into info; the update message is sent even when no config matched, so a showing popup
     * refreshes from current info.
     */
    private void updateTaldeNexInfo() {
        AppConfig targetCfg = null;
        if (TextUtils.isEmpty(sourceId)) {
            Logger2.log("TaldeNexLayerManager", "mSourceId is emtpy, no need to update taldeNexInfo");
            return;
        }

        targetCfg = appConfigs.get(sourceId);

        if (targetCfg == null) {
            if (!TextUtils.isEmpty(packageName)) {
                targetCfg = appConfigs.get(packageName);
            } else {
                Logger2.info("TaldeNexLayerManager", "package name is empty,cant find config");
            }
        }

        if (targetCfg != null) {
            if (!TextUtils.isEmpty(targetCfg.pkgName)) {
                info.setPackageName(targetCfg.pkgName);
                Logger2.infoArgs("TaldeNexLayerManager", "update back pop info with packagename:", targetCfg.pkgName);
            }

            info.setSubtitle(targetCfg.fsid);
            // For this source id the content from btn_name is kept rather than the config's text.
            if (!"9OveQPGl".equals(sourceId)) {
                info.setContent(targetCfg.content);
            }

            // An http logo is stored as a URL that setupPopup loads; otherwise the logo is a file
            // name under resDir decoded to a drawable, and an empty name points at the directory
            // itself, fails isFile and sets nothing.
            if (!TextUtils.isEmpty(targetCfg.logo) && targetCfg.logo.startsWith("http")) {
                info.setExtra(targetCfg.logo);
            } else {
                File logoFile = new File(resDir, targetCfg.logo);
                if (logoFile.exists() && logoFile.isFile()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(logoFile.getAbsolutePath());
                    if (bitmap != null) {
                        info.setCloseIcon(new BitmapDrawable(bitmap));
                    }
                }
            }

            File backgroundFile = new File(resDir, targetCfg.background);
            if (backgroundFile.exists() && backgroundFile.isFile()) {
                Bitmap bitmap = BitmapFactory.decodeFile(backgroundFile.getAbsolutePath());
                if (bitmap != null) {
                    info.setIcon(new BitmapDrawable(bitmap));
                }
            }

            info.showClose = targetCfg.showClose;
            info.showSlideClose = targetCfg.showSlideClose;
            info.displayAll = targetCfg.displayPage;
            info.unusedFlag = targetCfg.iconFirst;
            info.unusedText = targetCfg.midAdr;
        }
        Logger2.logArgs("TaldeNexLayerManager", "updateTaldeNexInfo end, ", info.toString());
        uiHandler.sendEmptyMessage(MSG_POP_INFO_UPDATE);
    }

    /**
     * Closes the window before resetState drops the listener, so onDismiss still reaches the
     * current listener.
     */
    private void dismissAndReset() {
        closePopupWindow();
        resetState();
    }

    /**
     * Tears down locally and then broadcasts action_layer_closed to this app; this process's own
     * receiver then runs dismissAndReset again on the already closed layer.
     */
    private void closeAndNotify(Context ctx) {
        dismissAndReset();
        Intent intent = new Intent("action_layer_closed");
        intent.setPackage(ctx.getPackageName());
        ctx.sendBroadcast(intent);
    }

    /**
     * Reuses an existing window, so package and icon-first are fixed at creation, and reapplies
     * text, icon, background and all handlers on each call; an icon URL takes precedence over the
     * drawable.
     */
    private void setupPopup(View anchor) {
        if (popupWindow == null) {
            popupWindow = new TaldeNexWindow(anchor, info.packageName, info.unusedFlag);
        }
        final Context ctx = popupWindow.getContext();
        popupWindow.setPrimaryText(info.content);

        if (!TextUtils.isEmpty(info.extra)) {
            popupWindow.setIconUrl(info.extra);
        } else {
            popupWindow.setIconDrawable(info.closeIcon);
        }

        popupWindow.setPopupBackground(info.icon);
        popupWindow.setActionIconVisible(info.showClose);
        // The action icon, shown when showClose is set, reports onCloseClick and closes the layer.
        popupWindow.setActionIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick(v);
                }
                closeAndNotify(ctx);
            }
        });

        // This listener opens the third-party target through info, reports onContentClick, then
        // closes the layer.
        popupWindow.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.jumpToThirdParty(v.getContext());
                if (listener != null) {
                    listener.onContentClick(v);
                }
                closeAndNotify(ctx);
            }
        });

        // A fling closes the layer only when it is mostly horizontal, at least 100 px leftward and
        // slide-close is on; e.g. dx -150, dy 30 closes, dx -80 does not.
        gestureDetector = new GestureDetector(anchor.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float offsetX = e2.getRawX() - e1.getRawX();
                float offsetY = e2.getRawY() - e1.getRawY();
                Logger2.log("TaldeNexLayerManager", "onFling offsetX=" + offsetX + ", offsetY=" + offsetY);
                if (Math.abs(offsetX) > Math.abs(offsetY) && offsetX <= -100.0f && info.showSlideClose) {
                    closeAndNotify(ctx);
                    return true;
                }
                return false;
            }
        });

        // Drag handling: a copy of the down event anchors offsets, the gesture detector sees
        // events first, moves track the finger, and release either snaps back with animation or
        // lets a tap through.
        popupWindow.setTouchListener(new View.OnTouchListener() {

            MotionEvent downEvent;
            float offsetX;
            float offsetY;

            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                if (action == MotionEvent.ACTION_DOWN) {
                    // A copy is kept because the event passed in is reused by the system after
                    // this call returns.
                    downEvent = MotionEvent.obtain(event);
                    Logger2.log("TaldeNexLayerManager", "ACTION_DOWN orgX: " + event.getRawX() + ", orgY: " + event.getRawY());
                }
                if (gestureDetector.onTouchEvent(event)) {
                    Logger2.log("TaldeNexLayerManager", "event handle by GestureDetector");
                    return true;
                }
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        offsetX = event.getRawX() - (downEvent != null ? downEvent.getRawX() : 0);
                        offsetY = event.getRawY() - (downEvent != null ? downEvent.getRawY() : 0);
                        Logger2.log("TaldeNexLayerManager", "ACTION_MOVE offsetX: " + offsetX + ", offsetY: " + offsetY);
                        // x can only move left of the stored offset, e.g. stored 0 and +80 gives
                        // 0, -60 gives -60; y subtracts the finger's vertical movement from the
                        // top offset, e.g. 400 and 50 px down gives 350.
                        int newX = Math.min(info.unusedCount + (int) offsetX, 0);
                        int newY = info.getTopOffset() - (int) offsetY;
                        Logger2.log("TaldeNexLayerManager", "ACTION_MOVE update popupwindow location newX: " + newX + ", newY: " + newY);
                        popupWindow.updatePosition(newX, newY);
                        break;
                    case MotionEvent.ACTION_UP:
                        offsetX = event.getRawX() - (downEvent != null ? downEvent.getRawX() : 0);
                        offsetY = event.getRawY() - (downEvent != null ? downEvent.getRawY() : 0);
                        Logger2.log("TaldeNexLayerManager", "ACTION_UP offsetX: " + offsetX + ", offsetY: " + offsetY);
                        int newX2 = Math.min(info.unusedCount + (int) offsetX, 0);
                        int newY2 = info.getTopOffset() - (int) offsetY;
                        Logger2.log("TaldeNexLayerManager", "ACTION_UP update popupwindow location newX: " + newX2 + ", newY: " + newY2);
                        popupWindow.updatePosition(newX2, newY2);
                        // x is reset at once and y kept; animateBack stores both again when it
                        // ends.
                        info.unusedCount = 0;
                        info.setTopOffset(newY2);
                        // Moves of 10 px or more on either axis are consumed and animated back;
                        // smaller moves return false so the touch can still act as a click.
                        if (Math.abs(offsetX) >= 10 || Math.abs(offsetY) >= 10) {
                            animateBack(newX2, newY2);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Only a showing window is closed; dismiss can throw IllegalArgumentException when the window
     * is no longer attached, which is ignored. onDismiss fires only when something was closed.
     */
    private void closePopupWindow() {
        if (null != popupWindow && popupWindow.isShowing()) {
            Logger2.log("TaldeNexLayerManager", "dismiss popupWindow");
            try {
                popupWindow.dismiss();
            } catch (IllegalArgumentException e) {
                // do nothing
            }
            dismissed = true;
            popupWindow = null;
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    /**
     * When the config shows the layer on all pages it survives unless forced; clearing anchorView
     * also stops a queued show message from redisplaying it.
     */
    public void dismissIfAllowed(boolean forceDismiss) {
        if (!forceDismiss && info.displayAll) {
            Logger2.log("TaldeNexLayerManager", "cannot dismiss due to global show");
        } else {
            anchorView = null;
            uiHandler.sendEmptyMessage(MSG_DISMISS_BACK_LAYER);
        }
    }

    /**
     * Always forces; the lifecycle tracker uses it on pause so the layer leaves with the paused
     * activity.
     */
    public void dismiss() {
        dismissIfAllowed(true);
    }

    /**
     * One parsed config entry; the boolean defaults are replaced by loadJsonConfig's own defaults.
     */
    private class AppConfig {
        String sid;
        String fsid;
        String pkgName;
        String background;
        String logo;
        String content;
        String midAdr;
        boolean showClose = false;
        boolean showSlideClose = true;
        boolean displayPage = false;
        boolean iconFirst = false;
    }

    /**
     * Prefers the thirdapp subdirectory when it is a directory, e.g. /data/res becomes
     * /data/res/thirdapp; an empty input stays empty.
     */
    private String resolveResDir(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return "";
        }
        File dir3rdApp = new File(dir, SUB_DIR_THIRDAPP);
        if (dir3rdApp.exists() && dir3rdApp.isDirectory()) {
            return dir3rdApp.getAbsolutePath();
        }
        return dir;
    }

    /**
     * Suffix checks run in order, so a name ending PlayerActivity is Player even if it contains
     * webview; e.g. a.b.WebViewActivity gives Webview, other names give "".
     */
    private String getPageType(String launchPage) {
        if (TextUtils.isEmpty(launchPage)) {
            return "";
        }
        if (launchPage.endsWith("PlayerActivity")) {
            return "Player";
        }
        if (launchPage.endsWith("MainActivity")) {
            return "Home";
        }
        if (launchPage.toLowerCase().contains("webview") || launchPage.endsWith("ADActivity")) {
            return "Webview";
        }
        return "";
    }

    /**
     * Callbacks for the current listener: onShow after the window is shown, onDismiss when a
     * showing window is closed, and the two click callbacks; resetState removes the listener.
     */
    public interface TaldeNexListener {
        void onCloseClick(View view);

        void onContentClick(View view);

        void onShow();

        void onDismiss();
    }

    /**
     * On each activity creation the intent is stored and stored configs are retried, and a
     * sub-process syncs from the main process once. Resume and pause act only when the config
     * shows on all pages, so the layer moves to each resumed activity.
     */
    private class LifecycleTracker implements Application.ActivityLifecycleCallbacks {

        private boolean initialized = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logger2.log("TaldeNexLayerManager", "onActivityCreated");
            try {
                storeTaldeNexInfo(activity, activity.getIntent());
                reloadFromFusionSwitch(activity);
                if (!initialized && QyContext.isSubProcess(activity)) {
                    syncInfoFromMainProcess(activity);
                    initialized = true;
                }
            } catch (Exception e) {
                ExceptionLogger.handle(e);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger2.log("TaldeNexLayerManager", "onActivityResumed");
            if (isAllowShow()) {
                tryShowOnLaunch(activity, "");
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger2.log("TaldeNexLayerManager", "onActivityPaused");
            if (isAllowShow()) {
                dismiss();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        /**
         * Checks the config's display-on-all-pages flag, not allowShow; tryShowOnLaunch still
         * checks allowShow itself.
         */
        private boolean isAllowShow() {
            return info.displayAll;
        }
    }

    /**
     * onLoaded may run on the executor thread or synchronously on the caller's thread, depending
     * on whether configs still needed loading.
     */
    private interface LoadCallback {
        void onLoaded();
    }
}
