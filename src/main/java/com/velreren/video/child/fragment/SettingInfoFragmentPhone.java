/*
 * Builds the parent-settings screen: a header card showing account, child profile and membership
 * state, two QR tiles and two ad slots, plus a row of entries that open web pages, sub-setting
 * fragments, dialogs or update flows. onViewCreated calls initViews, which registers user and
 * login listeners, requests the page data once and fills the cache size and version rows; loadAds
 * fills the ad slots separately. requestPageData feeds refreshVipInfo and refreshChildInfo, and
 * login, logout and user-data changes all call it again, so the header is always rebuilt from a
 * fresh server page. The single onClick switch routes every bound view, and the English-mode and
 * update flows run through dialog callbacks that share a little state on the fragment.
 */
package com.velreren.video.child.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserManager;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pay.PayHelper;
import com.velreren.video.child.setting.fragment.GeneralSettingFragment;
import com.velreren.video.child.setting.fragment.SettingTalvaDexFragment;
import com.velreren.video.child.setting.fragment.SettingLockTypeSelectPage;
import com.velreren.video.child.setting.fragment.SettingPrivacyMainFragment;
import com.velreren.video.child.setting.fragment.SettingSVTimeControlFragment;
import com.velreren.video.child.setting.fragment.SettingTimeControlFragment;
import com.velreren.video.child.user.DealRecordActivity;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.UpdateDialog;
import com.velreren.video.child.view.VipHeadView;

import ad.click.AdClickHandler;
import adhub.AdDataHub;

import adloader.AdDataLoader;

import adrequest.AdRequestResult;

import api.ApiConfig;

import app.globals.AppContext;

import broadcast.LocalBroadcast;

import callback.ResultCallback;

import app.child.growth.CardDataManager;

import dialog.ConfirmDialogHelper;
import dialog.ShareDialog;

import download.DownloadManager;

import fileutil.FileUtils;

import http.HttpRequest;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.log5.ListUtils;

import logging.Logger;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.common.SimpleCommonDialog;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.WxSubscribeSuccessDialog;
import org.teldetix.video.view.NotchRelativeLayout;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.context.QyContext;
import org.velreren.video.router.intent.QYIntent;

import payparams.VipPayParams;

import permission.PermissionRequestHelper;

import com.velreren.video.child.pingback.PingbackSender;

import sign.UrlSigner;

import prefs.SpUtils;

import update.UpdateConfig;
import update.UpdateResponse;

import utils.ActivityUtils;
import utils.AutoLoginHelper;
import utils.BabelEventTracker;
import utils.CacheUtils;
import utils.ChildInfoBinder;
import app.ui.ClickThrottle;
import utils.DateUtils;
import utils.DeviceUtils;
import utils.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import utils.PermissionUtils;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;
import utils.UpdatePermissionHelper;
import utils.WebLauncher;

import wecom.ChildAdHelper;

public class SettingInfoFragmentPhone extends BaseChildFragment {

    private final String logTag = "SettingInfoFragmentPhone";

    /**
     * Values for the "cross" parameter given to web pages; every launch in this class sends
     * crossFlagOff.
     */
    private final String crossFlagOff = "0";
    private final String crossFlagOn = "1";
    /**
     * Views bound by ButterKnife from the layout returned by getLayoutId; they are only usable
     * after binding, which is why some callbacks check them for null first.
     */
    @BindView
    TextView account_management;
    @BindView
    View mBtnSVTimeControlDivider;
    @BindView
    FontTextView mBtnSVTimeControl;
    @BindView
    FrescoImageView ads_left;
    @BindView
    FrescoImageView addWechatEnterpriseAccountImg;
    @BindView
    TextView cache_size;
    @BindView
    RelativeLayout rl_update;
    @BindView
    TextView mVersion;
    @BindView
    TextView mRightBtn;
    @BindView
    RelativeLayout mVipBottom;
    @BindView
    FrescoImageView mSetTopRightAds;
    @BindView
    TextView mSetUserDate;
    @BindView
    ImageView updateIcon;
    @BindView
    FrescoImageView mSetQrImg;
    @BindView
    FrescoImageView mSetQrDYImg;
    @BindView
    TextView child_info_name;
    @BindView
    VipHeadView child_vip_info_portrait;
    @BindView
    TextView child_info_age;
    @BindView
    FrescoImageView vip_logo;
    @BindView
    FrescoImageView vipIcon;
    @BindView
    CheckBox mEnglishVideoBtn;
    @BindView
    TextView user_info_vip;
    @BindView
    TextView tv_title;
    @BindView
    TextView tv_version;
    @BindView
    NotchRelativeLayout rl_title;
    /**
     * Items kept from the second server card: its first entry, plus the WeChat and Douyin QR items
     * that the QR tile clicks pass to AdClickHandler.
     */
    private _B firstCardItem;
    private _B wechatQrItem;
    private _B douyinQrItem;
    /**
     * Set only by onEnglishModeConfirmed; the English dialog's dismiss listener reads it to decide
     * whether to undo the checkbox toggle.
     */
    private boolean englishModeChanged = false;
    /**
     * Tap counter and window start for handleDebugTap; the counter is reset to -1 when it wraps.
     */
    private int debugTapCount;
    private long debugTapStartTime;
    /**
     * Rebuilds the page whenever UserManager reports new data, hopping to the UI thread because
     * the callback thread is not fixed.
     */
    private UserManager.UserInfoListener mUserInfoListener = new UserManager.UserInfoListener() {
        @Override
        public void onUserInfoChanged(final UsercontrolDataNew userData) {
            // Drops the callback once the activity is gone, so runOnUiThread is never called on a
            // detached fragment.
            if(ActivityUtils.isActivityInvalid(getActivity())){return;}
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null update is ignored, so clearing user data does not trigger a reload.
                    if (userData != null) {
                        requestPageData();
                    }
                }
            });
        }
    };

    /**
     * Lays out the two ad slots together. When both are present, the company-account tile uses its
     * small image and the left ad uses "img". When only one is present it gets the larger variant:
     * getImageUrl for the tile, "img_bigger" for the ad.
     */
    private void refreshAds(_B adItem) {
        boolean wecomAdOn = !StringUtils.isEmpty(ChildAdHelper.instance.getImageUrl());
        boolean adImgOn = (adItem != null);
        // Both views must be bound; a callback arriving after the view is destroyed does nothing.
        if (addWechatEnterpriseAccountImg != null && ads_left != null) {
            if (wecomAdOn) {
                PingbackSender.sendBlockPingback(getPingbackStatics(), ChildAdHelper.instance.getBlock());
                addWechatEnterpriseAccountImg.setVisibility(View.VISIBLE);
                addWechatEnterpriseAccountImg.setImageUrl((adImgOn ? ChildAdHelper.instance.getSmallImageUrl() : ChildAdHelper.instance.getImageUrl()));
            } else {
                addWechatEnterpriseAccountImg.setVisibility(View.GONE);
            }

            if (adImgOn) {
                // The item is stored in the view tag so the ads_left branch of onClick can recover
                // it for the click pingback and navigation.
                ads_left.setTag(adItem);
                ads_left.setVisibility(View.VISIBLE);
                ads_left.setImageUrl(adItem.getStrOtherInfo(wecomAdOn ? "img" : "img_bigger"));
                // An impression pingback is sent on every refresh that shows the ad, using the
                // item's "block" value.
                PingbackSender.sendBlockPingback(getPingbackStatics(), adItem.getStrOtherInfo("block"));
            } else {
                ads_left.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the entry-click pingback, then opens the page. crossStyle picks
     * WebLauncher.openWebPageCross or openWebPage, but both receive the same parameter map with
     * cross "0".
     */
    private void openWebPage(String url, String title, boolean crossStyle) {
        PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "dhw_pc_we").setIndex(1));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cross", crossFlagOff);
        params.put("useNewSettingTitleStyle", "true");
        if (crossStyle) {
            WebLauncher.openWebPageCross(AppContext.get(), url, title, params);
        } else {
            WebLauncher.openWebPage(AppContext.get(), url, title, params);
        }
    }

    private void openPlaylist() {
        openUrl("https://static.kidsvideo.example/common/kids/parent_center/playlist.html");
    }

    private void openForbiddenList() {
        openUrl("https://static.kidsvideo.example/common/kids/parent_center/forbidden.html");
    }

    /**
     * Opens a URL through the router's "web" intent. Unlike openWebPage it also sets hideNaviBar,
     * and it sends no pingback of its own.
     */
    private void openUrl(String url) {
        if (ActivityUtils.isActivityInvalid(getActivity()))
            return;
        QYIntent qyIntent = BabelEventTracker.createIntent("web");
        qyIntent.withParams("intent_jump_url", url);
        qyIntent.withParams("cross", crossFlagOff);
        qyIntent.withParams("useNewSettingTitleStyle", "true");
        qyIntent.withParams("hideNaviBar", "true");
        // requireContext is reached only after the activity check above, so it does not throw for
        // a detached fragment here.
        BabelEventTracker.openIntent(requireContext(), qyIntent);
    }

    /**
     * Called once from initViews. The login listener key mixes in hashCode so that onDestroy can
     * unregister exactly this instance's listener.
     */
    private void registerListeners() {
        UserManager.getInstance().addListener(mUserInfoListener);
        LoginListenerRegistry.getInstance().register("SettingInfoFragmentPhone" + hashCode(), new LoginListener() {
            @Override
            public void login() {
                refreshUserPage();
                // Login shows the account-management row right away; the page reload also sets
                // that row's visibility when its response arrives.
                account_management.setVisibility(View.VISIBLE);
            }

            @Override
            public void logout() {
                refreshUserPage();
                // Logging out clears the cached pendant URL and VIP level URL. refreshVipIcon then
                // refetches the level URL from PassportUtils.
                CartoonConstants.ICON_HEAD_PENDANT_URL = "";
                account_management.setVisibility(View.GONE);
                // The level URL must be emptied before refreshVipIcon, otherwise refreshVipIcon
                // would reuse the old account's cached value.
                CartoonConstants.ICON_VIP_LEVEL_URL = "";
                refreshVipIcon();
            }

            @Override
            public void onLoginUserInfoChanged() {
                refreshUserPage();
            }
        });
    }

    /**
     * Because the cache is global, a value fetched here is seen by other screens until logout
     * clears it.
     */
    private void refreshVipIcon() {
        // The VIP level URL is cached in a global constant, and PassportUtils is only queried while
        // that cache is empty.
        if (!StringUtils.isEmpty(CartoonConstants.ICON_VIP_LEVEL_URL))
            vipIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
        else {
            CartoonConstants.ICON_VIP_LEVEL_URL = PassportUtils.getVipLevelUrl();
            vipIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
        }
    }

    /**
     * Sends a local broadcast with the English-switch hint value; onEnglishModeConfirmed passes 2
     * when switching on and 0 when switching off.
     */
    private void sendRefreshBroadcast(int enValue) {

        Intent intent = new Intent("loaddata.needrefresh.action");
        intent.putExtra(CartoonConstants.needShowSwitchEnHint, enValue);
        LocalBroadcast.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Shows the nickname and expiry line only for members; for others the fields keep whatever
     * refreshVipInfo set before calling this.
     */
    private void refreshUserVipInfo() {

        if (PassportUtils.isVip()) {
            user_info_vip.setText(PassportUtils.getUserNickname());
            Date date = DateUtils.parse(PassportUtils.getExpireDate(), "yyyy年MM月dd日");
            // A date in the "yyyy年MM月dd日" form is shown as yyyy-MM-dd followed by the expiry
            // suffix and arrow. If parsing fails, the raw expiry string is shown without the
            // suffix.
            mSetUserDate.setText((date == null) ? PassportUtils.getExpireDate() : DateUtils.format(date, "yyyy-MM-dd") + "到期 >");

        }
    }

    /**
     * Asks before clearing. Only the positive button runs clearCache; the negative button and
     * cancelling just close the dialog.
     */
    private void showClearCacheDialog() {
        PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "dhw_Set_Clear"));
        new CartoonCommonDialog.Builder(getContext()).setMessage(getString(2131822928)).setCancelable(true)
                .setNegativeButton(getString(2131820762), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).setPositiveButton(getString(2131820763), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        clearCache();
                    }
                }).create().show();
    }

    /**
     * enSwitch is the checkbox state the user is trying to apply. The dialog message differs for
     * on and off, and the choice is handled in onEnglishModeConfirmed.
     */
    private void showEnglishModeDialog(final boolean enSwitch) {
        String event = enSwitch ? "on" : "off";
        PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "English", event));
        int resId = enSwitch ? 2131821726 : 2131821725;
        Dialog dialog = new SimpleCommonDialog(getContext(), getPingbackStatics())
                .setMessage(resId)
                .setOnClickListener((dialogInterface, which) -> onEnglishModeConfirmed(enSwitch, dialogInterface, which));
        // If the dialog closes without a confirmed change, for example by cancel or a different
        // button, the checkbox is flipped back so it keeps matching the stored preference.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!englishModeChanged) {
                    mEnglishVideoBtn.setChecked(!mEnglishVideoBtn.isChecked());
                }
            }
        });
        dialog.show();
    }

    /**
     * Needs a live context because it runs after a failed size read, which can happen while the
     * fragment is detaching.
     */
    private void showClearCacheFailDialog() {
        Context context = getContext();
        if (context != null) {
            new CartoonCommonDialog.Builder(context).setMessage(getString(2131822929)).setCancelable(true)
                    .create().show();
        }
    }

    /**
     * The message is the result prefix followed by the size measured before deletion, so it
     * reports what was freed rather than what is left.
     */
    private void showClearResultDialog(String cacheSize) {
        StringBuilder builder = new StringBuilder(getString(2131822930));
        builder.append(cacheSize);
        new CartoonCommonDialog.Builder(getContext()).setMessage(builder.toString()).setCancelable(true)
                .setPositiveButton(getString(2131820763), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).create().show();
    }

    /**
     * Builds the request from the base URL and signs it in place on the StringBuffer, so the
     * signature must be added before toString. Failures are ignored and the old header stays on
     * screen.
     */
    private void requestPageData() {
        HttpRequest<Page> request = new HttpRequest<>();
        StringBuffer sb = new StringBuffer(ApiConfig.getBaseUrl());
        UrlSigner.sign(sb);
        request.setUrl(sb.toString());
        HttpManager.getInstance().request(getPingbackPage(), request, new HttpCallback() {
            @Override
            public void onFail(int errorCode, Object error) {
            }

            @Override
            public void onSuccess(int responseCode, Object response) {
                CardDataManager manager = CardDataManager.getInstance();
                Page page = manager.parsePage((String) response);
                // An unparsable page or one without cards is routed to the empty onFail, so
                // nothing on screen changes.
                if (page == null || ListUtils.isEmpty(page.cards)) {
                    onFail(responseCode, "数据解析失败");
                    return;
                }

                if (page.cards.get(0) != null) {
                    // Guards against a response arriving after the views were unbound; returning
                    // here also skips the QR card.
                    if (account_management == null) return;
                    account_management.setVisibility(PassportUtils.isLoggedIn() ? View.VISIBLE : View.GONE);
                    // Card 0 drives the header. Its first item carries the membership fields and
                    // the card's "card_bg" value is passed along with it; refreshVipInfo only
                    // applies its own backgrounds.
                    String cardBg = page.cards.get(0).getOtherStr("card_bg", "");
                    if (ListUtils.hasIndex(page.cards.get(0).bItems, 0)) {
                        _B bItem = page.cards.get(0).bItems.get(0);
                        refreshVipInfo(bItem, cardBg);
                    }
                    UsercontrolDataNew userData = UserManager.getInstance().getUserData();
                    if (userData != null) {
                        // Binds a clone of the user data, so the view code never touches the
                        // instance UserManager holds.
                        refreshChildInfo(userData.clone().mCurrentChild);
                    } else if (PassportUtils.isLoggedIn()) {
                        // Logged in but no user data yet: the age line shows the prompt to set an
                        // age instead of child details.
                        child_info_age.setText(getResources().getText(R.string.home_setage_tip));
                    }
                }
                // Card 1 holds up to three items in a fixed order: index 0, then the WeChat QR,
                // then the Douyin QR. A missing index leaves the earlier field and the placeholder
                // image untouched.
                if (page.cards.size() > 1 && page.cards.get(1) != null) {
                    List<_B> items = page.cards.get(1).bItems;
                    if (ListUtils.hasIndex(items, 0)) {
                        firstCardItem = page.cards.get(1).bItems.get(0);
                    }
                    if (ListUtils.hasIndex(items, 1)) {
                        wechatQrItem = page.cards.get(1).bItems.get(1);
                        mSetQrImg.setImageUrlWithPlaceholder(wechatQrItem.getStrOtherInfo("QR_code_img"), 2131234131);
                    }
                    if (ListUtils.hasIndex(items, 2)) {
                        douyinQrItem = page.cards.get(1).bItems.get(2);
                        mSetQrDYImg.setImageUrlWithPlaceholder(douyinQrItem.getStrOtherInfo("QR_code_img"), 2131231669);
                    }
                }
            }
        });
    }

    /**
     * Every refresh path goes through here, so a full page request is the only way the header gets
     * updated.
     */
    private void refreshUserPage() {
        requestPageData();
    }

    /**
     * Does nothing when already logged in. Otherwise it starts the passport login, marks the
     * auto-login as started and sends the auto-login pingback.
     */
    private void autoLogin() {
        if(ActivityUtils.isActivityInvalid(getActivity()))return;
        if (!PassportUtils.isLoggedIn()) {
            PassportUtils.login(getContext(), PingbackSender.createEvent(getPingbackStatics(), "dhw_autologin", "dhw_login"));
            AutoLoginHelper.instance.startAutoLogin();
            PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "dhw_autologin", "dhw_login"));
        }
    }

    /**
     * Shows the update prompt. The confirm label doubles as the action key read by
     * handleUpdateAction: "立即安装" when the update URL is already downloading, otherwise "立即升级".
     */
    private void checkUpdate() {
        UpdateResponse.UpdateInfo updateInfo = UpdateConfig.instance.info;
        String msg = updateInfo.versionName;
        boolean isUpdateDownloading = false;
        if (!StringUtils.isEmpty(updateInfo.downloadUrl) &&
                DownloadManager.getInstance().isDownloading(UpdateConfig.instance.info.downloadUrl)) {
            isUpdateDownloading = true;
        }
        String confirmText = isUpdateDownloading ? "立即安装" : "立即升级";
        String cancelText = "稍后提示";
        // With phone_rebuild on and the device not supporting rebuild, the update uses the
        // fragment-manager dialog in showUpdateDialogWithCallbacks instead of UpdateDialog.
        if (CartoonConstants.phone_rebuild) {
            if (!DeviceUtils.isRebuildSupported()) {
                showUpdateDialogWithCallbacks(msg, confirmText, cancelText);
                return;
            }
        }
        UpdateDialog uDialog = new UpdateDialog(getContext(), getPingbackStatics());
        uDialog.setMessage(msg);
        uDialog.setConfirmText(confirmText).setCancelText(cancelText);

        uDialog.setListener(new UpdateDialog.UpdateListener() {
            @Override
            public void onConfirm(final String action) {
                // A permission check is needed only when the helper requires one and no patch URL
                // is configured. In that case the action runs from the check's FailCallback;
                // otherwise it runs at once.
                if (UpdatePermissionHelper.isPermissionRequired() && StringUtils.isEmpty(UpdateConfig.instance.patchUrl)) {
                    UpdatePermissionHelper.check(getContext(), new UpdatePermissionHelper.FailCallback() {
                        @Override
                        public void onFail() {
                            handleUpdateAction(action);
                        }
                    });
                } else {
                    handleUpdateAction(action);
                }
            }

            @Override
            public void cancel() {
                // Cancelling while the update is already downloading leaves that download alone.
                if (DownloadManager.getInstance().isDownloading(UpdateConfig.instance.info.downloadUrl)) {
                    return;
                }
                // For update type 1, when the device can install, cancelling still starts a
                // background download of the full package.
                if (UpdateConfig.instance.info.updateType == 1 && DownloadUtils.canInstall(getContext())) {
                    DownloadManager.getInstance().downloadInBackground(UpdateConfig.instance.info.downloadUrl,
                            hasWritePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE), false);
                }
            }
        });
        uDialog.show();
    }

    /**
     * Same choices as UpdateDialog, but shown through ConfirmDialogHelper. Confirm goes through
     * handleUpdateWithPermission and cancel through requestWritePermission.
     */
    private void showUpdateDialogWithCallbacks(String msg, String confirmText, String cancelText) {
        ConfirmDialogHelper.show(
                getParentFragmentManager(), msg, confirmText, cancelText,
                () -> handleUpdateWithPermission(confirmText),
                () -> requestWritePermission()
        );
    }

    /**
     * Mirrors UpdateDialog's onConfirm, including running the action only from the FailCallback
     * when a permission check is needed.
     */
    private void handleUpdateWithPermission(String confirmText) {
        if (UpdatePermissionHelper.isPermissionRequired() &&
                StringUtils.isEmpty(UpdateConfig.instance.patchUrl)) {
            UpdatePermissionHelper.check(getContext(), new UpdatePermissionHelper.FailCallback() {
                @Override
                public void onFail() {
                    handleUpdateAction(confirmText);
                }
            });
        } else {
            handleUpdateAction(confirmText);
        }
    }

    /**
     * Despite the name it requests nothing; it repeats UpdateDialog's cancel behaviour, which
     * skips an in-progress download and otherwise background-downloads for update type 1.
     */
    private void requestWritePermission() {
        if (DownloadManager.getInstance().isDownloading(UpdateConfig.instance.info.downloadUrl)) {
            return;
        }
        if (UpdateConfig.instance.info.updateType == 1 && DownloadUtils.canInstall(getContext())) {
            DownloadManager.getInstance().downloadInBackground(UpdateConfig.instance.info.downloadUrl,
                    hasWritePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE), false);
        }
    }

    /**
     * Same as openUrl but without hideNaviBar, so the report page keeps its navigation bar.
     */
    private void openParentCenterReport() {
        if(ActivityUtils.isActivityInvalid(getActivity()))return;
        QYIntent qyIntent = BabelEventTracker.createIntent("web");
        qyIntent.withParams("intent_jump_url", "https://static.kidsvideo.example/common/kids/parent_center/gybg.html");
        qyIntent.withParams("cross", crossFlagOff);
        qyIntent.withParams("useNewSettingTitleStyle", "true");
        BabelEventTracker.openIntent(requireContext(), qyIntent);
    }

    /**
     * Checks run in order: a login guide when login is required, a guidance dialog for teen or
     * minor accounts, and only then the payment cashier.
     */
    private void handleVipPurchase() {
        if (DownloadUtils.isLoginRequired()) {
            PermissionRequestHelper.showLoginGuide(getActivity(), getPingbackStatics());
            return;
        }
        if (PassportUtils.isTeen() || PassportUtils.isMinor()) {
            PermissionRequestHelper.showVipGuide(getActivity());
            return;
        }
        // vipAdData is filled by refreshVipInfo from the first ad in slot 506; without it the
        // default cashier opens with the fixed product id.
        if (vipAdData != null) {
            String productId = "88969329beed79d2";
            // The ad's fc overrides the fixed product id only when it is non-empty.
            if (!StringUtils.isEmpty(vipAdData.fc)) productId = vipAdData.fc;
            VipPayParams params = new VipPayParams.Builder()
                    .setSubject("")
                    .setDesc("")
                    .setProductId(productId)
                    .setCashierType(vipAdData.pelteTroType)
                    .setAppoint(vipAdData.appoint)
                    .setAutoRenew(vipAdData.vipPayAutoRenew)
                    .setAmount(vipAdData.amount)
                    .setExtendContent(vipAdData.marketExtendContent)
                    .build();
            PayHelper.startVipPayWithParams(getActivity(), params);
        } else {
            PayHelper.startVipPayDefault(getActivity(), "", "", "88969329beed79d2");
        }
    }

    /**
     * 打开登录
     */
    private void openLogin() {
        // Returns quietly when detached, since the login page needs an activity to start from.
        if(getActivity() == null){return;}
        BabelEventTracker.openLoginPage(getActivity());
    }

    /**
     * Reuses a fragment already registered under the tag, otherwise builds one with
     * createFragment. Unknown tags give null and nothing is shown, and an already added fragment
     * is not added again, so double taps cannot stack copies.
     */
    public void showSettingFragment(String mFgTag) {
        Fragment mFragment = getFragmentManager().findFragmentByTag(mFgTag);
        if (mFragment == null) {
            mFragment = createFragment(mFgTag);
        }
        if (mFragment != null && !mFragment.isAdded()) {
            // The chain sets the slide-in and slide-out animations, then passes the container
            // rl_content with the fragment and its tag, and this class's simple name.
            getParentFragmentManager().l().setCustomAnimations(R.anim.active_right_in, 0, 0, R.anim.active_right_out)
                    .c(R.id.rl_content, mFragment, mFgTag).g(getClass().getSimpleName()).j();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131560260;
    }

    /**
     * Sends the setting-card and account block impressions on every onResume, so returning from a
     * sub-page counts again.
     */
    protected void reportPageShow() {
        PingbackSender.sendBlockPingback(getPingbackStatics(), "dhw_pc_setcard");
        PingbackSender.sendBlockPingback(getPingbackStatics(), "dhw_pc_account");
    }

    /**
     * ChildInfoBinder fills name, age and portrait first; when logged out, the name and age are
     * then replaced with fixed resource strings.
     */
    public synchronized void refreshChildInfo(UsercontrolDataNew.ChildData childData) {
        ChildInfoBinder.bind(child_info_name, child_info_age, child_vip_info_portrait, childData);
        if (!PassportUtils.isLoggedIn()) {
            child_info_name.setText(2131822949);
            child_info_age.setText(2131822951);
        }
    }

    /**
     * Sticky subscription on the main thread, so a message posted before onStart registered the
     * fragment is still delivered.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<String> msg) {
        if (msg.getCode() == 4202) {
            // The sticky copy is removed before the dialog is shown, so registering again on a
            // later onStart does not show it a second time.
            EventBus.getDefault().removeStickyEvent(msg);
            new WxSubscribeSuccessDialog(getActivity(), getPingbackStatics()).show();
        }
    }

    /**
     * Resets the date line, ad banner and button text first. For teen or minor accounts it then
     * shows a fixed restricted header and returns early, skipping the portrait frame and the
     * slot-506 ad.
     */
    private void refreshVipInfo(_B bItem, String cardBg) {
        mSetUserDate.setVisibility(View.VISIBLE);
        mSetTopRightAds.setVisibility(View.VISIBLE);
        mRightBtn.setText(2131822984);
        if (PassportUtils.isTeen() || PassportUtils.isMinor()) {
            user_info_vip.setText(2131822994);
            mSetUserDate.setText(2131823342);
            mRightBtn.setText(2131822986);
            mSetTopRightAds.setVisibility(View.INVISIBLE);
            mVipBottom.setBackgroundResource(2131232932);
            vip_logo.setImageUrl("https://pic3.kidsvideo-img.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
            vipIcon.setVisibility(View.GONE);
            return;
        }

        refreshUserVipInfo();
        // The switch reads userVipCode from the card item, with 107 as the fallback, which shares
        // the default branch.
        int userVipCode = StringUtils.toInt(bItem.getStrOtherInfo("userVipCode"), 107);
        switch (userVipCode) {
            case 101:
                user_info_vip.setText("会员与示例视频通用");
                mSetUserDate.setVisibility(View.GONE);
                vipIcon.setVisibility(View.GONE);
                mVipBottom.setBackgroundResource(2131232932);
                vip_logo.setImageUrl("https://pic3.kidsvideo-img.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
                break;
            case 108:
                user_info_vip.setText(2131823346);
                refreshVipIcon();
                vipIcon.setVisibility(View.VISIBLE);
                mVipBottom.setBackgroundResource(2131232932);
                vip_logo.setImageUrl("https://pic3.kidsvideo-img.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
                mRightBtn.setText(2131822990);
                // Tries the "yyyy年MM月dd日" form first and then DateUtils.parseAlt. If both fail,
                // the date line keeps the text set earlier by refreshUserVipInfo.
                Date date = DateUtils.parse(PassportUtils.getExpireDate(), "yyyy年MM月dd日");
                if (date == null) {
                    date = DateUtils.parseAlt(PassportUtils.getExpireDate());
                }
                if (date != null) {
                    long timeInMillis = System.currentTimeMillis();
                    // Whole days since expiry, by integer division of milliseconds: 36 hours after
                    // the expiry time gives 129600000 / 86400000 = 1.
                    long timeInDates = (timeInMillis - date.getTime()) / 86400000;
                    String days = String.valueOf(timeInDates);
                    mSetUserDate.setText("已经过期" + days + "天");
                }
                break;
            case 109:
            case 110:
            case 111:
            case 112:
                refreshVipIcon();
                vipIcon.setVisibility(View.VISIBLE);
                mVipBottom.setBackgroundResource(2131232936);
                vip_logo.setImageUrl("https://pic1.kidsvideo-img.example/lequ/20240620/36f6d7e90860458496a91e2575f16b02.png");
                mRightBtn.setText(2131822990);
                break;
            case 107:
            default:
                vipIcon.setVisibility(View.GONE);
                user_info_vip.setText("会员与示例视频通用");
                mSetUserDate.setVisibility(View.GONE);
                mVipBottom.setBackgroundResource(2131232932);
                vip_logo.setImageUrl("https://pic3.kidsvideo-img.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
                break;
        }
        child_vip_info_portrait.showVipFrame(true);
        child_vip_info_portrait.setVip(PassportUtils.isVip());
        // Uses only the first ad in slot 506. Its data is kept for handleVipPurchase only when
        // non-null, so an earlier value survives an ad without data.
        List<_AD> ads = AdDataHub.getAdList(506);
        if (ads != null && ads.size() > 0) {
            _AD ad = ads.get(0);
            if (ad != null) {
                if (ad.data != null) {
                    vipAdData = ad.data;
                }
                mSetTopRightAds.setImageUrl(ad.banner_pic);
                PingbackSender.sendAdPingback(getPingbackStatics(), ad);
            }
        }
    }

    /**
     * Payment fields from the slot-506 ad, set in refreshVipInfo and read by handleVipPurchase.
     */
    private _AD.Data vipAdData;

    @OnClick
    void onClick(View v) {
        // All clicks except the debug area are throttled to one per 1000 ms; that area is exempt
        // so rapid taps reach the counter in handleDebugTap.
        if (v.getId() != R.id.debug_tap_area && ClickThrottle.isFastClick(1000)) {
            return;
        }
        switch (v.getId()) {
            case R.id.ads_left:
                if (v.getTag() instanceof _B) {
                    _B card = (_B) v.getTag();
                    PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), card.getStrOtherInfo("block"), card.getStrOtherInfo("rseat")));
                    AdClickHandler.getInstance().handleClick(getContext(), card, mBabelStatics);
                }
                break;
            case R.id.addWechatEnterpriseAccountImg:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), ChildAdHelper.instance.getBlock()));
                if (ChildAdHelper.instance.canJump(0)) {
                    ChildAdHelper.instance.jump(getContext(), getPingbackStatics(), 0);
                }
                break;
            case R.id.layout_play_history:
            case R.id.head_image:
            case R.id.layout_user_info:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "account", "user_profile"));
                // When logged in, tapping the profile logs out through UserManager and then opens
                // the login page; otherwise it starts a passport login.
                if (PassportUtils.isLoggedIn()) {
                    UserManager.getInstance().logout();
                    openLogin();
                } else {
                    PassportUtils.login(v.getContext(), PingbackSender.createEvent(getPingbackStatics(), "account", "user_profile"));
                }
                break;

            case R.id.iv_back:
                onBackClick(v);
                break;
            case R.id.layout_order:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "order"));

                if (PassportUtils.isLoggedIn()) {
                    Intent dealRecordIntent = new Intent(getActivity(), DealRecordActivity.class);
                    startActivity(dealRecordIntent);
                } else {
                    PassportUtils.login(getContext(), PingbackSender.createEvent(getPingbackStatics(), "set", "order"));
                }
                break;
            case R.id.layout_time_control:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "time_control"));
                showSettingFragment("SettingTimeControlFragment");
                break;
            case R.id.btn_sv_controller:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "club_time_control", "club_time_control"));
                showSettingFragment("SettingSVTimeControlFragment");
                break;
            case R.id.playList_setting_layout:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "baby_list", "baby_list"));
                openPlaylist();
                break;
            case 2131366634:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "forbidden_list", "forbidden_list"));
                openForbiddenList();
                break;
            case R.id.btn_babyreport:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "babyreport"));
                openParentCenterReport();
                break;
            case 2131366312:
                if (PassportUtils.isVip()) {
                    // Leaves the whole handler when the activity is gone, before the share dialog
                    // is built.
                    if(ActivityUtils.isActivityInvalid(getActivity()))return;
                    new ShareDialog(getActivity(), getPingbackStatics(), "b41e7059a6cac59c", true).show();
                } else {
                    handleVipPurchase();
                }
                break;
            case R.id.rl_vip_buy:
                if (PassportUtils.isTeen() || PassportUtils.isMinor()) {
                    PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "vipcard", "exception_solve"));
                } else {
                    PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "vipcard", "buyvip"));
                }
                // Both teen and regular accounts reach handleVipPurchase; only the pingback
                // differs, and the teen case is stopped inside it.
                handleVipPurchase();
                break;

            case R.id.rl_name:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "infor_collection"));
                openWebPage("https://static.kidsvideo.example/common/kids/user_info_collection_v2/first_menu.html", "", false);
                break;
            case R.id.parent_lock_setting_layout:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "parent_lock"));
                showSettingFragment("SettingLockSelectPage");
                break;
            case 2131363295:
                showSettingFragment("SettingTalvaDexFragment");
                break;
            case R.id.user_protocol_setting_layout:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "service_agreement"));
                openWebPage("https://www.kidsvideo.example/common/loginProtocol.html", "示例视频服务协议", false);
                break;
            case R.id.privacy_proxy_setting_layout:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "privacy_policy"));
                openWebPage("https://www.kidsvideo.example/common/kids/private_abstract.html", "示例视频儿童版隐私政策摘要", true);
                break;
            case R.id.privacy_center_setting_layout:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "privacy_center"));
                showSettingFragment("SettingPrivacyMainFragment");
                break;
            case R.id.btn_legal_document:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "legal_document"));
                openWebPage("https://www.kidsvideo.example/common/legalhistory.html", "", false);
                break;
            case R.id.privacy_protocol_setting_layout:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "privacy_agreement"));
                openWebPage("https://www.kidsvideo.example/common/kids/cartoon_privateh.html", getString(2131822150), true);
                break;
            case R.id.basic_setting_layout:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "general_settings"));
                showSettingFragment("GeneralSettingFragment");
                break;
            case R.id.about_us_setting_layout:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "about_us"));
                openWebPage("https://static.kidsvideo.example/common/kids/cartoon_about_us_v2/list.html", "关于我们", true);
                break;
            case R.id.layout_help_setting_layout:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "help_feedback"));
                openWebPage("https://www.kidsvideo.example/common/kids/cartoon_help_center_v3/index.html", getResources().getString(2131820957), true);
                break;
            case R.id.sdk_list_setting_layout:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "infor_share"));
                openWebPage("https://www.kidsvideo.example/common/kids/cartoon_sdk_list.html", "", false);
                break;
            case R.id.dy_qrcode:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "douyin", "douyin"));
                AdClickHandler.getInstance().handleClick(getActivity(), douyinQrItem, getPingbackStatics());
                break;
            case R.id.wx_qrcode:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "wechat", "wechat"));
                AdClickHandler.getInstance().handleClick(getActivity(), wechatQrItem, getPingbackStatics());
                break;
            case 2131361850:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "account", "account_management"));
                // Same logout-then-login behaviour as the profile entries, with account-management
                // pingback values.
                if (PassportUtils.isLoggedIn()) {
                    UserManager.getInstance().logout();
                    openLogin();
                } else {
                    PassportUtils.login(v.getContext(), PingbackSender.createEvent(getPingbackStatics(), "account", "account_management"));
                }
                break;
            case R.id.btn_english_list:
                // When the helper's check returns true, only the checkbox is flipped and nothing
                // is saved; otherwise the current checked state is the choice put to the dialog.
                if (PermissionRequestHelper.checkPermission(getContext(), getPingbackStatics())) {
                    mEnglishVideoBtn.setChecked(!mEnglishVideoBtn.isChecked());
                } else {
                    boolean enSwitch = mEnglishVideoBtn.isChecked();
                    showEnglishModeDialog(enSwitch);
                }
                break;
            case R.id.layout_clear_cache:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "clear_cache"));
                showClearCacheDialog();
                break;
            case R.id.layout_update:
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "version_update"));
                // The permission step runs only when updates are enabled in preferences. Status 2
                // asks the system for the permission with request code 1, status 0 shows the
                // helper's explanation, and both stop before checkUpdate.
                if (SpUtils.isUpdateEnabled()) {
                    int permissionStatus = PermissionUtils.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionStatus == 2) {
                        PermissionUtils.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                        return;
                    }
                    if (permissionStatus == 0) {
                        PermissionRequestHelper.requestPermission(getActivity(), getContext().getString(2131823193), getPingbackStatics(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                }
                checkUpdate();
                break;
            case R.id.debug_tap_area:
                handleDebugTap();
                break;
            default:
                break;
        }
    }

    /**
     * In debug mode each tap opens the config page right away. Otherwise taps are counted from the
     * first tap's timestamp.
     */
    private void handleDebugTap() {
        if (Logger.isDebugMode()) {
            saveAppVersion();
            showDebugConfigFragment();
            return;
        }
        if (debugTapCount < 1) {
            debugTapStartTime = System.currentTimeMillis();
        }
        // nine taps within 2000ms turn on debug mode
        if (debugTapCount > 7) {
            // On the ninth tap the counter wraps to -1. Inside the window debug mode is enabled.
            // If the window has passed, the increment below leaves it at 0, so the next tap starts
            // a new window.
            debugTapCount = -1;
            if (System.currentTimeMillis() - debugTapStartTime < 2000) {
                ToastHelper.showToast("Debug opened");
                SpUtils.put(AppContext.get(), "debug", true);
                Logger.setDebugMode(true);
                saveAppVersion();
                showDebugConfigFragment();
                return;
            }
        }
        debugTapCount++;
    }

    /**
     * Stores the client version under "APP_VERSION" before the debug page opens, on both debug
     * paths.
     */
    private void saveAppVersion() {
        SpUtils.put(AppContext.get(), "APP_VERSION", QyContext.getClientVersion(AppContext.get()));
    }

    /**
     * Acts only when the dialog reports 1. It stores the preference, broadcasts 2 or 0 and marks
     * the change so the dismiss listener keeps the new checkbox state.
     */
    private void onEnglishModeConfirmed(boolean enSwitch, DialogInterface dialogInterface, int which) {
        if (which == 1) {
            // switch on/off
            if (enSwitch) {
                SpUtils.put(getContext(), "ENGLISH_MODE_SWITCH", true);
                sendRefreshBroadcast(2);
            } else {
                SpUtils.put(getContext(), "ENGLISH_MODE_SWITCH", false);
                sendRefreshBroadcast(0);
            }
            //switch is real changed
            englishModeChanged = true;
            // Posted to the checkbox's message queue so the page reopen runs after the current
            // click and dialog handling finish.
            mEnglishVideoBtn.post(new Runnable() {
                @Override
                public void run() {
                    BabelEventTracker.reopenPage(SettingInfoFragmentPhone.this.getContext());
                }
            });
        }
    }

    /**
     * Maps a tag to a new sub-setting fragment; any tag not listed returns null, which
     * showSettingFragment treats as nothing to show.
     */
    public Fragment createFragment(String fgTag) {
        Fragment mFragment = null;
        switch (fgTag) {
            case "SettingLockSelectPage":
                mFragment = new SettingLockTypeSelectPage();
                break;
            case "SettingTimeControlFragment":
                mFragment = new SettingTimeControlFragment();
                break;
            case "SettingSVTimeControlFragment":
                mFragment = new SettingSVTimeControlFragment();
                break;
            case "SettingTalvaDexFragment":
                mFragment = new SettingTalvaDexFragment();
                break;
            case "GeneralSettingFragment":
                mFragment = new GeneralSettingFragment();
                break;
            case "SettingPrivacyMainFragment":
                mFragment = new SettingPrivacyMainFragment();
                break;
            default:
                break;
        }
        return mFragment;
    }

    /**
     * Removes both listeners added in registerListeners, using the same hashCode-based key so only
     * this instance's login listener goes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginListenerRegistry.getInstance().unregister("SettingInfoFragmentPhone" + hashCode());
        UserManager.getInstance().removeListener(mUserInfoListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageShow();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    /**
     * Unregisters the event bus subscription that onStart registered, so events arrive only while
     * the fragment is visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    /**
     * Order matters: listeners are registered before refreshUserPage so a change during the first
     * request still triggers a reload, and autoOpenLockSetting comes last.
     */
    private void initViews() {
        tv_title.setText(2131822946);

        initPingbackPage("dhw_pc");
        initExtras();

        // In simple mode the short-video time control entry and its divider are hidden.
        if (DeviceUtils.isSimpleMode()) {
            mBtnSVTimeControl.setVisibility(View.GONE);
            mBtnSVTimeControlDivider.setVisibility(View.GONE);
        }
        mSetQrImg.setImageResId(2131234131);
        mSetQrDYImg.setImageResId(2131231669);
        mVersion.setText(getString(2131823327, DeviceUtils.getVersionName()));
        // The checkbox starts from the stored English-mode preference, which
        // onEnglishModeConfirmed later updates.
        mEnglishVideoBtn.setChecked(SpUtils.isEnglishModeOn());
        registerListeners();
        refreshUserPage();
        checkAutoLogin();
        refreshVersionInfo();
        refreshCacheSize();
        autoOpenLockSetting();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        loadAds();
    }

    /**
     * The loader's callback drives refreshAds; the returned result is always null.
     */
    private void loadAds() {
        AdDataLoader.instance.load(new ResultCallback<_B, AdRequestResult>() {
            @Override
            public AdRequestResult invoke(_B adItem) {
                refreshAds(adItem);
                return null;
            }
        });
    }

    private void initExtras() {
    }

    /**
     * Returns true only on API 23 or later with a context and the permission not granted; below
     * API 23 or with no context it returns false. The value is passed to the download calls as is.
     */
    public boolean hasWritePermission(String permissionName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext() != null && androidx.core.content.ContextCompat.checkSelfPermission(getContext(), permissionName) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * A failed size read is swallowed and shows an empty size; the null check covers a call after
     * the view is unbound.
     */
    private void refreshCacheSize() {
        String cacheSize = "";
        try {
            cacheSize = CacheUtils.getCacheSize(AppContext.get());
        } catch (Exception e) {
            // do nothing
        }
        if (cache_size != null) {
            cache_size.setText(cacheSize);
        }
    }

    /**
     * Opens the lock-type page when the arguments carry "auto_open_lock_setting". Posting to the
     * root view delays the transaction until the current layout pass is done.
     */
    private void autoOpenLockSetting() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean("auto_open_lock_setting", false)) {
            if (getView() != null) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        showSettingFragment("SettingLockSelectPage");
                    }
                });
            }
        }
    }

    private void checkAutoLogin() {
        if (AutoLoginHelper.instance.isAutoLoginEnabled()) {
            autoLogin();
        }
    }

    /**
     * Missing download URL or latest version means no update is shown. Otherwise a non-empty
     * CLIENT_VERSION_FOR_HUIDU or a latest version different from the installed name shows the
     * update icon.
     */
    private void refreshVersionInfo() {
        if (TextUtils.isEmpty(UpdateConfig.instance.info.downloadUrl) || TextUtils.isEmpty(UpdateConfig.instance.info.latestVersion)) {
            showLatestVersion();
            return;
        }
        if (!TextUtils.isEmpty(CartoonConstants.CLIENT_VERSION_FOR_HUIDU) || !UpdateConfig.instance.info.latestVersion.equals(DeviceUtils.getVersionName())) {
            updateIcon.setVisibility(View.VISIBLE);
            tv_version.setText(("当前版本" + DeviceUtils.getVersionName()));
        } else {
            showLatestVersion();
        }
    }

    /**
     * Measures the size first, so a failed measurement shows the failure dialog and deletes
     * nothing. External cache is removed only when external storage is mounted, and the size row
     * is then recomputed.
     */
    private void clearCache() {
        String cacheSize = "";
        try {
            cacheSize = CacheUtils.getCacheSize(AppContext.get());
        } catch (Exception e) {
            e.printStackTrace();
            showClearCacheFailDialog();
            return;
        }
        FileUtils.deleteDir(AppContext.get().getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileUtils.deleteDir(AppContext.get().getExternalCacheDir());
        }
        showClearResultDialog(cacheSize);
        refreshCacheSize();
    }

    /**
     * The action is the confirm label. "立即升级" shows a toast and starts the download. "立即安装"
     * installs only while the download manager still reports that URL as downloading; any other
     * text does nothing.
     */
    private void handleUpdateAction(String action) {
        if ("立即升级".equals(action)) {
            ToastHelper.showToast(2131821071);
            DownloadManager.getInstance().startDownload(UpdateConfig.instance.info.downloadUrl,
                    hasWritePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
        if ("立即安装".equals(action) && !StringUtils.isEmpty(UpdateConfig.instance.info.downloadUrl) && DownloadManager.getInstance().isDownloading(UpdateConfig.instance.info.downloadUrl)) {
            DownloadManager.getInstance().installApk(UpdateConfig.instance.info.downloadUrl);
        }
    }

    private void showLatestVersion() {
        // Replaces rl_update's click handling with a "latest version" toast and pingback, so the
        // row no longer starts update checks on this screen.
        rl_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.send(PingbackSender.createEvent(getPingbackStatics(), "set", "version_update"));
                ToastHelper.showToast("已是最新版本");
            }
        });
        updateIcon.setVisibility(View.GONE);
        tv_version.setText(("当前版本" + DeviceUtils.getVersionName()));
    }

    /**
     * Reuses a tagged instance if present and returns if it is already added, so repeated taps in
     * debug mode do not stack copies. The page is placed in android.R.id.content.
     */
    private void showDebugConfigFragment() {
        Fragment debugFragment = getFragmentManager().findFragmentByTag("DebugConfigFragment");
        if (debugFragment == null) {
            debugFragment = new DebugConfigFragment();
        }
        if (debugFragment.isAdded()) return;
        getFragmentManager().l().setCustomAnimations(R.anim.active_right_in, 0, 0, R.anim.active_right_out)
                .c(android.R.id.content, debugFragment, "DebugConfigFragment").g(getClass().getSimpleName())
                .j();
    }
}
