/*
 * Drives the home screen: it builds the home-feed and top-navigation request URLs, sends them
 * through CartoonRequestManager, parses each response into a Page and passes the cards to
 * HomeView. When a request fails it falls back to a cached or bundled page. Construction registers
 * the child-data and login listeners and shows a first page at once; start() adds the local
 * broadcast receiver, and onDestroy() removes receivers, cancels requests and drops the listeners.
 * A refresh comes from setRefreshEnabled(false), which runs showEmpty for the feed and
 * setVisible(false) for the navigation bar. The fields currentPage, dataSource, loadingMore,
 * firstLoad and homeRequest carry state between one request and the next.
 */
package card.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.view.ClubManager;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.init.QyTrafficBroadcastReceiver;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import app.util2.UnitValue;

import app.card.parser.ParserHolder;

import app.url2.UrlParamBuilder;

import app.ads.AdManager;
import app.ads.CartoonApi;

import app.util6.DateUtils2;
import app.util6.DeviceUtils2;
import app.util6.DialogQueue;
import app.util6.EventBusUtils;
import app.util6.FileUtils2;
import app.util6.ImmersionHelper;
import app.util6.InviteCodeSender;
import app.util6.NetworkUtils2;
import app.util6.OaidFetchLimiter;
import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.log5.ListUtils;

import app.util9.MissionManager;

import app.dislike.DislikeState;

import app.talvadex.TalvaDexManager;

import app.player.lock.PlayTimeTracker;

import app.voice.VoiceEngineManager;

import app.mode.PrefsStore;

import app.cartoon.support.OaIdHelper;

import app.init.AdSchemeJumper;
import app.init.AppBootstrap;

import app.playrecord.CloudRecordApi;
import app.playrecord.PhonePlayRecordController;

import cartoon.score.ScoreTaskRequests;
import cartoon.score.ScoreManager;

import lanmetra.RequestParams;

import com.velreren.video.child.ads.DetailAdsSubject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.globals.AppContext;

import fenbemex.FenbeMexManager;

import logging.Logger2;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.storage.StorageUtil;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * HomePresenterImpl
 */
public class HomePresenter implements PageController {

    /** 请求参数 */
    private String queryParam;
    /** 是否加载更多 */
    private boolean loadingMore;
    /**
     * Stays true until a fresh (not load-more) home request gets past the OAID wait in showEmpty;
     * only that request appends the oaid parameter and reports the scheme.
     */
    private boolean firstLoad;
    /** 请求参数 */
    private RequestParams homeRequest;
    /** 数据来源:0 未知,1 本地缓存,2 网络请求 */
    private int dataSource;
    /**
     * Set to null by releaseReceivers, so code that runs after onDestroy sees null here.
     */
    private Activity activity;
    /**
     * Starts as the literal text "null", so the first child-data callback counts as a change
     * whether the child birthday is empty or set.
     */
    private String birthday;
    /**
     * Created and registered by hideLoading, and unregistered in onDestroy.
     */
    private QyTrafficBroadcastReceiver trafficReceiver;
    /**
     * Holds the last page given to showPage, including a null or card-less one; showLoading reads
     * has_next and next_url from it.
     */
    private Page currentPage;
    private HomeView view;
    private AppBootstrap statsHelper;
    private final UserControlDataOperator childDataManager;
    /**
     * Latest user data from the child-data listener; it may be null.
     */
    private UsercontrolDataNew currentUser;
    /**
     * refreshTimer and refreshTask are set and cleared together; startRefreshTimer only creates
     * them when both are null.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    public HomePresenter(Activity activity, HomeView homeView) {
        queryParam = "";
        birthday = "null";
        firstLoad = true;
        this.activity = activity;
        view = homeView;
        // dataSource is still 0 here, so isShowing() is false and the argument is true: the local
        // or bundled page is shown and no network request is sent. statsHelper is still null at
        // this point, but showPage only uses it for network pages.
        setRefreshEnabled(!isShowing());
        childDataManager = UserControlDataOperator.getInstance();
        childDataManager.addListener(childDataListener);
        // Registered under the key "acg_request"; onDestroy unregisters it by the same key.
        LoginListenerRegistry.getInstance().registerListener("acg_request", loginListener);
        currentUser = childDataManager.getUserData();
        childDataManager.logUpdateVersion();
        statsHelper = new AppBootstrap(this.activity);
    }

    /**
     * 流量事件广播监听
     *
     */
    private void toggleTrafficReceiver(boolean installing) {
        if (activity == null) {
            return;
        }
        // Each true call makes a new receiver and stores it in the field. The false branch
        // unregisters whatever the field holds, so it must come after a true call: Android throws
        // IllegalArgumentException for a receiver that is not registered.
        if (installing) {
            trafficReceiver = new QyTrafficBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentFilter.addAction("android.net.wifi.STATE_CHANGE");
            activity.registerReceiver(trafficReceiver, intentFilter);
        } else {
            activity.unregisterReceiver(trafficReceiver);
        }
    }

    /**
     * 刷新UI
     */
    private void invokeViewCallback() {
        // The view is read when the mission callback fires, not when it is requested, so a view
        // that is null by then is skipped.
        MissionManager.getInstance().fetchMissions(() -> {
            HomeView homeView = HomePresenter.this.view;
            if (homeView != null) {
                homeView.onConfigUpdated();
            }
        });
    }

    //Android Q及以上等窗口就绪后再执行
    private void runAfterWindowReady() {
        // SDK 29 is Android Q. Below it the invite code is requested at once; from Q on it is
        // posted to the decor view so it runs after the window is set up.
        if (Build.VERSION.SDK_INT < 29) {
            InviteCodeSender.instance.requestInviteCode();
            return;
        }
        try {
            activity.getWindow().getDecorView().post(new Runnable() {
                public void run() {
                    InviteCodeSender.instance.requestInviteCode();
                }
            });
            return;
        } catch (Throwable th) {
            Logger2.info("HomePresentImpl", "HomePresentImpl", "android Q getWindow is null");
            return;
        }
    }

    /**
     * 时间监听
     */
    private void checkScheduledRefresh() {
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Calendar field 11 is HOUR_OF_DAY and 12 is MINUTE.
        int currentHour = calendar.get(11);
        int currentMinute = calendar.get(12);
        // Matches only 00:00, 06:00, 10:00 and 20:00. The timer calls this about once a minute, so
        // at 10:00 the navigation is fetched again and at 10:01 nothing happens. setVisible then
        // runs on the timer thread.
        if ((currentHour == 6 && currentMinute == 0) || ((currentHour == 10 && currentMinute == 0) || ((currentHour == 20 && currentMinute == 0) || (currentHour == 0 && currentMinute == 0)))) {
            setVisible(false);
        }
    }

    private void showPage(Page page, boolean isLocalData) {
        // Covers a null view, a null page and a page with no cards. The status bar is hidden only
        // when a page exists, and currentPage still takes the null or empty page.
        if(view == null || page == null || ListUtils.isEmpty(page.cards)) {
            if (view != null) {
                if (page != null) {
                    view.hideStatusBar();
                }
                view.setEmptyState(true);
            }
            currentPage = page;
        } else {
            view.hideStatusBar();
            if (isLocalData) {
                // Local pages drop every card whose subshow_type is 550 or 551. Iterator.remove
                // lets them be deleted during the loop without a ConcurrentModificationException.
                Iterator<Card> it = page.cards.iterator();
                while (it.hasNext()) {
                    final int subshow_type = it.next().subshow_type;
                    if (subshow_type == 550) {
                        it.remove();
                    }
                    else if (subshow_type == 551) {
                        it.remove();
                    }
                }
            } else if (DislikeState.getInstance().albumChecked) {
                // On network pages, while albumChecked is set, any card of type 550, 551 or 624
                // sets dislikeSent. No card is removed here.
                Iterator<Card> it2 = page.cards.iterator();
                while (it2.hasNext()) {
                    final int subshow_type2 = it2.next().subshow_type;
                    if ((subshow_type2 == 550 || subshow_type2 == 551 || subshow_type2 == 624)) {
                        DislikeState.getInstance().dislikeSent = true;
                    }
                }
            }
            // The English-adaptation hint is possible only for network pages whose kvpairs
            // new_english_mode equals "true".
            final boolean showEnAdaptationHint = !isLocalData && page.kvpairs != null && page.kvpairs.new_english_mode.equals("true");
            view.setEmptyState(false);
            view.showCards(page.cards, loadingMore, isLocalData, showEnAdaptationHint);
            if(!isLocalData) {
                // Only network pages start statsHelper, which is why a null statsHelper is
                // harmless on the local path.
                statsHelper.start();
            }
            currentPage = page;
        }
    }

    public void resetLoadingState() {
        // Used when a home request fails or is skipped. It assumes view is non-null.
        view.setEmptyState(true);
        view.hideStatusBar();
        view.setRefreshing(false);
    }

    private void showNaviCards(List<Card> cards, boolean isLocalData) {
        if (view != null) {
            view.showNavi(cards, isLocalData);
        }
    }

    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loaddata.needrefresh.action");
        intentFilter.addAction("loaddata.homecontent.action");
        intentFilter.addAction("theme.skin.changed.action");
        // 主题皮肤换肤
        Logger2.debug("HomePresentImpl", "registerReceiver");
        // Goes through LocalBroadcastManager, so only broadcasts sent inside the app reach
        // refreshReceiver; releaseReceivers undoes this.
        LocalBroadcastManager.getInstance(activity).registerReceiver(refreshReceiver, intentFilter);
    }

    //上报scheme
    private void reportScheme(String oaid, String mode) {
        Activity act = activity;
        if (act != null && !act.isFinishing()) {
            boolean hasOaid = !TextUtils.isEmpty(oaid);
            Logger2.debug("HomePresentImpl", "scheme/report start source=" + mode + ", hasValue:" + hasOaid);
            // The ad scheme is fetched only when DeviceUtils2 is loaded, the scheme jump page has
            // never been used and the user has not agreed to full function.
            if (DeviceUtils2.isLoaded() && !PrefsStore.getBoolean(activity, "HAS_USED_SCHEME_JUMP_PAGE", false) && !PrefsStore.getBoolean(AppContext.getContext(), "AGREE_ENTER_FULL_FUNC", false)) {
                AdSchemeJumper.INSTANCE.fetchAdSchemeWithOaid(activity, oaid);
            }
            // The OAID is reported when DeviceUtils2 is loaded or a retry flag is stored. For
            // example, not loaded with no retry flag means nothing is reported.
            if (!DeviceUtils2.isLoaded() && !PrefsStore.getBoolean(activity, "NEED_RETRY_REPORT_OAID", false)) {
                return;
            }
            OaIdHelper.INSTANCE.reportOaid(activity, oaid);
            return;
        }
        Logger2.debug("HomePresentImpl", "scheme/report skip context invalid source=" + mode);
    }

    //刷新view定时器
    private void startRefreshTimer() {
        // Guards against a second timer. The first check runs at once (delay 0) and then every
        // 60000 ms, one minute.
        if (refreshTimer == null && refreshTask == null) {
            refreshTimer = new Timer();
            refreshTask = new TimerTask() {
                public void run() {
                    HomePresenter.this.checkScheduledRefresh();
                }
            };
            refreshTimer.schedule(refreshTask, 0, 60000);
        }
    }

    private void releaseReceivers() {
        try {
           // Throws IllegalArgumentException when start() never registered the receiver. The
           // exception is caught so that activity is still cleared below.
           LocalBroadcastManager.getInstance(activity).unregisterReceiver(refreshReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        activity = null;
    }

    private void notifyElreNiaEvent() {
        String accessToken = CartoonPassportUtils.getUserId();
        // Once the unread counts for the current user id arrive, a sticky event with limit 4288 is
        // posted. The lambda returns Unit because the callback is a Kotlin function type.
        ClubManager.INSTANCE.fetchUnreadCounts(accessToken, () -> {
            EventBusUtils.postSticky2(new ParamBuilder<>().setLimit(4288));
            return kotlin.Unit.INSTANCE;
        });
    }

    private void saveCacheFile(String key, String content) {
        // Files go into the StorageUtil directory under key + ".dat". The home feed uses
        // "prefecture" or "prefecture_pad" and the top menu uses "navigation";
        // FileUtils2.appendTextAsync does the write.
        File doubleLayerDir = StorageUtil.getDir(AppContext.getContext(), "");
        String path = doubleLayerDir.getAbsolutePath();
        File child = new File(path, key + ".dat");
        FileUtils2.appendTextAsync(child, content);
    }

    //刷新数据接口
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, final Intent intent) {
            // Broadcasts with no action are ignored. Each branch triggers a different amount of
            // reload.
            if (intent != null && intent.getAction() != null) {
                Logger2.debug("HomePresentImpl", "action=" + intent.getAction());
                if ("loaddata.needrefresh.action".equals(intent.getAction())) {
                    if (VoiceEngineManager.getInstance().isInitialized()) {
                        VoiceEngineManager.getInstance().configureEngine();
                    }
                    // Shows the English hint (the extra defaults to -1 when absent) and then runs
                    // a full network refresh of both the feed and the navigation.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            HomePresenter.this.view.showEnglishHint(intent.getIntExtra(CartoonConstants.needShowSwitchEnHint, -1));
                            HomePresenter.this.setRefreshEnabled(false);
                            HomePresenter.this.view.refreshLayout();
                        }
                    });
                } else if ("android.intent.action.TIME_SET".equals(intent.getAction()) || "android.intent.action.DATE_CHANGED".equals(intent.getAction())) {
                    // Recomputes and saves the age parameters from the current child's birthday
                    // plus " 00:00:00", or from an empty string when there is no child. It then
                    // refreshes from the network.
                    UsercontrolDataNew.ChildData data = UserControlDataOperator.getInstance().getCurrentChild();
                    String birthday = "";
                    if(data != null) {
                        birthday = data.birthday + " 00:00:00";
                    }
                    DateUtils2.saveAgeParams(activity, DateUtils2.computeAgeYears(activity, birthday));
                    setRefreshEnabled(false);
                } else if ("loaddata.homecontent.action".equals(intent.getAction())) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Logger2.debug("HomePresentImpl", "load home page expire");
                            // Fetches only the home feed again, as a fresh request; the navigation
                            // is left alone.
                            HomePresenter.this.showEmpty(false, false, "");
                        }
                    });
                } else if ("theme.skin.changed.action".equals(intent.getAction())) {
                    Logger2.debug("HomePresentImpl", "[ThemeSkin] ReceiveBrocast: THEME_SKIN_CHANGED  call doRequestNaviData()");
                    // A skin change fetches only the navigation bar again.
                    setVisible(false);
                }
            }
        }
    };

    /**
     * 用户数据变化监听
     */
    private final UserControlDataOperator.UserDataChangeListener childDataListener = new UserControlDataOperator.UserDataChangeListener() {
        // data may be null; every read of it below is guarded.
        public void onDataChanged(UsercontrolDataNew data) {
            // isRereshNavi is true when the child birthday differs from the last one applied, or
            // when the data uid differs from the logged-in user id.
            String currentBirthday = "";
            boolean isRereshNavi;
            if (data != null && data.mCurrentChild != null) {
                currentBirthday = data.mCurrentChild.birthday;
                if (VoiceEngineManager.getInstance().isInitialized()) {
                    VoiceEngineManager.getInstance().configureEngine();
                }
            }
            if (TextUtils.equals(currentBirthday, birthday) && TextUtils.equals(data != null ? data.uid : null, CartoonPassportUtils.getUserId())) {
                isRereshNavi = false;
            } else {
                isRereshNavi = true;
            }
            currentUser = data;
            // When isRefreshHome is false, this change is used up: the flag becomes true and
            // currentUser is updated, but birthday is not. For example, with a stored birthday A
            // and a new child birthday B, the first callback returns here, and the next callback
            // with B still sees a difference and refreshes.
            if (!CartoonConstants.isRefreshHome) {
                CartoonConstants.isRefreshHome = true;
                return;
            }
            Logger2.info("HomePresentImpl", "dataChangedListener", "finalIsRereshNavi: ", Boolean.valueOf(isRereshNavi));
            if (isRereshNavi) {
                // Storing the birthday and copying the logged-in id into data.uid makes the next
                // callback with the same data compare equal, so it does not refresh again.
                birthday = currentBirthday;
                if (data != null && !TextUtils.equals(data.uid, CartoonPassportUtils.getUserId())) {
                    data.uid = CartoonPassportUtils.getUserId();
                }
                setRefreshEnabled(false);
            }
        }
    };

    /**
     * 监听用户登录退出信息
     */
    private LoginListener loginListener = new LoginListener() {
        @Override
        public void login() {
            // Login pushes status 102 through the ad path, refreshes unread counts, personal data,
            // user panel and missions, and records that a login has happened.
            setStatus(102);
            notifyElreNiaEvent();
            if(statsHelper != null) {
                statsHelper.updatePersonalData();
            }
            TalvaDexManager.getInstance().handleLoginState();
            // view is assumed non-null for the rest of this method.
            view.resetUserPanel();
            view.refreshUserInfo();
            PrefsStore.put(AppContext.getContext(), "HAS_LOGIN_HISTORY", true);
            MissionManager.getInstance().fetchMissions(null);
            FenbeMexManager.getInstance().fetchPassword();
        }

        @Override
        public void logout() {
            // Logout refreshes personal data and status like login does, but resets TalvaDex
            // settings and clears PlayTimeTracker instead of refreshing the user panel.
            if(statsHelper != null) {
                statsHelper.updatePersonalData();
            }
            setStatus(102);
            notifyElreNiaEvent();
            TalvaDexManager.getInstance().resetPrimarySettings();
            PlayTimeTracker.clearAll();
            FenbeMexManager.getInstance().fetchPassword();
        }

        @Override
        public void onLoginUserInfoChanged() {
            Logger2.trace("main_dialog", "onLoginUserInfoChanged");
            setStatus(102);
            FenbeMexManager.getInstance().fetchPassword();
        }
    };

    /**
     * PageController
     */
    @Override
    public void showLoading() {
        // Stop while no page has been received yet, and during load-more when there is no next
        // page.
        if(currentPage == null || loadingMore && !currentPage.has_next) {
            return ;
        }
        // Loads the next page from next_url. When it is empty, showEmpty falls back to
        // CartoonApi.layerLibUrl().
        showEmpty(false, true, currentPage.next_url);
    }

    @Override
    public void hideLoading() {
        // Each call registers a new traffic receiver; onDestroy unregisters the last one.
        toggleTrafficReceiver(true);
    }

    @Override
    public void setStatus(int status) {
        // Ads are requested only when a network is available and the activity is alive. The
        // status reaches the event bus only after the ads load succeeds.
        if (NetworkUtils2.isNetworkAvailable() && activity != null && !activity.isFinishing()) {
            if(CartoonConstants.SHOW_ALL_ADS) {
                // The request is keyed by this presenter's hashCode. On success it enables the
                // dialog queue and forwards the status to DetailAdsSubject observers; errors are
                // dropped silently.
                AdManager.getInstance().requestAds(HomePresenter.this.hashCode(), new CartoonApi.ApiCallback() {
                    @Override
                    public void onCardLoaded(Object obj, Page page) {
                        DialogQueue.getInstance().setEnabled(true);
                        Logger2.debug("main_dialog", "requestADInfo = " + DialogQueue.getInstance().isEnabled());
                        DetailAdsSubject.getInstace().notifyObservers(status);
                    }
                    @Override
                    public void onCardError(Object obj) {

                    }
                });
            }
        }
    }

    @Override
    public Page getPage() {
        return currentPage;
    }

    @Override
    public void reload() {
        RequestParams request = new RequestParams<String>();
        // The URL is built by hand and disableAutoAddParams stops the manager from adding its own
        // parameters. The auth cookie travels as P00001.
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("views_bus/3.0/cartoon/pullup_inform_iqiyi");
        UrlParamBuilder.appendLegacyParams(url,AppContext.getContext(),3);
        url.append("&").append("taskCode").append("=").append("INVOKE_QI_BA_BU");
        url.append("&").append("P00001").append("=").append(CartoonPassportUtils.getAuthCookie());
        request.setUrl(url.toString());
        request.disableAutoAddParams();
        CartoonRequestManager.getInstance().send(hashCode(), request, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String res) {
                String result = "";
                // A non-empty response shows its "result" string as a toast. An empty or
                // unparsable response shows nothing, and a failed request shows get_data_fail.
                if (!TextUtils.isEmpty(res)) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        result = jsonObject.optString("result");
                        ToastUtils.showShortTextDeprecated(AppContext.getContext(), result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int code, Object obj) {
                ToastUtils.showShortResDeprecated(AppContext.getContext(), R.string.get_data_fail);
            }
        });
    }

    @Override
    public void setRefreshEnabled(boolean boo) {
        // true shows the local or bundled page and sends no navigation request; false fetches both
        // the feed and the navigation from the network. In both cases a logged-in user's play
        // records and score are synced.
        showEmpty(boo, false, "");
        setVisible(boo);
        if (CartoonPassportUtils.isLoggedIn()) {
            PhonePlayRecordController.syncAfterLogin(AppContext.getContext());
            ScoreManager.getInstance().refresh();
        }
    }

    @Override
    public void cancelRefreshTimer() {
        // Both fields are cancelled and set to null, so a later startRefreshTimer can schedule
        // again.
        Timer timer = refreshTimer;
        if (timer != null) {
            timer.cancel();
            refreshTimer = null;
        }
        TimerTask task = refreshTask;
        if (task != null) {
            task.cancel();
            refreshTask = null;
        }
    }

    @Override
    public void setTitle(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Only fresh home requests append this value, and only on success: an empty title
            // keeps the previous one.
            queryParam = "&ftype=" + str;
        }
    }

    @Override
    public void clearPage() {
        // Completes the score task. A response code of "A00000" shows contribute_ok, any other
        // code shows get_data_fail, and an empty response shows nothing.
        ScoreTaskRequests.INSTANCE.completeTask(hashCode(), "point_0", "qbb_pointstask", 0, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String res) {
                if (!TextUtils.isEmpty(res)) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        if ("A00000".equals(jsonObject.optString("code"))) {
                            ToastUtils.showShortResDeprecated(AppContext.getContext(), R.string.contribute_ok);
                        } else {
                            ToastUtils.showShortResDeprecated(AppContext.getContext(), R.string.get_data_fail);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int code, Object obj) {
                ToastUtils.showShortResDeprecated(AppContext.getContext(), R.string.get_data_fail);
            }
        }, null);
    }

    @Override
    public void showEmpty(boolean isLocalData, boolean loadMore, String url) {
        if (isLocalData) {
            // dataSource 1 makes isShowing() true.
            dataSource = 1;
            // Uses a preloaded page in MAIN_LOCAL_DATA when one exists, or else reads the bundled
            // raw file for pad or phone. The preloaded page is cleared afterwards, so it is used
            // only once.
            Page page = CartoonConstants.MAIN_LOCAL_DATA;
            if (page == null) {
                final int resId = DeviceUtils2.isLargeScreen() ? R.raw.prefecture_pad : R.raw.prefecture;
                final String fileName = DeviceUtils2.isLargeScreen() ? "prefecture_pad" : "prefecture";
                page = FileUtils2.loadPage(AppContext.getContext(), fileName, resId);
            }
            showPage(page, true);
            CartoonConstants.MAIN_LOCAL_DATA = null;
            return;
        }
        String url2;
        // Must be set before any callback, because showPage, showLoading and both response
        // handlers read it.
        loadingMore = loadMore;
        if (loadMore) {
            if(!TextUtils.isEmpty(url)) {
                url2 = UrlParamBuilder.buildHomeUrl(activity,url, false, true);
            } else {
                url2 = UrlParamBuilder.buildHomeUrl(activity, CartoonApi.layerLibUrl(), false, true);
            }
        } else {
            url2 = UrlParamBuilder.buildHomeUrl(activity,CartoonApi.homeUrl(), false, false) + (TextUtils.isEmpty(queryParam)?"" : queryParam);
        }
        if (!loadMore) {
            String dhw_lastDataId = DislikeState.getInstance().albumId;
            StringBuilder areacode = new StringBuilder();
            if (firstLoad) {
                OaIdHelper idHelper = OaIdHelper.INSTANCE;
                idHelper.requestOaidOnce();
                String oaid = DeviceUtils2.getCachedDeviceInfo();
                // When DeviceUtils2 is loaded, the cached OAID is still a null string and the home
                // check has not run, the request is not sent. A later check is scheduled instead,
                // and firstLoad stays true so the next call tries again.
                if (DeviceUtils2.isLoaded() && TextHelper.isNullString(oaid) && !idHelper.isHomeLoaded()) {
                    idHelper.scheduleHomeCheck();
                    return;
                }
                firstLoad = false;
                areacode.append("&oaid=");
                // The parameter is added even when the OAID is empty, which gives "&oaid=".
                areacode.append(oaid);
                String oaidValue = oaid;
                // With an empty OAID a callback is registered. A true result means the report
                // waits for it and is later sent with source "pending"; otherwise the report goes
                // out now with source "direct".
                boolean reportMore = TextUtils.isEmpty(oaid) ? idHelper.registerCallback("old_phone_home_ads", new OaidFetchLimiter.OaidCallback() {
                    public void onOaidResult(String oaidValue) {
                        HomePresenter.this.reportScheme(oaidValue, "pending");
                    }
                }) : false;
                if (reportMore) {
                    Logger2.debug("HomePresentImpl", "scheme/report wait pending source=direct");
                } else {
                    reportScheme(oaidValue, "direct");
                }
                Logger2.debug("HomePresentImpl", "oaid hasValue:" + !TextUtils.isEmpty(oaid));
            }
            String dhw_tvId;
            // Picks album parameters. A checked dislike album with an id gives player_type 1 with
            // the stored album. Otherwise, while DeviceUtils2 is not loaded, the newest play
            // record gives player_type 2 and is saved back into DislikeState. In every other case
            // no album is added.
            if (!TextUtils.isEmpty(dhw_lastDataId) && DislikeState.getInstance().albumChecked) {
                dhw_tvId = DislikeState.getInstance().albumName;
                areacode.append("&dhw_player_type=1");
                areacode.append("&dhw_album_id=" + dhw_lastDataId);
            } else if (!DeviceUtils2.isLoaded()) {
                //取最近一条播放记录
                List<RC> recordModule = (List<RC>) ModuleManager.getInstance().getPlayRecordModule().getDataFromModule(PlayRecordExBean.obtain(102));
                if(!ListUtils.isEmpty(recordModule) && recordModule.get(0) != null){
                    dhw_lastDataId = recordModule.get(0).albumId;
                    dhw_tvId = recordModule.get(0).tvId;
                } else {
                    dhw_tvId = "";
                }
                if (!TextUtils.isEmpty(dhw_lastDataId)) {
                    areacode.append("&dhw_player_type=2");
                    areacode.append("&dhw_album_id=" + dhw_lastDataId);
                }
                DislikeState.getInstance().albumId = dhw_lastDataId;
                DislikeState.getInstance().albumName = dhw_tvId;
            } else {
                dhw_tvId = "";
            }
            // The tv id is appended whenever one was found, whichever branch set it.
            if (!TextUtils.isEmpty(dhw_tvId)) {
                areacode.append("&dhw_tv_id=" + dhw_tvId);
            }
            url2 = url2 + areacode.toString();
        }
        StringBuilder buffer = new StringBuilder();
        int loadNum;
        if (!loadMore) {
            // Fresh loads increase the stored request counter; load-more reuses the stored count
            // without increasing it.
            loadNum = ImmersionHelper.incrementCounter("key_req_num_for_home_page", "key_last_time_for_req_home_page", true);
        } else {
            loadNum = PrefsStore.getInt(AppContext.getContext(), "key_req_num_for_home_page", 0);
        }
        buffer.append("&");
        buffer.append("home_load_times").append("=").append(loadNum);
        // From the fourth load on, the stored album lists are sent. For example, with jingcai X
        // and rebo Y the URL gains "&home_load_times=4&player_behavior=X,Y"; when only Y is stored
        // it gains "&player_behavior=Y".
        if (loadNum >= 4) {
            String userRecentAlbums = PrefsStore.getString(activity, "card_video_jingcai", "");
            String userRecentBannerAlbums = PrefsStore.getString(activity, "card_video_rebo", "");
            if (!TextHelper.isNullString(userRecentAlbums) || !TextHelper.isNullString(userRecentBannerAlbums)) {
                buffer.append("&");
                buffer.append("player_behavior").append("=");
                if (!TextHelper.isNullString(userRecentAlbums)) {
                    buffer.append(userRecentAlbums);
                    if (!TextHelper.isNullString(userRecentBannerAlbums)) {
                        buffer.append(",");
                        buffer.append(userRecentBannerAlbums);
                    }
                } else {
                    buffer.append(userRecentBannerAlbums);
                }
            }
        } else if (loadNum == 1) {
            // On the first counted load both stored lists are cleared. Loads 2 and 3 add nothing
            // beyond home_load_times.
            PrefsStore.put(activity, "card_video_jingcai", "");
            PrefsStore.put(activity, "card_video_rebo", "");
        }
        String url3 = url2+buffer.toString();
        final boolean loadMore2 = loadMore;
        if (homeRequest!= null && homeRequest.getUrl() != null && !homeRequest.getUrl().isEmpty()) {
            // A request that was already sent is cancelled and replaced, so only the newest home
            // request can deliver a page.
            CartoonRequestManager.getInstance().cancelRequest(homeRequest);
            homeRequest = null;
        }
        if (homeRequest == null) {
            homeRequest = new RequestParams<String>();
        }
        if (TextUtils.equals(url3, homeRequest.getUrl()) && (loadMore || !homeRequest.isReady())) {
            resetLoadingState();
            return;
        }
        homeRequest.setUrl(url3);
        CartoonRequestManager.getInstance().send(hashCode(), homeRequest, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String res) {
                if (!TextUtils.isEmpty(res)) {
                    Page page = ParserHolder.getInstance().parsePage(res);
                    // A response with no cards is treated as a failure through onFail(0, "").
                    if (page != null && page.cards != null && page.cards.size() != 0) {
                        CloudRecordApi.replaceWithPageItems(page);
                        CartoonConstants.schedules_selected_day = -1;
                        if (!HomePresenter.this.loadingMore) {
                            CartoonConstants.IS_HOME_DATA_FORM_SERVER = true;
                        }
                        HomePresenter.this.showPage(page, false);
                        // Only fresh loads set dataSource to 2 and cache the raw response for the
                        // next start; load-more pages are shown but not cached.
                        if (!loadMore2) {
                            HomePresenter.this.dataSource = 2;
                            String fileName = DeviceUtils2.isLargeScreen() ? "prefecture_pad" : "prefecture";
                            HomePresenter.this.saveCacheFile(fileName, res);
                        }
                        HomePresenter.this.view.setRefreshing(true);
                        return;
                    }
                }
                onFail(0, "");
            }

            @Override
            public void onFail(int code, Object obj) {
                // A failed fresh load with nothing shown before (dataSource 0) shows the bundled
                // page, passed as a network page. Other failed fresh loads mark dataSource 1 and
                // reset the loading views. Failed load-more requests only reset the loading views.
                if (!HomePresenter.this.loadingMore) {
                    if (HomePresenter.this.dataSource == 0) {
                        HomePresenter.this.dataSource = 1;
                        int resId = DeviceUtils2.isLargeScreen() ? R.raw.prefecture_pad : R.raw.prefecture;
                        String fileName = DeviceUtils2.isLargeScreen() ? "prefecture_pad" : "prefecture";
                        Page page = FileUtils2.loadPage(HomePresenter.this.activity, fileName, resId);
                        HomePresenter.this.showPage(page, false);
                        return;
                    }
                    HomePresenter.this.dataSource = 1;
                }
                HomePresenter.this.resetLoadingState();
            }
        });
    }

    @Override
    public void setVisible(boolean boo) {
        // Only false does anything: it fetches the top-menu navigation. true is a no-op.
        if (!boo) {
            RequestParams request = new RequestParams<String>();
            String requestUrl = UrlParamBuilder.buildHomeUrl(activity,CartoonApi.homeTopMenuUrl(), true, false);
            request.setUrl(requestUrl);
            CartoonRequestManager.getInstance().send(hashCode(), request, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int code, String res) {
                    if (!TextUtils.isEmpty(res)) {
                        Page page = ParserHolder.getInstance().parsePage(res);
                        if (page != null && page.cards != null) {
                            // On success the navigation cards are shown and cached, and the minute
                            // timer is started; startRefreshTimer ignores repeat calls.
                            showNaviCards(page.cards,false);
                            saveCacheFile("navigation", res);
                            startRefreshTimer();
                            return;
                        }
                    }
                    onFail(0, "");
                }

                @Override
                public void onFail(int code, Object obj) {
                    // Loads the cached navigation page off the main thread, with the fixed integer
                    // passed as the resource id. Cards are shown on the main thread marked as
                    // default data, and a null page is ignored.
                    new AsyncTask<Integer, Void, Page>() {
                        @Override
                        protected Page doInBackground(Integer... params) {
                            String fileName;
                            if (params == null || params.length < 1) {
                                return null;
                            }
                            fileName = "navigation";
                            return FileUtils2.loadPage(HomePresenter.this.activity, fileName, params[0]);
                        }

                        @Override
                        protected void onPostExecute(Page page) {
                            if (page != null) {
                                showNaviCards(page.cards, true);
                            }
                        }
                    }.execute(new Integer[]{2131755314});
                }
            });
        }
    }

    @Override
    public boolean isShowing() {
        // True once a local or bundled page was shown, or after a failed fresh load when something
        // was already shown.
        return dataSource == 1;
    }

    @Override
    public void bind(Object data) {
        // Integer status 100 shows the banner and 101 hides it; any other value or type is
        // ignored.
        if (data != null && (data instanceof Integer)) {
            final int status = (Integer) data;
            if (status == 100) {
                HomePresenter.this.view.setBannerVisible(true);
            } else if(status == 101) {
                HomePresenter.this.view.setBannerVisible(false);
            }
        }
    }

    @Override
    public void start() {
        AdSchemeJumper.INSTANCE.fetchAdSchemeIfAllowed(activity);
        // Should be called once; a second registration of the same receiver is not undone by the
        // single unregister in onDestroy.
        registerRefreshReceiver();
        childDataManager.init();
    }

    @Override
    public void onResume() {
       // Each resume requests the invite code, reloads missions and refreshes unread counts.
       runAfterWindowReady();
       invokeViewCallback();
       notifyElreNiaEvent();
    }

    @Override
    public void onDestroy() {
        // Must run before releaseReceivers, which sets activity to null and would make
        // toggleTrafficReceiver return early. It also needs an earlier hideLoading call.
        toggleTrafficReceiver(false);
        releaseReceivers();
        if (homeRequest != null) {
            CartoonRequestManager.getInstance().cancelRequest(homeRequest);
        }
        statsHelper.release();
        // Cancels every request this presenter sent under its hashCode key, including navigation,
        // reload and score-task calls.
        CartoonRequestManager.getInstance().cancelByKey(HomePresenter.this.hashCode());
        childDataManager.removeListener(childDataListener);
        LoginListenerRegistry.getInstance().unregisterListener("acg_request");
    }
}
