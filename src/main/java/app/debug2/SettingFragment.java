/*
 * Runs the parent settings screen: onViewCreated binds the views and points their clicks at one
 * onClick switch, then setupViews fills the account, VIP card and contact sections from a settings
 * page fetched through CartoonRequestManager. A login listener and a UserControlDataOperator
 * listener keep that data current by re-requesting the page. Both are registered from setupViews
 * and removed in onDestroy by the same key or the same instance. Cache size reading and clearing
 * run on JobScheduler2 and post back to the main thread, where a shared token and the captured
 * root view drop results that no longer match the screen. Sub-pages are added over the activity
 * content by tag, and the same switch also drives an English mode toggle, an app upgrade flow, VIP
 * payment and a hidden debug entry behind repeated version taps.
 */
package app.debug2;

import app.settings.EyeCareFragment;
import app.settings.GeneralSettingsFragment;
import app.settings.FenbeMexFragment;
import app.settings.TimerSettingsFragment;
import app.settings.TimerSettingFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.player.dialog.ChoiceDialog;
import app.player.dialog.LoginChecker;

import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.MainThreadExecutor;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.user.DealRecordActivity;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.InstallConfirmDialog;
import com.velreren.video.child.view.VipHeadView;

import app.pingback3.PingbackHelper;

import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pay2.PayRequestBuilder;
import app.card.parser.ParserHolder;
import app.url2.UrlParamBuilder;
import app.ads.CartoonApi;
import ad.click.AdClickHandler;
import ads.AdJsonParser;
import app.globals.AppContext;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.mode.PrefsStore;
import app.talvadex.ParentControlSync;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.cartoon.config.WeChatWorkManager;
import app.cartoon.support.CommonResourceLoader;
import logging.LogHolder;
import app.log5.ListUtils;
import fileutils.AssetReader;
import download.ApkDownloader;
import org.velreren.initlogin.InitLoginDataManager;
import app.dialog7.PosterDialog;
import app.dialog7.VipInfoDialog;
import lanmetra.RequestParams;
import com.velreren.video.child.R;
import com.velreren.video.child.fragment.DebugConfigFragment;
import com.velreren.video.child.setting.fragment.SettingPrivacyFragment;
import org.teldetix.video.cartoon.common.DialogUtils;
import org.teldetix.video.cartoon.common.ParentVerifyHelper;

import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.AppMarketHelper;
import app.util6.LimitDialogManager;
import app.util6.CacheUtils;
import app.util6.PortraitUtil;
import app.ui.ClickThrottle;
import app.util6.DateUtils2;
import utils.DeviceUtils;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import ui.immersive.NotchUtils;
import app.util6.CartoonRouterUtils;
import app.util6.PermissionHelper2;
import app.util6.AdPingbackSender;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import app.util.UIUtils;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.NotchRelativeLayout;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;
import org.velreren.video.router.intent.QYIntent;

/**
 * Fragment whose view fields are set in onViewCreated; several of its asynchronous callbacks check
 * isAdded, getView or the activity before touching them.
 */
public class SettingFragment extends BaseFragmentWithoutBinding
{
    TextView cacheSizeText;
    /**
     * Incremented by every refreshCacheSize and clearCache call, and a posted size is applied only
     * if it still equals the value its task captured. For example, a refresh takes token 3 and
     * clearCache then bumps it to 4, so that refresh's reading, possibly measured before deletion,
     * is dropped.
     */
    private int cacheTaskToken;
    /**
     * True from the start of clearCache until its result is posted back to the main thread,
     * whether clearing failed or not. While it is set, both showClearCacheDialog and clearCache
     * return without starting another run.
     */
    private boolean isClearingCache;
    FrescoImageView vipLevelIcon;
    TextView childInfoText;
    CheckBox englishModeCheckbox;
    FontTextView shortVideoTimeControlText;
    View shortVideoTimeControlDivider;
    FrescoImageView extraEntranceImage;
    FrescoImageView parentEntranceImage;
    /**
     * Payment data from the first ad of slot 506, set in bindVipCard and read by openVipPay. It is
     * only ever overwritten with non-null data, so it survives page refreshes whose ad has no
     * data.
     */
    private _AD.Data vipAdData;
    /**
     * Items 0, 1 and 2 of the settings page's second card, stored by requestSettingPage. The last
     * two are handed to AdClickHandler when their QR views are tapped and stay null until a page
     * with enough items has arrived.
     */
    private _B serviceItem;
    private _B wechatItem;
    private _B douyinItem;
    /**
     * Tap counter for the hidden debug entry. It is set to -1 after the ninth tap, so the tap
     * after that restarts the timing window.
     */
    private int versionClickCount;
    /**
     * Time of the first tap in the current window, recorded whenever a tap arrives while the
     * counter is below 1.
     */
    private long firstVersionClickTime;
    TextView versionLabel;
    FrescoImageView wechatQrImage;
    FrescoImageView douyinQrImage;
    TextView titleText;
    NotchRelativeLayout slcontainer;
    RelativeLayout versionLayout;
    ImageView newVersionDot;
    TextView versionText;
    RelativeLayout leftPanelLayout;
    ScrollView mSettingScrollView;
    FrescoImageView vipCardBgImage;
    TextView vipButtonText;
    FrescoImageView vipBannerImage;
    TextView vipExpireText;
    TextView vipTitleText;
    RelativeLayout vipCardLayout;
    VipHeadView mVipHeadView;
    TextView childNameText;
    TextView accountManageText;
    private final String TAG = SettingFragment.class.getSimpleName();
    private final String switchOff;
    private final String switchOn;
    /**
     * Becomes true only when the English mode dialog's confirm choice runs. The dismiss listener
     * reads it to decide whether to revert the checkbox, so showEnglishModeDialog resets it before
     * each dialog.
     */
    private boolean englishModeConfirmed;
    /**
     * Kept in a field so onDestroy can remove the exact object that registerListeners added.
     */
    private UserControlDataOperator.UserDataChangeListener userControlListener;

    /**
     * Fills the final fields and creates the data listener once per fragment instance.
     */
    public SettingFragment()
    {
        switchOff = "0";
        switchOn = "1";
        englishModeConfirmed = false;
        userControlListener = new UserControlDataOperator.UserDataChangeListener() {
            @Override
            public void onDataChanged(UsercontrolDataNew data) {
                // Returns early once the activity is gone, because the UI-thread hop below needs
                // it. The hop lets the operator deliver from any thread; null data triggers no
                // refresh.
                if (AppUtil.isActivityGone(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            requestSettingPage();
                        }
                    }
                });
            }
        };
    }

    private void openAccountPage() {
        // Opens the account settings route only while attached to an activity.
        if (getActivity() == null) {
            return;
        }
        CartoonRouterUtils.openQosSettingTypeOne(getActivity());
    }

    private void showLatestVersion() {
        // Replaces the onClick listener that onViewCreated set on versionLayout. While the app is
        // current, a tap then only sends a pingback and shows a toast instead of reaching
        // onClick's upgrade case.
        versionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "version_update"));
                ToastUtils.showText("\u5df2\u662f\u6700\u65b0\u7248\u672c");
            }
        });
        newVersionDot.setVisibility(View.GONE);
        versionText.setText("\u5f53\u524d\u7248\u672c" + DeviceUtils2.getAppVersion());
    }

    private void openDebugConfig() {
        // Reuses a debug fragment already registered under its tag and returns if it is already
        // added, so repeated taps never stack copies.
        Fragment fragment = getFragmentManager().findFragmentByTag("DebugConfigFragment");
        if (fragment == null) {
            fragment = new DebugConfigFragment();
        }
        if (fragment.isAdded()) {
            return;
        }
        // Adds the debug fragment over android.R.id.content with a back stack entry, so Back
        // removes it. commitAllowingStateLoss lets the commit go through even after state was
        // saved.
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.child_dialogview_alpha_enter, 0, 0, R.anim.child_dialogview_alpha_exit)
                .add(android.R.id.content, fragment, "DebugConfigFragment")
                .addToBackStack(getClass().getSimpleName()).commitAllowingStateLoss();
    }

    private void openWebPage(String url, String title, boolean withTitle) {
        // Sends the same pingback for every page opened here, before any routing happens.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics2(), "dhw_pc_we").setType(1));
        // LinkedHashMap keeps the three parameters in insertion order when they are passed on.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cross", "1");
        params.put("useNewSettingTitleStyle", "true");
        params.put("webview_type", "2");
        // withTitle picks AdPingbackSender.openWebPage; otherwise startWebRouter is used with the
        // same url, title and params.
        if (withTitle) {
            AdPingbackSender.openWebPage(AppContext.get(), url, title, params);
            return;
        }
        AdPingbackSender.startWebRouter(AppContext.get(), url, title, params);
    }

    private void openFullScreenWeb(String url) {
        // The activity check comes first because requireContext below throws once the fragment is
        // detached.
        if (AppUtil.isActivityGone(getActivity())) {
            return;
        }
        QYIntent intent = CartoonRouterUtils.buildIntent("web");
        intent.withParams("intent_jump_url", url);
        intent.withParams("cross", "1");
        intent.withParams("useNewSettingTitleStyle", "true");
        intent.withParams("hideNaviBar", "true");
        CartoonRouterUtils.startIntent(requireContext(), intent);
    }

    private void registerListeners() {
        UserControlDataOperator.getInstance().addListener(userControlListener);
        // TAG plus hashCode identifies this fragment instance, so onDestroy unregisters exactly
        // this listener even when another settings fragment is registered.
        LoginListenerRegistry.getInstance().register(TAG + hashCode(), new LoginListener() {
            @Override
            public void login() {
                refreshAccountInfo();
                accountManageText.setVisibility(View.VISIBLE);
            }

            @Override
            public void logout() {
                // Logout clears both shared icon URLs before loadVipLevelIcon runs, so the icon
                // falls back to the default name instead of keeping the previous account's icon.
                refreshAccountInfo();
                CartoonConstants.ICON_HEAD_PENDANT_URL = "";
                accountManageText.setVisibility(View.GONE);
                CartoonConstants.ICON_VIP_LEVEL_URL = "";
                loadVipLevelIcon();
            }

            @Override
            public void onLoginUserInfoChanged() {
                refreshAccountInfo();
            }
        });
    }

    private void loadVipLevelIcon() {
        // A cached URL is shown with aspect ratio 1.46. The fallback path below leaves the aspect
        // ratio as it was.
        if (!StringUtils.isEmpty(CartoonConstants.ICON_VIP_LEVEL_URL)) {
            vipLevelIcon.setAspectRatio(1.46F);
            vipLevelIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
            return;
        }
        // The chained assignment also stores the fallback in the shared constant, so the next call
        // takes the cached branch unless the fallback was empty.
        String iconUrl = CartoonConstants.ICON_VIP_LEVEL_URL = CartoonPassportUtils.getDefaultVipName();
        vipLevelIcon.setImageUrl(iconUrl);
    }

    private void sendRefreshBroadcast(int hintType) {
        // The broadcast goes only to in-process receivers registered with LocalBroadcastManager.
        // showEnglishModeDialog passes a hint type of 2 when switching on and 0 when switching
        // off.
        Intent intent = new Intent("loaddata.needrefresh.action");
        intent.putExtra(CartoonConstants.needShowSwitchEnHint, hintType);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void showVipDeadline() {
        // Non-VIP users keep whatever title and expiry text the card already shows.
        if (CartoonPassportUtils.isVip()) {
            vipTitleText.setText(CartoonPassportUtils.getVipDisplayName());
            // The deadline is parsed with one pattern. On success it is shown re-rendered as
            // yyyy-MM-dd plus a suffix; on failure the raw deadline string is shown unchanged.
            Date date = DateUtils2.parseDate(CartoonPassportUtils.getVipDeadline(), "yyyy\u5e74MM\u6708dd\u65e5");
            vipExpireText.setText(date == null ? CartoonPassportUtils.getVipDeadline()
                    : DateUtils2.formatDateWithPattern(date, "yyyy-MM-dd") + "\u5230\u671f >");
        }
    }

    private void showClearCacheDialog() {
        // The pingback is sent before the guard, so taps during a running clear are still counted
        // but open no dialog. The negative button does nothing of its own; only the positive
        // button starts clearCache.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics2(), "dhw_Set_Clear"));
        if (isClearingCache) {
            return;
        }
        new CartoonCommonDialog.Builder(getContext()).setMessage(getString(2131823623)).setCancelable(true)
                .setNegativeButton(getString(2131820819), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {}
        }).setPositiveButton(getString(2131820820), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                clearCache();
            }
        }).build().show();
    }

    private void showClearCacheFailedDialog() {
        // Shows nothing if the fragment no longer has a context.
        Context context = getContext();
        if (context != null) {
            new CartoonCommonDialog.Builder(context).setMessage(getString(2131823624)).setCancelable(true).build().show();
        }
    }

    private void showClearCacheSuccessDialog(String clearedSize) {
        // The message is a resource string followed directly by the size that clearCache measured
        // before deleting.
        StringBuilder builder = new StringBuilder(getString(2131823625)).append(clearedSize);
        new CartoonCommonDialog.Builder(getContext()).setMessage(builder.toString()).setCancelable(true)
                .setPositiveButton(getString(2131820820), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {}
        }).build().show();
    }

    private void showEnglishModeDialog(boolean enable) {
        // The pingback block records "on" or "off" from the checkbox state after the tap.
        String state = enable ? "on" : "off";
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "English", state));
        englishModeConfirmed = false;
        // enable is the state the tap just switched to, and it picks which message resource the
        // dialog shows.
        int messageRes = enable ? 2131822033 : 2131822032;
        Dialog dialog = new ChoiceDialog(getContext(), getBabelStatics2()).setMessageRes(messageRes).setClickListener((dialogInterface, which) -> {
            // Only choice 1 saves the setting. It writes the setting to PrefsStore and
            // ParentControlSync, sends the refresh broadcast, and then marks the dialog confirmed
            // so the dismiss listener keeps the new checkbox state.
            if (which == 1) {
                if (enable) {
                    PrefsStore.put(getContext(), "ENGLISH_MODE_SWITCH", Boolean.TRUE);
                    ParentControlSync.saveEnglishMode(true);
                    sendRefreshBroadcast(2);
                } else {
                    PrefsStore.put(getContext(), "ENGLISH_MODE_SWITCH", Boolean.FALSE);
                    ParentControlSync.saveEnglishMode(false);
                    sendRefreshBroadcast(0);
                }
                englishModeConfirmed = true;
                // Opening home is posted to the checkbox's message queue, so it runs after the
                // dialog callback has returned.
                englishModeCheckbox.post(new Runnable() {
                    @Override
                    public void run() {
                        CartoonRouterUtils.openHome(getContext());
                    }
                });
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // not confirmed: undo the checkbox toggle
                if (!englishModeConfirmed) {
                    CompoundButton button = englishModeCheckbox;
                    button.setChecked(!button.isChecked());
                }
            }
        });
        dialog.show();
    }

    private void autoLogin() {
        // Auto login only launches when the activity is alive and nobody is logged in. It then
        // marks the prompt as shown from settings in LimitDialogManager and sends a pingback with
        // the same block names.
        if (!AppUtil.isActivityGone(getActivity()) && !CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(getContext(), PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "dhw_autologin", "dhw_login"));
            LimitDialogManager.INSTANCE.markLoginDialogShownInSetting();
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "dhw_autologin", "dhw_login"));
        }
    }

    private void showUpgradeDialog() {
        InstallConfirmDialog upgradeDialog = new InstallConfirmDialog(getContext(), getBabelStatics2());
        // The message is the change log from the init data's version entry.
        upgradeDialog.setMessage(InitLoginDataManager.initAppNew.version.changes);
        // The confirm label depends on whether the APK for version.url is already downloaded.
        // handleUpgradeAction compares the action it receives against these same two strings, so
        // changing one label means changing it there too.
        if (!StringUtils.isEmpty(InitLoginDataManager.initAppNew.version.url)
                && ApkDownloader.getInstance().isApkDownloaded(InitLoginDataManager.initAppNew.version.url)) {
            upgradeDialog.setConfirmText("\u7acb\u5373\u5b89\u88c5").setCancelText("\u7a0d\u540e\u63d0\u793a");
        } else {
            upgradeDialog.setConfirmText("\u7acb\u5373\u5347\u7ea7").setCancelText("\u7a0d\u540e\u63d0\u793a");
        }
        upgradeDialog.setListener(new InstallConfirmDialog.InstallConfirmListener() {
            @Override
            public void onConfirm(String action) {
                // On devices that AppMarketHelper flags and with no shop_package set, the app
                // market is tried first. In that case the in-app download or install runs only
                // from the failure callback; in every other case it runs at once.
                if (AppMarketHelper.isOppoDevice() && StringUtils.isEmpty(InitLoginDataManager.initAppNew.shop_package)) {
                    AppMarketHelper.openMarket(getContext(), new AppMarketHelper.FailCallback() {
                        @Override
                        public void onFail() {
                            handleUpgradeAction(action);
                        }
                    });
                    return;
                }
                handleUpgradeAction(action);
            }

            @Override
            public void cancel() {
                // silently download the package on wifi
                if (!ApkDownloader.getInstance().isApkDownloaded(InitLoginDataManager.initAppNew.version.url)
                        && InitLoginDataManager.initAppNew.version.type == 1 && DeviceUtils.isWifi(getContext())) {
                    ApkDownloader.getInstance().preDownload(InitLoginDataManager.initAppNew.version.url,
                            shouldRequestPermission("android.permission.WRITE_EXTERNAL_STORAGE"), false);
                }
            }
        });
        upgradeDialog.show();
    }

    private void openVipPay() {
        // Restricted devices never reach payment; LoginChecker takes over instead.
        if (DeviceUtils2.isRestrictedDevice()) {
            LoginChecker.interceptVipPay(getActivity(), getBabelStatics2());
            return;
        }
        // Payment opens only when neither isVipSuspended nor isAgreementAccepted holds. In any
        // other case the suspension dialog is shown instead.
        if (!CartoonPassportUtils.isVipSuspended() && !CartoonPassportUtils.isAgreementAccepted()) {
            _AD.Data data = vipAdData;
            String defaultFc = "88969329beed79d2";
            // With ad data from bindVipCard, the request carries its cashier type, appoint,
            // auto-renew, amount and market content, plus its fc unless that is empty, in which
            // case the default fc is used. Without ad data, the pay page opens with empty album
            // and tv ids and the default fc.
            if (data != null) {
                VipPayLauncher.launchVipPayFromProduct(getActivity(),
                        new PayRequestBuilder().setAlbumId("").setTvId("").setFc(!StringUtils.isEmpty(vipAdData.fc) ? vipAdData.fc : defaultFc)
                        .setCashierType(vipAdData.pelteTroType).setAppoint(vipAdData.appoint)
                        .setAutoRenew(vipAdData.vipPayAutoRenew).setAmount(vipAdData.amount)
                        .setMarketExtendContent(vipAdData.marketExtendContent).build());
                return;
            }
            VipPayLauncher.launchVipPay(getActivity(), "", "", "88969329beed79d2");
            return;
        }
        DialogUtils.showVipSuspendDialog(getActivity());
    }

    private void refreshCacheSize() {
        // The pre-increment gives this task a fresh token and makes every earlier pending result
        // stale. The root view is captured now so a result that lands after the view was recreated
        // can be told apart.
        int token = ++cacheTaskToken;
        View view = getView();
        JobScheduler2.postRunnable(new Runnable() {
            @Override
            public void run() {
                String size = "";
                try {
                    // Any exception while measuring leaves the size as an empty string, which is
                    // still posted and shown.
                    size = CacheUtils.getCacheSize(AppContext.get());
                } catch (Exception e) {}
                final String cacheSize = size;
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // ignore results of outdated tasks or a recreated view
                        if (token == cacheTaskToken && isAdded() && getView() != null) {
                            if (getView() == view) {
                                TextView sizeView = cacheSizeText;
                                if (sizeView != null) {
                                    sizeView.setText(cacheSize);
                                }
                            }
                        }
                    }
                });
            }
        }, 1000, 0L, "settingCache", "settingCacheSize");
    }

    private void openBabyPlaylist() {
        // Both list pages go through openFullScreenWeb, which also sets hideNaviBar.
        openFullScreenWeb("https://static.kidsvideo.example/common/kids/parent_center/playlist.html");
    }

    private void openForbiddenList() {
        openFullScreenWeb("https://static.kidsvideo.example/common/kids/parent_center/forbidden.html");
    }

    private void openBabyReport() {
        // Uses the same route as openFullScreenWeb, but with cross set to 0, the webview_style and
        // webview_type parameters added, and no hideNaviBar.
        if (AppUtil.isActivityGone(getActivity())) {
            return;
        }
        QYIntent intent = CartoonRouterUtils.buildIntent("web");
        intent.withParams("intent_jump_url", "https://static.kidsvideo.example/common/kids/parent_center/gybg.html");
        intent.withParams("cross", "0");
        intent.withParams("useNewSettingTitleStyle", "true");
        intent.withParams("webview_style", "2");
        intent.withParams("useNewSettingTitleStyle", "true");
        intent.withParams("webview_type", "2");
        CartoonRouterUtils.startIntent(requireContext(), intent);
    }

    private void autoOpenLockSetting() {
        Bundle arguments = getArguments();
        // The lock page opens on its own only when the arguments carry auto_open_lock_setting set
        // to true and a view exists. Posting to the view defers it until onViewCreated has
        // returned.
        if (arguments != null && arguments.getBoolean("auto_open_lock_setting", false) && getView() != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    openSettingPage("SettingLockSelectPage");
                }
            });
        }
    }

    private void checkAutoLogin() {
        // LimitDialogManager decides whether this visit may show the automatic login prompt.
        if (LimitDialogManager.INSTANCE.shouldShowLoginDialogInSetting()) {
            autoLogin();
        }
    }

    private void refreshVersionInfo() {
        // An update is offered only when the init data has both a download url and a newversion
        // string; otherwise the app counts as current.
        if (!TextUtils.isEmpty(InitLoginDataManager.initAppNew.version.url) && !TextUtils.isEmpty(InitLoginDataManager.initAppNew.version.newversion)) {
            // With CLIENT_VERSION_FOR_HUIDU empty and newversion equal to the installed version,
            // the app counts as current. When that constant is set, the red dot shows even for an
            // equal version.
            if (TextUtils.isEmpty(CartoonConstants.CLIENT_VERSION_FOR_HUIDU) && InitLoginDataManager.initAppNew.version.newversion.equals(DeviceUtils2.getAppVersion())) {
                showLatestVersion();
                return;
            }
            // Leaves onViewCreated's listener on versionLayout in place, so a tap reaches
            // onClick's upgrade case.
            newVersionDot.setVisibility(View.VISIBLE);
            versionText.setText("\u5f53\u524d\u7248\u672c" + DeviceUtils2.getAppVersion());
            return;
        }
        showLatestVersion();
    }

    private void clearCache() {
        if (isClearingCache) {
            return;
        }
        isClearingCache = true;
        // Bumping the token invalidates any size reading still in flight, since that reading may
        // have been taken before deletion.
        cacheTaskToken++;
        View view = getView();
        JobScheduler2.postRunnable(new Runnable() {
            @Override
            public void run() {
                String size = "";
                boolean failed = false;
                try {
                    // The size is measured before anything is deleted, so the success dialog
                    // reports the amount removed.
                    size = CacheUtils.getCacheSize(AppContext.get());
                    AssetReader.deleteFile(AppContext.get().getCacheDir());
                    // The external cache is only deleted when the external storage state is
                    // "mounted".
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        AssetReader.deleteFile(AppContext.get().getExternalCacheDir());
                    }
                } catch (Exception e) {
                    // An exception from measuring or deleting marks the run as failed, and only
                    // the exception's class name is logged. The internal cache may already be gone
                    // when the external deletion throws.
                    failed = true;
                    LogHolder.log(TAG, "clear cache failed: ", e.getClass().getSimpleName());
                }
                final boolean clearFailed = failed;
                final String clearedSize = size;
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is released before any check, so it is cleared even when the
                        // result is discarded.
                        isClearingCache = false;
                        if (isAdded() && getView() != null) {
                            // The result dialog appears only for the same view while the fragment
                            // is resumed. The cache size is refreshed whenever the fragment still
                            // has a view, even if the dialog was skipped.
                            if (getView() == view && isResumed()) {
                                if (clearFailed) {
                                    showClearCacheFailedDialog();
                                } else {
                                    showClearCacheSuccessDialog(clearedSize);
                                }
                            }
                            refreshCacheSize();
                        }
                    }
                });
            }
        }, 1000, 0L, "settingCache", "settingClearCache");
    }

    private void handleUpgradeAction(String action) {
        // Two independent checks compare the action against the confirm labels from
        // showUpgradeDialog. The download label shows a toast and starts the download, asking for
        // storage permission when shouldRequestPermission says so. The install label installs only
        // when version.url is set and its APK is on disk. Any other action does nothing.
        if ("\u7acb\u5373\u5347\u7ea7".equals(action)) {
            ToastUtils.showRes(2131821282);
            ApkDownloader.getInstance().startDownload(InitLoginDataManager.initAppNew.version.url,
                    shouldRequestPermission("android.permission.WRITE_EXTERNAL_STORAGE"));
        }
        if ("\u7acb\u5373\u5b89\u88c5".equals(action) && !StringUtils.isEmpty(InitLoginDataManager.initAppNew.version.url)
                && ApkDownloader.getInstance().isApkDownloaded(InitLoginDataManager.initAppNew.version.url)) {
            ApkDownloader.getInstance().installApk(InitLoginDataManager.initAppNew.version.url);
        }
    }

    private void bindVipCard(_B item, String cardBg) {
        // Expiry visibility, banner visibility and button text are reset first, because each
        // branch below sets only some fields and the card is rebound on every page refresh.
        vipExpireText.setVisibility(View.VISIBLE);
        vipBannerImage.setVisibility(View.VISIBLE);
        vipButtonText.setText(2131823680);
        if (!CartoonPassportUtils.isVipSuspended() && !CartoonPassportUtils.isAgreementAccepted()) {
            showVipDeadline();
            // userVipCode is read from the item, with 107 passed to toInt as the fallback. Code
            // 101 and every code outside 108 to 112 get the same plain card, with the expiry text
            // and level icon hidden.
            int vipCode = StringUtils.toInt(item.getStrOtherInfo("userVipCode"), 107);
            if (vipCode != 101) {
                switch (vipCode) {
                    case 108:
                        {
                            vipTitleText.setText(2131824094);
                            loadVipLevelIcon();
                            vipLevelIcon.setVisibility(View.VISIBLE);
                            vipCardLayout.setBackgroundResource(2131233224);
                            vipCardBgImage.setImageUrl("https://pic3.kidsvideo.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
                            vipButtonText.setText(2131823686);
                            // If the pattern parse fails, parseDateTime is tried next. If both
                            // fail, the expiry text keeps what showVipDeadline set.
                            Date date = DateUtils2.parseDate(CartoonPassportUtils.getVipDeadline(), "yyyy\u5e74MM\u6708dd\u65e5");
                            if (date == null) {
                                date = DateUtils2.parseDateTime(CartoonPassportUtils.getVipDeadline());
                            }
                            if (date != null) {
                                // Days since expiry are counted in whole days, truncated. For
                                // example, a deadline 53 hours ago gives 190,800,000 / 86,400,000
                                // = 2.
                                String expiredDays = String.valueOf((System.currentTimeMillis() - date.getTime()) / 86400000L);
                                vipExpireText.setText("\u5df2\u7ecf\u8fc7\u671f" + expiredDays + "\u5929");
                            }
                            break;
                        }
                    case 109:
                    case 110:
                    case 111:
                    case 112:
                        // Codes 109 to 112 share a level icon, a different card background and the
                        // same button text as 108. They keep the expiry text that showVipDeadline
                        // set.
                        loadVipLevelIcon();
                        vipLevelIcon.setVisibility(View.VISIBLE);
                        vipCardLayout.setBackgroundResource(2131233228);
                        vipCardBgImage.setImageUrl("https://pic1.kidsvideo.example/lequ/20240620/36f6d7e90860458496a91e2575f16b02.png");
                        vipButtonText.setText(2131823686);
                        break;
                    default:
                        vipLevelIcon.setVisibility(View.GONE);
                        vipTitleText.setText("会员与星河视频通用");
                        vipExpireText.setVisibility(View.GONE);
                        vipCardLayout.setBackgroundResource(2131233224);
                        vipCardBgImage.setImageUrl("https://pic3.kidsvideo.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
                        break;
                }
            } else {
                vipTitleText.setText("会员与星河视频通用");
                vipExpireText.setVisibility(View.GONE);
                vipLevelIcon.setVisibility(View.GONE);
                vipCardLayout.setBackgroundResource(2131233224);
                vipCardBgImage.setImageUrl("https://pic3.kidsvideo.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
            }
            // Whatever the code, the head view is marked and refreshed with the current VIP
            // status.
            mVipHeadView.setVipFlag(true);
            mVipHeadView.refreshVip(CartoonPassportUtils.isVip());
            // Only the first ad of slot 506 is used. Its data, if present, is kept for openVipPay,
            // its banner_pic is shown, and an ad pingback is sent.
            List<_AD> ads = AdJsonParser.getAds(506);
            if (ads != null && ads.size() > 0) {
                _AD ad = ads.get(0);
                if (ad != null) {
                    _AD.Data data = ad.data;
                    if (data != null) {
                        vipAdData = data;
                    }
                    vipBannerImage.setImageUrl(ad.banner_pic);
                    PingbackHelper.sendAdEvent(getBabelStatics2(), ad);
                }
            }
            return;
        }
        // The suspended or agreement case uses fixed resource texts and hides the level icon. The
        // banner is made INVISIBLE, so it still keeps its space.
        vipTitleText.setText(2131823690);
        vipExpireText.setText(2131824090);
        vipButtonText.setText(2131823682);
        vipBannerImage.setVisibility(View.INVISIBLE);
        vipCardLayout.setBackgroundResource(2131233224);
        vipCardBgImage.setImageUrl("https://pic3.kidsvideo.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
        vipLevelIcon.setVisibility(View.GONE);
    }

    private void requestSettingPage() {
        RequestParams request = new RequestParams<>();
        // The request URL is the settings page URL with the default parameters appended to it.
        StringBuffer buffer = new StringBuffer(CartoonApi.getSettingPageUrl());
        UrlParamBuilder.appendDefaultParams(buffer);
        request.setUrl(buffer.toString());
        CartoonRequestManager.getInstance().send(getRequestTag(), request, new ResponseCallback() {
            @Override
            public void onFail(int code, Object result) {}

            @Override
            public void onSuccess(int code, Object result) {
                // Card 0 drives the account row, the VIP card and the child info; card 1 drives
                // the contact items.
                Page page = ParserHolder.getInstance().parsePage((String) result);
                if (page != null && !ListUtils.isEmpty(page.cards)) {
                    if (page.cards.get(0) != null) {
                        View accountView = accountManageText;
                        // A null account view means the views are not bound. This returns from
                        // onSuccess entirely, skipping card 1 as well.
                        if (accountView == null) {
                            return;
                        }
                        accountView.setVisibility(CartoonPassportUtils.isLoggedIn() ? View.VISIBLE : View.GONE);
                        String cardBg = page.cards.get(0).getOtherStr("card_bg", "");
                        if (ListUtils.hasIndex(page.cards.get(0).bItems, 0)) {
                            _B vipItem = page.cards.get(0).bItems.get(0);
                            bindVipCard(vipItem, cardBg);
                        }
                        UsercontrolDataNew userControlData = UserControlDataOperator.getInstance().getUserData();
                        // Child info comes from the operator's cached data. When there is none and
                        // a user is logged in, a placeholder resource text is shown.
                        if (userControlData != null) {
                            updateChildInfo(userControlData.clone().mCurrentChild);
                        } else if (CartoonPassportUtils.isLoggedIn()) {
                            childInfoText.setText(getResources().getText(2131821543));
                        }
                    }
                    // Each of items 0 to 2 is taken only if present, so a shorter list leaves
                    // items stored from an earlier page in place.
                    if (page.cards.size() > 1 && page.cards.get(1) != null) {
                        List<_B> bItems = page.cards.get(1).bItems;
                        if (ListUtils.hasIndex(bItems, 0)) {
                            serviceItem = page.cards.get(1).bItems.get(0);
                        }
                        if (ListUtils.hasIndex(bItems, 1)) {
                            wechatItem = page.cards.get(1).bItems.get(1);
                            wechatQrImage.setImageUrlWithPlaceholder(wechatItem.getStrOtherInfo("QR_code_img"), 2131235191);
                        }
                        if (ListUtils.hasIndex(bItems, 2)) {
                            douyinItem = page.cards.get(1).bItems.get(2);
                            douyinQrImage.setImageUrlWithPlaceholder(douyinItem.getStrOtherInfo("QR_code_img"), 2131231830);
                        }
                    }
                    return;
                }
                // A null page or an empty card list is routed to onFail with a message string, and
                // onFail ignores it.
                onFail(code, "\u6570\u636e\u89e3\u6790\u5931\u8d25");
            }
        });
    }

    private void loadExtraEntrance() {
        // bindEntrances receives whatever item the loader delivers, null included. Returning null
        // satisfies Function1's Unit return type.
        CommonResourceLoader.INSTANCE.requestCommonResource(new Function1<_B, Unit>() {
            @Override
            public Unit invoke(_B item) {
                bindEntrances(item);
                return null;
            }
        });
    }

    private void adjustLayout() {
        // Screens with a ratio above 1.9 give the scroll view a right margin.
        if (ScreenUtils.getInstance().getScreenRatio() > 1.9) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSettingScrollView.getLayoutParams();
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(2131165696);
            mSettingScrollView.setLayoutParams(layoutParams);
        }
        // The left panel gets a fixed left margin above a ratio of 2.3. Above 1.9 up to 2.3 it
        // uses the notch size, or a dimension when getNotchSize reports 0 or less. For example, a
        // ratio of 2.1 takes the notch branch.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftPanelLayout.getLayoutParams();
        if (ScreenUtils.getInstance().getScreenRatio() > 2.3) {
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(2131165696);
        } else if (ScreenUtils.getInstance().getScreenRatio() > 1.9) {
            int notchSize = NotchUtils.getNotchSize(getActivity());
            layoutParams.leftMargin = notchSize <= 0 ? getResources().getDimensionPixelOffset(2131165465) : notchSize;
        } else {
            // Ratios above 1.5 up to 1.9 return here with the left panel untouched. For example, a
            // ratio of 1.7 keeps the panel as inflated, while 1.5 or below gets top and bottom
            // margins.
            if (!(ScreenUtils.getInstance().getScreenRatio() <= 1.5)) {
                return;
            }
            layoutParams.topMargin = getResources().getDimensionPixelOffset(2131165666);
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(2131165696);
        }
        leftPanelLayout.setLayoutParams(layoutParams);
    }

    private void bindEntrances(_B item) {
        WeChatWorkManager entrance = WeChatWorkManager.INSTANCE;
        // The parent entrance shows only when WeChatWorkManager has a non-empty parent center webp
        // image.
        boolean noEntranceImage = StringUtils.isEmpty(entrance.getParentCenterImgWebp());
        boolean hasItem;
        if (item != null) {
            hasItem = true;
        } else {
            hasItem = false;
        }
        View entranceView = parentEntranceImage;
        // Nothing is bound unless both image fields are set.
        if (entranceView != null && extraEntranceImage != null) {
            if (!noEntranceImage) {
                PingbackHelper.sendBlock(getBabelStatics2(), entrance.getBrandName());
                parentEntranceImage.setVisibility(View.VISIBLE);
                // The small image is used when an extra item also shows, and the webp image when
                // the parent entrance is alone.
                parentEntranceImage.setImageUrl(hasItem ? entrance.getParentCenterImgSmall() : entrance.getParentCenterImgWebp());
            } else {
                entranceView.setVisibility(View.GONE);
            }
            if (hasItem) {
                // onClick reads this tag back to route the tap on the extra entrance.
                extraEntranceImage.setTag(item);
                extraEntranceImage.setVisibility(View.VISIBLE);
                // Uses "img" when the parent entrance also shows and "img_bigger" when the extra
                // entrance is alone.
                extraEntranceImage.setImageUrl(item.getStrOtherInfo(!noEntranceImage ? "img" : "img_bigger"));
                PingbackHelper.sendBlock(getBabelStatics2(), item.getStrOtherInfo("block"));
            } else {
                extraEntranceImage.setVisibility(View.GONE);
            }
            // Below a ratio of 1.5, both entrances get the same margin whether or not they are
            // visible.
            if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
                UIUtils.setMargin(parentEntranceImage, 0, getResources().getDimensionPixelOffset(2131165722));
                UIUtils.setMargin(extraEntranceImage, 0, getResources().getDimensionPixelOffset(2131165722));
            }
        }
    }

    private void refreshAccountInfo() {
        // The account row, VIP card and child info all rebind from the response of this one
        // request.
        requestSettingPage();
    }

    private void setupViews() {
        titleText.setText(2131823641);
        setPingbackPage("dhw_pc");
        adjustLayout();
        // On devices that DeviceUtils2 flags, the short video time control row and its divider are
        // hidden.
        if (DeviceUtils2.isEebbkDevice()) {
            shortVideoTimeControlText.setVisibility(View.GONE);
            shortVideoTimeControlDivider.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSettingScrollView.getLayoutParams();
        // The width is half of the screen width minus a dimension, truncated by the int cast. For
        // example, 2400 px minus 48 gives 2352, and half of that is 1176. These params are the
        // same object adjustLayout edited, so its right margin is kept.
        layoutParams.width = (int) ((ScreenUtils.getInstance().getScreenWidth() - getResources().getDimensionPixelOffset(2131165696)) * 0.5);
        mSettingScrollView.setLayoutParams(layoutParams);
        wechatQrImage.setPlaceholderResource(2131235191);
        douyinQrImage.setPlaceholderResource(2131231830);
        versionLabel.setText(getString(2131824052, DeviceUtils2.getAppVersion()));
        englishModeCheckbox.setChecked(PrefsStore.isEnglishModeOn());
        // Listeners are registered before the first request, so a login change after this point
        // also triggers a refresh. The lock page auto-open runs last, after the rest of the setup.
        registerListeners();
        refreshAccountInfo();
        checkAutoLogin();
        refreshVersionInfo();
        refreshCacheSize();
        autoOpenLockSetting();
    }

    private void saveAppVersion() {
        // Stores the current client version under APP_VERSION before the debug page opens.
        PrefsStore.put(AppContext.get(), "APP_VERSION", QyContext.getClientVersion(AppContext.get()));
    }

    // more than eight taps within two seconds turn debug mode on
    private void onVersionClick() {
        // Once debug mode is on, any tap on the version label goes straight to the debug page.
        if (LogHolder.isDebug()) {
            saveAppVersion();
            openDebugConfig();
            return;
        }
        // For example, the counter starts at 0. Taps one to eight raise it to 8, and the first tap
        // records the time. The ninth tap finds it above 7 and sets it to -1; if less than 2000 ms
        // have passed since the first tap, debug mode turns on. If too slow, the increment brings
        // it to 0, so the next tap starts a new window.
        if (versionClickCount < 1) {
            firstVersionClickTime = System.currentTimeMillis();
        }
        if (versionClickCount > 7) {
            versionClickCount = -1;
            if (System.currentTimeMillis() - firstVersionClickTime < 2000L) {
                ToastUtils.showText("Debug opened");
                PrefsStore.put(AppContext.get(), "debug", Boolean.TRUE);
                LogHolder.setDebug(true);
                saveAppVersion();
                openDebugConfig();
                return;
            }
        }
        versionClickCount++;
    }

    @Override
    protected int getLayoutResId() {
        return 2131560683;
    }

    public boolean shouldRequestPermission(String permission) {
        // True only on API 23 or later, with a context, and the permission not yet granted;
        // checkSelfPermission returns 0 for granted.
        return Build.VERSION.SDK_INT >= 23 && getContext() != null
                && ContextCompat.checkSelfPermission(getContext(), permission) != 0;
    }

    public void openSettingPage(String tag) {
        // Reuses a fragment already registered under the tag, or builds one with
        // createSettingFragment.
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createSettingFragment(tag);
        }
        // An unknown tag gives null and nothing opens; an already added fragment is not added
        // again. The added fragment sits over android.R.id.content with a back stack entry, so
        // Back closes it.
        if (fragment != null && !fragment.isAdded()) {
            getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.child_dialogview_alpha_enter, 0, 0, R.anim.child_dialogview_alpha_exit)
                    .add(android.R.id.content, fragment, tag)
                    .addToBackStack(getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    protected void sendBlockShowPingback() {
        // Called from onResume, so both block-show pingbacks are sent on every resume.
        PingbackHelper.sendBlock(getBabelStatics2(), "dhw_pc_setcard");
        PingbackHelper.sendBlock(getBabelStatics2(), "dhw_pc_account");
    }

    public synchronized void updateChildInfo(UsercontrolDataNew.ChildData data) {
        PortraitUtil.bindChildInfo(childNameText, childInfoText, mVipHeadView, data);
        // When logged out, the names bound by PortraitUtil are overwritten with fixed resource
        // texts, whatever the data holds.
        if (!CartoonPassportUtils.isLoggedIn()) {
            childNameText.setText(2131823645);
            childInfoText.setText(2131823647);
        }
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<String> event) {
        // Only events whose getLimit() equals 4202 are handled. Removing the sticky copy stops
        // EventBus from delivering it again at the next registration in onStart, which would show
        // the poster once more.
        if (event.getLimit() == 4202) {
            EventBus.getDefault().removeStickyEvent(event);
            new PosterDialog(getActivity(), getBabelStatics2()).show();
        }
    }

    void onClick(View view) {
        // the version label counts fast taps, so it skips the double click filter
        if (view.getId() == 2131368291 || !ClickThrottle.isRapidClickWithin(1000)) {
            switch (view.getId()) {
                // The account row and the three profile views below behave the same, apart from
                // the pingback block. A logged-in user gets the account data loaded and the
                // account page opened; anyone else is sent to login.
                case 2131361860:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "account", "account_management"));
                    if (CartoonPassportUtils.isLoggedIn()) {
                        UserControlDataOperator.getInstance().loadAccountData();
                        openAccountPage();
                        return;
                    }
                    CartoonPassportUtils.launchLogin(view.getContext(), PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "account", "account_management"));
                    return;
                case 2131361954:
                    {
                        BabelStatics statics = getBabelStatics2();
                        WeChatWorkManager entrance = WeChatWorkManager.INSTANCE;
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(statics, entrance.getBrandName()));
                        // The profile opens only when isEntryAvailable(0) holds; the pingback is
                        // sent either way.
                        if (entrance.isEntryAvailable(0)) {
                            entrance.openWeChatProfile(getContext(), getBabelStatics2(), 0);
                        }
                        break;
                    }
                case 2131361980:
                    // The extra entrance acts only if bindEntrances tagged it with an item;
                    // without such a tag the tap does nothing.
                    if (view.getTag() instanceof _B) {
                        _B tag = (_B) view.getTag();
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), tag.getStrOtherInfo("block"), tag.getStrOtherInfo("rseat")));
                        AdClickHandler.getInstance().handleClick(getContext(), tag, babelStatics);
                        return;
                    }
                    break;
                case 2131362593:
                    // Each sub-page tag here must match a case in createSettingFragment, or
                    // openSettingPage opens nothing.
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "parent_lock"));
                    openSettingPage("SettingLockSelectPage");
                    return;
                case 2131362618:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "club_time_control", "club_time_control"));
                    openSettingPage("SettingSVTimeControlFragment");
                    return;
                case 2131362622:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "time_control"));
                    openSettingPage("SettingTimeControlFragment");
                    return;
                case 2131362640:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "babyreport"));
                    openBabyReport();
                    return;
                case 2131362855:
                case 2131362863:
                case 2131365346:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "account", "user_profile"));
                    if (CartoonPassportUtils.isLoggedIn()) {
                        UserControlDataOperator.getInstance().loadAccountData();
                        openAccountPage();
                        return;
                    }
                    CartoonPassportUtils.launchLogin(view.getContext(), PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "account", "user_profile"));
                    return;
                case 2131362991:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "infor_collection"));
                    openWebPage("https://static.kidsvideo.example/common/kids/user_info_collection_v2/first_menu.html", "", false);
                    return;
                case 2131363715:
                    openSettingPage("SettingTalvaDexFragment");
                    return;
                case 2131363973:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "general_settings"));
                    openSettingPage("GeneralSettingFragment");
                    return;
                case 2131364125:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "help_feedback"));
                    openWebPage("https://www.kidsvideo.example/common/kids/cartoon_help_center_v3/index.html",
                            getResources().getString(2131821162), true);
                    return;
                case 2131364135:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "legal_document"));
                    openWebPage("https://www.kidsvideo.example/common/legalhistory.html", "", true);
                    return;
                case 2131364762:
                    onBackClicked(view);
                    return;
                case 2131367069:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "privacy_agreement"));
                    openWebPage("https://www.kidsvideo.example/common/kids/cartoon_privateh.html", getString(2131822835), true);
                    return;
                case 2131367070:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "privacy_center"));
                    openSettingPage("SettingPrivacyMainFragment");
                    return;
                case 2131367074:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "privacy_policy"));
                    openWebPage("https://www.kidsvideo.example/common/kids/private_abstract.html",
                            "星河视频星河少儿隐私政策摘要", true);
                    return;
                case 2131367867:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "version_update"));
                    // With the upload storage flag on, permission state 2 requests the permission
                    // with request code 1. State 0 shows the authority dialog instead. Any other
                    // state, or the flag being off, shows the upgrade dialog.
                    if (PrefsStore.isAllowUploadStoragePermission()) {
                        int state = PermissionHelper2.checkPermissionState(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                        if (state == 2) {
                            PermissionHelper2.requestPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE", 1);
                            return;
                        }
                        if (state == 0) {
                            LoginChecker.showAuthorityDialog(getActivity(), getContext().getString(2131823905), getBabelStatics2(),
                                    "android.permission.WRITE_EXTERNAL_STORAGE");
                            return;
                        }
                    }
                    showUpgradeDialog();
                    return;
                case 2131367868:
                    // A VIP with a live activity sees the info dialog, while a VIP without one
                    // gets nothing. Non-VIPs go to openVipPay.
                    if (CartoonPassportUtils.isVip()) {
                        if (AppUtil.isActivityGone(getActivity())) {
                            break;
                        }
                        new VipInfoDialog(getActivity(), getBabelStatics2(), "b41e7059a6cac59c", false).show();
                        return;
                    }
                    openVipPay();
                    return;
                case 2131368222:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "service_agreement"));
                    openWebPage("https://www.kidsvideo.example/common/loginProtocol.html", "星河视频服务协议",
                            true);
                    return;
                case 2131368240:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "about_us"));
                    openWebPage("https://static.kidsvideo.example/common/kids/cartoon_about_us_v2/list.html",
                            "\u5173\u4e8e\u6211\u4eec", true);
                    return;
                case 2131368244:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "clear_cache"));
                    showClearCacheDialog();
                    return;
                case 2131368248:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "baby_list", "baby_list"));
                    openBabyPlaylist();
                    return;
                case 2131368262:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "forbidden_list", "forbidden_list"));
                    openForbiddenList();
                    return;
                case 2131368268:
                    // The tap has already toggled the checkbox, so an intercepted tap flips it
                    // back. Otherwise the dialog receives the new checked state.
                    if (ParentVerifyHelper.shouldIntercept(getContext(), getBabelStatics2())) {
                        CompoundButton button = englishModeCheckbox;
                        button.setChecked(!button.isChecked());
                        return;
                    }
                    showEnglishModeDialog(englishModeCheckbox.isChecked());
                    return;
                case 2131368270:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "order"));
                    if (CartoonPassportUtils.isLoggedIn()) {
                        // Order records open only for logged-in users; anyone else is sent to
                        // login with the same pingback blocks.
                        startActivity(new Intent(getActivity(), DealRecordActivity.class));
                        return;
                    }
                    CartoonPassportUtils.launchLogin(getContext(), PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "order"));
                    return;
                case 2131368278:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "wechat", "wechat"));
                    // Both contact items come from requestSettingPage and stay null until a page
                    // has supplied them.
                    AdClickHandler.getInstance().handleClick(getActivity(), wechatItem, getBabelStatics2());
                    return;
                case 2131368279:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "douyin", "douyin"));
                    AdClickHandler.getInstance().handleClick(getActivity(), douyinItem, getBabelStatics2());
                    return;
                case 2131368291:
                    onVersionClick();
                    return;
                case 2131368349:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "set", "infor_share"));
                    openWebPage("https://www.kidsvideo.example/common/kids/cartoon_sdk_list.html", "", true);
                    return;
                case 2131370159:
                    // The pingback block follows the same condition openVipPay checks, and
                    // openVipPay then picks payment or the suspension dialog.
                    if (!CartoonPassportUtils.isVipSuspended() && !CartoonPassportUtils.isAgreementAccepted()) {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "vipcard", "buyvip"));
                    } else {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "vipcard", "exception_solve"));
                    }
                    openVipPay();
                    return;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same key and listener instance that registerListeners added.
        LoginListenerRegistry.getInstance().unregister(TAG + hashCode());
        UserControlDataOperator.getInstance().removeListener(userControlListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        sendBlockShowPingback();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events, sticky ones included, reach this fragment
        // only while it is started.
        EventBusUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // All fields are bound before any listener or setup code reads them.
        versionLabel = (TextView) view.findViewById(2131368291);
        wechatQrImage = (FrescoImageView) view.findViewById(2131368276);
        douyinQrImage = (FrescoImageView) view.findViewById(2131368277);
        titleText = (TextView) view.findViewById(2131369604);
        slcontainer = (NotchRelativeLayout) view.findViewById(2131368284);
        versionLayout = (RelativeLayout) view.findViewById(2131367867);
        newVersionDot = (ImageView) view.findViewById(2131369846);
        versionText = (TextView) view.findViewById(com.iqiyi.video.adview.R.id.tv_version);
        leftPanelLayout = (RelativeLayout) view.findViewById(2131362858);
        mSettingScrollView = (ScrollView) view.findViewById(2131368267);
        vipCardBgImage = (FrescoImageView) view.findViewById(2131370144);
        vipButtonText = (TextView) view.findViewById(2131370159);
        vipBannerImage = (FrescoImageView) view.findViewById(2131368238);
        vipExpireText = (TextView) view.findViewById(2131369878);
        vipTitleText = (TextView) view.findViewById(2131369894);
        vipCardLayout = (RelativeLayout) view.findViewById(2131370075);
        mVipHeadView = (VipHeadView) view.findViewById(2131362863);
        childNameText = (TextView) view.findViewById(2131362859);
        accountManageText = (TextView) view.findViewById(2131361860);
        cacheSizeText = (TextView) view.findViewById(2131362730);
        vipLevelIcon = (FrescoImageView) view.findViewById(2131370118);
        childInfoText = (TextView) view.findViewById(2131362855);
        englishModeCheckbox = (CheckBox) view.findViewById(2131368268);
        shortVideoTimeControlText = (FontTextView) view.findViewById(2131362618);
        shortVideoTimeControlDivider = view.findViewById(2131362619);
        extraEntranceImage = (FrescoImageView) view.findViewById(2131361980);
        parentEntranceImage = (FrescoImageView) view.findViewById(2131361954);
        versionLabel.setOnClickListener(this::onClick);
        versionLayout.setOnClickListener(this::onClick);
        vipButtonText.setOnClickListener(this::onClick);
        accountManageText.setOnClickListener(this::onClick);
        mVipHeadView.setOnClickListener(this::onClick);
        childInfoText.setOnClickListener(this::onClick);
        englishModeCheckbox.setOnClickListener(this::onClick);
        shortVideoTimeControlText.setOnClickListener(this::onClick);
        extraEntranceImage.setOnClickListener(this::onClick);
        parentEntranceImage.setOnClickListener(this::onClick);
        // These ids get the shared handler too; any id missing from the inflated layout is skipped
        // by the null check.
        int[] clickableIds = {2131364762, 2131368278, 2131368279, 2131362640, 2131362622, 2131367070, 2131367069, 2131367074,
                2131362991, 2131368349, 2131368222, 2131364135, 2131368240, 2131364125, 2131368244, 2131363973,
                2131368270, 2131367868, 2131365346, 2131363715, 2131368262, 2131368248, 2131362593};
        for (int i = 0; i < clickableIds.length; i++) {
            View clickable = view.findViewById(clickableIds[i]);
            if (clickable != null) {
                clickable.setOnClickListener(this::onClick);
            }
        }
        // setupViews needs every field bound above, and loadExtraEntrance runs after it.
        setupViews();
        loadExtraEntrance();
    }

    public Fragment createSettingFragment(String tag) {
        // Maps six tags to fragment instances and returns null for any other tag. The tags must
        // match the strings used in onClick and in the lock page auto-open.
        switch (tag) {
            case "SettingPrivacyMainFragment":
                return new SettingPrivacyFragment();
            case "SettingTimeControlFragment":
                return new TimerSettingFragment();
            case "SettingLockSelectPage":
                return new FenbeMexFragment();
            case "SettingSVTimeControlFragment":
                return new TimerSettingsFragment();
            case "SettingTalvaDexFragment":
                return new EyeCareFragment();
            case "GeneralSettingFragment":
                return new GeneralSettingsFragment();
            default:
                return null;
        }
    }
}
