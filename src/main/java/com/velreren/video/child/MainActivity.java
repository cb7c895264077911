/*
 * Hosts the home page: a HomePresenter page controller loads cards and calls back through the
 * HomeView methods (showCards, showNavi, showBottomAd and others), and the activity renders them
 * in a RecyclerView through a ContentRecyclerAdapter. onCreate builds the list and the presenter
 * first, then handles the launch intent, and defers the bottom control bar, ad-subject attachment
 * and EventBus registration to the first global layout. After each full load, computeCardIndices
 * caches the positions of the play-record, related, banner, login and special cards, which resume,
 * play-record changes and bus events use to repaint single items. Integer-keyed EventBus messages
 * drive playback, dialogs, VIP card updates and toasts, while static fields such as pageName and
 * inSecondFloor are visible to other code.
 */
package com.velreren.video.child;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import ad.click.AdClickHandler;
import ads.AdJsonParser;
import com.velreren.video.child.ads.DetailAdsSubject;
import com.velreren.video.child.ads.IAdsObserver;

import app.globals.AppContext;

import app.debug2.HomeToolsDialog;

import org.velreren.basecard.common.utils.CollectionUtils;

import com.velreren.video.child.activity.ChildHomeActivity;
import com.velreren.video.child.adapter.ContentRecyclerAdapter;
import com.velreren.video.child.autoplay.AutoPlayManager;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.passport.SilentLoginUtils;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.utils.BaseMainActivity;
import com.velreren.video.child.view.EnvelopeCountDownTextView;
import com.velreren.video.child.view.cartoon_refresh_layout.CartoonRefreshLayout;
import com.velreren.video.child.voice.listener.OffsetLinearLayoutManager;
import com.velreren.video.child.widget.MainBottomControlView;

import app.dialog4.EnglishModeDialog;

import helper.ActivityCounter;
import app.util6.AppUtil;
import app.util6.CardTypeChecker;
import app.util6.CartoonRouterUtils;
import app.ui.ClickThrottle;
import app.util6.CommonTools;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.HomeAgeCardLimit;
import app.util6.ImmersionHelper;
import app.util6.MainActivityLauncher;
import app.util6.MarkUtil;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PermissionHelper;
import helper.SimpleEvent;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import card.page.HomePresenter;
import card.page.HomeView;
import card.page.PageController;

import app.dislike.DislikeState;

import java.util.List;
import java.util.Map;

import logging.Logger2;

import app.passport.LoginErrorCodes;

import app.util9.MissionManager;

import navi.NaviController;
import navi.NaviControllerImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.MedalRewardView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;
import org.velreren.video.module.playrecord.exbean.RC;

import app.pingback3.AppTimeReporter;
import app.pingback3.EventReporter;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import playflag.AutoPlayFlag;

import app.playrecord.PhonePlayRecordController;

import app.talvadex.PlayerTimeRecorder;

import app.mode.PrefsStore;

import app.ui.OnRefreshListener;

import cartoon.score.ScoreManager;

import app.voice3.ScreenLayout;

import ad.click.AdEventListener;
import ad.click.AdEventNotifier;

import sign.SignManager;

import app.threshold.ThresholdListener;
import threshold.ThresholdScrollListener;

import app.trace3.TraceRegistry;

import app.webbridge.WebBridge;

import uidcodec.UidDecoder;

import app.voice.NoopTtsListener;
import app.voice.VoiceEngineManager;

public final class MainActivity extends BaseMainActivity implements HomeView, IAdsObserver, MainBottomControlView.OnMainBottomListener, OnRefreshListener, PermissionHelper.PermissionResultListener {
    /**
     * True only after refresh state 2 and until a later state -1, 3, 4 or 9 arrives in
     * onStateChanged; setRefreshing animates only while it holds, and showCards skips showing the
     * back button while it holds.
     */
    private static boolean inSecondFloor;
    /**
     * Set on every touch in dispatchTouchEvent and never cleared in this class.
     */
    public static boolean hasUserTouched;
    /**
     * Starts empty and, being static, keeps its value across activity instances, so the rpage
     * parameter set in onCreate carries whatever value an earlier load left here; loads set it to
     * "dhw_home" or "dhw_home_En".
     */
    public static String pageName = "";
    /**
     * Recomputed on each full load from the CLUB_CARD_SHOW_TIME preference, which onRangeChanged
     * writes when the club card scrolls into view.
     */
    public static boolean clubCardShownToday;
    /**
     * One shared footer instance (subshow type 699, set in the static block); showCards appends it
     * on every non-load-more call and setEmptyState finds and removes it with indexOf.
     */
    private static final Card FOOTER_CARD = new Card();
    private PageController pageController;
    RecyclerView recyclerView;
    RelativeLayout rootLayout;
    MainBottomControlView bottomControlView;
    CartoonRefreshLayout cartoonRefreshLayout;
    NaviController naviController;
    /**
     * Tracks whether the bottom bar is shown, so setBannerVisible only calls setBottomVisible on
     * an actual change; refreshLayout and onDestroy reset it to false.
     */
    private boolean bottomControlShown;
    /**
     * Set once showBottomAd has run, so update() re-runs it whenever the ad subject notifies.
     */
    private boolean headAdShown;
    private BaseNewRecyclerAdapter<Card> adapter;
    private String ftype;
    private ThresholdScrollListener scrollListener;
    private OffsetLinearLayoutManager layoutManager;
    /**
     * Holds {album id, first meta text} captured from event 4213; refreshUserInfo consumes it once
     * and sets it back to null.
     */
    private String[] pendingAlbumFilter;
    /**
     * Recomputed on every onResume from shouldShowScrollLogin and cleared by autoLogin, so the
     * scroll-triggered login fires at most once per resume.
     */
    private boolean loginDialogAllowed;
    /**
     * Incremented on each onResume before shouldShowScrollLogin checks it against 2, so the scroll
     * login is considered only on the first two resumes of this instance.
     */
    private int launchCount;
    /**
     * Set by showEnglishHint for mode 2 in English mode; showTipIfNeeded clears it before showing
     * the dialog, making the dialog one-shot.
     */
    private boolean showEnglishDialog;
    /**
     * Captured before super.onCreate so the startup time logged at the end of onResume includes
     * base-class setup.
     */
    long startTime;
    private Uri launchUri = null;
    /**
     * Set when the user picks login in the exit dialog; onResume re-runs handleIntentTask once a
     * login is present and then clears it.
     */
    private boolean pendingLoginCheck = false;
    /**
     * While true, event 4105 is ignored so no page status is bound in the background.
     */
    private boolean paused = false;
    /**
     * These positions index the card list passed to computeCardIndices (and findClubCardIndex); -1
     * means not found, and each guard below checks for it before notifying the adapter.
     */
    private int recordCardIndex = -1;
    private int bannerCardIndex = -1;
    private int loginCardIndex = -1;
    private int clubCardIndex = -1;
    private int lastSpecialIndex = -1;
    private int relatedCardIndex = -1;
    private boolean homeReady = false;
    /**
     * Filled by sticky event 4188 and consumed in onPause, which hands the text to WebBridge; the
     * text is volatile.
     */
    private boolean hasPendingToast = false;
    private volatile String pendingToastText = "";
    public boolean homeVisible = false;

    /**
     * Registered in onCreate and removed in onDestroy; it repaints only the play-record card and,
     * when present, the related card, with payload 1 so the adapter can do a partial bind. Before
     * a record card has been found it does nothing.
     */
    private PhonePlayRecordController.LocalRcListener mDataListener = new PhonePlayRecordController.LocalRcListener() {
        @Override
        public void onLocalRcChanged(List<RC> records) {
            if (adapter == null || recordCardIndex < 0) {
                return;
            }
            adapter.notifyItemChanged(recordCardIndex, 1);
            if (relatedCardIndex >= 0) {
                adapter.notifyItemChanged(relatedCardIndex, 1);
            }
        }
    };

    static {
        FOOTER_CARD.subshow_type = 699;
    }

    /**
     * Called at the end of each onResume. Each ad is processed only when it has data, a non-zero
     * sign and the activity is still alive; SignManager hands back the ad in a callback. For ad
     * 738 a sign of 0 or more uses banner_pic and a negative sign uses list_logo, and an empty
     * image for the chosen branch shows nothing, the same choice showBottomAd makes for
     * non-envelope ads.
     */
    private void refreshHeadAds() {
        _AD headItem = getHomeAd(CartoonConstants.HOME_USER_HEAD_AD_ID);
        if (headItem != null && headItem.data != null && headItem.data.sign != 0 && !AppUtil.isActivityGone(this)) {
            SignManager.INSTANCE.applySign(headItem, adItem -> {
                if (naviController != null) {
                    naviController.showHeadAd(adItem);
                }
                return null;
            });
        }

        _AD AdThree = getHomeAd(738);
        if (AdThree != null && AdThree.data != null && AdThree.data.sign != 0 && !AppUtil.isActivityGone(this)) {
            SignManager.INSTANCE.applySign(AdThree, adItem -> {
                if (adItem.data.sign >= 0 && !TextHelper.isNullString(adItem.banner_pic)) {
                    MainActivity.this.showAd(adItem, adItem.banner_pic);
                } else if (adItem.data.sign < 0 && !TextHelper.isNullString(adItem.list_logo)) {
                    MainActivity.this.showAd(adItem, adItem.list_logo);
                }
                return null;
            });
        }
    }

    /**
     * Called from onDestroy; it relies on initView having created the adapter in onCreate.
     */
    private void releaseResources() {
        DetailAdsSubject.getInstace().clear();
        adapter.releaseHolders();
    }

    /**
     * The task only applies when the logged-in user id equals the decoded uid: "qbb_pointstask"
     * clears the page, "qbb_viptask" reloads it, and any other type does nothing. When no one is
     * logged in or the ids differ, the exit dialog offers a login instead.
     */
    private void handleVipTaskCallback(String targetUid, String type) {
        boolean isSameUser = CartoonPassportUtils.isLoggedIn() && CartoonPassportUtils.getUserId().equals(targetUid);
        if (isSameUser) {
            switch (type) {
                case "qbb_pointstask":
                    PageController presenter = pageController;
                    if (presenter != null) {
                        presenter.clearPage();
                    }
                    break;
                case "qbb_viptask":
                    if (pageController != null) {
                        pageController.reload();
                    }
                    break;
            }
        } else {
            showExitDialog();
        }
    }

    /**
     * The prompt is recorded as shown in preferences and in both global flags before the login
     * starts, so neither the scroll path nor the mission path prompts again even if the login
     * fails. The flag only picks pingback names: false gives "dhw_autologin_new" and "dhw_login",
     * true gives "dhw_autologin_aqytask" for both.
     */
    private void autoLogin(boolean isTriggeredByTask) {
        PrefsStore.put(this, "vip_login_has_shown", Boolean.TRUE);
        loginDialogAllowed = false;
        CartoonConstants.MINE_LOGIN_DIALOG_SHOW = true;
        CartoonConstants.HOME_LOGIN_DIALGO_HAS_SHOWN = true;

        String triggerAction = !isTriggeredByTask ? "dhw_autologin_new" : "dhw_autologin_aqytask";
        String confirmAction = !isTriggeredByTask ? "dhw_login" : "dhw_autologin_aqytask";

        new SilentLoginUtils(context).loginSyncMember(pageName, triggerAction, confirmAction, true, new SilentLoginUtils.SimpleLoginCallback() {
            @Override
            public void onSuccess() {
                Object[] args = new Object[]{CartoonPassportUtils.getUserEmail()};
                ToastUtils.showShortText(getResources().getString(R.string.user_info_authorize_success_tips, args));
            }

            @Override
            public void onFailed(String code, String message) {
                // Only the two known error codes react: a login error shows a short failure toast,
                // a silent-login error opens the full login page, and any other code is ignored.
                if (LoginErrorCodes.loginError.equals(code)) {
                    ToastUtils.showShortText("登录授权失败");
                } else if (LoginErrorCodes.silentError.equals(code)) {
                    CartoonPassportUtils.startLoginPageWithStatics(
                            context,
                            false,
                            PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_autologin_new", "dhw_login")
                    );
                }
            }
        });

        // Sent as soon as the silent login starts, without waiting for its callback, and always
        // with the non-task block names.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_autologin_new", "dhw_login"));
    }

    /**
     * Only ftype "qbb_viptask" or "qbb_pointstask" is handled. A missing info parameter returns
     * quietly; malformed JSON or a missing "uid" key throws JSONException, which is printed and
     * nothing else happens. Called from handleIntent and again from onResume after a login started
     * from the exit dialog.
     */
    private void handleIntentTask() {
        if (launchUri != null) {
            String taskType = launchUri.getQueryParameter("ftype");
            boolean isVipOrPointTask = "qbb_viptask".equals(taskType) || "qbb_pointstask".equals(taskType);

            if (isVipOrPointTask) {
                String infoParam = launchUri.getQueryParameter("iqyiInfo");
                if (infoParam == null) {
                    return;
                }
                try {
                    JSONObject iqiyiInfo = new JSONObject(infoParam);
                    String targetUid = UidDecoder.decode(iqiyiInfo.getString("uid"));
                    handleVipTaskCallback(targetUid, taskType);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the first card with subshow type 647; when none matches, the field keeps its previous
     * value. showCards runs it on the adapter's list, which already contains the footer.
     */
    private void findClubCardIndex(List<Card> cards) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).subshow_type == 647) {
                clubCardIndex = i;
                return;
            }
        }
    }

    /**
     * The first loop counts non-record cards until the first play-record card, so the count equals
     * that card's position; only that first record card is used. Example: [A, Record, Related, X,
     * Banner] gives record 1, related 2, and the banner search starting at 3 finds 4. The second
     * loop stores the position of the first card with subshow type 58.
     */
    private void computeCardIndices(List<Card> cards) {
        int loginIndex = 0;
        int firstVisibleCardIndex = 0;
        for (Card card : cards) {
            if (!CardTypeChecker.INSTANCE.isPlayRecordCard(card)) {
                firstVisibleCardIndex++;
                continue;
            }
            recordCardIndex = firstVisibleCardIndex;
            if (recordCardIndex + 1 < cards.size()) {
                int bannerSearchStart = -1;
                if (CardTypeChecker.INSTANCE.isRelatedCard(cards.get(recordCardIndex + 1))) {
                    relatedCardIndex = recordCardIndex + 1;
                    bannerSearchStart = relatedCardIndex;
                }
                // The banner search starts right after the related card. When there is no related
                // card, the search starts at index 0.
                for (int k = bannerSearchStart + 1; k < cards.size(); k++) {
                    if (CardTypeChecker.INSTANCE.isBannerSubshow(cards.get(k))) {
                        this.bannerCardIndex = k;
                        break;
                    }
                }
            }
            // Only when the play-record card is the very first card is the layout manager given a
            // target, and the value passed is that card's subshow type.
            if (firstVisibleCardIndex == 0) {
                layoutManager.setTargetPosition(card.subshow_type);
            }
            break;
        }
        for (Card card : cards) {
            if (card.subshow_type == 58) {
                this.loginCardIndex = loginIndex;
                break;
            }
            loginIndex++;
        }
        for (int k = cards.size() - 1; k >= 0; k--) {
            if (CardTypeChecker.INSTANCE.isSpecialSubshow(cards.get(k))) {
                lastSpecialIndex = k;
            }
        }
    }

    /**
     * Requires a banner position above 0 that lies inside the list; the first item of that banner
     * card becomes DislikeState's current card. A card with no items is skipped.
     */
    private void updateBannerCard(List<Card> cards) {
        if (!TextHelper.isListEmpty(cards) && bannerCardIndex > 0
                && cards.size() > bannerCardIndex) {
            Card bannerCard = cards.get(bannerCardIndex);
            if (bannerCard != null && !TextHelper.isListEmpty(bannerCard.bItems)) {
                _B bannerItem = bannerCard.bItems.get(0);
                DislikeState.getInstance().currentCard = bannerItem;
            }
        }
    }

    /**
     * The idle handler runs once, the next time the main queue goes idle, because queueIdle
     * returns false in both branches; the dialogs are skipped when the activity is already gone.
     * Triggered by sticky event 4258.
     */
    private void registerIdleHandler() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (AppUtil.isActivityGone(MainActivity.this)) {
                    return false;
                } else {
                    initHomeDialogs();
                    onConfigUpdated();
                    forceRestartDialogFlow();
                    return false;
                }
            }
        });
    }

    /**
     * Runs once from the first global layout, after the views have sizes. On large screens the
     * refresh layout gets dedicated margins.
     */
    private void layoutBottomControl() {
        ViewGroup.MarginLayoutParams mlp = null;
        if (DeviceUtils2.isLargeScreen()) {
            mlp = (ViewGroup.MarginLayoutParams) cartoonRefreshLayout.getLayoutParams();
            mlp.bottomMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.home_loading_marginbottom_large);
            mlp.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_74);
            cartoonRefreshLayout.setLayoutParams(mlp);
        }

        int safePadding = 0;
        // Unless the target orientation value is 8, the notch height becomes the left padding.
        if (ImmersionHelper.getTargetOrientation(this) != 8) {
            safePadding = ImmersionHelper.getNotchHeight(this);
        }

        // With a notch, the padding is the notch height and the voice layout offset is 0; without
        // one (say 0 px), both padding and offset use the dp_48 dimension.
        if (safePadding > 0) {
            ScreenLayout.setLeftOffset(0);
        } else {
            safePadding = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_48);
            ScreenLayout.setLeftOffset(safePadding);
        }

        bottomControlView = new MainBottomControlView(this);

        RelativeLayout.LayoutParams contlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // RelativeLayout rule 12 aligns to the parent bottom and rule 11 to the parent right,
        // pinning the bar to the bottom-right corner.
        contlp.addRule(12);
        contlp.addRule(11);

        rootLayout.addView(bottomControlView, contlp);
        bottomControlView.setListener(this);
        bottomControlView.setStatics(getBabelStatics3());
        bottomControlView.setVisibility(View.VISIBLE);

        cartoonRefreshLayout.setPadding(safePadding, 0, 0, 0);
        cartoonRefreshLayout.setRefreshListener(this);
    }

    /**
     * Consumes the global leave flag once: after a long absence the page is reset to its empty
     * state, and the flag is cleared so the next resume does not repeat it.
     */
    private void resetLeaveState() {
        if (CartoonConstants.LEAVE_MORE_THAN_1H) {
            pageController.showEmpty(false, false, "");
            CartoonConstants.LEAVE_MORE_THAN_1H = false;
        }
    }

    /**
     * Compares the time period stored by onPause with the current one; a default of 1 is used when
     * nothing was stored yet, and any difference hides the page.
     */
    private void checkLastLeaveDay() {
        int lastDay = PrefsStore.getInt(AppContext.getContext(), "last_leave_time", 1);
        int currentDay = CommonTools.getTimePeriod();
        if (currentDay != lastDay) {
            pageController.setVisible(false);
        }
    }

    private boolean isVipCard(Card card) {
        if (card.subshow_type == 512) {
            return true;
        }
        return false;
    }

    /**
     * Shows the ad on the bottom bar, then sends a block-show pingback with the ad's block and
     * extras plus a separate ad event.
     */
    private void showAd(_AD adSetting, String url) {
        bottomControlView.showAd(adSetting, url);

        String blockTag = PingbackSender.getAdBlock(adSetting);
        Map<String, String> adExtra = PingbackSender.buildAdExt(adSetting);

        PingbackSender.sendBlockShowWithExtras(
                pageName,
                blockTag,
                adExtra
        );

        PingbackHelper.sendAdEvent(getBabelStatics3(), adSetting);
    }

    @Override
    public void onPullDistance(int dx) {
        // The pull distance is negated before being passed on, so a positive pull becomes a
        // negative offset.
        onSwipeOffset(-dx);
    }

    private void onSwipeOffset(int offset) {
        // The offset is currently not applied.
    }

    @Override
    public void refreshUserInfo() {
        // Acts only when exactly two values were captured by event 4213: the album is added as
        // pending, and the record, related and banner cards are repainted, the banner with a full
        // bind. The filter is then cleared so it is applied once.
        if (pendingAlbumFilter != null && pendingAlbumFilter.length == 2) {
            UserControlDataOperator.getInstance().addPendingAlbum(new UsercontrolDataNew.FobiddenAlbum(pendingAlbumFilter[0], pendingAlbumFilter[1]));
            if (adapter != null) {
                if (recordCardIndex >= 0) {
                    adapter.notifyItemChanged(recordCardIndex, 1);
                    if (relatedCardIndex >= 0) {
                        adapter.notifyItemChanged(relatedCardIndex, 1);
                    }
                }
                if (bannerCardIndex >= 0) {
                    adapter.notifyItemChanged(bannerCardIndex);
                }
            }
            pendingAlbumFilter = null;
        }
    }

    @Override
    protected boolean shouldRegisterBus() {
        return false;
    }

    /**
     * The playback toggle is posted to the list's queue so it runs after any pending layout pass;
     * the same flag is also broadcast as event 4108. onPause sends false and onResume sends true.
     */
    private void notifyPlayState(boolean play) {
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                AutoPlayManager.INSTANCE.togglePlayback(play);
            }
        });
        EventBusUtils.post(new ParamBuilder<>().setLimit(4108).setValue(play));
    }

    /**
     * A first card of subshow type 28 carries settings rather than content: on load-more it is
     * simply dropped; on a full load its customized_play_list_open value (exactly "true" enables
     * it) is read, the card removed, and header and search layout refreshed only the first time
     * the A/B flag becomes 1. Any other first card triggers refreshCards on a full load. The
     * caller's list is mutated, so indices computed later exclude the settings card.
     */
    private void handleFirstCard(List<Card> data, boolean isLoadMore) {
        if (data.size() > 0) {
            Card firstCard = data.get(0);
            if (firstCard.subshow_type != 28) {
                if (!isLoadMore) {
                    refreshCards();
                }
            } else if (isLoadMore) {
                data.remove(0);
            } else {
                String param = firstCard.getOtherStr("customized_play_list_open", "");
                CartoonConstants.customized_play_list_open = param.equals("true");

                data.remove(0);

                if (CartoonConstants.deer_ab_test != 1) {
                    CartoonConstants.deer_ab_test = 1;
                    refreshCards();
                    refreshSearchLayout();
                }
            }
        }
    }

    /**
     * Called from onCreate and onNewIntent. ftype is overwritten on every intent with data, even
     * with null, and a block-show pingback goes out only when it is non-empty.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            launchUri = intent.getData();
            if (null != launchUri) {
                String queryType = launchUri.getQueryParameter("ftype");
                ftype = queryType;
                if (!TextUtils.isEmpty(queryType)) {
                    PingbackSender.sendBlockShow(pageName, ftype, 0);
                }
            }
            handleIntentTask();
        }
    }

    /**
     * Removes the first card of subshow type 660 straight from the adapter's backing list and
     * notifies that single removal; with no match, nothing changes.
     */
    private void removeClubCard() {
        List<Card> list = adapter.getDataList();
        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                if (list.get(index).subshow_type == 660) {
                    Logger2.log("MainActivity", "home_club_forbidden 找到俱乐部模块儿，然后进行移除, index: " + index);
                    list.remove(index);
                    adapter.notifyItemRemoved(index);
                    return;
                }
            }
        }
    }

    /**
     * Needs the base-class handler; it marks dislike data as loaded (which onResume checks), shows
     * the floating back button, reports the float to the mission manager and removes the button
     * after 10 seconds.
     */
    private void showFloatTip() {
        if (getHandler2() != null) {
            DislikeState.getInstance().dataLoaded = true;
            showFloatBackButton(R.drawable.btn_bg_left_arrows, 2131165442, "");
            setBackButtonVisible(true);
            PingbackHelper.sendBlock(getBabelStatics3(), "dhw_activityfloat");
            MissionManager.getInstance().onFloatShown(getActivityId());

            getHandler2().postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeBackButton();
                }
            }, 10000L);
        }
    }

    private void initView() {
        // The layout manager is built with orientation argument 0 and no reverse layout, and its
        // offset follows the list's left padding so positioning accounts for it.
        this.layoutManager = new OffsetLinearLayoutManager(getBaseContext(), 0, false);
        this.layoutManager.setOffset(recyclerView.getPaddingLeft());
        this.recyclerView.setLayoutManager(this.layoutManager);
        ContentRecyclerAdapter<Card> mContentRecyclerAdapter = new ContentRecyclerAdapter<>(this, 1, pageName);
        this.adapter = mContentRecyclerAdapter;
        mContentRecyclerAdapter.setLifecycleEnabled(true).setLifecycleOwner(this);
        this.recyclerView.setAdapter(this.adapter);
    }

    private void init() {
        // The presenter must exist before the scroll listener is built, because the listener
        // callbacks call it; start() runs last, after the listener is attached.
        pageController = new HomePresenter(this, this);
        pageController.hideLoading();
        this.scrollListener = new ThresholdScrollListener(1, new AdEventListener() {
            @Override
            public void onIndexChanged(int index) {
                // The scroll login fires only when it is allowed for this resume, has not been
                // shown yet, a login card position is known, and scrolling reaches exactly that
                // position. Event 4188 carries the prompt text, which handlerStickyClickMessage
                // stores as the pending toast.
                if (loginDialogAllowed
                        && !CartoonConstants.HOME_LOGIN_DIALGO_HAS_SHOWN
                        && loginCardIndex != -1
                        && index == loginCardIndex) {

                    EventBusUtils.post(new ParamBuilder<>().setLimit(4188).setValue("小朋友，请爸爸妈妈来登录，可以解锁更多精彩内容哦"));
                    autoLogin(false);
                    PrefsStore.put(AppContext.getContext(), "scroll_login_has_shown", Boolean.TRUE);
                }
            }

            @Override
            public void onCountChanged(int count) {
                AdEventNotifier.onCountChanged(this, count);
            }

            @Override
            public void onRefresh() {
                // Refresh requests closer together than 800 ms are dropped.
                if (ClickThrottle.isRapidClickWithin(800)) {
                    return;
                } else {
                    pageController.showLoading();
                }
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                // When the list stops being visible by this listener's rule, the first and last
                // positions are broadcast as event 4107 and an autoplay check is scheduled.
                if (!visible) {
                    Pair pair = new Pair<>(scrollListener.getFirstPosition(), scrollListener.getLastPosition());
                    EventBusUtils.post(new ParamBuilder<>().setLimit(4107).setValue(pair));
                    AutoPlayManager.INSTANCE.scheduleCheck(MainActivity.this);
                }
            }

            @Override
            public void onRangeChanged(int first, int last) {
                // The special-card range test is inclusive; the age prompt is marked shown only in
                // the speech onStart callback, so it counts once it actually starts speaking.
                if (lastSpecialIndex >= first
                        && lastSpecialIndex <= last) {
                    if (HomeAgeCardLimit.INSTANCE.shouldShowHomeAgeCard()) {
                        WebBridge.releaseBridge();
                        VoiceEngineManager.getInstance().playTts(
                                "填写宝贝年龄，可为您定制适合宝贝观看的内容哦",
                                new NoopTtsListener() {
                                    @Override
                                    public void onStart() {
                                        HomeAgeCardLimit.INSTANCE.markHomeAgeCardShown();
                                    }
                                },
                                1
                        );
                    }
                }
                // The club test uses strict bounds: with first 2 and last 6, positions 3 to 5
                // record the show time but a club card at 2 or 6 does not.
                if (clubCardIndex > first && clubCardIndex < last) {
                    PrefsStore.put(AppContext.getContext(), "CLUB_CARD_SHOW_TIME", System.currentTimeMillis());
                }
            }
        }, new ThresholdListener());
        recyclerView.addOnScrollListener(scrollListener);
        pageController.start();
    }

    /**
     * Keeps one category dialog: an existing fragment with the "CategoryFragment" tag is just
     * shown again, otherwise a new one is added with the card and statics as arguments.
     */
    private void openCategoryFragment(Card data) {
        HomeToolsDialog commonDialogFragment = (HomeToolsDialog) getSupportFragmentManager().findFragmentByTag("CategoryFragment");
        if (commonDialogFragment != null) {
            getSupportFragmentManager().beginTransaction().show(commonDialogFragment).commit();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putParcelable("BabelStatics", getBabelStatics3());
        HomeToolsDialog commonDialog = new HomeToolsDialog();
        commonDialog.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(commonDialog, "CategoryFragment").commit();
    }

    /**
     * The positive button only dismisses. The negative button sets pendingLoginCheck, saves the
     * current token when someone is already logged in, and opens the login page, so onResume can
     * retry the task after returning.
     */
    private void showExitDialog() {
        CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(this)
                .setMessage(getString(R.string.main_mission_tips))
                .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                .setPositiveButton(getString(R.string.main_mission_tip_btn_back), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.main_mission_tip_btn_login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        pendingLoginCheck = true;
                        if (CartoonPassportUtils.isLoggedIn()) {
                            CartoonPassportUtils.saveValidateTokenStatic();
                        }
                        CartoonPassportUtils.launchLogin(AppContext.getContext(), getBabelStatics3());
                    }
                })
                .build();

        dialog.show();
    }

    /**
     * All five conditions must hold; "main_not_first_launch" is written in onDestroy, so once any
     * home instance has been destroyed the scroll login is never offered again.
     */
    private boolean shouldShowScrollLogin() {
        Context context = AppContext.getContext();
        boolean shouldShow = CartoonConstants.home_scroll_login_switch
                && launchCount <= 2
                && !CartoonPassportUtils.isLoggedIn()
                && !PrefsStore.getBoolean(context, "vip_login_has_shown", false)
                && !PrefsStore.getBoolean(context, "main_not_first_launch", false);
        return shouldShow;
    }

    /**
     * Because of generic erasure every ParamBuilder event reaches all ParamBuilder subscribers in
     * this class, so each filters on its limit code. For 4105, a positive value binds status 100
     * and zero or less binds 101, except that value 1 with the first item off screen also binds
     * 101; events are ignored while paused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handerClickMessage(ParamBuilder<Integer> message) {
        int limit = message.getLimit();

        if (limit == 4256) {
            if (naviController != null) {
                naviController.onClickMessage(message);
            }
            return;
        }

        if (limit == 4105) {
            if (!paused) {
                Integer getValue = message.getValue();
                Integer pageType = (getValue > 0) ? 100 : 101;
                if (message.getValue() == 1 && layoutManager.isFirstItemOffscreen()) {
                    pageType = 101;
                }

                pageController.bind(pageType);
            }
        } else if (limit == 4106) {
            // Passes the difference between the requested offset and the list's current
            // translation.
            onSwipeOffset(message.getValue() - (int) recyclerView.getTranslationX());
        } else if (limit == 4224) {
            // Value 1 hides the back button; any other value shows it.
            if (message.getValue() == 1) {
                setBackButtonVisible(false);
            } else {
                setBackButtonVisible(true);
            }
        } else if (limit == 4189) {
            // Repaints the cached record and related cards with payload 1 and the banner with a
            // full bind; missing positions are skipped.
            if (adapter != null) {
                if (recordCardIndex >= 0) {
                    adapter.notifyItemChanged(recordCardIndex, 1);
                    if (relatedCardIndex >= 0) {
                        adapter.notifyItemChanged(relatedCardIndex, 1);
                    }
                }
                if (bannerCardIndex >= 0) {
                    adapter.notifyItemChanged(bannerCardIndex);
                }
            }
        } else if (limit == 4191) {
            removeClubCard();
        } else if (limit == 4223 && message.getValue() != 10) {
            dismissAllDialogs();
        } else if (limit == 4262) {
            handleTaskCompletedAction();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerClickMessage(ParamBuilder<Card> message) {
        // Only event 4100 is acted on, opening the category dialog for the carried card.
        if (message.getLimit() == 4100) {
            openCategoryFragment(message.getValue());
        }
    }

    /**
     * Sticky events stay stored until removed, so each handled code removes the sticky
     * ParamBuilder to avoid redelivery on the next registration. For 4176 the target is the card
     * at show_order minus 1 (show_order 3 gives index 2); if that is out of range or not a VIP
     * card, the first VIP card among the first 21 cards is used.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerStickyClickMessage(ParamBuilder message) {
        int limit = message.getLimit();
        if (limit == 4176) {
            Card card = (Card) message.getValue();
            if (pageController != null && pageController.getPage() != null) {
                List<Card> cards = pageController.getPage().cards;
                if (card != null && !CollectionUtils.isEmpty(cards)) {
                    int targetIndex = card.show_order - 1;
                    Card targetCard = (targetIndex >= 0 && targetIndex < cards.size()) ? cards.get(targetIndex) : null;
                    if (targetCard == null || !isVipCard(targetCard)) {
                        // Fall back to the first VIP card among the leading cards.
                        int min = Math.min(21, cards.size());
                        for (int i = 0; i < min; i++) {
                            if (isVipCard(cards.get(i))) {
                                targetCard = cards.get(i);
                                targetIndex = i;
                                break;
                            }
                        }
                    }
                    // The sticky 4176 event is removed only when a VIP target was found; otherwise
                    // it stays stored.
                    if (targetCard != null && isVipCard(targetCard)) {
                        // Rule i of the target is marked checked when rule i of the incoming card
                        // has has_checked "1". If either rules string is empty or malformed,
                        // JSONArray throws, the rule merge is skipped and the has_score copy below
                        // still runs.
                        try {
                            JSONArray rules = new JSONArray(targetCard.getOtherStr("rules", ""));
                            JSONArray checkedRules = new JSONArray(card.getOtherStr("rules", ""));
                            for (int i = 0; i < checkedRules.length(); i++) {
                                if (rules.optJSONObject(i) != null && TextUtils.equals(checkedRules.optJSONObject(i).optString("has_checked"), "1")) {
                                    rules.optJSONObject(i).put("has_checked", "1");
                                }
                            }
                            targetCard.mOthers.put("rules", rules.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Each incoming item with has_score "1" marks the target item whose index
                        // equals that item's show_order.
                        for (int i = 0; i < card.bItems.size(); i++) {
                            _B item = card.bItems.get(i);
                            if (TextUtils.equals(item.getStrOtherInfo("has_score"), "1")) {
                                targetCard.bItems.get(item.show_order).putStrOtherInfo("has_score", "1");
                            }
                        }
                        adapter.notifyItemChanged(targetIndex);
                        EventBusUtils.removeStickyEvent(ParamBuilder.class);
                    }
                }
            }
        } else if (limit == 4177) {
            // Event 4177 turns off refreshing on the presenter.
            pageController.setRefreshEnabled(false);
            EventBusUtils.removeStickyEvent(ParamBuilder.class);
        } else if (limit == 4188) {
            pendingToastText = (String) message.getValue();
            hasPendingToast = true;
            EventBusUtils.removeStickyEvent(ParamBuilder.class);
        } else if (limit == 4193) {
            if (naviController != null) {
                naviController.onStickyMessage(message);
            }
            EventBusUtils.removeStickyEvent(ParamBuilder.class);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handlerStickyMessage(SimpleEvent event) {
        // Only code 4258 schedules the idle dialogs, but the sticky SimpleEvent is removed for
        // every code.
        if (event.getCode() == 4258) {
            registerIdleHandler();
        }
        EventBusUtils.removeStickyEvent(SimpleEvent.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handler_BMessage(ParamBuilder<_B> message) {
        // For event 4213, a click event of type 1 with at least one meta text stores {album id,
        // first meta text} for refreshUserInfo to apply later.
        if (message.getLimit() == 4213) {
            _ITEM item = message.getValue();
            if (item != null && item.click_event != null && !TextHelper.isCollectionEmpty(item.meta)) {
                EVENT click_event = item.click_event;
                EVENT.Data data = click_event.data;
                if (click_event.type == 1) {
                    TEXT meta = item.meta.get(0);
                    pendingAlbumFilter = new String[]{data.album_id, meta.text};
                }
            }
        }
    }

    @Override
    public void onStateChanged(final int state) {
        // State -1, 3, 4 or 9 clears inSecondFloor; 1 only sends a block pingback; 2 enters the
        // second floor, resets dislike state and empties the page; 10 opens ChildHomeActivity with
        // a slide transition; any other state is ignored.
        if (state != -1) {
            if (state != 1) {
                if (state != 2) {
                    if (state == 3) {
                        inSecondFloor = false;
                        return;
                    }
                    if (state == 4) {
                        inSecondFloor = false;
                        return;
                    } else if (state == 9) {
                        inSecondFloor = false;
                        return;
                    } else {
                        if (state != 10) {
                            return;
                        }
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "slide_to_town", "slide_to_town").setIndex(1));
                        startActivity(new Intent(this, ChildHomeActivity.class));
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        return;
                    }
                }
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_secondfloor", "secondfloor_refresh"));
                inSecondFloor = true;
                DislikeState.getInstance().reset();
                if (pageController != null) {
                    this.pageController.showEmpty(false, false, "");
                }
            } else {
                PingbackHelper.sendBlock(getBabelStatics3(), "dhw_secondfloor");
            }
        } else {
            inSecondFloor = false;
        }
    }

    @Override
    public void onBottomClicked() {
        // Sends both back-to-top pingbacks before scrolling the list to the start.
        PingbackSender.sendRseatClick("dhw_Home_Back", getPingbackParams());
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_fast_back"));
        refreshLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch disables autoplay before the event is dispatched.
        hasUserTouched = true;
        AutoPlayManager.INSTANCE.disable();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void refreshLayout() {
        // Jumping to position 2 first keeps the posted smooth scroll to 0 short, however far the
        // list was scrolled.
        this.recyclerView.scrollToPosition(2);
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.recyclerView.smoothScrollToPosition(0);
            }
        });
        // The bottom bar is hidden and its flag reset, so a later setBannerVisible(true) shows it
        // again; the added listener only removes itself once scrolling goes idle.
        this.bottomControlShown = false;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    MainActivity.this.recyclerView.removeOnScrollListener(this);
                }
            }
        });
        this.bottomControlView.setBottomVisible(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Timing starts here and ends in onResume, where the elapsed milliseconds are logged and
        // the startup span closed.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        Logger2.logTime("CARTOON_INIT", "CartoonApplicationDelegate", "begin onCreate:", Long.valueOf(System.nanoTime()));
        TraceRegistry.startSpan("MainActivity#Startup");
        setContentView(R.layout.activity_main_layout);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        this.cartoonRefreshLayout = (CartoonRefreshLayout) findViewById(R.id.cartoon_main_refresh);

        // Startups more than 10 seconds after the app start time are reported locally; the net
        // field is true when no network is available.
        long delay = System.currentTimeMillis() - AppContext.getStartTime();
        if (delay > 10000L) {
            EventReporter.reportLocal("appStart",
                    "timeException",
                    "tag:start_delay",
                    String.format("time: %sms", Long.valueOf(delay)),
                    "",
                    "net:" + !NetworkUtils2.isNetworkAvailable()
            );
        }
        putPingbackParam("rpage", pageName);
        putGameId("dhw_home");
        // The adapter and layout manager must exist before init, since init's scroll listener and
        // presenter use the list.
        initView();
        init();

        handleIntent();
        PhonePlayRecordController.getInstance().addLocalRcListener(mDataListener);
        // Layout-dependent setup runs once: the listener removes itself first, then builds the
        // bottom bar, attaches to the ad subject and registers on the bus, so bus handlers run
        // only once the bar exists.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MainActivity.this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutBottomControl();
                DetailAdsSubject.getInstace().attach(MainActivity.this);
                EventBusUtils.register(MainActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens only after the first layout, so the check avoids unregistering a
        // subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        PhonePlayRecordController.getInstance().removeLocalRcListener(mDataListener);
        // Marks that a home instance has ended, which disables the scroll login from then on.
        PrefsStore.put(AppContext.getContext(), "main_not_first_launch", Boolean.TRUE);
        hideStatusBar();
        pageController.onDestroy();
        this.bottomControlShown = false;
        releaseResources();
        PlayerTimeRecorder.INSTANCE.save();
        AppTimeReporter.reportAppTime();
        // Ends the process when the activity counters show no other activity is left.
        ActivityCounter counter = this.activityCounter;
        if (counter.destroyedCount == counter.createdCount && getTaskActivityCount() == this.activityCounter.createdCount) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        NaviController manager = this.naviController;
        if (manager != null) {
            manager.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one first, because handleIntent reads getIntent().
        setIntent(intent);
        handleIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets paused so event 4105 is ignored, suppresses medal popups, stops playback and stores
        // the current time period for checkLastLeaveDay.
        MedalRewardView.suppressPopup = true;
        this.paused = true;

        notifyPlayState(false);
        PrefsStore.put(AppContext.getContext(), "last_leave_time", CommonTools.getTimePeriod());

        this.pageController.cancelRefreshTimer();
        // A stored prompt text goes to WebBridge only when one is pending; the flag is cleared
        // either way.
        if (hasPendingToast) {
            WebBridge.releaseBridge();
            WebBridge.evaluateJs(pendingToastText);
        }
        this.hasPendingToast = false;
        MainBottomControlView bottomControl = this.bottomControlView;
        if (bottomControl != null) {
            bottomControl.onHidden();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        MedalRewardView.suppressPopup = false;
        Logger2.logTime("CARTOON_INIT", "CartoonApplicationDelegate", "begin onResume:", System.nanoTime());

        // showTipIfNeeded may run here and again from the post below; the second call does nothing
        // because the first clears showEnglishDialog.
        if (DislikeState.getInstance().dataLoaded && DislikeState.getInstance().dislikeCount == 2) {
            showTipIfNeeded();

            if (this.bottomControlShown) {
                this.setBackButtonVisible(false);
            }
        }
        // Presenter resume, title and network receiver are posted to the handler, so they run
        // after this method returns.
        getHandler2().post(() -> {
            if (pageController != null) {
                pageController.setTitle(ftype);
                pageController.onResume();
            }
            registerNetworkReceiver();
        });

        // Repaints the cached record, related and banner cards with payload 1 so data changed
        // while away shows up.
        if (adapter != null) {
            adapter.setBabelStatics(getBabelStatics3());

            if (recordCardIndex >= 0) {
                adapter.notifyItemChanged(recordCardIndex, 1);
                if (relatedCardIndex >= 0) {
                    adapter.notifyItemChanged(relatedCardIndex, 1);
                }
            }

            if (bannerCardIndex >= 0) {
                adapter.notifyItemChanged(bannerCardIndex, 1);
            }
        }
        // Retries the launch task only after the user logged in from the exit dialog.
        if (pendingLoginCheck && CartoonPassportUtils.isLoggedIn()) {
            pendingLoginCheck = false;
            handleIntentTask();
        }
        notifyPlayState(true);
        checkLastLeaveDay();
        resetLeaveState();

        getHandler2().post(this::showTipIfNeeded);

        if (naviController != null) {
            naviController.onResume();
        }

        // The counter is incremented before shouldShowScrollLogin reads it, so the first resume
        // checks 1.
        launchCount++;
        loginDialogAllowed = shouldShowScrollLogin();

        if (bottomControlView != null) {
            bottomControlView.onShown();
        }

        // Completes an autoplay check that showCards deferred because this activity was not on
        // top.
        if (AutoPlayFlag.isPending()) {
            AutoPlayManager.INSTANCE.scheduleCheck(this);
            AutoPlayFlag.setPending(false);
        }
        refreshHeadAds();

        Logger2.logInfo("CARTOON_INIT", "[AppStarter] MainActivity.lunch: " + (System.currentTimeMillis() - startTime));
        TraceRegistry.endSpan("MainActivity#Startup");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes 256 and 257 refresh the score only when a user is logged in; 257 also sets
        // the ad parser's refresh flag to 1.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 256) {
            if (CartoonPassportUtils.isLoggedIn()) {
                ScoreManager.getInstance().refresh();
            }
        } else if (requestCode == 257 && CartoonPassportUtils.isLoggedIn()) {
            ScoreManager.getInstance().refresh();
            AdJsonParser.refreshFlag = 1;
        }
    }

    /**
     * Event 4262 comes from the deer (voice search) entries of the home page: the voice page opens
     * with request code 256, whose result refreshes the score after a login (onActivityResult), as
     * the child home's deer does.
     */
    private void handleTaskCompletedAction() {
        CartoonRouterUtils.openVoicePageForResult(this, 256);
    }

    @Override
    protected boolean needsLayerFix() {
        return true;
    }

    public void handleAction(int action) {
        // Action 112 turns on the download red dot and opens the child center; showCards triggers
        // it on each non-refresh load when a network is available.
        if (112 == action) {
            PrefsStore.setDownloadRedDot(getApplicationContext(), true, 0);
            CartoonRouterUtils.openChildCenter(this);
            return;
        }

        if (555 == action) {
            List<_AD> adList = AdJsonParser.getAds(452);
            if (adList != null && adList.size() > 0) {
                _AD adItem = adList.get(0);
            }
        }
    }

    /**
     * Adds the refresh layout's header when the layout exists, then initializes and resumes the
     * shake listener.
     */
    public void refreshCards() {
        CartoonRefreshLayout cartRefresh = this.cartoonRefreshLayout;
        if (cartRefresh != null) {
            cartRefresh.addHeaderLayout();
        }
        initShakeListener();
        resumeShakeListener();
    }

    @Override
    public void showCards(List<Card> cards, boolean isDataRefresh, boolean isLoadMore, boolean changedPageName) {
        hideStatusBar();
        // A null or empty list does nothing beyond hiding the status bar.
        if (cards != null && cards.size() > 0) {
            // Small screens go through handleFirstCard, which may drop a leading settings card;
            // large screens refresh the header on full loads and always refresh the search layout.
            if (!DeviceUtils2.isLargeScreen()) {
                handleFirstCard(cards, isLoadMore);
            } else {
                if (!isLoadMore) {
                    refreshCards();
                }
                refreshSearchLayout();
            }
            if (isDataRefresh || isLoadMore) {

            } else {
                // A full load (neither refresh nor load-more) sets the page name: "dhw_home"
                // unless the page name changed or English mode is on, in which case "dhw_home_En";
                // the club flag is recomputed too.
                if (!changedPageName && !PrefsStore.isEnglishModeOn()) {
                    pageName = "dhw_home";
                } else {
                    pageName = "dhw_home_En";
                }
                MainActivityLauncher.INSTANCE.setLastSource(pageName);
                clubCardShownToday = MarkUtil.isSameDay(PrefsStore.getLong(AppContext.getContext(), "CLUB_CARD_SHOW_TIME", 0L));
                setRpage(pageName);
                if (adapter != null) {
                    adapter.setPageName(pageName);
                }
            }
            if (adapter != null) {
                // The footer is appended to the caller's list before it is handed to the adapter,
                // so it is the last item of every full or refresh load.
                if (!isLoadMore) {
                    cards.add(FOOTER_CARD);
                }
                adapter.setDataWithPingback(cards, isDataRefresh, isLoadMore);
            }

            // The club position is searched in the adapter's list, not in the list passed in.
            if (!isLoadMore) {
                List<Card> mData = adapter.getDataList();
                findClubCardIndex(mData);
            }

            if (isDataRefresh || isLoadMore) {

            } else {
                // Indices are computed on the same list the adapter received, after any settings
                // card was removed and the footer added.
                computeCardIndices(cards);
                updateBannerCard(cards);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(0);
                    }
                });
                if (pageController != null) {
                    pageController.bind(101);
                }

                if (!inSecondFloor) {
                    setBackButtonVisible(true);
                }
                // After 500 ms, autoplay is checked only if this activity is on top; otherwise the
                // pending flag makes onResume do it.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AppUtil.isTopActivity(MainActivity.this, MainActivity.this.getClass().getName())) {
                            AutoPlayManager.INSTANCE.scheduleCheck(MainActivity.this);
                        } else {
                            AutoPlayFlag.setPending(true);
                        }
                    }
                }, 500L);
            }
            // Skipped for refreshes.
            if (!isDataRefresh && NetworkUtils2.isNetworkAvailable()) {
                this.handleAction(112);
            }
        }
    }

    @Override
    public void showBottomAd() {
        headAdShown = true;
        boolean bottomShown = false;
        // The ad with id 738 drives the bottom bar: an envelope ad is shown only while active,
        // using banner_pic; a non-envelope ad follows the sign rule, with a sign of 0 or more
        // using banner_pic and a negative sign using list_logo. Any case that shows nothing hides
        // the ad slot.
        _AD headItem = getHomeAd(738);
        if (headItem != null && headItem.data != null) {

            if (EnvelopeCountDownTextView.isEnvelopeAd(headItem)) {
                // red packet ad
                if (EnvelopeCountDownTextView.isEnvelopeActive(headItem)) {
                    bottomShown = true;
                    // Envelope ads with an empty fc value get a fixed default before display.
                    if (TextHelper.isNullString(headItem.data.fc)) {
                        headItem.data.fc = "b53870fd1cb03300";
                    }
                    showAd(headItem, headItem.banner_pic);
                }
            } else {
                bottomShown = true;
                if (headItem.data.sign >= 0 && !TextHelper.isNullString(headItem.banner_pic)) {
                    showAd(headItem, headItem.banner_pic);
                } else if (headItem.data.sign < 0 && !TextHelper.isNullString(headItem.list_logo)) {
                    showAd(headItem, headItem.list_logo);
                } else {
                    bottomShown = false;
                }
            }
            // The sign is cleared whenever an ad with data was examined, shown or not.
            SignManager.INSTANCE.clearSign();
        }
        if (!bottomShown) {
            bottomControlView.hideAd();
        }
    }

    @Override
    public View getScrollView() {
        return recyclerView;
    }

    @Override
    public String getPageTag() {
        return "MainActivity";
    }

    @Override
    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    @Override
    public void reloadIfNeeded() {
        // While the presenter is showing, refreshing is disabled.
        PageController manager = pageController;
        if (manager != null && manager.isShowing()) {
            pageController.setRefreshEnabled(false);
        }
    }

    @Override
    public void onConfigUpdated() {
        // Pending missions show the floating tip; otherwise, for a user who is not logged in,
        // whose activity is done and who has not seen the login dialog, the automatic login runs
        // at most once per day, with the timestamp stored before starting.
        if (MissionManager.getInstance().hasMissions()) {
            showFloatTip();
        } else if (!CartoonConstants.HOME_LOGIN_DIALGO_HAS_SHOWN && !CartoonPassportUtils.isLoggedIn() && MissionManager.getInstance().isActivityDone()) {
            long lastLoginDialogShown = PrefsStore.getLong(AppContext.getContext(), "HAS_MISSION_LOGIN_SHOWN_TODAY", 0L);
            if (!MarkUtil.isSameDay(lastLoginDialogShown)) {
                PrefsStore.put(AppContext.getContext(), "HAS_MISSION_LOGIN_SHOWN_TODAY", System.currentTimeMillis());
                autoLogin(true);
            }
        }
    }

    @Override
    public void setBannerVisible(boolean show) {
        // Returns early when the requested state matches the current one, so setBottomVisible is
        // only called on a change.
        if (show) {
            if (this.bottomControlShown) {
                return;
            }
            this.bottomControlShown = true;
        } else {
            if (!this.bottomControlShown) {
                return;
            }
            this.bottomControlShown = false;
        }
        this.bottomControlView.setBottomVisible(show);
    }

    @Override
    public void setRefreshing(boolean animate) {
        // Only in the second floor is the content animated back to position 0 over 500 ms.
        if (true == inSecondFloor) {
            this.cartoonRefreshLayout.animateContentTo(0.0f, 500, animate);
        }
    }

    @Override
    public void showNavi(List<Card> list, boolean isRefresh) {
        // The first call creates the navigation controller, setting the page name from English
        // mode, marking status 101 and sending the page statistic; later calls only pass the new
        // data.
        if (this.naviController == null) {
            if (PrefsStore.isEnglishModeOn()) {
                pageName = "dhw_home_En";
            } else {
                pageName = "dhw_home";
            }
            this.naviController = new NaviControllerImpl(this, this.rootLayout, getBabelStatics3());
            PageController manager = this.pageController;
            if (manager != null) {
                manager.setStatus(101);
            }
            MainActivityLauncher.INSTANCE.setLastSource(pageName);
            setRpage(pageName);
            sendPageStat();
        }
        this.naviController.setData(list, isRefresh);
    }

    @Override
    public void setEmptyState(boolean notify) {
        // Removes the footer card if the adapter holds it; the removal is notified only when
        // asked.
        BaseNewRecyclerAdapter<Card> newRecyclerViewAdapter = this.adapter;
        if (newRecyclerViewAdapter != null) {
            List<Card> list = newRecyclerViewAdapter.getDataList();
            if (list != null) {
                int index = list.indexOf(FOOTER_CARD);
                if (index >= 0) {
                    list.remove(index);
                    if (notify) {
                        this.adapter.notifyItemRemoved(index);
                    }
                }
            }
        }
    }

    @Override
    public void hideStatusBar() {
        setStatusBarEnabled(false);
    }

    @Override
    public void resetUserPanel() {
        // Processes an ad click that the click handler kept as pending, if one exists.
        if (AdClickHandler.getInstance().getPendingAd() != null) {
            AdClickHandler.getInstance().handleClick(this.context, AdClickHandler.getInstance().getPendingAd(), getBabelStatics3());
        }
    }

    @Override
    public void showEnglishHint(int mode) {
        // Mode -1 is ignored. Otherwise the list is emptied and the adapter reattached to drop
        // current views, the page name follows English mode, the navigation controller is rebuilt
        // only if one existed, playback is stopped and event 4228 is broadcast.
        if (mode != -1) {
            if (mode == 2 && PrefsStore.isEnglishModeOn()) {
                showEnglishDialog = true;
            }
            if (this.adapter != null) {
                this.adapter.setData(null);
                this.recyclerView.setAdapter(this.adapter);
            }
            if (PrefsStore.isEnglishModeOn()) {
                pageName = "dhw_home_En";
            } else {
                pageName = "dhw_home";
            }
            MainActivityLauncher.INSTANCE.setLastSource(pageName);
            setRpage(pageName);
            NaviController manager = this.naviController;
            if (manager != null) {
                manager.release();
                this.naviController = null;
                this.naviController = new NaviControllerImpl(this, this.rootLayout, getBabelStatics3());
                PageController manager2 = this.pageController;
                if (manager2 != null) {
                    manager2.setStatus(101);
                }
            }
            initShakeListener();
            stopMiniVideoAndClean();
            PlayerLauncher.closePip();

            EventBusUtils.post(new ParamBuilder<>().setLimit(4228));
        }
    }

    @Override
    public void update(Object o) {
        // Called by the ad subject this activity attaches to after first layout; the head ad is
        // shown without the sign check refreshHeadAds applies, and the bottom ad is re-evaluated
        // only once showBottomAd has run.
        _AD headItem = getHomeAd(CartoonConstants.HOME_USER_HEAD_AD_ID);
        if (headItem != null && !AppUtil.isActivityGone(this)) {
            NaviController manager = naviController;
            if (manager != null) {
                manager.showHeadAd(headItem);
                SignManager.INSTANCE.clearSign();
            }
        }
        if (headAdShown) {
            showBottomAd();
        }
    }

    /**
     * One-shot: the flag is cleared first, and the dialog, when a handler exists, is dismissed
     * automatically after 3 seconds.
     */
    public void showTipIfNeeded() {
        if (showEnglishDialog) {
            showEnglishDialog = false;
            if (getHandler2() != null) {
                EnglishModeDialog dialog = new EnglishModeDialog(this, getBabelStatics3());
                dialog.show();
                getHandler2().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 3000L);
            }
        }
    }
}
