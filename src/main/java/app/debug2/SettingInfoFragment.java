/*
 * Drives the phone settings and account page: onViewCreated binds the views, routes their clicks
 * to one onClick switch, then initViews starts the page request, version check, cache-size job and
 * optional auto login. Results from loadPageData fill the VIP card and QR codes, and the login and
 * user-data listeners re-run that request. Cache work runs as background jobs whose main-thread
 * callbacks reach private state through the static accessors near the end, guarded by
 * cacheRequestId and clearingCache. Child settings pages are added as fragments keyed by tag
 * strings, and EventBus is registered only between onStart and onStop.
 */
package app.debug2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ad.click.AdClickHandler;
import ads.AdJsonParser;
import app.ads.CartoonApi;
import app.card.parser.ParserHolder;
import app.cartoon.config.WeChatWorkManager;
import app.cartoon.support.CommonResourceLoader;
import app.globals.AppContext;
import app.dialog7.DialogFactory;
import app.dialog7.PosterDialog;
import app.dialog7.VipInfoDialog;
import app.talvadex.ParentControlSync;
import org.velreren.initlogin.InitAppNew;
import org.velreren.initlogin.InitLoginDataManager;
import app.log5.ListUtils;
import logging.DebugLog;
import app.mode.PrefsStore;
import app.pay2.PayRequestBuilder;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import app.player.dialog.ChoiceDialog;
import app.player.dialog.LoginChecker;
import app.settings.EyeCareFragment;
import app.settings.GeneralSettingsFragment;
import app.settings.FenbeMexFragment;
import com.velreren.video.child.setting.fragment.SettingPrivacyFragment;
import app.settings.TimerSettingFragment;
import app.settings.TimerSettingsFragment;
import download.ApkDownloader;
import com.velreren.video.child.fragment.DebugConfigFragment;
import org.teldetix.video.cartoon.common.DialogUtils;
import org.teldetix.video.cartoon.common.ParentVerifyHelper;
import app.url2.UrlParamBuilder;
import app.util6.AdPingbackSender;
import app.util6.AppMarketHelper;
import app.util6.AppUtil;
import app.util6.CartoonRouterUtils;
import app.ui.ClickThrottle;
import app.util6.DateUtils2;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.LimitDialogManager;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PermissionHelper2;
import app.util6.PortraitUtil;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import lanmetra.RequestParams;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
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
 * 手机端「设置 / 我的」页面。
 */
public class SettingInfoFragment extends BaseFragmentWithoutBinding {

    // 主账号区域
    TextView userNameText;
    /**
     * Shown for VIP codes 108 and 109 to 112; hidden in the agreement/email case and for every
     * other code.
     */
    FrescoImageView vipLevelIcon;
    VipHeadView vipHeadView;
    TextView childNameText;

    // 顶部账号卡片 VIP 区块
    RelativeLayout vipCardLayout;
    /**
     * Loaded in updateVipCard from one of two fixed remote images, together with a matching
     * drawable on vipCardLayout.
     */
    FrescoImageView vipCardBackground;
    TextView vipTitleText;
    TextView vipStatusText;
    /**
     * Shows the banner of the first ad from AdJsonParser.getAds(506); set INVISIBLE rather than
     * GONE in the agreement/email case, so the card keeps its layout space.
     */
    FrescoImageView adBanner;
    TextView vipExpireText;
    /**
     * Bound to R.id.header_bg; visible only while logged in, as set by loadPageData and by the
     * login listener.
     */
    TextView accountButtonText;

    // 广告卡片
    FrescoImageView bannerCardImage;
    FrescoImageView adImage;

    // 家长操作区
    View svTimeControlLayout;
    FontTextView svTimeControlText;
    /**
     * Starts from PrefsStore.isEnglishModeOn() and is flipped back whenever the English dialog
     * closes without a confirmation.
     */
    CheckBox englishModeSwitch;

    // 版本 / 扫码
    ImageView versionUpdateBadge;
    TextView currentVersionText;
    /**
     * Bound to R.id.tv_debugMode, so it both shows the version and receives the hidden debug taps.
     */
    TextView appVersionText;
    FrescoImageView qrCodeImageOne;
    FrescoImageView qrCodeImageTwo;
    /**
     * Written only by UpdateCacheSizeRunnable, and only for the newest size request.
     */
    TextView cacheSizeText;
    TextView titleText;

    RelativeLayout versionUpdateLayout;
    NotchRelativeLayout notchLayout;

    // 第二张卡片的 B 项：默认 / 微信 / 抖音
    private _B defaultBItem;
    /**
     * Second item of the page's second card; null until loadPageData sets it, and passed as is to
     * AdClickHandler by the wechat_layout click.
     */
    private _B wechatBItem;
    /**
     * Third item of that card; same rules as wechatBItem, used by the douyin_layout click.
     */
    private _B douyinBItem;

    // VIP 广告卡片数据（用于收银台参数透传）
    private _AD.Data adData;

    // debug 入口点击计数
    private int debugTapCount;
    /**
     * Time of the first tap in the current series, compared against a 2000 ms window in
     * toggleDebugMode.
     */
    private long firstTapTime;

    /**
     * 缓存大小请求的序号，过时的回调据此丢弃。
     */
    private int cacheRequestId;
    /**
     * 是否正在清除缓存；阻止重复点击。
     */
    private boolean clearingCache;

    /**
     * Prefix of the login-listener key; registerLoginListener and onDestroy must both build the
     * key as pageTag plus hashCode() for the unregister to match.
     */
    private final String pageTag = "SettingInfoFragmentPhone";
    private final String zeroValue = "0";
    private final String oneValue = "1";

    /**
     * 用户数据变更监听，变更后在主线程刷新页面数据。
     */
    private UserControlDataOperator.UserDataChangeListener userDataListener;

    /**
     * The listener is created once here, so the same object is added in registerLoginListener and
     * removed in onDestroy.
     */
    public SettingInfoFragment() {
        userDataListener = new UserControlDataOperator.UserDataChangeListener() {
            @Override
            public void onDataChanged(UsercontrolDataNew userCtrl) {
                // Skipped once the activity is gone; otherwise the reload is moved to the UI
                // thread, and a null data object triggers nothing.
                if (AppUtil.isActivityGone(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (userCtrl != null) {
                            refreshPage(SettingInfoFragment.this);
                        }
                    }
                });
            }
        };
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cartoon_personalinfo_aifasu;
    }

    /**
     * 隐藏的 debug 入口：2 秒内连续点击超过 7 次后打开。
     */
    private void toggleDebugMode() {
        // Once debug is on, a single tap opens the panel directly.
        if (DebugLog.isDebug()) {
            saveAppVersion();
            showDebugConfig();
            return;
        }
        // Trace: the first tap (count 0) starts the timer and every tap adds one, so the ninth tap
        // arrives with count 8 and passes the check below. If it lands within 2000 ms of the
        // first, debug is switched on; otherwise the count ends at 0 and the next tap restarts the
        // timer.
        if (debugTapCount < 1) {
            firstTapTime = System.currentTimeMillis();
        }
        if (debugTapCount > 7) {
            debugTapCount = -1;
            if (System.currentTimeMillis() - firstTapTime < 2000L) {
                ToastUtils.showShortText("Debug opened");
                // Stored through PrefsStore under "debug" in addition to the DebugLog flag.
                PrefsStore.put(AppContext.get(), "debug",
                        Boolean.TRUE);
                DebugLog.setDebug(true);
                saveAppVersion();
                showDebugConfig();
                return;
            }
        }
        debugTapCount++;
    }

    /**
     * 已登录时打开账户设置页。
     */
    private void goToLogin() {
        if (getActivity() == null) {
            return;
        }
        CartoonRouterUtils.openQosSettingTypeOne(getActivity());
    }

    /**
     * 无新版本时：点击只提示"已是最新版本"，并设置版本文案。
     */
    private void showLatestVersion() {
        // Replaces the onClick binding made in onViewCreated, so with no newer version the row
        // only shows a toast and never reaches checkUpgrade.
        versionUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pingback as the version_update_toggle branch of onClick, so both row states
                // report the tap.
                PingbackHelper.sendEventWithRandom(PingbackHelper
                                .cloneWithPageAndBlock(getBabelStatics2(), "set",
                                        "version_update"));
                ToastUtils.showShortText("已是最新版本");
            }
        });
        versionUpdateBadge.setVisibility(View.GONE);
        currentVersionText.setText("当前版本" + DeviceUtils2.getAppVersion());
    }

    /**
     * 打开 DebugConfigFragment。
     */
    private void showDebugConfig() {
        // Reuses an instance found by tag; if it is already added the panel is open and nothing is
        // committed again.
        Fragment fragment = getFragmentManager().findFragmentByTag(
                "DebugConfigFragment");
        if (fragment == null) {
            fragment = new DebugConfigFragment();
        }
        if (fragment.isAdded()) {
            return;
        }
        // Added over android.R.id.content and pushed on the back stack, so Back removes it with
        // the fade-out pop animation.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.child_dialogview_alpha_enter, 0,
                        0,
                        R.anim.child_dialogview_alpha_exit)
                .add(android.R.id.content,
                        fragment,
                        "DebugConfigFragment")
                .addToBackStack(getClass().getSimpleName())
                .commit();
    }

    /**
     * 带标题打开内置 Web。
     */
    private void openWebPageWithTitle(String url, String title,
                                      boolean isNeedCross) {
        // Every call sends the dhw_pc_we pingback with index 1, whichever page is opened.
        PingbackHelper.sendEventWithRandom(PingbackHelper
                .cloneWithPage(getBabelStatics2(), "dhw_pc_we").setIndex(1));
        // The extras are identical for both routes; isNeedCross only chooses between
        // AdPingbackSender.openWebPage and startWebRouter.
        final Map<String, String> extras = new LinkedHashMap<String, String>();
        extras.put("cross", "0");
        extras.put("useNewSettingTitleStyle", "true");
        if (isNeedCross) {
            AdPingbackSender.openWebPage(AppContext.get(), url, title,
                    extras);
        } else {
            AdPingbackSender.startWebRouter(AppContext.get(), url, title,
                    extras);
        }
    }

    /**
     * 跳转内置 Web（隐藏导航栏）。
     */
    private void openWebPage(String url) {
        // Checked first because requireContext below throws when the fragment has no context.
        if (AppUtil.isActivityGone(getActivity())) {
            return;
        }
        // Same parameters as openBabyReport plus hideNaviBar.
        final QYIntent intent = CartoonRouterUtils
                .buildIntent("web");
        intent.withParams("intent_jump_url", url);
        intent.withParams("cross", "0");
        intent.withParams("useNewSettingTitleStyle", "true");
        intent.withParams("hideNaviBar", "true");
        CartoonRouterUtils.startIntent(
                requireContext(), intent);
    }

    /**
     * 注册用户数据与登录态变更监听。
     */
    private void registerLoginListener() {
        // Both registrations made here are undone in onDestroy with the same listener object and
        // key.
        UserControlDataOperator.getInstance().addListener(userDataListener);
        final String listenerKey = pageTag + hashCode();
        LoginListenerRegistry.getInstance().registerListener(
                listenerKey, new LoginListener() {
                    @Override
                    public void login() {
                        // Login reloads the page data and shows the account button at once, before
                        // that request returns.
                        refreshLoginState(SettingInfoFragment.this);
                        accountButtonText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void logout() {
                        refreshLoginState(SettingInfoFragment.this);
                        CartoonConstants.ICON_HEAD_PENDANT_URL = "";
                        accountButtonText.setVisibility(View.GONE);
                        // Cleared before reloadVipIcon, so loadVipIcon falls back to the default
                        // VIP name image instead of keeping the previous account's URL.
                        CartoonConstants.ICON_VIP_LEVEL_URL = "";
                        reloadVipIcon(SettingInfoFragment.this);
                    }

                    @Override
                    public void onLoginUserInfoChanged() {
                        refreshLoginState(SettingInfoFragment.this);
                    }
                });
    }

    /**
     * 加载 VIP 等级图标；没有缓存的地址时先取默认值。
     */
    private void loadVipIcon() {
        // The URL lives in a static field shared by every instance; once the default is written
        // there, later calls load it without another lookup.
        if (!TextHelper.isNullString(CartoonConstants.ICON_VIP_LEVEL_URL)) {
            vipLevelIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
            return;
        }
        CartoonConstants.ICON_VIP_LEVEL_URL = CartoonPassportUtils
                .getDefaultVipName();
        vipLevelIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
    }

    /**
     * 广播：英文模式切换通知。
     */
    private void sendRefreshBroadcast(int mode) {
        // Mode 2 is sent when English is switched on and 0 when off, carried under the
        // needShowSwitchEnHint extra.
        final Intent intent = new Intent("loaddata.needrefresh.action");
        intent.putExtra(CartoonConstants.needShowSwitchEnHint, mode);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * 更新 VIP 名称与到期时间。
     */
    private void updateVipInfo() {
        // Non-VIP users leave both texts untouched; for VIP users, updateVipCard's switch may
        // still overwrite the title afterwards.
        if (CartoonPassportUtils.isVipUser()) {
            vipTitleText.setText(CartoonPassportUtils.getVipDisplayName());
            // The expiry comes from CartoonPassportUtils.getUserPhone() read with the yyyy年MM月dd日
            // pattern; if it does not parse, the raw string is shown, otherwise it is reformatted
            // as yyyy-MM-dd followed by 到期 >.
            Date expire = DateUtils2
                    .parseDate(CartoonPassportUtils.getUserPhone(),
                            "yyyy年MM月dd日");
            if (expire == null) {
                vipExpireText.setText(CartoonPassportUtils.getUserPhone());
            } else {
                String expireStr = DateUtils2.formatDateWithPattern(
                        expire, "yyyy-MM-dd")
                        + "到期 >";
                vipExpireText.setText(expireStr);
            }
        }
    }

    /**
     * 触发清除缓存确认弹窗。
     */
    private void showClearCacheDialog() {
        // The pingback fires on every tap, even when a clear is already running and no dialog
        // opens.
        PingbackHelper.sendEventWithRandom(PingbackHelper
                .cloneWithPage(getBabelStatics2(), "dhw_Set_Clear"));
        // Together with clearCache's own check, no confirm dialog is offered while a clear is in
        // progress.
        if (clearingCache) {
            return;
        }
        // The negative button only closes the dialog; only the positive one starts clearCache.
        new CartoonCommonDialog.Builder(getContext()).setMessage(getString(R.string
                        .dialog_clear_cache_hint)).setCancelable(true)
                .setNegativeButton(getString(R.string.dialog_btn_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // 取消
                            }
                        }).setPositiveButton(getString(R.string.dialog_btn_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                doClearCache(SettingInfoFragment.this);
                            }
                        }).build().show();
    }

    /**
     * 清除缓存出错时展示的提示。
     */
    private void showClearCacheSuccess() {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        new CartoonCommonDialog.Builder(ctx)
                .setMessage(getString(R.string
                        .dialog_clean_cache_success)).setCancelable(true).build().show();
    }

    /**
     * 清除缓存完成后带缓存大小的提示。
     *
     * @param reason 追加在提示后的文本
     */
    private void showUpgradeFailDialog(String reason) {
        // The message is the resource text followed directly by the reason; ClearCacheCallback
        // passes the size measured before deletion.
        final StringBuilder sb = new StringBuilder(getString(R.string
                .dialog_upgrate_fail));
        sb.append(reason);
        new CartoonCommonDialog.Builder(getContext())
                .setMessage(sb.toString())
                .setCancelable(true)
                .setPositiveButton(getString(R.string
                                .dialog_btn_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).build().show();
    }

    /**
     * 英文模式切换确认弹窗。
     */
    private void showEnglishModeDialog(final boolean isOn) {
        final String eventAction = isOn ? "on" : "off";
        PingbackHelper.sendEventWithRandom(PingbackHelper
                .cloneWithPageAndBlock(getBabelStatics2(), "English",
                        eventAction));
        // Reset before each dialog, so only a confirmation in this dialog keeps the switch at its
        // new state.
        switchingEnglish = false;
        final int messageId = isOn ? R.string.switch_english_on_tip : R.string
                .switch_english_off_tip;
        // Choice op 1 saves the new mode and marks the switch as confirmed; any other choice
        // leaves switchingEnglish false, and the dismiss listener flips the checkbox back.
        final Dialog dialog = new ChoiceDialog(getContext(), getBabelStatics2())
                .setMessageRes(messageId)
                .setClickListener((dialogInterface, op) -> {
                    if (op == 1) {
                        if (isOn) {
                            // The mode is written to PrefsStore and ParentControlSync, then a
                            // local broadcast carries 2 for on or 0 for off.
                            PrefsStore.put(getContext(), "ENGLISH_MODE_SWITCH", Boolean.TRUE);
                            ParentControlSync.saveEnglishMode(true);
                            sendRefreshBroadcast(2);
                        } else {
                            PrefsStore.put(getContext(), "ENGLISH_MODE_SWITCH", Boolean.FALSE);
                            ParentControlSync.saveEnglishMode(false);
                            sendRefreshBroadcast(0);
                        }
                        switchingEnglish = true;
                        // Posted on the switch view instead of run inline, so the home screen
                        // opens on a later main-thread turn, after this dialog callback returns.
                        englishModeSwitch.post(new ContextRefreshRunnable(SettingInfoFragment.this));
                    }
                });
        // The CheckBox already toggled itself before onClick ran, so undoing the change means
        // flipping it once more.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 未确认切换时把开关还原
                if (!isSwitchingEnglish(SettingInfoFragment.this)) {
                    englishModeSwitch.setChecked(!englishModeSwitch.isChecked());
                }
            }
        });
        dialog.show();
    }

    /**
     * 标记：是否已确认切换英文模式（用于 dismiss 时决定是否还原开关）。
     */
    private boolean switchingEnglish = false;

    /**
     * 未登录时自动拉起登录流程。
     */
    private void autoLogin() {
        if (AppUtil.isActivityGone(getActivity())) {
            return;
        }
        if (CartoonPassportUtils.isLoggedIn()) {
            return;
        }
        // The same page and block pair is handed to the login flow and also sent as a separate
        // pingback.
        CartoonPassportUtils.launchLogin(getContext(), PingbackHelper.cloneWithPageAndBlock
                (getBabelStatics2(), "dhw_autologin", "dhw_login"));
        // Recorded in LimitDialogManager right after launching; autoLoginIfNeeded consults it
        // through shouldShowLoginDialogInSetting.
        LimitDialogManager.INSTANCE.markLoginDialogShownInSetting();
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "dhw_autologin", "dhw_login"));
    }

    /**
     * 检查升级：安装包已下载时按钮为"立即安装"，否则为"立即升级"。
     */
    private void checkUpgrade() {
        // The version record from InitLoginDataManager supplies the dialog text, the download URL
        // and the type used for pre-download.
        final InitAppNew.Version versionInfo = InitLoginDataManager.initAppNew.version;
        String updateContent = versionInfo.changes;
        String buttonText;
        // The button text doubles as the command: handleUpgradeAction compares it with these exact
        // strings, so a renamed label must be renamed there too. 立即安装 is chosen only when a URL
        // exists and its APK is already downloaded.
        if (!TextHelper.isNullString(versionInfo.url)
                && ApkDownloader.getInstance().isApkDownloaded(
                InitLoginDataManager.initAppNew.version.url)) {
            buttonText = "立即安装";
        } else {
            buttonText = "立即升级";
        }
        String cancelText = "稍后提示";

        // Builds with phone_rebuild on a non-large screen use DialogFactory; all other devices use
        // InstallConfirmDialog with the same texts and the same confirm and cancel rules.
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            showUpgradeDialog(updateContent, buttonText,
                    cancelText);
            return;
        }

        final InstallConfirmDialog dialog = new InstallConfirmDialog(
                getContext(),
                getBabelStatics2());
        dialog.setMessage(updateContent);
        dialog.setConfirmText(buttonText).setCancelText(cancelText);
        dialog.setListener(
                new InstallConfirmDialog.InstallConfirmListener() {
                    @Override
                    public void onConfirm(final String btnText) {
                        // When AppMarketHelper.isOppoDevice() holds and no shop_package is
                        // configured, the market is tried first and the in-app action runs only
                        // through the fail callback.
                        if (AppMarketHelper.isOppoDevice()
                                && TextHelper
                                .isNullString(InitLoginDataManager.initAppNew.shop_package)) {
                            AppMarketHelper.openMarket(getContext(), new AppMarketHelper.FailCallback() {
                                @Override
                                public void onFail() {
                                    handleUpgradeCallback(SettingInfoFragment.this,
                                            btnText);
                                }
                            });
                            return;
                        }
                        handleUpgradeCallback(SettingInfoFragment.this,
                                btnText);
                    }

                    @Override
                    public void cancel() {
                        // Cancel starts a pre-download only when nothing is downloaded yet, the
                        // version type is 1 and Wi-Fi is connected; otherwise cancelling does
                        // nothing.
                        if (!ApkDownloader.getInstance().isApkDownloaded(
                                InitLoginDataManager.initAppNew.version.url)
                                && InitLoginDataManager.initAppNew.version.type == 1
                                && NetworkUtils2.isWifiConnected(getContext())) {
                            ApkDownloader.getInstance().preDownload(
                                    InitLoginDataManager.initAppNew.version.url,
                                    SettingInfoFragment.this.needsStoragePermission("android.permission.WRITE_EXTERNAL_STORAGE"), false);
                        }
                    }
                });
        dialog.show();
    }

    /**
     * 手机分支的升级确认对话框。
     */
    private void showUpgradeDialog(final String updateContent,
                                   final String buttonText,
                                   final String cancelText) {
        // Same flow as the InstallConfirmDialog branch; UpgradeFailCallback carries buttonText
        // into handleUpgradeAction if the market cannot be opened.
        DialogFactory.showMessageDialog(getParentFragmentManager(), updateContent, buttonText, cancelText,
                () -> {
                    if (AppMarketHelper.isOppoDevice()
                            && TextHelper.isNullString(InitLoginDataManager.initAppNew.shop_package)) {
                        AppMarketHelper.openMarket(getContext(), new UpgradeFailCallback(this,
                                buttonText));
                        return;
                    }
                    handleUpgradeAction(buttonText);
                },
                () -> {
                    if (!ApkDownloader.getInstance().isApkDownloaded(
                            InitLoginDataManager.initAppNew.version.url)
                            && InitLoginDataManager.initAppNew.version.type == 1
                            && NetworkUtils2.isWifiConnected(getContext())) {
                        ApkDownloader.getInstance().preDownload(
                                InitLoginDataManager.initAppNew.version.url,
                                needsStoragePermission("android.permission.WRITE_EXTERNAL_STORAGE"), false);
                    }
                });
    }

    /**
     * 打开 VIP 收银台。
     */
    private void openVipPay() {
        // Checks run in order: restricted devices are intercepted, then the agreement/email state
        // shows the suspend dialog, and only after both is the pay page launched.
        if (DeviceUtils2.isRestrictedDevice()) {
            LoginChecker.interceptVipPay(getActivity(), getBabelStatics2());
            return;
        }
        if (CartoonPassportUtils.isAgreementAccepted()
                || CartoonPassportUtils.isEmailBound()) {
            DialogUtils.showVipSuspendDialog(getActivity());
            return;
        }
        // With ad data the request copies its fields, and an empty fc falls back to the same fixed
        // value used in the launch below.
        if (adData != null) {
            VipPayLauncher.launchVipPayFromProduct(getActivity(),
                    new PayRequestBuilder()
                            .setFr("")
                            .setFv("")
                            .setFc(!TextHelper.isNullString(adData.fc) ? adData.fc : "88969329beed79d2")
                            .setPelteTroType(adData.pelteTroType)
                            .setAppoint(adData.appoint)
                            .setVipPayAutoRenew(adData.vipPayAutoRenew)
                            .setAmount(adData.amount)
                            .setMarketExtendContent(adData.marketExtendContent)
                            .build());
        } else {
            VipPayLauncher.launchVipPay(getActivity(), "", "", "88969329beed79d2");
        }
    }

    /**
     * 后台计算缓存大小。
     */
    private void refreshCacheSize() {
        // Pre-increment, so this job holds the newest number; UpdateCacheSizeRunnable drops its
        // result if the counter has moved on, e.g. request 5 finishing after a clear raised the
        // counter to 6.
        final int localSeq = ++cacheRequestId;
        // The current view is stored so a result arriving after the view was recreated is not
        // written into it.
        final View anchorView = getView();
        // Submitted under the "settingCache" group with the name settingCacheSize; clearCache
        // submits under the same group.
        JobScheduler2.submit(new LoadCacheSizeRunnable(SettingInfoFragment.this, localSeq, anchorView),
                1000, 0L, "settingCache", "settingCacheSize");
    }

    /**
     * 后台清除缓存；递增序号使进行中的缓存大小回调失效。
     */
    private void clearCache() {
        // The flag is set here and cleared only by ClearCacheCallback through setClearingCache, so
        // a second call before that callback runs returns at once.
        if (clearingCache) {
            return;
        }
        clearingCache = true;
        // Bumping the counter discards any size result still in flight, which may have been
        // measured before the deletion; ClearCacheCallback requests a fresh one afterwards.
        cacheRequestId++;
        JobScheduler2.submit(
                new ClearCacheRunnable(SettingInfoFragment.this, getView()),
                1000, 0L, "settingCache", "settingClearCache");
    }

    /**
     * 依据按钮文案决定下载还是安装。
     */
    private void handleUpgradeAction(String action) {
        // Both ifs are checked and any other text does nothing: 立即升级 shows a toast and starts the
        // download, 立即安装 installs only if the URL is set and the APK is still downloaded.
        if ("立即升级".equals(action)) {
            ToastUtils.showShortRes(R.string.toast_upgrate_hint);
            ApkDownloader.getInstance().startDownload(
                    InitLoginDataManager.initAppNew.version.url,
                    needsStoragePermission("android.permission.WRITE_EXTERNAL_STORAGE"));
        }
        if ("立即安装".equals(action)) {
            if (!TextHelper.isNullString(InitLoginDataManager.initAppNew.version.url)) {
                if (ApkDownloader.getInstance().isApkDownloaded(
                        InitLoginDataManager.initAppNew.version.url)) {
                    ApkDownloader.getInstance().installApk(
                            InitLoginDataManager.initAppNew.version.url);
                }
            }
        }
    }

    /**
     * 设置顶部 VIP 卡片的展示。
     */
    private void updateVipCard(final _B vipCardItem, String bgRes) {
        // Defaults are set first and then overridden per branch, because the same views are reused
        // each time the card is rebuilt after a login change.
        vipExpireText.setVisibility(View.VISIBLE);
        adBanner.setVisibility(View.VISIBLE);
        vipStatusText.setText(R.string.vip_info_with_minus_money);
        // Agreement accepted or email bound replaces the whole card with the switch-VIP texts and
        // skips the VIP ad lookup.
        if (CartoonPassportUtils.isAgreementAccepted()
                || CartoonPassportUtils.isEmailBound()) {
            vipTitleText.setText(R.string.switch_vip);
            vipExpireText.setText(R.string.switch_vip_desc);
            vipStatusText.setText(R.string.vip_info_with_plus_money);
            adBanner.setVisibility(View.INVISIBLE);
            vipCardLayout.setBackgroundResource(R.drawable.card_bg_nologin);
            vipCardBackground
                    .setImageUrl("https://pic3.kidsvideo-img.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
            vipLevelIcon.setVisibility(View.GONE);
        } else {
            updateVipInfo();
            // The fallback 107 passed to TextHelper.toInt has no case below, so it lands in
            // default along with every other unlisted code.
            final int vipCode = TextHelper
                    .toInt(vipCardItem.getStrOtherInfo("userVipCode"), 107);
            switch (vipCode) {
                case 101:
                    vipTitleText.setText("会员与星河视频通用");
                    this.vipExpireText.setVisibility(View.GONE);
                    vipLevelIcon.setVisibility(View.GONE);
                    vipCardLayout.setBackgroundResource(R.drawable.card_bg_nologin);
                    vipCardBackground
                            .setImageUrl("https://pic3.kidsvideo-img.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
                    break;
                case 108:
                    // Code 108 keeps the VIP icon but shows how many days have passed since the
                    // parsed date instead of an expiry date.
                    vipTitleText.setText(R.string.user_loyal);
                    loadVipIcon();
                    vipLevelIcon.setVisibility(View.VISIBLE);
                    vipCardLayout.setBackgroundResource(R.drawable.card_bg_nologin);
                    vipCardBackground
                            .setImageUrl("https://pic3.kidsvideo-img.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
                    vipStatusText.setText(R.string.vip_info_with_gift);
                    // 显示已过期天数
                    Date vipGiftDate = DateUtils2
                            .parseDate(CartoonPassportUtils.getUserPhone(),
                                    "yyyy年MM月dd日");
                    if (vipGiftDate == null) {
                        vipGiftDate = DateUtils2
                                .parseDateTime(CartoonPassportUtils.getUserPhone());
                    }
                    if (vipGiftDate != null) {
                        // Whole days by integer division: 36 hours ago gives 1, and a date 36
                        // hours ahead gives -1.
                        String expireStr = String
                                .valueOf((System.currentTimeMillis() - vipGiftDate.getTime()) / 86400000L);
                        vipExpireText.setText("已经过期" + expireStr + "天");
                    }
                    break;
                case 109:
                case 110:
                case 111:
                case 112:
                    // Codes 109 to 112 share the year-VIP drawable and background image.
                    loadVipIcon();
                    vipLevelIcon.setVisibility(View.VISIBLE);
                    vipCardLayout.setBackgroundResource(R.drawable.card_bg_yearvip);
                    vipCardBackground
                            .setImageUrl("https://pic1.kidsvideo-img.example/lequ/20240620/36f6d7e90860458496a91e2575f16b02.png");
                    vipStatusText.setText(R.string.vip_info_with_gift);
                    break;
                default:
                    vipLevelIcon.setVisibility(View.GONE);
                    vipTitleText.setText("会员与星河视频通用");
                    this.vipExpireText.setVisibility(View.GONE);
                    vipCardLayout.setBackgroundResource(R.drawable.card_bg_nologin);
                    vipCardBackground
                            .setImageUrl("https://pic3.kidsvideo-img.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
                    break;
            }
            // Runs for every branch of the switch, after the title and background are set.
            vipHeadView.setVipFlag(true);
            vipHeadView.refreshVip(CartoonPassportUtils.isVipUser());
            // Only the first ad is used; adData is replaced only when that ad has data, so an
            // earlier value can outlive a later ad without it.
            List<_AD> vipAdItems = AdJsonParser.getAds(506);
            if (vipAdItems != null && vipAdItems.size() > 0) {
                _AD vipAdItem = vipAdItems.get(0);
                if (vipAdItem != null) {
                    if (vipAdItem.data != null) {
                        adData = vipAdItem.data;
                    }
                    adBanner.setImageUrl(vipAdItem.banner_pic);
                    PingbackHelper.sendAdEvent(getBabelStatics2(), vipAdItem);
                }
            }
        }
    }

    /**
     * 请求家长中心页面数据，刷新账号卡片与二维码。
     */
    private void loadPageData() {
        // The URL is the parent-center address plus UrlParamBuilder's default parameters; the
        // response arrives as a string and is parsed into a Page.
        final RequestParams params = new RequestParams<>();
        StringBuffer sb = new StringBuffer(CartoonApi.parentCenterUrl());
        UrlParamBuilder.appendDefaultParams(sb);
        params.setUrl(sb.toString());

        CartoonRequestManager.getInstance().send(
                getRequestTag(),
                params,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(int flag, Object pageStr) {
                        Page page = ParserHolder.getInstance().parsePage((String) pageStr);
                        if (page != null && !ListUtils.isEmpty(page.cards)) {
                            if (page.cards.get(0) != null) {
                                // Returning here also skips the second card, so the QR codes are
                                // not filled either.
                                if (accountButtonText == null) {
                                    return;
                                }
                                // Refreshed on every successful load: visible while logged in,
                                // gone otherwise.
                                accountButtonText.setVisibility(
                                        CartoonPassportUtils.isLoggedIn() ? View.VISIBLE : View.GONE);
                                final String bg = page.cards.get(0).getOtherStr(
                                        "card_bg", "");
                                if (ListUtils.isValidIndex(page.cards.get(0).bItems, 0)) {
                                    final _B vipCardItem = page.cards.get(0).bItems
                                            .get(0);
                                    setCardData(SettingInfoFragment.this, vipCardItem, bg);
                                }
                                // A clone of the user data supplies the current child; without
                                // data, a logged-in user sees the stranger hint.
                                UsercontrolDataNew userCtrl = UserControlDataOperator
                                        .getInstance().getUserData();
                                if (userCtrl != null) {
                                    updateChildInfo(userCtrl.clone().mCurrentChild);
                                } else if (CartoonPassportUtils.isLoggedIn()) {
                                    userNameText.setText(getResources().getText(R.string.hint_stranger));
                                }
                            }
                            // Second-card items by position: 0 becomes defaultBItem, 1 fills
                            // wechatBItem and the first QR image, 2 fills douyinBItem and the
                            // second; a missing position keeps its previous value.
                            if (page.cards.size() > 1 && page.cards.get(1) != null) {
                                final List<_B> bItems = page.cards.get(1).bItems;
                                if (ListUtils.isValidIndex(bItems, 0)) {
                                    setDefaultBItem(SettingInfoFragment.this, page.cards.get(1).bItems.get(0));
                                }
                                if (ListUtils.isValidIndex(bItems, 1)) {
                                    setWechatBItem(SettingInfoFragment.this, page.cards.get(1).bItems.get(1));
                                    qrCodeImageOne.setImageUrlWithPlaceholder(
                                            getWechatBItem(SettingInfoFragment.this).getStrOtherInfo("QR_code_img"),
                                            R.drawable.remo_caritoon_qicode);
                                }
                                if (ListUtils.isValidIndex(bItems, 2)) {
                                    setDouyinBItem(SettingInfoFragment.this, page.cards.get(1).bItems.get(2));
                                    qrCodeImageTwo.setImageUrlWithPlaceholder(
                                            getDouyinBItem(SettingInfoFragment.this).getStrOtherInfo("QR_code_img"),
                                            R.drawable.remo_caritoon_code_douyin);
                                }
                            }
                        } else {
                            // A null page or an empty card list goes to onFail, which ignores it,
                            // so the page keeps its previous content.
                            this.onFail(flag, (Object) "数据解析失败");
                        }
                    }

                    @Override
                    public void onFail(int flag, Object errorMsg) {
                    }
                });
    }

    /**
     * 请求公共资源，结果用于广告卡片。
     */
    private void loadBItemData() {
        // Each item the loader delivers goes to updateAdCard, which also accepts null.
        CommonResourceLoader.INSTANCE.requestCommonResource(
                new kotlin.jvm.functions.Function1<_B, kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke(_B cardItem) {
                        setBItemData(SettingInfoFragment.this, cardItem);
                        return null;
                    }
                });
    }

    /**
     * 设置广告卡片。
     *
     * @param bItem 可为 null
     */
    private void updateAdCard(_B bItem) {
        final WeChatWorkManager weChatConfig = WeChatWorkManager.INSTANCE;
        // The two images share the slot: with a configured webp URL, adImage shows (the small
        // image if a banner item exists, the webp alone otherwise) and the banner uses img;
        // without it, adImage is gone and the banner uses img_bigger.
        final boolean urlEmpty = TextHelper
                .isNullString(weChatConfig.getParentCenterImgWebp());
        final boolean hasBItem = (bItem != null);
        // Nothing changes while either view is still unbound.
        if (adImage != null && bannerCardImage != null) {
            if (!urlEmpty) {
                PingbackHelper.sendBlock(getBabelStatics2(), weChatConfig.getBrandName());
                adImage.setVisibility(View.VISIBLE);
                adImage.setImageUrl(
                        hasBItem ? weChatConfig.getParentCenterImgSmall()
                                : weChatConfig.getParentCenterImgWebp());
            } else {
                adImage.setVisibility(View.GONE);
            }
            if (hasBItem) {
                // Stored as the view's tag so the card_image branch of onClick can recover the
                // item.
                bannerCardImage.setTag(bItem);
                bannerCardImage.setVisibility(View.VISIBLE);
                bannerCardImage.setImageUrl(
                        bItem.getStrOtherInfo(
                                !urlEmpty ? "img" : "img_bigger"));
                PingbackHelper.sendBlock(getBabelStatics2(),
                        bItem.getStrOtherInfo("block"));
            } else {
                bannerCardImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 重新拉取页面数据。
     */
    private void reloadPageData() {
        // Single reload path, used by initViews and by every login callback through
        // refreshLoginState.
        loadPageData();
    }

    /**
     * 初始化页面固定视图与数据。
     */
    private void initViews() {
        titleText.setText(R.string.title_more);
        setPingbackPage("dhw_pc");
        noopHook();
        // Devices for which DeviceUtils2.isEebbkDevice() is true hide the short-video time control
        // entry.
        if (DeviceUtils2.isEebbkDevice()) {
            svTimeControlText.setVisibility(View.GONE);
            svTimeControlLayout.setVisibility(View.GONE);
        }
        qrCodeImageOne.setPlaceholderResource(R.drawable.remo_caritoon_qicode);
        qrCodeImageTwo.setPlaceholderResource(R.drawable.remo_caritoon_code_douyin);
        appVersionText.setText(getString(R.string.setting_info_version_hint,
                DeviceUtils2.getAppVersion()));
        // setChecked does not fire the OnClickListener, so restoring the saved state here opens no
        // dialog.
        englishModeSwitch.setChecked(PrefsStore.isEnglishModeOn());
        registerLoginListener();
        reloadPageData();
        autoLoginIfNeeded();
        refreshVersionInfo();
        refreshCacheSize();
        // Runs last; it posts to the view, so the lock page is added only after onViewCreated has
        // returned.
        autoOpenLockSetting();
    }

    private void noopHook() {
    }

    /**
     * 满足条件时自动拉起登录。
     */
    private void autoLoginIfNeeded() {
        if (LimitDialogManager.INSTANCE.shouldShowLoginDialogInSetting()) {
            autoLogin();
        }
    }

    /**
     * The update badge shows only when the init data has both a URL and a newversion, and that
     * version differs from the installed one or CLIENT_VERSION_FOR_HUIDU is set. Example:
     * newversion equal to the installed version with an empty CLIENT_VERSION_FOR_HUIDU gives the
     * latest-version state.
     */
    private void refreshVersionInfo() {
        if (!TextUtils.isEmpty(InitLoginDataManager.initAppNew.version.url)
                && !TextUtils.isEmpty(InitLoginDataManager.initAppNew.version.newversion)) {
            if (TextUtils.isEmpty(CartoonConstants.CLIENT_VERSION_FOR_HUIDU)
                    && InitLoginDataManager.initAppNew.version.newversion.equals(DeviceUtils2.getAppVersion())) {
                showLatestVersion();
                return;
            }
            // In this case the row keeps its onClick binding from onViewCreated, so a tap runs the
            // permission checks and then checkUpgrade.
            versionUpdateBadge.setVisibility(View.VISIBLE);
            currentVersionText.setText("当前版本"
                    + DeviceUtils2.getAppVersion());
            return;
        }
        showLatestVersion();
    }

    /**
     * 把当前版本号保存到 SP。
     */
    private void saveAppVersion() {
        // Called on both paths of toggleDebugMode that open the panel, right before
        // showDebugConfig.
        PrefsStore.put(AppContext.get(),
                "APP_VERSION",
                QyContext.getAppVersionName(AppContext.get()));
    }

    /**
     * True only on API 23 or higher, with a context, when the permission is not granted
     * (checkSelfPermission returns 0 for granted); the result is passed as is to ApkDownloader.
     */
    public boolean needsStoragePermission(String permission) {
        return Build.VERSION.SDK_INT >= 23
                && getContext() != null
                && ContextCompat.checkSelfPermission(getContext(),
                permission) != 0;
    }

    /**
     * 按标签创建设置子页面。
     */
    public Fragment createFragment(final String reason) {
        // Unlisted tags give null, which showFragment treats as nothing to show; the tag strings
        // also name the fragments in the manager, so they must match the calls in onClick.
        switch (reason) {
            case "SettingTalvaDexFragment":
                return new EyeCareFragment();
            case "SettingLockSelectPage":
                return new FenbeMexFragment();
            case "SettingTimeControlFragment":
                return new TimerSettingFragment();
            case "SettingSVTimeControlFragment":
                return new TimerSettingsFragment();
            case "SettingPrivacyMainFragment":
                return new SettingPrivacyFragment();
            case "GeneralSettingFragment":
                return new GeneralSettingsFragment();
            default:
                return null;
        }
    }

    /**
     * 挂载设置子页面（淡入淡出动画）。
     */
    public void showFragment(final String reason) {
        // Looked up by tag first, so tapping an entry whose page is already added returns without
        // a second transaction.
        Fragment fragment = getFragmentManager().findFragmentByTag(reason);
        if (fragment == null) {
            fragment = createFragment(reason);
        }
        if (fragment == null || fragment.isAdded()) {
            return;
        }
        // Added into R.id.main_horizontal_productinfo_curve and put on the back stack, so Back
        // removes the page with the fade-out animation.
        getParentFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.child_dialogview_alpha_enter, 0, 0, R.anim.child_dialogview_alpha_exit)
                .add(R.id.main_horizontal_productinfo_curve, fragment, reason)
                .addToBackStack(getClass().getSimpleName())
                .commit();
    }

    /**
     * 投递区块展示打点：dhw_pc_setcard + dhw_pc_account。
     */
    protected void reportPingback() {
        // Sent on every onResume, so returning from a child page reports both blocks again.
        PingbackHelper.sendBlock(getBabelStatics2(), "dhw_pc_setcard");
        PingbackHelper.sendBlock(getBabelStatics2(), "dhw_pc_account");
    }

    /**
     * 更新儿童账号信息。
     */
    public synchronized void updateChildInfo(final UsercontrolDataNew.ChildData currentChild) {
        // PortraitUtil fills the names and avatar first; when logged out, both texts are then
        // replaced with the child-manage prompts.
        PortraitUtil.bindChildInfo(
                childNameText, userNameText, vipHeadView, currentChild);
        if (!CartoonPassportUtils.isLoggedIn()) {
            childNameText.setText(
                    R.string.setting_fragment_child_manage);
            userNameText.setText(
                    R.string.setting_fragment_child_manage_extra);
        }
    }

    /**
     * 收到 4202 消息时展示 PosterDialog。
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<String> dataHolder) {
        // Only limit 4202 is handled; the sticky event is removed before the poster shows, so
        // registering again in the next onStart does not deliver it a second time.
        if (dataHolder.getLimit() == 4202) {
            EventBus.getDefault().removeStickyEvent(dataHolder);
            new PosterDialog(getActivity(), getBabelStatics2()).show();
        }
    }

    /**
     * 按 id 分发点击，debug 入口以外的点击做 1 秒防连击。
     */
    void onClick(View v) {
        // Other views are handled only when ClickThrottle.isRapidClickWithin(1000) is false;
        // tv_debugMode bypasses that check, which the nine-taps-within-2-seconds series relies on.
        if (v.getId() == R.id.tv_debugMode
                || !ClickThrottle.isRapidClickWithin(1000)) {
            switch (v.getId()) {
                case R.id.header_bg:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "account",
                                    "account_management"));
                    // Logged in: account data is refreshed and account settings open; logged out:
                    // login starts with this block's pingback. The avatar and name branch below
                    // follows the same rule.
                    if (CartoonPassportUtils.isLoggedIn()) {
                        UserControlDataOperator.getInstance().loadAccountData();
                        goToLogin();
                    } else {
                        CartoonPassportUtils.launchLogin(v.getContext(), PingbackHelper
                                .cloneWithPageAndBlock(getBabelStatics2(),
                                        "account", "account_management"));
                    }
                    break;
                case R.id.ad_img: {
                    BabelStatics statics = getBabelStatics2();
                    WeChatWorkManager weChatConfig = WeChatWorkManager.INSTANCE;
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPage(statics, weChatConfig.getBrandName()));
                    // The profile opens only when entry 0 is available; the pingback is sent
                    // either way.
                    if (weChatConfig.isEntryAvailable(0)) {
                        weChatConfig.openWeChatProfile(getContext(), getBabelStatics2(), 0);
                    }
                    break;
                }
                case R.id.card_image:
                    // The tag comes from updateAdCard; without a _B tag the click does nothing.
                    if (v.getTag() instanceof _B) {
                        _B tag = (_B) v.getTag();
                        PingbackHelper.sendEventWithRandom(PingbackHelper
                                .cloneWithPageAndBlock(getBabelStatics2(),
                                        tag.getStrOtherInfo("block"),
                                        tag.getStrOtherInfo("rseat")));
                        AdClickHandler.getInstance().handleClick(getContext(), tag, babelStatics);
                    }
                    break;
                case R.id.cartoon_banner_item_play_video_when_click:
                case R.id.child_icon:
                case R.id.user_info_layout:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "account",
                                    "user_profile"));
                    if (CartoonPassportUtils.isLoggedIn()) {
                        UserControlDataOperator.getInstance().loadAccountData();
                        goToLogin();
                    } else {
                        CartoonPassportUtils.launchLogin(v.getContext(), PingbackHelper
                                .cloneWithPageAndBlock(getBabelStatics2(),
                                        "account", "user_profile"));
                    }
                    break;
                case R.id.version_update_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "version_update"));
                    // With upload permission allowed in PrefsStore, state 2 requests the storage
                    // permission and state 0 shows the explanation dialog, both without checking
                    // for an upgrade; any other state, or the setting off, goes straight to
                    // checkUpgrade.
                    if (PrefsStore
                            .isAllowUploadStoragePermission()) {
                        final int permState = PermissionHelper2
                                .checkPermissionState(getActivity(),
                                        "android.permission.WRITE_EXTERNAL_STORAGE");
                        if (permState == 2) {
                            PermissionHelper2.requestPermission(getActivity(),
                                    "android.permission.WRITE_EXTERNAL_STORAGE", 1);
                            break;
                        } else if (permState == 0) {
                            LoginChecker.showAuthorityDialog(getActivity(),
                                    getContext().getString(R.string.permission_upgrade_text),
                                    getBabelStatics2(),
                                    "android.permission.WRITE_EXTERNAL_STORAGE");
                            break;
                        }
                    }
                    checkUpgrade();
                    break;
                case R.id.vip_entry:
                    // VIP users with a live activity see VipInfoDialog; others go through
                    // openVipPay and its checks.
                    if (CartoonPassportUtils.isVipUser()) {
                        if (AppUtil.isActivityGone(getActivity())) {
                            break;
                        }
                        new VipInfoDialog(getActivity(), getBabelStatics2(),
                                "b41e7059a6cac59c", true).show();
                    } else {
                        openVipPay();
                    }
                    break;
                case R.id.plus_cart_text:
                    // Only the pingback differs by account state; openVipPay runs in both cases.
                    if (!CartoonPassportUtils.isAgreementAccepted()
                            && !CartoonPassportUtils.isEmailBound()) {
                        PingbackHelper.sendEventWithRandom(
                                PingbackHelper.cloneWithPageAndBlock(
                                        getBabelStatics2(),
                                        "vipcard",
                                        "buyvip")
                        );
                    } else {
                        PingbackHelper.sendEventWithRandom(
                                PingbackHelper.cloneWithPageAndBlock(
                                        getBabelStatics2(),
                                        "vipcard",
                                        "exception_solve")
                        );
                    }
                    openVipPay();
                    break;
                case R.id.order_text:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "order"));
                    if (CartoonPassportUtils.isLoggedIn()) {
                        startActivity(new Intent(getActivity(),
                                DealRecordActivity.class));
                    } else {
                        CartoonPassportUtils.launchLogin(
                                getContext(), PingbackHelper
                                        .cloneWithPageAndBlock(getBabelStatics2(), "set", "order"));
                    }
                    break;
                // The web entries differ only in URL, title and the isNeedCross flag given to
                // openWebPageWithTitle.
                case R.id.infor_collect_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "infor_collection"));
                    openWebPageWithTitle(
                            "https://static.kidsvideo.example/common/kids/user_info_collection_v2/first_menu.html",
                            "", false);
                    break;
                case R.id.infor_share_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "infor_share"));
                    openWebPageWithTitle(
                            "https://www.kidsvideo.example/common/kids/cartoon_sdk_list.html",
                            "", false);
                    break;
                case R.id.service_agreement_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "service_agreement"));
                    openWebPageWithTitle(
                            "https://www.kidsvideo.example/common/loginProtocol.html",
                            "星河视频服务协议", false);
                    break;
                case R.id.legal_document_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "legal_document"));
                    openWebPageWithTitle(
                            "https://www.kidsvideo.example/common/legalhistory.html",
                            "", false);
                    break;
                case R.id.about_jd_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "about_us"));

                    openWebPageWithTitle("https://static.kidsvideo.example/common/kids/cartoon_about_us_v2/list.html","关于我们",true);
                    break;
                case R.id.help_feedback:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "help_feedback"));
                    openWebPageWithTitle("https://www.kidsvideo.example/common/kids/cartoon_help_center_v3/index.html",
                            getResources().getString(R.string.help_feedback_title), true);
                    break;
                case R.id.img_back:
                    onBackClicked(v);
                    break;
                case R.id.privacy_agreement_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "privacy_agreement"));
                    openWebPageWithTitle("https://www.kidsvideo.example/common/kids/cartoon_privateh.html",getString(R.string.kid_privacy_information_collection_list),true);
                    break;
                case R.id.privacy_center_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "privacy_center"));
                    // Child pages open through showFragment with the tag that createFragment maps.
                    showFragment("SettingPrivacyMainFragment");
                    break;
                case R.id.privacy_policy_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "privacy_policy"));
                    openWebPageWithTitle("https://www.kidsvideo.example/common/kids/private_abstract.html","星河视频童趣隐私政策摘要",true);
                    break;
                case R.id.global_settings_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "general_settings"));
                    showFragment("GeneralSettingFragment");
                    break;
                case R.id.language_switch:
                    // When the parent check intercepts, the CheckBox's own toggle is undone at
                    // once; otherwise its new state, already applied before onClick, is what the
                    // dialog asks to confirm.
                    if (ParentVerifyHelper.shouldIntercept(getContext(),
                            getBabelStatics2())) {
                        englishModeSwitch.setChecked(
                                !englishModeSwitch.isChecked());
                        break;
                    } else {
                        this.showEnglishModeDialog(englishModeSwitch
                                .isChecked());
                        break;
                    }
                case R.id.forbidden_list_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "forbidden_list",
                                    "forbidden_list"));
                    openForbiddenList();
                    break;
                case R.id.baby_list_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "baby_list",
                                    "baby_list"));
                    openBabyList();
                    break;
                case R.id.sv_time_control_text:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "club_time_control",
                                    "club_time_control"));
                    showFragment("SettingSVTimeControlFragment");
                    break;
                case R.id.kids_time_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "time_control"));
                    showFragment("SettingTimeControlFragment");
                    break;
                case R.id.parrot_watching_report_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "babyreport"));
                    openBabyReport();
                    break;
                case R.id.clear_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "clear_cache"));
                    showClearCacheDialog();
                    break;
                case R.id.privacy_set_toggle:
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(getBabelStatics2(),
                                    "set",
                                    "parent_lock"));
                    showFragment("SettingLockSelectPage");
                    break;
                case R.id.watching_protect_toggle:
                    showFragment("SettingTalvaDexFragment");
                    break;
                // wechatBItem and douyinBItem are null until loadPageData has set them, and are
                // passed to AdClickHandler as they are.
                case R.id.wechat_layout:
                    PingbackHelper
                            .sendEventWithRandom(PingbackHelper
                                    .cloneWithPageAndBlock(
                                            getBabelStatics2(),
                                            "wechat",
                                            "wechat"));
                    AdClickHandler
                            .getInstance()
                            .handleClick(getActivity(),
                                    wechatBItem, getBabelStatics2());
                    break;
                case R.id.douyin_layout:
                    PingbackHelper
                            .sendEventWithRandom(PingbackHelper
                                    .cloneWithPageAndBlock(
                                            getBabelStatics2(),
                                            "douyin",
                                            "douyin"));
                    AdClickHandler
                            .getInstance()
                            .handleClick(getActivity(),
                                    douyinBItem, getBabelStatics2());
                    break;
                case R.id.tv_debugMode:
                    toggleDebugMode();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Both list pages use openWebPage, which adds hideNaviBar.
     */
    private void openBabyList() {
        openWebPage("https://static.kidsvideo.example/common/kids/parent_center/playlist.html");
    }

    private void openForbiddenList() {
        openWebPage("https://static.kidsvideo.example/common/kids/parent_center/forbidden.html");
    }

    /**
     * Same intent as openWebPage without the hideNaviBar parameter.
     */
    private void openBabyReport() {
        if (AppUtil.isActivityGone(getActivity())) {
            return;
        }
        final QYIntent intent = CartoonRouterUtils
                .buildIntent("web");
        intent.withParams("intent_jump_url", "https://static.kidsvideo.example/common/kids/parent_center/gybg.html");
        intent.withParams("cross", "0");
        intent.withParams("useNewSettingTitleStyle", "true");

        CartoonRouterUtils.startIntent(
                requireContext(), intent);
    }

    private void autoOpenLockSetting() {
        // Opens only when the arguments ask for it and the view exists; posting defers the
        // transaction until onViewCreated has finished.
        final Bundle arg = getArguments();
        if (arg != null && arg.getBoolean("auto_open_lock_setting", false)
                && getView() != null) {
            getView().post(new Runnable() {
                                @Override
                                public void run() {
                                    showFragment("SettingLockSelectPage");
                                }
                            });
        }
    }

    // ============================================================
    // 供回调类使用的静态访问方法
    // ============================================================

    static _B getDouyinBItem(SettingInfoFragment fragment) {
        return fragment.douyinBItem;
    }

    static _B getWechatBItem(SettingInfoFragment fragment) {
        return fragment.wechatBItem;
    }

    /**
     * Read by UpdateCacheSizeRunnable to compare with its own request number.
     */
    static int getCacheRequestId(SettingInfoFragment fragment) {
        return fragment.cacheRequestId;
    }

    static boolean isSwitchingEnglish(SettingInfoFragment fragment) {
        return fragment.switchingEnglish;
    }

    static void setDouyinBItem(SettingInfoFragment fragment, _B item) {
        fragment.douyinBItem = item;
    }

    static void setWechatBItem(SettingInfoFragment fragment, _B item) {
        fragment.wechatBItem = item;
    }

    /**
     * Called only by ClearCacheCallback, which releases the flag set in clearCache.
     */
    static void setClearingCache(SettingInfoFragment fragment, boolean clearing) {
        fragment.clearingCache = clearing;
    }

    static void setDefaultBItem(SettingInfoFragment fragment, _B item) {
        fragment.defaultBItem = item;
    }

    static void doClearCache(SettingInfoFragment fragment) {
        fragment.clearCache();
    }

    static void handleUpgradeCallback(SettingInfoFragment fragment, String action) {
        fragment.handleUpgradeAction(action);
    }

    static void setCardData(SettingInfoFragment fragment, _B item, String bg) {
        fragment.updateVipCard(item, bg);
    }

    /**
     * Called by the user-data listener after a data change.
     */
    static void refreshPage(SettingInfoFragment fragment) {
        fragment.loadPageData();
    }

    static void setBItemData(SettingInfoFragment fragment, _B item) {
        fragment.updateAdCard(item);
    }

    /**
     * Called by all three login callbacks; same effect as refreshPage.
     */
    static void refreshLoginState(SettingInfoFragment fragment) {
        fragment.reloadPageData();
    }

    static void reloadVipIcon(SettingInfoFragment fragment) {
        fragment.loadVipIcon();
    }

    /**
     * ClearCacheCallback calls this when its error flag is true.
     */
    static void showClearSuccess(SettingInfoFragment fragment) {
        fragment.showClearCacheSuccess();
    }

    /**
     * ClearCacheCallback calls this when there was no error, passing the size measured before
     * deletion.
     */
    static void showUpgradeFail(SettingInfoFragment fragment, String text) {
        fragment.showUpgradeFailDialog(text);
    }

    /**
     * Called after each clear, which takes a new request number.
     */
    static void refreshCacheAgain(SettingInfoFragment fragment) {
        fragment.refreshCacheSize();
    }

    // ============================================================
    // 生命周期回调
    // ============================================================

    @Override
    public void onDestroy() {
        // Undoes both registrations from registerLoginListener; the key is rebuilt from pageTag
        // and hashCode() exactly as there.
        super.onDestroy();
        final String listenerKey = pageTag + hashCode();
        LoginListenerRegistry.getInstance()
                .unregisterListener(listenerKey);
        UserControlDataOperator.getInstance().removeListener(userDataListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPingback();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started; a sticky event posted while stopped is delivered on the
        // next onStart.
        EventBusUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every field is bound before initViews, which uses these views directly.
        appVersionText = (TextView) view.findViewById(R.id.tv_debugMode);
        qrCodeImageOne = (FrescoImageView) view.findViewById(R.id.wechat_preview_img);
        qrCodeImageTwo = (FrescoImageView) view.findViewById(R.id.douyin_preview_img);
        titleText = (TextView) view.findViewById(R.id.txt_title);
        notchLayout = (NotchRelativeLayout) view.findViewById(R.id.view_setting_top);
        versionUpdateLayout = (RelativeLayout) view.findViewById(R.id.version_update_toggle);
        versionUpdateBadge = (ImageView) view.findViewById(R.id.img_latest_version);
        currentVersionText = (TextView) view.findViewById(com.iqiyi.video.adview.R.id.tv_version);
        vipCardBackground = (FrescoImageView) view.findViewById(R.id.card_background);
        vipStatusText = (TextView) view.findViewById(R.id.plus_cart_text);
        adBanner = (FrescoImageView) view.findViewById(R.id.upload_img);
        vipExpireText = (TextView) view.findViewById(R.id.tv_expire_time);
        vipTitleText = (TextView) view.findViewById(R.id.tv_packType2);
        vipCardLayout = (RelativeLayout) view.findViewById(R.id.card_vip_layout);
        vipHeadView = (VipHeadView) view.findViewById(R.id.child_icon);
        childNameText = (TextView) view.findViewById(R.id.child_icon_text);
        accountButtonText = (TextView) view.findViewById(R.id.header_bg);
        cacheSizeText = (TextView) view.findViewById(R.id.clear_text_group);
        vipLevelIcon = (FrescoImageView) view.findViewById(R.id.vip_level_icon);
        userNameText = (TextView) view.findViewById(R.id.cartoon_banner_item_play_video_when_click);
        englishModeSwitch = (CheckBox) view.findViewById(R.id.language_switch);
        svTimeControlText = (FontTextView) view.findViewById(R.id.sv_time_control_text);
        svTimeControlLayout = view.findViewById(R.id.sv_time_control_layout);
        bannerCardImage = (FrescoImageView) view.findViewById(R.id.card_image);
        adImage = (FrescoImageView) view.findViewById(R.id.ad_img);
        appVersionText.setOnClickListener(this::onClick);
        versionUpdateLayout.setOnClickListener(this::onClick);
        vipStatusText.setOnClickListener(this::onClick);
        accountButtonText.setOnClickListener(this::onClick);
        vipHeadView.setOnClickListener(this::onClick);
        userNameText.setOnClickListener(this::onClick);
        englishModeSwitch.setOnClickListener(this::onClick);
        svTimeControlText.setOnClickListener(this::onClick);
        bannerCardImage.setOnClickListener(this::onClick);
        adImage.setOnClickListener(this::onClick);
        // 其余可点击条目：存在时绑定点击
        for (int viewId : new int[]{
                R.id.img_back, R.id.wechat_layout, R.id.douyin_layout,
                R.id.parrot_watching_report_toggle, R.id.kids_time_toggle,
                R.id.privacy_center_toggle, R.id.privacy_agreement_toggle, R.id.privacy_policy_toggle,
                R.id.infor_collect_toggle, R.id.infor_share_toggle, R.id.service_agreement_toggle,
                R.id.legal_document_toggle, R.id.about_jd_toggle, R.id.help_feedback,
                R.id.clear_toggle, R.id.global_settings_toggle, R.id.order_text,
                R.id.vip_entry, R.id.user_info_layout, R.id.watching_protect_toggle,
                R.id.forbidden_list_toggle, R.id.baby_list_toggle, R.id.privacy_set_toggle
        }) {
            // Optional ids: a view missing from the layout is skipped, unlike the directly bound
            // views above.
            View clickTarget = view.findViewById(viewId);
            if (clickTarget != null) {
                clickTarget.setOnClickListener(this::onClick);
            }
        }
        // initViews needs every field bound above; loadBItemData runs after it and fills the ad
        // card from its callback.
        initViews();
        loadBItemData();
    }
}
