/*
 * Drives the title bar of a web page that may show a game. On bindPanel it reads the game id from
 * the panel, creates or drops the collect-guide and moments-share controllers, and styles the nav.
 * For a game page it fetches the share config once the game is initialised. The callback classes
 * then write results into the package-visible fields (shareData, floatButtons, collected,
 * hasFollowed, subscribeUid) on the UI thread. Follow and collect actions from the nav, the share
 * panel and the guide all go through toggleFollow and toggleCollect. Those use followRequesting
 * and collectRequesting to allow only one request of each kind at a time.
 */
package com.iqiyi.webcontainer.interactive;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.brivolio.BrivoLioUtils;
import app.pingback5.PingbackFactory;
import app.screen.ScreenUtil;
import app.share.ShareItem2;

import logging.Logger2;

import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.utils.CommonWebViewHelper;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import com.velreren.video.child.utils.StringUtils;

import cupid.platform.ProcessNameHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import webview.util.PassportUtils;
import webview.util.WebViewRequestUtils;
import webview.util.UrlConfigParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.deliver.share.ShareModuleData;
import org.velreren.video.module.api.collection.ICollectionApi;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

/**
 * 标题栏控制器
 */
final class QycTitleController implements QycCollectGuideController.CollectGuideHost {
    /** 分享接口返回的配置数据 */
    JSONObject shareData;
    /** 当前游戏id */
    private String gameId;
    /** 当前web url */
    private String pageUrl;
    /** 当前是否已收藏 */
    boolean collected;
    /** 当前收藏按钮请求状态 **/
    boolean collectRequesting;
    /** 当前是否已关注 */
    boolean hasFollowed;
    /** 当前关注按钮请求状态 **/
    boolean followRequesting;
    /** 分享面板透传的关注uid */
    String subscribeUid;
    /** 为true时，页面onResume后重新请求一次接口 */
    private boolean resumePending;
    /** 自定义分享按钮缓存 */
    JSONArray floatButtons;
    /** web panel */
    private QYWebviewCorePanel webviewPanel;
    /** 导航栏 弱引用 */
    private final WeakReference<QYWebCustomNav> navRef;
    /** 防止重复添加生命周期监听器 */
    private boolean lifecycleAttached;
    /** 生命周期监听器 */
    private final QycFollowLifecycleObserver lifecycleObserver = new QycFollowLifecycleObserver();
    /** 收藏引导控制器 */
    QycCollectGuideController collectGuideController;
    /** 分享朋友圈控制器 */
    QycWechatMomentsShareController wechatMomentsShareController;

    /**
     * The nav is held weakly, so getNav can return null once the nav is gone. Most entry points
     * check for null before doing any work.
     */
    QycTitleController(QYWebCustomNav nav) {
        navRef = new WeakReference<>(nav);
    }

    /**
     * 初始化绑定时需要初始化的参数
     *
     * @param webviewPanel     窗口
     * @param pageUrl          当前url
     * @param savedInstanceState  旧的生命周期保存的bundle
     */
    void bindPanel(QYWebviewCorePanel webviewPanel, String pageUrl, Bundle savedInstanceState) {

        // Runs on each page bind. Resetting collected means the button state comes from the next
        // refresh.
        this.webviewPanel = webviewPanel;
        this.pageUrl = pageUrl;
        collected = false;
        String previousGameId = gameId;
        gameId = webviewPanel == null ? "" : webviewPanel.getGameId();
        if (hasGameId() && webviewPanel != null) {
            // The guide controller survives a rebind to the same game id and keeps its state. It
            // is rebuilt only when the id changes, so savedInstanceState reaches only a newly
            // created controller. The moments-share controller, in contrast, is rebuilt on every
            // bind for a game.
            if (collectGuideController != null && !TextUtils.equals(previousGameId, gameId)) {
                collectGuideController.destroy();
                collectGuideController = null;
            }
            if (collectGuideController == null) {
                collectGuideController = new QycCollectGuideController(getNav(), this, gameId,
                        savedInstanceState);
            }
            if (wechatMomentsShareController != null) {
                wechatMomentsShareController.destroy();
            }
            wechatMomentsShareController = new QycWechatMomentsShareController(getNav(), gameId);
        } else {
            // A page without a game id tears down both controllers. Every later call that
            // null-checks them then does nothing.
            if (collectGuideController != null) {
                collectGuideController.destroy();
                collectGuideController = null;
            }
            if (wechatMomentsShareController != null) {
                wechatMomentsShareController.destroy();
                wechatMomentsShareController = null;
            }
        }

        // 根据配置同步到导航栏
        updateTitleBar();
    }

    Bundle getCollectGuideBundle() {
        // Returns null when no guide controller exists, which is the case on pages without a game.
        return collectGuideController == null ? null : collectGuideController.saveState();
    }

    /**
     * 分享面板追加自定义按钮
     *
     * @param data 分享数据
     */
    void share(ShareBean data) {
        QYWebCustomNav nav = getNav();
        if (nav == null || !hasGameId()) {
            return;
        }
        // In preview mode the share panel gets no custom buttons.
        if (webviewPanel != null && "1".equals(webviewPanel.getLightAppPreviewMode())) {
            return;
        }
        // Follow counts as done only when the user is logged in and hasFollowed is set. The follow
        // option is offered only when subscribeUid is non-empty.
        CustomShareButtons.appendCustomButtons(this, nav.getContext(), data, floatButtons,
                PassportUtils.isLogin() && hasFollowed,
                !StringUtils.isEmpty(subscribeUid), collected, gameId);
    }

    /**
     * 分享面板自定义按钮点击: reported as a share-panel click with the button's id as its seat;
     * a button that carries a url opens it in the page.
     */
    void onCustomShareButtonClick(String bizId, String btnId, String url) {
        reportShare(bizId, btnId);
        if (webviewPanel != null && !StringUtils.isEmpty(url)) {
            webviewPanel.loadUrl(url);
        }
    }

    /**
     * 分享面板点击关注行为
     */
    void followIfNeeded() {
        // This path only follows. An uploader who is already followed is left as is and is never
        // unfollowed from here.
        if (hasFollowed) {
            return;
        }
        toggleFollow(true);
    }

    /**
     * 处理分享面板跳转过来的指令
     * @param pingbackGameId
     * @param command
     * @param info
     */
    void handleShareCommand(String pingbackGameId, String command, String info) {
        // Commands are ignored on pages without a game, and unknown commands do nothing. Each
        // known command sends a pingback before acting. Follow sends "subscribe" and disfollow
        // sends "unsubscribe". Jubao sends "jubao", feedback sends "fankui" and restart sends
        // "chongqi". The collect commands go through reportCollect.
        if (!hasGameId()) {
            return;
        }
        if ("follow".equals(command) || "disfollow".equals(command)) {
            reportShare(pingbackGameId, "follow".equals(command) ? "subscribe" : "unsubscribe");
            toggleFollow("follow".equals(command));
        } else if ("collection".equals(command) || "discollection".equals(command)) {
            reportCollect(pingbackGameId, "collection".equals(command));
            toggleCollect("collection".equals(command));
        } else if ("jubao".equals(command) || "feedback".equals(command)) {
            reportShare(pingbackGameId, "jubao".equals(command) ? "jubao" : "fankui");
            // info is passed to the common web view helper unchanged. Nothing opens without a host
            // activity.
            Activity activity = getHostActivity();
            if (activity != null) {
                CommonWebViewHelper.getInstance().explicitInvokeCommonWebViewNewActivity(activity, info);
            }
        } else if ("restart".equals(command) && webviewPanel != null) {
            reportShare(pingbackGameId, "chongqi");
            webviewPanel.restartLightAppFromShare();
        }
    }

    /**
     * 点击收藏按钮切换收藏状态
     */
    void toggleCollectFromMenu() {
        // Menu taps are ignored when the guide controller is missing or disabled, when there is no
        // game id, or while a collect request is in flight. The requested state is the inverse of
        // collected.
        if (collectGuideController == null || !collectGuideController.isEnabled() || !hasGameId() || collectRequesting) {
            return;
        }
        boolean collect = !collected;
        reportCollect(gameId, collect);
        toggleCollect(collect);
    }

    /**
     * 判断gameId是否存在
     *
     * @return 是否存在
     */
    boolean hasGameId() {
        return !StringUtils.isEmpty(gameId);
    }

    void setCollectGuideVisible(boolean visible) {
        if (collectGuideController != null) {
            collectGuideController.onFocusChanged(visible);
        }
    }

    /**
     * 触摸事件转发给收藏引导
     *
     * @param event 事件
     */
    void forwardTouch(MotionEvent event) {
        if (collectGuideController != null) {
            collectGuideController.onTouch(event);
        }
    }

    @Override
    public void onGuideShown() {
        // rel "21" is used for this display event, while clicks go through reportEvent with "20".
        sendPingback("21", gameId, "collect_tip", "");
        if (wechatMomentsShareController != null) {
            wechatMomentsShareController.onCollectGuideShown();
        }
    }

    @Override
    public void onGuideClicked() {
        // The guide click checks findBlockingVisit again, so a click while already collected or
        // while a request runs is dropped without a pingback.
        if (collectGuideController == null || !collectGuideController.isEnabled()
                || findBlockingVisit(gameId) != null) {
            return;
        }
        reportEvent(gameId, "collect_tip", "click_collect");
        toggleCollect(true);
    }

    @Override
    public void onGuideClosed() {
        reportEvent(gameId, "collect_tip", "close");
    }

    @Override
    public String findBlockingVisit(String gameId) {
        // Returns a reason string when the guide must not act, or null when it may. The checks run
        // in this order: no game id, already collected, request in flight.
        if (!hasGameId()) {
            return "not_current_game_url";
        }
        if (collected) {
            return "already_collected";
        }
        if (collectRequesting) {
            return "collection_requesting";
        }
        return null;
    }

    void setShareEnabled(boolean visible) {
        if (wechatMomentsShareController != null) {
            wechatMomentsShareController.onWindowFocusChanged(visible);
        }
    }

    /**
     * 绑定分享按钮控件
     *
     * @param shareView 控件
     */
    void bindShareIcon(ImageView shareView) {
        if (wechatMomentsShareController != null) {
            wechatMomentsShareController.onShareButtonShown(shareView);
        }
    }

    /**
     * 通知分享朋友圈控制器分享按钮被点击
     */
    void dismissShareGuide() {
        if (wechatMomentsShareController != null) {
            wechatMomentsShareController.onShareClicked();
        }
    }

    /**
     * 头像点击事件
     */
    void onAvatarClick() {
        if (hasGameId()) {
            reportEvent(gameId, "touxiang", "1");
        }
        // When no uploader uid is known, only the pingback is sent.
        if (StringUtils.isEmpty(subscribeUid)) {
            return;
        }
        getHostActivity();
        DelegateUtil.getInstance().getQYBaseLineBusinessDelegate();
    }

    /**
     * 根据当前页面配置更新标题栏各个组件
     */
    private void updateTitleBar() {
        QYWebCustomNav nav = getNav();
        // This needs the nav, the panel and a non-empty pageUrl. Otherwise the bar keeps its
        // current look.
        if (nav == null || webviewPanel == null || StringUtils.isEmpty(pageUrl)) {
            return;
        }
        // On game pages the collect button stays hidden until ShareDataRunnable decides.
        // loadShareData defers the request until the panel's game init has run.
        if (hasGameId()) {
            nav.showQycGameTitle();
            // 收藏按钮先隐藏，等分享数据返回后再决定是否展示
            nav.hideQycCollectButton();
            //预览模式下，隐藏全部右侧按钮，只对当前窗口进行隐藏
            if (isPreviewMode()) {
                nav.showRightMenu(false);
            }
            // 监听宿主生命周期，onResume时刷新关注状态
            attachFollowLifecycle();
            loadShareData();
            return;
        }
        nav.hideQycCollectButton();
        // Pages without a game take their title layout from the url's qyc-title-style parameter. A
        // value of 2 aligns the title left, and 3 shows the left title image built from the url
        // title. Any other value, including -1 when the parameter is absent, resets the style.
        int titleStyle = getTitleStyle(pageUrl);
        if (titleStyle == 2) {
            nav.applyQycLeftTitleAlign();
        } else if (titleStyle == 3) {
            nav.showQycLeftTitleImage(getTitleFromUrl(pageUrl));
        } else {
            nav.resetQycLeftTitleStyle();
        }
    }

    /**
     * 向宿主activity注册生命周期监听
     */
    private void attachFollowLifecycle() {
        // lifecycleAttached is set only after addObserver succeeds, so an attach that failed or
        // was skipped is retried on the next bind for a game.
        if (lifecycleAttached) {
            return;
        }
        Activity activity = getHostActivity();
        // Hosts that are not a LifecycleOwner get no refresh on resume.
        if (!(activity instanceof LifecycleOwner)) {
            Logger2.warn("QycTitleController", "attachQycFollowLifecycle: host activity is not LifecycleOwner");
            return;
        }
        //防止生命周期报错
        try {
            ((LifecycleOwner) activity).getLifecycle().addObserver(lifecycleObserver);
            lifecycleAttached = true;
        } catch (Throwable e) {
            Logger2.warn("QycTitleController", "attachQycFollowLifecycle addObserver err=", e.getMessage());
        }
    }

    /**
     * 设置兜底分享数据
     *
     * @param shareData 整体数据
     */
    final void applyFallbackShare(JSONObject shareData) {
        // The fallback share item is installed only when the config has a non-empty "platform"
        // array that yields a link.
        if (shareData == null || webviewPanel == null) {
            return;
        }
        JSONArray platforms = shareData.optJSONArray("platform");
        if (platforms == null || platforms.length() <= 0) {
            return;
        }
        ShareItem2 defaultShare = buildShareInfo(platforms);
        if (defaultShare != null) {
            webviewPanel.setFallbackWebViewShareItem(defaultShare);
        }
    }

    /**
     * 根据分享接口返回的关注信息同步关注按钮
     *
     * @param nav           导航栏
     * @param subscribeInfo 关注信息
     * @param uid           请求时的关注uid
     */
    final void applyFollowStatus(QYWebCustomNav nav, JSONObject subscribeInfo, String uid) {
        // Skipped when the uid has changed since the request, so one uploader's status is never
        // applied to another.
        if (subscribeInfo == null || !TextUtils.equals(uid, subscribeUid)) {
            return;
        }
        boolean followed = subscribeInfo.optInt("has_followed", 0) == 1;
        // While a follow request is in flight, its own response decides the state, so a resume
        // refresh does not overwrite it. The nav is restyled only when the state actually changes.
        if (!followRequesting && followed != hasFollowed) {
            hasFollowed = followed;
            nav.applyQycFollowButtonStyle(followed);
        }
    }

    /**
     * 收藏接口参数封装
     *
     * @param gameId gameId
     * @return 收藏类
     */
    private QidanInfor buildCollectInfo(String gameId) {
        // Builds the single item sent to the collection api. subType 18 matches the value
        // refreshCollectButton checks, so the local state lookup finds this item. Times are in
        // seconds.
        QidanInfor infor = new QidanInfor();
        infor.subType = 18;
        infor.subKey = gameId;
        infor.channelId = -1;
        infor.businessType = 5000;
        infor.createTime = infor.updateTime = System.currentTimeMillis() / 1000L;
        infor.pageUrl = webviewPanel == null ? null : webviewPanel.getCurrentUrl();
        // The title starts as the url title or the default. When share config is present, it
        // overrides the title, description and both image fields, and adds the uploader's
        // nickname, avatar and uid.
        infor.title = getDefaultTitle();

        if (shareData != null) {
            JSONArray platformArray = shareData.optJSONArray("platform");
            ShareItem2 share = buildShareInfo(platformArray);
            if (share != null) {
                infor.title = share.getTitle();
                infor.desc = share.getDesc();
                infor.img = infor.coverImg = share.getImgUrl();
            }
            JSONObject subscribeInfo = shareData.optJSONObject("subscribeInfo");
            if (subscribeInfo != null) {
                infor.nickname = subscribeInfo.optString("nickname");
                infor.profilePic = subscribeInfo.optString("profilepic");
                infor.uploaderUid = subscribeInfo.optLong("uid");
            }
        }
        return infor;
    }

    /**
     * 构建分享信息，图片，标题，描述，url，平台等
     *
     * @param platforms 分享数据
     * @return 分享类
     */
    private ShareItem2 buildShareInfo(JSONArray platforms) {
        // Merges the per-platform entries into one share item. For link, title, desc and image,
        // the first non-empty value across entries is kept. A "wechat_friend" entry overrides each
        // of these with its own non-empty values, and a "weibo" desc becomes the weibo title.
        // Example: [weibo{desc d1, share_url u1}, wechat_friend{share_url u2, title t2}] gives
        // link u2, title t2, desc d1, weiboTitle d1 and platforms [xlwb, wechat].
        if (platforms == null || platforms.length() <= 0) {
            return null;
        }
        String link = "";
        String title = "";
        String desc = "";
        String bitmapUrl = "";
        String weiboTitle = "";
        ArrayList<String> shopArray = new ArrayList<>();
        ArrayList<ShareModuleData.PlatformData> platformDataList = new ArrayList<>();
        for (int i = 0; i < platforms.length(); i++) {
            JSONObject platform = platforms.optJSONObject(i);
            if (platform == null) {
                continue;
            }
            String socialPlatform = platform.optString("social_platform");
            String socialUtility = mapSocialPlatform(socialPlatform);
            // Mapped codes are deduplicated. Entries with an unknown platform are left out of the
            // platform lists but still feed the merged fields.
            if (!StringUtils.isEmpty(socialUtility) && !shopArray.contains(socialUtility)) {
                shopArray.add(socialUtility);
            }
            String shareUrl = platform.optString("share_url");
            String realName = platform.optString("real_name_url");
            // For the merged link, real_name_url is preferred over share_url, with any
            // social_platform parameter removed. The per-platform data keeps both raw urls.
            String currentUrl = stripSocialPlatform(StringUtils.isEmpty(realName) ? shareUrl : realName);
            String platformTitle = platform.optString("title");
            String platformDesc = platform.optString("desc");
            String platformImage = platform.optString("share_img");
            if (!StringUtils.isEmpty(socialUtility)) {
                ShareModuleData.PlatformData platformData = new ShareModuleData.PlatformData();
                platformData.setSocialPlatform(socialPlatform);
                platformData.setTitle(platformTitle);
                platformData.setDesc(platformDesc);
                platformData.setShareUrl(shareUrl);
                platformData.setRealNameShareUrl(realName);
                platformData.setBitmapUrl(platformImage);
                platformDataList.add(platformData);
            }
            if (StringUtils.isEmpty(link) && !StringUtils.isEmpty(currentUrl)) {
                link = currentUrl;
            }
            if (StringUtils.isEmpty(title) && !StringUtils.isEmpty(platformTitle)) {
                title = platformTitle;
            }
            if (StringUtils.isEmpty(desc) && !StringUtils.isEmpty(platformDesc)) {
                desc = platformDesc;
            }
            if (StringUtils.isEmpty(bitmapUrl) && !StringUtils.isEmpty(platformImage)) {
                bitmapUrl = platformImage;
            }
            if ("wechat_friend".equals(socialPlatform)) {
                link = StringUtils.isEmpty(currentUrl) ? link : currentUrl;
                title = StringUtils.isEmpty(platformTitle) ? title : platformTitle;
                desc = StringUtils.isEmpty(platformDesc) ? desc : platformDesc;
                bitmapUrl = StringUtils.isEmpty(platformImage) ? bitmapUrl : platformImage;
            } else if ("weibo".equals(socialPlatform) && !StringUtils.isEmpty(platformDesc)) {
                weiboTitle = platformDesc;
            }
        }
        // Without a usable link no item is built, and callers leave the share setup unchanged.
        if (StringUtils.isEmpty(link)) {
            return null;
        }
        ShareItem2 shareItem2 = new ShareItem2();
        shareItem2.setLink(link);
        shareItem2.setTitle(StringUtils.isEmpty(title) ? getDefaultTitle() : title);
        shareItem2.setDesc(desc);
        shareItem2.setImgUrl(bitmapUrl);
        shareItem2.setWeiboTitle(weiboTitle);
        shareItem2.setSharePlatformDataList(platformDataList);

        shareItem2.setShareType(1);
        // A single platform is set directly, several go to setLastSharePlatforms, and with none
        // neither is set.
        if (shopArray.size() == 1) {
            shareItem2.setPlatform(shopArray.get(0));
        } else if (!shopArray.isEmpty()) {
            shareItem2.setLastSharePlatforms(shopArray);
        }
        return shareItem2;
    }

    /**
     * 获取宿主activity
     *
     * @return 获取当前宿主activity
     */
    private Activity getHostActivity() {
        QYWebCustomNav nav = getNav();
        if (nav == null) {
            return null;
        }
        Context context = nav.getContext();
        // A nav whose context is not an Activity yields null, which disables the steps that need
        // an activity.
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * 获取导航栏
     *
     * @return 导航栏
     */
    final QYWebCustomNav getNav() {
        return navRef.get();
    }

    /**
     * 获取默认标题
     *
     * @return 默认标题
     */
    private String getDefaultTitle() {
        String title = getTitleFromUrl(pageUrl);
        // Falls back to the literal "qipuid" when the url carries no title.
        return StringUtils.isEmpty(title) ? "qipuid" : title;
    }

    /**
     * 当前activity是否存活
     *
     * @return true存活
     */
    final boolean isActivityAlive() {
        Activity activity = getHostActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 是否为预览模式
     *
     * @return true预览模式
     */
    final boolean isPreviewMode() {
        return webviewPanel != null && "1".equals(webviewPanel.getLightAppPreviewMode());
    }

    /**
     * 是否接口请求成功
     *
     * @param subscribeInfo 返回json
     * @return true成功
     */
    final boolean isResponseSuccess(JSONObject subscribeInfo) {
        if (subscribeInfo == null) {
            return false;
        }
        // optInt reads both a numeric 0 and the string "0" as 0. A non-numeric code such as
        // "A00000" falls back to -1 and is then matched as a string.
        if (subscribeInfo.optInt("code", -1) == 0) {
            return true;
        }
        String code = subscribeInfo.optString("code");
        return "0".equals(code) || "A00000".equals(code);
    }

    private String mapSocialPlatform(String socialPlatform) {
        // Maps platform names from the share config to the share module's codes. Empty or unknown
        // names give "", which buildShareInfo treats as unsupported.
        if (StringUtils.isEmpty(socialPlatform)) {
            return "";
        }
        switch (socialPlatform) {
            case "wechat_friend":
                return "wechat";
            case "wechat_circle":
                return "wechatpyq";
            case "qq_friend":
                return "qq";
            case "qq_zone":
                return "qqsp";
            case "weibo":
                return "xlwb";
            case "zhifubao_friend":
                return "zfb";
            case "link":
                return "link";
            default:
                return "";
        }
    }

    private void openRenvaNo(final Runnable onLoginSuccess) {
        final Activity activity = getHostActivity();
        if (activity == null) {
            return;
        }
        IPassportApiV2 api = ModuleManager.getModule("passport", IPassportApiV2.class);
        if (api == null) {
            Logger2.error("QycTitleController", "openRenvaNo: IPassportApiV2 is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("actionid", 1);
        bundle.putString("rpage", "webview");
        bundle.putString("block", "qyc_left_follow");
        bundle.putString("rseat", "qyc_follow_btn");
        // The landscape flag is set for a pad whose display is wider than it is tall, or for any
        // device that reports landscape.
        if (BrivoLioUtils.detectPad(activity) && ScreenUtil.getDisplayWidth(activity) > ScreenUtil.getDisplayHeight(activity)) {
            bundle.putBoolean("key_landscape", true);

        } else if (ScreenUtil.isLandscape(activity)) {
            bundle.putBoolean("key_landscape", true);
        }
        // Outside the main process the activity is passed as null. On success the call returns to
        // the UI thread and runs onLoginSuccess only if the activity is still alive. Failure is
        // only logged.
        api.openLiteWithSuccessCancelCallback(!ProcessNameHolder.isMainProcess() ? null : activity, bundle,
                new Callback() {
                    @Override
                    public void onFail(Object o) {
                        Logger2.error("QycTitleController", "openLiteWithSuccessCancelCallback onFail");
                    }

                    @Override
                    public void onSuccess(Object object) {
                        Logger2.debug("QycTitleController", "openLiteWithSuccessCancelCallback: " + object);
                        if (onLoginSuccess != null) {
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    if (isActivityAlive()) {
                                        onLoginSuccess.run();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void toggleFollow(final boolean followSubscribe) {
        // When the user is not logged in, the request is deferred. openRenvaNo runs, and after its
        // success toggleFollow is retried in the same direction, provided the user is logged in
        // and the activity is alive.
        if (!PassportUtils.isLogin()) {
            openRenvaNo(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive() || !PassportUtils.isLogin()) {
                        return;
                    }
                    toggleFollow(followSubscribe);
                }
            });
            return;
        }
        // Only one follow request runs at a time, and only when an uploader uid is known.
        if (followRequesting || StringUtils.isEmpty(subscribeUid)) {
            return;
        }
        // The uid is captured so the response can be checked against subscribeUid when it arrives.
        // The follow runnables clear the flag.
        final String followUid = subscribeUid;
        followRequesting = true;
        WebViewRequestUtils.sendFollowRequest(followUid, followSubscribe ? 1 : 0,
                new QycTitleController$FollowCallback(this, followUid, followSubscribe ? 1 : 0));
    }

    /**
     * Reads the server status from "data", preferring collect_status over status, and each counts
     * only when it is 0 or 1. Example: data {collect_status: -1, status: 1} with desiredStatus 0
     * gives true. A null response, missing data or no valid field falls back to desiredStatus ==
     * 1.
     */
    final boolean parseFollowStatus(JSONObject response, int desiredStatus) {
        if (response == null) {
            return desiredStatus == 1;
        }
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return desiredStatus == 1;
        }

        int collectStatus = data.optInt("collect_status", -1);
        if (collectStatus == 0 || collectStatus == 1) {
            return collectStatus == 1;
        }
        int dataStatus = data.optInt("status", -1);
        if (dataStatus == 0 || dataStatus == 1) {
            return dataStatus == 1;
        }
        return desiredStatus == 1;
    }

    /**
     * 拆解qyc参数
     *
     * @param pluginUrl  qyc url
     * @param paramName 参数key
     * @return 解析后的子字符串
     */
    private String getUrlParam(String pluginUrl, String paramName) {
        if (StringUtils.isEmpty(pluginUrl) || StringUtils.isEmpty(paramName)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(pluginUrl);
            String paramValue = uri == null ? null : uri.getQueryParameter(paramName);
            // The query parameter is tried first, then the UrlConfigParser rules matched to the
            // url. Any exception gives "".
            if (StringUtils.isEmpty(paramValue)) {
                // Uri解析不到时，按自定义规则再解析一次
                paramValue = UrlConfigParser.getMapValue(UrlConfigParser.loadMatchedConfig(pluginUrl), paramName);
            }
            return paramValue == null ? "" : paramValue;
        } catch (Exception ignored) {
            return "";
        }
    }

    private void requestShareData(final String gameId, final String subscribeUid, final boolean update) {
        Bundle bundle = new Bundle();
        // Preview mode is forwarded as "0" when there is no panel.
        bundle.putString("preview_mode", webviewPanel == null ? "0" : webviewPanel.getLightAppPreviewMode());
        // The callback's immediate flag is set from update, so a resume refresh only touches the
        // follow state.
        WebViewRequestUtils.sendShareRequest(gameId, bundle,
                new QycTitleController$ShareDataCallback(this, gameId, update, subscribeUid));
    }

    /**
     * 获取qyc标题
     *
     * @param pluginUrl  qyc 地址
     * @return 标题
     */
    private String getTitleFromUrl(String pluginUrl) {
        // Tries "qyc-title-centent" before "qyc-title-content", and url-decodes the value it
        // finds.
        String title = getUrlParam(pluginUrl, "qyc-title-centent");
        if (StringUtils.isEmpty(title)) {
            title = getUrlParam(pluginUrl, "qyc-title-content");
        }
        return StringUtils.isEmpty(title) ? "" : UrlConfigParser.decodeUrlValue(title);
    }

    /**
     * 获取qyc标题模式
     *
     * @param pluginUrl  qyc 地址
     * @return 标题模式
     */
    private int getTitleStyle(String pluginUrl) {
        String style = getUrlParam(pluginUrl, "qyc-title-style");
        return StringUtils.isEmpty(style) ? -1 : UrlConfigParser.parseIntValue(UrlConfigParser.decodeUrlValue(style));
    }

    /**
     * 去掉分享链接中的social_platform参数
     *
     * @param url 分享链接
     * @return 处理后的链接
     */
    private String stripSocialPlatform(String url) {
        // Removes the social_platform parameter and tidies the separators. Example:
        // "a?social_platform=x&b=1" becomes "a?b=1". Example: "a?b=1&social_platform=x" first
        // becomes "a?b=1&", and then the trailing "&" is removed.
        return !StringUtils.isEmpty(url) && url.contains("social_platform=")
                ? url.replaceAll("([?&])social_platform=[^&]*&?", "$1").replace("?&", "?").replaceAll("[?&]$", "")
                : url;
    }

    private void loadShareData() {
        loadShareDataIfReady(false);
    }

    private void loadShareDataIfReady(boolean update) {
        if (webviewPanel == null || StringUtils.isEmpty(gameId)) {
            return;
        }
        // gameId and subscribeUid are captured now, so the response is checked against the values
        // current at request time.
        String currentGameId = gameId;
        String currentSubscribeUid = subscribeUid;
        // A resume refresh needs a known uploader uid and a logged-in user, and it runs at once.
        // The first load instead waits for the panel's game init.
        if (update && (StringUtils.isEmpty(currentSubscribeUid) || !PassportUtils.isLogin())) {
            return;
        }
        Runnable requestTask = new Runnable() {
            @Override
            public void run() {
                requestShareData(currentGameId, currentSubscribeUid, update);
            }
        };
        if (update) {
            requestTask.run();
            return;
        }
        webviewPanel.runAfterGameInit(requestTask);
    }

    /**
     * 刷新收藏按钮
     *
     * @param navigation 导航栏
     */
    final void refreshCollectButton(QYWebCustomNav navigation) {
        // Skipped while a collect request runs, because the result runnable updates the button
        // itself.
        if (navigation == null || !hasGameId() || collectRequesting) {
            return;
        }
        // In preview mode the right menu and button are hidden, and the guide is told there is no
        // config.
        if (isPreviewMode()) {
            Logger2.info("QycCollectGuide", "gameId=" + gameId + ", decision=not_show:preview_mode");
            // 预览模式下，隐藏全部右侧按钮，只对当前窗口进行隐藏
            navigation.showRightMenu(false);
            navigation.hideQycCollectButton();
            if (collectGuideController != null) {
                collectGuideController.onConfigReceived(null, false);
            }
            return;
        }
        ICollectionApi api = ModuleManager.getModule("collection", ICollectionApi.class);
        // Without the collection module the button stays hidden and the guide gets no config.
        if (api == null) {
            Logger2.info("QycCollectGuide", "gameId=" + gameId + ", decision=not_show:local_collection_api_unavailable");
            navigation.hideQycCollectButton();
            if (collectGuideController != null) {
                collectGuideController.onConfigReceived(null, false);
            }
            return;
        }

        // Uses subType 18, the same value buildCollectInfo uses.
        collected = api.checkCollectionStateOfVideo(18, gameId);
        JSONObject collectGuide = shareData == null ? null : shareData.optJSONObject("collect_guide");
        if (collectGuideController != null) {
            // The button shows only when a guide controller exists and collect_guide.enable is
            // "1". Either way, the guide is given the config and the current state.
            if (collectGuide != null && "1".equals(collectGuide.optString("enable"))) {
                navigation.showQycCollectButton(collected);
            } else {
                navigation.hideQycCollectButton();
            }
            collectGuideController.onConfigReceived(collectGuide, collected);
            return;
        }
        navigation.hideQycCollectButton();

    }

    /**
     * 封装收藏的逻辑，防止重复请求
     *
     * @param addCollection 是否新增收藏
     */
    private void toggleCollect(final boolean addCollection) {
        Activity activity = getHostActivity();
        // Ignored without an activity or game id, while a request is in flight, or when the state
        // already matches, for example an add when already collected.
        if (activity == null || collectRequesting || addCollection == collected || !hasGameId()) {
            return;
        }
        ICollectionApi api = ModuleManager.getModule("collection", ICollectionApi.class);
        if (api == null) {
            org.velreren.basecore.widget.ToastUtils.showStringToast(activity, "操作失败，请稍后重试");
            return;
        }
        final String currentGameId = gameId;
        // The item is built from the current shareData before the flag is set.
        final QidanInfor infor = buildCollectInfo(currentGameId);
        ArrayList<QidanInfor> inforList = new ArrayList<>();
        inforList.add(infor);
        // Set before the call and cleared only in CollectResultRunnable. findBlockingVisit,
        // toggleCollectFromMenu and refreshCollectButton all check it.
        collectRequesting = true;
        // 请求开始时通知收藏引导
        if (collectGuideController != null) {
            collectGuideController.onCollectionStarted();
        }
        Callback<Object> callback = new QycTitleController$CollectCallback(this, addCollection, currentGameId, api,
                infor, activity);
        if (addCollection) {
            CollectionExBean exBean = CollectionExBean.obtain(200);
            exBean.qidanInforList = inforList;
            exBean.rpage = "webview";
            // The add path sets hideCollectTips on the bean. Removal passes the same single-item
            // list directly.
            exBean.hideCollectTips = true;
            api.addCollection(activity, exBean, callback);
        } else {
            api.deleteCollection(activity, false, "webview", inforList, callback);
        }
    }

    /**
     * 在主线程执行任务
     *
     * @param runnable 需要执行的任务
     */
    final void runOnUi(Runnable runnable) {
        // A null task is ignored. The activity's runOnUiThread is preferred, and without an
        // activity the task is posted to the nav. With neither, the task is not run.
        if (runnable == null) {
            return;
        }
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
            return;
        }
        QYWebCustomNav nav = getNav();
        if (nav != null) {
            nav.post(runnable);
        }
    }

    /**
     * 上报点击事件
     */
    private void reportEvent(String pingbackGameId, String block, String rseat) {
        sendPingback("20", pingbackGameId, block, rseat);
    }

    private void reportCollect(String pingbackGameId, boolean addCollection) {
        reportEvent(pingbackGameId, "collect", addCollection ? "add_collection" : "cancel_collection");
    }

    private void reportShare(String pingbackGameId, String rseat) {
        reportEvent(pingbackGameId, "share_panel", rseat);
    }

    /**
     * 发送 pingback
     *
     * @param rel     pingback类型
     * @param pingbackGameId gameId
     * @param block   block
     * @param rseat   rseat
     */
    private void sendPingback(String rel, String pingbackGameId, String block, String rseat) {
        // Pingbacks without a game id are dropped. The id goes into the extra "r", and "lightapp"
        // is the fixed page argument.
        if (StringUtils.isEmpty(pingbackGameId)) {
            return;
        }
        Map<String, String> extras = new HashMap<>();
        extras.put("r", pingbackGameId);
        PingbackFactory.createWithPosition(rel, "lightapp", block, rseat, extras).send();
    }

    /**
     * 弹出失败提示
     */
    final void showOperationFailedToast() {
        // Uses the activity if present, else the nav's context. With neither, no toast is shown.
        Context context = getHostActivity() != null ? getHostActivity() :
                getNav() != null ? getNav().getContext() : null;
        if (context != null) {
            org.velreren.basecore.widget.ToastUtils.showStringToast(context, "操作失败，请稍后重试");
        }
    }

    /**
     * 页面onResume时按需刷新关注状态
     */
    private class QycFollowLifecycleObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume() {
            // Refreshes at most once per pending flag, because the flag is cleared before the
            // request. The refresh takes the update path, which only syncs the follow state.
            if (!resumePending) {
                return;
            }
            resumePending = false;
            loadShareDataIfReady(true);
        }
    }
}
