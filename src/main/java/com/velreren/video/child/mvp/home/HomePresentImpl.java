/*
 * Drives the home screen: it loads the first home page and navigation cards, pages further on
 * demand, requests sign-in points, score, ads and a VIP notice, and listens for local broadcasts
 * and screen-off. The constructor registers listeners with the user-control, score and passport
 * singletons and starts the init helper. start then runs silent login, receiver registration,
 * user-control init and the startup dialog, and onDestroy undoes the registrations and cancels
 * requests. Navigation and VIP requests go through CartoonRequestManager under hashCode, which
 * onDestroy cancels in one call, while the home page uses a single reused request object.
 */
package com.velreren.video.child.mvp.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.history.HistoryController;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.init.MainInitHelper;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.net.BaseInfaceTask;
import com.velreren.video.child.net.IfaceAds;
import com.velreren.video.child.passport.CartoonPassportSilentLogin;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.passport.IUserStateChangeListener;
import com.velreren.video.child.passport.PassportCallbackImpl;
import com.velreren.video.child.utils.CartoonNetWorkTypeUtils;
import logging.Logger;

import java.util.List;

import org.teldetix.video.cartoon.score.ACGRequestManager;
import org.teldetix.video.cartoon.score.ACGTotalScoreManager;
import org.teldetix.video.cartoon.score.model.LoginSignDataResponse;
import org.teldetix.video.cartoon.score.model.SignDataResponse;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.child.tools.CartoonUrlParamTools;

public class HomePresentImpl implements HomeContract.Presenter {

    /**
     * Set to null by unregisterReceivers during onDestroy, so methods that use it must not run
     * after that.
     */
    Activity activity;
    /**
     * Records whether the latest home request was a load-more; updateHomePage passes it to the
     * view as the append flag and loadMore consults it.
     */
    boolean loadingMore;
    HomeContract.View view;
    UsercontrolDataNew userControlData;
    /**
     * Latest home page received; null until updateHomePage runs, which loadMore checks.
     */
    private Page page;
    private final UserControlDataOperator userControlOperator;

    boolean dataFromLocal;

    /**
     * Sign points and score are requested in reloadRequestHomeData only while this is zero or
     * less.
     */
    int continuousValue;

    String pendingUrl = "null";

    MainInitHelper initHelper;

    /**
     * Either empty or '&ftype=<value>'; appended only to first-page home URLs.
     */
    private String extraParams = "";

    /**
     * Held in final fields so the very same instances can be unregistered in onDestroy.
     */
    private final BroadcastReceiver receiver = new CloseImgListener(this);

    private final UserControlDataOperator.dataChangedListener dataChangedListener = new HomeDataChangedListener(this);

    private final ACGTotalScoreManager.AddScoreListener addScoreListener = new GetMsgCodeListener(this);

    /**
     * Registered and unregistered under the key 'acg_request'.
     */
    private IUserStateChangeListener userStateListener = new HomeUserStateListener(this);

    public HomePresentImpl(Activity activity, HomeContract.View view) {
        this.activity = activity;
        this.view = view;

        userControlOperator = UserControlDataOperator.getInstance();

        userControlOperator.registerListener(dataChangedListener);
        ACGTotalScoreManager.getInstence().registerListener(addScoreListener);
        PassportCallbackImpl.getInstance().registerListener("acg_request", userStateListener);

        userControlData = userControlOperator.getUserCtrData();
        userControlOperator.updateVersion();

        initHelper = new MainInitHelper(this.activity);
        initHelper.loadOnCreate();

    }


    @Override
    public void buildExtraParams(String params) {
        // Null or empty input keeps the previous value; a new value replaces the old one rather
        // than adding to it, e.g. 'abc' gives '&ftype=abc'.
        if(!TextUtils.isEmpty(params)) {
            extraParams = "&ftype=" + params;
        }
    }


    @Override
    public boolean isDataFromLocal() {
        return dataFromLocal;
    }

    @Override
    public void start() {
        silentLogin();
        registerReceivers();
        userControlOperator.init();
        showStartupDialog();
    }

    private void silentLogin() {
        // Silent login runs unless USER_LOGOUT is stored as true; when the key is absent the
        // default false lets it run, and the cast unboxes the stored value.
        if (!(boolean) SPUtils.get(CartoonGlobalContext.getAppContext(), "USER_LOGOUT", false)) {

            CartoonPassportSilentLogin.silentLogin(new HomeSilentLoginCallback(this));
        }
    }

    @Override
    public void reloadRequestHomeData() {
        // The next-URL argument is ignored on a first-page load.
        loadHomePage(false, "");
        loadNaviData();
        if (CartoonPassportUtils.isLoggedIn()) {
            HistoryController.syncAfterLogin(CartoonGlobalContext.getAppContext());
            // Only when logged in, and only while continuousValue is zero or less.
            if (continuousValue <= 0) {
                requestSignPoints();
                ACGTotalScoreManager.getInstence().requestACGScore();
            }
        }
    }

    /**
     * URL choice: a load-more with nexturl builds on it, a load-more with null nexturl uses the
     * home library page URL, and a first-page load uses the home page URL plus extraParams.
     */
    private void loadHomePage(boolean isLoadingMore, String nexturl) {
        loadingMore = isLoadingMore;
        String url = null;
        if (loadingMore) {
            if (nexturl != null) {
                url = CartoonUrlParamTools.buildHomeUrl(activity, nexturl);
            } else {
                url = CartoonUrlParamTools.buildHomeUrl(activity, BaseInfaceTask.getHomeLibPageUrl());
            }
        } else {
            String buildUrl = CartoonUrlParamTools.buildHomeUrl(activity, BaseInfaceTask.getHomePageUrl());
            url = buildUrl + (TextUtils.isEmpty(extraParams) ? "" : extraParams);
        }
        if (homeRequest == null) {
            homeRequest = new CartoonRequestImpl();
        }
        // Sends only when the previous request has finished or the URL changed, so an identical
        // request still in flight is not sent twice. It goes out with a null tag, so onDestroy
        // cancels it by object rather than by hashCode.
        if(homeRequest.isFinish()||!TextUtils.equals(url,homeRequest.getRequestUrl())) {
            homeRequest.setRequestUrl(url);
            CartoonRequestManager.getInstance().sendRequest(null, homeRequest, new WebViewDownloadListener(this), new Object[]{});
        }
    }

    private CartoonRequestImpl homeRequest;

    private void loadNaviData() {
        CartoonRequestImpl navi = new CartoonRequestImpl();
        navi.setRequestUrl(CartoonUrlParamTools.buildHomeUrl(activity, BaseInfaceTask.getHomeNaviUrl()));
        // Tagged with hashCode so onDestroy's cancel by hashCode also stops it.
        CartoonRequestManager.getInstance().sendRequest(hashCode(), navi, new FaviconCallback(this), new Object[]{});
    }

    private void fillNaviData(List<Card> ps) {
        if (view != null) {
            view.fillDataToNaviAdapter(ps);
        }
    }


    @Override
    public void notifyPoints() {
        ACGRequestManager.requestACGCompleteTask(hashCode(), new CompleteTaskCallback(this));
    }


    @Override
    public int getContinuousValue() {
        return continuousValue;
    }

    @Override
    public void notifyVip() {
        CartoonRequestImpl request = new CartoonRequestImpl();
        StringBuffer buffer = new StringBuffer("https://kids-api.example/")
                .append("views_bus/3.0/cartoon/pullup_inform_iqiyi");
        // Common parameters are added explicitly here, and the request's automatic parameter
        // addition is turned off below.
        CartoonUrlParamTools.appendCommonParams(buffer, CartoonGlobalContext.getAppContext(), 3);
        buffer.append("&").append("taskCode").append("=").append("INVOKE_QI_BA_BU");
        // Carries the passport auth cookie as P00001.
        buffer.append("&").append("P00001").append("=").append(CartoonPassportUtils.getAuthCookie());
        request.setRequestUrl(buffer.toString());
        request.disableAutoAddParams();
        CartoonRequestManager.getInstance().sendRequest(hashCode(), request, new DownloadCancelClickListener(this), new Object[]{});

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Receivers go first while activity is still set; unregisterReceivers then nulls it.
        unregisterReceivers();
        if (homeRequest != null) {
            // The home request was sent with a null tag, so it is cancelled by object here.
            CartoonRequestManager.getInstance().cancleRequest(homeRequest);
        }
        initHelper.onDestroy();
        CartoonRequestManager.getInstance().cancleRequest(hashCode());
        userControlOperator.unregisterListener(dataChangedListener);
        ACGTotalScoreManager.getInstence().unRegisterListener(addScoreListener);
        PassportCallbackImpl.getInstance().unRegisterListener("acg_request");
    }


    @Override
    public void requestADInfo(final int page_st) {
        // No request when offline or when the activity is finishing; ads are also skipped unless
        // CartoonConstants.SHOW_ALL_ADS is set.
        if (CartoonNetWorkTypeUtils.isNetworkOff() || activity.isFinishing()) {
            return;
        }

        if (CartoonConstants.SHOW_ALL_ADS) {
            IfaceAds.newInstance(activity).getAdsData(hashCode(), new DownloadConfirmClickListener(this, page_st));

        }
    }


    private void showStartupDialog() {
        // Dialog first, then the storage permission prompt, each time start runs.
        view.showMainDialog(100);
        checkStoragePermission();

    }


    private boolean checkStoragePermission() {
        if (noPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Asked with request code 500 only when noPermission reports it missing;
            // ActivityCompat delivers the answer to the activity's onRequestPermissionsResult.
            sendPermiRequest("android.permission.WRITE_EXTERNAL_STORAGE", 500);
        }
        return false;
    }

    @Override
    public boolean noPermission(String permission) {
        // Below API 23 permissions are granted at install time, so this reports false there.
        return Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    @SuppressLint("NewApi")
    public void sendPermiRequest(String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }


    private void requestSignPoints() {//这个只在登录之后使用
        ACGRequestManager.requestACGSignProcess(hashCode(), "point_2", "qbb_login", new AddRCCallback(this), new LoginSignDataResponse());
    }

    //<editor-fold desc="签到">

    final void requestAddScore() {
        // Same point_2 and qbb_login codes as requestSignPoints, but through the add call with a
        // SignDataResponse.
        ACGRequestManager.requestACGAdd(hashCode(), "point_2", "qbb_login", new BackKeyListener(this), new SignDataResponse());
    }

    //</editor-fold>

    @Override
    public void loadMore() {
        Logger.d("HomePresentImpl", "loadMore: isLoadingMore=" + loadingMore);
        // Skipped while no page has been received yet, so page.page_t is never read from a
        // null page.
        if (page != null && (!loadingMore || page.has_next)) {
            view.showLazyLoadView(true);
            // Pages of type ct_home or en_ct_home pass a null URL, which makes loadHomePage use
            // the library page URL; other pages continue from next_url.
            loadHomePage(true, ("ct_home".equals(page.page_t) || "en_ct_home".equals(
                            page.page_t)) ? null
                    : page.next_url);
        }
    }

    @Override
    public void showTip(Object object) {
        // Only Integer 100 and 101 act: 100 passes true to showBackImg and 101 passes false;
        // anything else, including null, is ignored.
        if (object != null && object instanceof Integer) {
            int index = (int) object;
            if (index == 100) {
                view.showBackImg(true);
            } else if (index == 101) {
                view.showBackImg(false);
            }
        }
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        //请求数据
        intentFilter.addAction("loaddata.needrefresh.action");

        intentFilter.addAction("OPEN_DOWNLOAD_PAGE_EVENT");

        intentFilter.addAction("TV_BANNER_CLICK_EVENT");

        intentFilter.addAction("need.show.dialog.action");

        // Screen-off is a system broadcast and needs the activity's own registration, while the
        // app actions go through LocalBroadcastManager; one receiver serves both.
        activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter);
    }


    private void unregisterReceivers() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, e.g. when start never ran; catching it lets activity still be cleared.
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        activity = null;
    }

    /**
     * Leaves page and loadingMore unchanged, so a later loadMore retries with the same state.
     */
    public void onFailure() {
        view.dismissView();
        view.showLazyLoadView(false);
    }

    private void updateHomePage(Page page) {
        if (view != null) {
            view.dismissView();
            // loadingMore tells the view to append rather than replace; a response to loadMore
            // arrives with it true.
            view.fillDataToAdapter(page.cards, loadingMore);
            view.showLazyLoadView(false);
        }
        // Stored even when there is no view, so getCurrentPage and loadMore see the latest page.
        this.page = page;
    }

    @Override
    public Page getCurrentPage() {
        return page;
    }

}
