/*
 * Manages one process-wide floating "back" layer shown over activities opened through a launch
 * intent. Intent query parameters, or a snapshot read from the main process in plugin processes,
 * fill the shared BackPopupInfo with action, text, package and source id. Setting a package or
 * source id runs prepare, and parseConfig turns the JSON config into entries whose text, logo,
 * background and flags updateTaldeNexInfo copies into BackPopupInfo. Show, dismiss and refresh
 * requests reach the UI thread as uiHandler messages, and updatePopupWindow with bindPopupWindow
 * keeps the BackPopupWindow on the anchor's root view. Lifecycle callbacks feed each new
 * activity's intent in and move a display-all layer from activity to activity.
 */
package org.velreren.context.back;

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
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.FileUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.backpopupwindow.BackPopupWindow;
import org.velreren.context.QyContext;
import org.velreren.context.provider.QyContextProvider;
import org.velreren.pluginlibrary.runtime.PluginManager;
import org.velreren.pluginlibrary.utils.ContextUtils;

public class TaldeNexLayerManager {

    public static final String BIZ_HOME_TAG = "Home";
    public static final String BIZ_PLAYER_TAG = "Player";
    public static final String BIZ_WEBVIEW_TAG = "Webview";
    public static final String BIZ_HOTSPOT_TAG = "Hotspot";

    public static final String THIRD_APP_RES_DIR = "third_app_res_dir";
    public static final String THIRD_APP_JSON_KEY = "third_app_float_json";

    /**
     * Stays true until parseConfig has filled configItems; prepare reads it to choose between
     * posting a job and refreshing BackPopupInfo directly.
     */
    private boolean configPending = true;
    BackPopupWindow popupWindow;

    /**
     * Set to true only in dismissPopupWindow, when a window that was showing gets dismissed, and
     * never cleared here.
     */
    boolean popWindowShowed = false;
    /**
     * Gate for showTaldeNexLayer: recomputed from backPopupInfo.hasAction() after each intent or
     * main-process sync, so a layer needs a stored action before it can appear.
     */
    private boolean allowShow = false;
    View anchorView;
    private String sourceId, packageName, resDir;
    /**
     * Class name and page tag of the activity whose intent enabled the layer; isSamePage compares
     * against both when the layer is not shown on every page.
     */
    private String launchActivity = "";
    private String launchPage = "";
    IEventListener eventListener;

    /**
     * Built-in default JSON array of config entries, in the same shape parseConfig reads;
     * loadLocalJson returns it whenever no usable local config is found.
     */
    private static final String defaultJson = "[{\"content\":\"返回百度\",\"logo\":\"http://img0.images.example/common/lego/20180727/c09cd297ace74fb8ad68c3fa743be5e2.png\",\"sid\":\"c806e7c6\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\"},{\"content\":\"浏览器\",\"sid\":\"9a06d7c3\",\"display_page\":\"1\",\"package\":\"com.android.browser\",\"show_close\":\"1\"},{\"content\":\"浏览器\",\"sid\":\"m16vpomd\",\"display_page\":\"0\",\"package\":\"com.vivo.browser\",\"show_close\":\"1\"},{\"content\":\"聚好看\",\"sid\":\"KPTTG3wT\",\"display_page\":\"1\",\"package\":\"com.hisense.ms.fly2tv\",\"bundle_id\":\"com.hisense.HsShare3P5\",\"show_close\":\"1\"},{\"content\":\"返回百度\",\"logo\":\"http://img2.images.example/common/lego/20180906/402d8c2cf1464161a719e9f16ab350f1.png\",\"sid\":\"4271d881\",\"display_page\":\"1\",\"package\":\"com.baidu.searchbox\",\"bundle_id\":\"com.baidu.BaiduMobile\",\"show_close\":\"0\",\"logo_webp\":\"http://img2.images.example/common/lego/20180906/402d8c2cf1464161a719e9f16ab350f1.webp\"}]";

    private final BroadcastReceiver taldeNexReceiver = new ClubRequestCallback(this);
    private final Handler uiHandler = new org.velreren.context.back.NegativeClickListener(this, Looper.getMainLooper());

    /**
     * Single BackPopupInfo object that every setter, the config lookup and the popup binding read
     * and write in place.
     */
    BackPopupInfo backPopupInfo = new BackPopupInfo();
    /**
     * Keyed by both source id and package name, so one entry can sit under two keys; a later entry
     * with the same key replaces the earlier one.
     */
    private Map<String, PopupConfigItem> configItems = new HashMap<>();
    private ActivityLifecycleObserver lifecycleObserver = new ActivityLifecycleObserver();

    /**
     * Created lazily by getInstance and never replaced, so all callers share the fields above.
     */
    private static TaldeNexLayerManager instance;

    private TaldeNexLayerManager() {
    }

    /**
     * The same observer is registered with the Application and with PluginManager, so plugin
     * activities get the callbacks too. Plugin processes also watch the provider uri for updates,
     * and each process registers taldeNexReceiver for the ENTER_BACKGROUND broadcast action.
     */
    public void registerObserver(Application application) {
        application.registerActivityLifecycleCallbacks(lifecycleObserver);
        PluginManager.registerActivityLifecycleCallbacks(lifecycleObserver);

        if (QyContext.isPluginProcess(application)) {
            registerPluginObserver(application);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velreren.video.action.ENTER_BACKGROUND");
        application.registerReceiver(taldeNexReceiver, filter);
    }

    public static TaldeNexLayerManager getInstance() {
        if (instance == null) {
            instance = new TaldeNexLayerManager();
        }
        return instance;
    }

    public BackPopupInfo getBackPopupInfo() {
        return backPopupInfo;
    }

    /**
     * Resolves resDir from preferences on every call, so a changed resource path is used on the
     * next config lookup or image load.
     */
    public void prepare(Context context) {
        String path = SharedPreferencesFactory.get(context, THIRD_APP_RES_DIR, "");
        resDir = resolveResDir(path);
        DebugLog.v("TaldeNexLayerManager", "prepare data, res dir=", resDir);

        // Before the first successful parse, work is handed to the job queue with this manager and
        // the context; after that the already parsed entries are applied at once.
        if (configPending) {
            JobManagerUtils.postRunnable(new AddRCCallback(this, context), "TaldeNexLayerManager");
        } else {
            updateTaldeNexInfo();
        }
    }

    /**
     * Falls back to defaultJson when resDir is missing or not a directory, when the
     * third_app_config file is missing or empty, when it is not valid JSON, or when its
     * back_3rdapp value is empty.
     */
    private String loadLocalJson() {
        String result = "";

        DebugLog.v("TaldeNexLayerManager", "json from fusion switch is empty, load from old local data");
        File resPathDir = new File(resDir);
        if (resPathDir.exists() && resPathDir.isDirectory()) {
            File file = new File(resPathDir, "third_app_config");
            if (file.exists() && file.isFile()) {
                String content = FileUtils.fileToString(file.getAbsolutePath());
                if (TextUtils.isEmpty(content)) {
                    DebugLog.v("TaldeNexLayerManager", "json config is empty, just return");
                    result = defaultJson;
                } else {
                    String value = "";
                    // A parse error leaves value empty, so the check below swaps in defaultJson.
                    try {
                        JSONObject root = new JSONObject(content);
                        value = root.optString("back_3rdapp");
                    } catch (JSONException ignore) {
                    }

                    if (TextUtils.isEmpty(value)) {
                        value = defaultJson;
                    }
                    result = value;
                }
            } else {
                DebugLog.v("TaldeNexLayerManager", "json file not exist or not a file");
                result = defaultJson;
            }
        } else {
            DebugLog.v("TaldeNexLayerManager", "res dir not exist or not a directory, ", resPathDir);
            result = defaultJson;
        }

        return result;
    }

    /**
     * Preference JSON wins over local files. An invalid array throws before configPending is
     * cleared, so the next prepare posts the job again.
     */
    private void parseConfig(Context context) throws JSONException {
        String json = SharedPreferencesFactory.get(context, THIRD_APP_JSON_KEY, "");

        if (TextUtils.isEmpty(json)) {
            DebugLog.v("TaldeNexLayerManager", "json from fusion switch is empty, use local json config");
            json = loadLocalJson();
        }

        JSONArray array = new JSONArray(json);
        DebugLog.v("TaldeNexLayerManager", "parse json data start......");
        // Entries that are not JSON objects are skipped. configItems is never cleared here, so a
        // second parse merges into the existing map.
        for (int i = 0; i < array.length(); ++i) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                PopupConfigItem config = new PopupConfigItem();

                config.sourceId = item.optString("sid", "");
                config.packageName = item.optString("package", "");
                config.background = item.optString("background", "");
                config.logo = item.optString("logo", "");
                config.content = item.optString("content", "");
                // Only the exact string "1" counts as true: show_close defaults to "1" (close
                // button shown) and display_page to "0" (launch page only), so "true" or "2" both
                // mean false.
                config.showClose = item.optString("show_close", "1").equals("1");
                config.displayPage = item.optString("display_page", "0").equals("1");

                // Example: {"package":"p"} with no sid gets sourceId "p" and is stored under key
                // "p" twice. An entry with neither sid nor package is dropped.
                if (TextUtils.isEmpty(config.sourceId)) {
                    config.sourceId = config.packageName;
                }

                if (!TextUtils.isEmpty(config.sourceId)) {
                    configItems.put(config.sourceId, config);
                }
                if (!TextUtils.isEmpty(config.packageName)) {
                    configItems.put(config.packageName, config);
                }
            }
        }
        configPending = false;
        DebugLog.v("TaldeNexLayerManager", "parse json data end......");

        updateTaldeNexInfo();
    }

    /**
     * Prefers a "thirdapp" subdirectory: "/data/x" becomes "/data/x/thirdapp" if that directory
     * exists, otherwise stays "/data/x"; an empty path gives "".
     */
    private String resolveResDir(String path) {
        String resDir;

        if (TextUtils.isEmpty(path)) {
            resDir = "";
        } else {
            File dir = new File(path, "thirdapp");
            if (dir.exists() && dir.isDirectory()) {
                resDir = dir.getAbsolutePath();
            } else {
                resDir = path;
            }
        }

        return resDir;
    }

    /**
     * Source id is tried first, then package name. Fields of an entry that has no usable value
     * keep what BackPopupInfo already held. Message 3 is sent even when no entry matched.
     */
    private void updateTaldeNexInfo() {
        if (TextUtils.isEmpty(sourceId)) {
            DebugLog.v("TaldeNexLayerManager", "mSourceId is emtpy, no need to update taldeNexInfo");
            return;
        }

        PopupConfigItem info = configItems.get(sourceId);
        if (info == null) {
            info = configItems.get(packageName);
        }

        if (info != null) {
            if (!TextUtils.isEmpty(info.packageName)) {
                backPopupInfo.setPackage(info.packageName);
            }
            backPopupInfo.setContent(info.content);

            // An http-prefixed logo is stored as a URL for the window to load. Otherwise it is
            // taken as a file name under resDir; an empty name points at resDir itself, which
            // fails isFile, so no logo is set.
            if (!TextUtils.isEmpty(info.logo) && info.logo.startsWith("http")) {
                backPopupInfo.setLogo(info.logo);
            } else {
                File file = new File(resDir, info.logo);
                if (file.exists() && file.isFile()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap != null) {
                        backPopupInfo.setLogo(new BitmapDrawable(bitmap));
                    }
                }
            }

            // Background is always a local file under resDir; a missing file or an undecodable
            // image leaves the previous background.
            File file = new File(resDir, info.background);
            if (file.exists() && file.isFile()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    backPopupInfo.setBackground(new BitmapDrawable(bitmap));
                }
            }

            backPopupInfo.mShowClose = info.showClose;
            backPopupInfo.mDisplayAll = info.displayPage;
        }

        DebugLog.v("TaldeNexLayerManager", "updateTaldeNexInfo end, ", backPopupInfo.toString());
        // to show ui in UI-Thread
        uiHandler.sendEmptyMessage(3);
    }

    public void setEventListener(IEventListener listener) {
        eventListener = listener;
    }

    /**
     * Mirrors storeTaldeNexInfo, but reads a BackPopupInfo snapshot through the content provider.
     * Package and source id go through the application's original context, which prepare then
     * uses.
     */
    private void syncFromMainProcess(Context context) {
        BackPopupInfo info = (BackPopupInfo) QyContextProvider.obtain(context, "taldenex_info");
        if (info != null) {
            DebugLog.v("TaldeNexLayerManager", "update taldenex info from main process");
            Context appContext = ContextUtils.getOriginalContext(context);

            String mAction = info.mAction;
            String mContent = info.mContent;
            String mPackageName = info.mPackageName;
            String mSourceId = info.mSourceId;
            if (!StringUtils.isEmpty(mAction) && !StringUtils.isEmpty(mContent)) {
                setBaseInfo(mAction, mContent);
            }

            // Package is set before source id: with no source id yet, setPackageName adopts the
            // package as the source id, and a non-empty sid then replaces it. Example: package
            // "p", sid "" gives sourceId "p".
            if (!StringUtils.isEmpty(mPackageName) || !StringUtils.isEmpty(mSourceId)) {
                setPackageName(appContext, mPackageName);
                setSourceId(appContext, mSourceId);
                setAction(mAction);
            }

            allowShow = backPopupInfo.hasAction();
        }
    }

    /**
     * Runs only in plugin processes. The main process calls notifyChange on the same uri in
     * storeTaldeNexInfo, and the observer callbacks are delivered on the main looper.
     */
    private void registerPluginObserver(Context context) {
        DebugLog.v("TaldeNexLayerManager", "register content observer for plugin process");
        Uri uri = QyContextProvider.buildUri(context, "taldenex_info");

        Handler handler = new Handler(Looper.getMainLooper());
        context.getContentResolver().registerContentObserver(uri, false, new BackKeyListener(this, handler, uri, context));
    }

    /**
     * An intent without a data uri leaves all state untouched. Any exception while reading
     * parameters or updating state is printed and swallowed, so a bad intent cannot break activity
     * creation.
     */
    public void storeTaldeNexInfo(Activity activity, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }

        Uri uri = intent.getData();

        try {
            String content = uri.getQueryParameter("content");
            // "deeplink" takes priority; "action" is read only when deeplink is absent or empty.
            String action = uri.getQueryParameter("deeplink");
            if (TextUtils.isEmpty(action)) {
                action = uri.getQueryParameter("action");
            }
            String pkgName = uri.getQueryParameter("package");
            String webId = uri.getQueryParameter("sid");

            if (!StringUtils.isEmpty(action) && !StringUtils.isEmpty(content)) {
                setBaseInfo(action, content);
            }

            // setAction runs here even when content was empty, so a package or sid with a bare
            // action still makes hasAction true.
            if (!StringUtils.isEmpty(pkgName) || !StringUtils.isEmpty(webId)) {
                setPackageName(activity, pkgName);
                setSourceId(activity, webId);
                setAction(action);
            }

            // The launching activity is recorded only when an action exists, so intents without
            // one leave the previous launch page in place.
            allowShow = backPopupInfo.hasAction();
            if (allowShow) {
                launchActivity = activity.getClass().getName();
                launchPage = getPageTag(launchActivity);

                // 通知其他插件进程更新状态
                if (QyContext.isMainProcess(activity)) {
                    Uri popUri = QyContextProvider.buildUri(activity, "taldenex_info");
                    activity.getContentResolver().notifyChange(popUri, null);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Suffix checks run in order, so "WebviewPlayerActivity" maps to Player, not Webview. Names
     * matching none of them give "", and so does a null or empty name.
     */
    private String getPageTag(String name) {
        String result = "";

        if (TextUtils.isEmpty(name)) {
            result = "";
        } else if (name.endsWith("PlayerActivity")) {
            result = BIZ_PLAYER_TAG;
        } else if (name.endsWith("MainActivity")) {
            result = BIZ_HOME_TAG;
        } else if (name.toLowerCase().contains("webview") || name.endsWith("ADActivity")) {
            result = BIZ_WEBVIEW_TAG;
        }

        return result;
    }


    /*
    传入来源的唯一id
    查找配置时id优先级高于包名, 优先走id对应的逻辑
     */
    public void setSourceId(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            DebugLog.v("TaldeNexLayerManager", "sourceId is empty then return");
            return;
        }

        sourceId = id;
        backPopupInfo.setSourceId(sourceId);
        prepare(context);
    }

    /*
    传入包名
    根据包名,对应到指定的一组配置(文字,logo,背景),展示在浮层上
     */
    public void setPackageName(Context context, String pack) {
        if (TextUtils.isEmpty(pack)) {
            DebugLog.v("TaldeNexLayerManager", "packageName is empty then return");
            return;
        }

        packageName = pack;
        backPopupInfo.setPackage(pack);
        if (TextUtils.isEmpty(sourceId)) {
            // package name may equals sourceId
            setSourceId(context, packageName);
        } else {
            prepare(context);
        }
    }

    /*
    传入action,用于返回的uri
     */
    public void setAction(String scheme) {
        backPopupInfo.setAction(scheme);
    }

    /*
    传入action和浮层文字
     */
    public void setBaseInfo(String action, String content) {
        backPopupInfo.setAction(action);
        backPopupInfo.setContent(content);
    }

    public void showTaldeNexLayer(Activity activity, String page) {
        if (!allowShow) {
            DebugLog.v("TaldeNexLayerManager", "mAllowShow is false, disable it");
            return;
        }

        View anchorView = activity.getWindow().getDecorView();
        if (backPopupInfo.mDisplayAll) {
            // show any page
            showTaldeNexLayer(anchorView);
        } else if (isSamePage(activity.getClass().getName(), page)) {
            // show current page
            showTaldeNexLayer(anchorView);
        } else {
            DebugLog.v("TaldeNexLayerManager", "launchPage is not same, do not show");
        }
    }

    /**
     * Matches when the class is the launching activity, or when the page tag equals the stored
     * launch tag. Example: if the launch activity had no known tag, launchPage is "", and any
     * caller passing "" as page matches.
     */
    private boolean isSamePage(String name, String page) {
        return (TextUtils.equals(name, launchActivity)) || (!TextUtils.isEmpty(launchActivity) && TextUtils.equals(page, launchPage));
    }

    /*
    来展示的view或者父容器
     */
    public void showTaldeNexLayer(View view) {
        anchorView = view;
        // 1: show popup in UI-Thread
        uiHandler.sendEmptyMessage(1);
    }


    /*
    消失浮层
     */
    public void dismissTaldeNexLayerGlobal() {
        dismissTaldeNexLayer(true);
    }

    public void dismissTaldeNexLayer() {
        dismissTaldeNexLayer(false);
    }

    /**
     * When the layer is shown on every page, only a forced dismiss removes it; the plain variant
     * logs and does nothing.
     */
    public void dismissTaldeNexLayer(boolean forceDismiss) {
        if (forceDismiss || !backPopupInfo.mDisplayAll) {
            anchorView = null;
            // 2: dismiss popup in UI-Thread
            uiHandler.sendEmptyMessage(2);
        } else {
            DebugLog.v("TaldeNexLayerManager", "cannot dismiss due to global show");
        }
    }

    /**
     * Keeps an existing window only if it already sits in the anchor's root view; otherwise the
     * old one is dismissed first. Reads anchorView, so it relies on an anchor having been set
     * before the refresh runs.
     */
    final void updatePopupWindow() {
        boolean showing = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            View parent = popupWindow.getParent();
            if (anchorView.getRootView() == parent) {
                showing = true;
            }
        }

        if (showing) {
            DebugLog.v("TaldeNexLayerManager", "popupwindow is already display in window, just update");
        } else {
            dismissPopupWindow();
        }

        // Binding only configures the window on the anchor's root; the step posted to the anchor
        // view runs after the view's pending work.
        if (backPopupInfo.shouldShow()) {
            bindPopupWindow(anchorView.getRootView());
            anchorView.post(new CloseImgListener(this));
        }
    }

    /**
     * Reuses an existing window and rebinds every field, so a refreshed BackPopupInfo replaces
     * text, logo, background and close button state. A logo URL takes priority over a decoded logo
     * drawable.
     */
    private void bindPopupWindow(View anchor) {
        if (popupWindow == null) {
            popupWindow = new BackPopupWindow(anchor);
        }

        popupWindow.setContentText(backPopupInfo.mContent);
        if (!TextUtils.isEmpty(backPopupInfo.mLogoUrl)) {
            popupWindow.setContentLogo(backPopupInfo.mLogoUrl);
        } else {
            popupWindow.setContentLogo(backPopupInfo.mLogoDrawable);
        }
        popupWindow.setBackground(backPopupInfo.mBackgroundDrawable);
        popupWindow.setCloseBtnVisibility(backPopupInfo.mShowClose);

        popupWindow.setCloseClickListener(new GetMsgCodeListener(this));
        popupWindow.setBackClickListener(new BackClickListener(this));
    }

    /**
     * Does nothing unless a window is showing. Dropping the reference means the next bind creates
     * a new BackPopupWindow for the current anchor.
     */
    final void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            DebugLog.v("TaldeNexLayerManager", "dismiss popupWindow");
            popupWindow.dismiss();
            popWindowShowed = true;
            popupWindow = null;

            if (eventListener != null) {
                eventListener.onDismiss();
            }
        }
    }

    public boolean isPopWindowsHasShowed() {
        return popWindowShowed;
    }

    /**
     * Clears anchor, popup info, ids and listener, but leaves configItems, allowShow, the launch
     * page and any popup window as they are.
     */
    final void reset() {
        anchorView = null;
        backPopupInfo.close();
        sourceId = "";
        packageName = "";
        eventListener = null;
    }

    public interface IEventListener {
        void onBackClick(View view);
        void onCloseClick(View anchorView);
        void onShow();
        void onDismiss();
    }

    /**
     * Parsed config entry; defaults match parseConfig's, with the close button shown and display
     * limited to the launch page.
     */
    private class PopupConfigItem {
        String sourceId;
        String packageName;
        String background;
        String logo;
        String content;
        boolean showClose = true;
        boolean displayPage = false;
    }

    /**
     * Links activity lifecycle to the layer: each created activity's intent is stored, and a
     * display-all layer is hidden on pause and re-shown on the next resume, so it follows the user
     * across pages.
     */
    private class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

        /**
         * Makes the plugin-process sync run once per observer, on the first activity created in
         * that process.
         */
        private boolean pluginHandled = false;

        private boolean isDisplayAll() {
            return backPopupInfo.mDisplayAll;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            DebugLog.v("TaldeNexLayerManager", "onActivityCreated");
            storeTaldeNexInfo(activity, activity.getIntent());
            if (!pluginHandled && QyContext.isPluginProcess(activity)) {
                // 插件进程只在启动的时候同步一次浮层数据
                syncFromMainProcess(activity);
                pluginHandled = true;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            DebugLog.v("TaldeNexLayerManager", "onActivityResumed");
            // 全局展示的浮层：切page不消失
            if (isDisplayAll()) {
                // Passes an empty page because display-all skips the page comparison in
                // showTaldeNexLayer.
                showTaldeNexLayer(activity, "");
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            DebugLog.v("TaldeNexLayerManager", "onActivityPaused");
            // Forced dismiss is needed here because the plain dismiss refuses to hide a
            // display-all layer.
            if (isDisplayAll()) {
                dismissTaldeNexLayerGlobal();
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

    }

}
