/*
 * Runs a tablet settings screen that shows the account's membership card, the child's profile,
 * QR-code entries, two ad areas, the app version and the cache size. It turns taps into sub-page
 * transactions, web pages, login, payment, upgrade and cache clearing. onViewCreated calls
 * initViews, which sizes the layout, registers login and user-data listeners and sends the first
 * loadSettingCards request; initAdsCallback then fills the left ad area. In the parsed server
 * page, the first card feeds applyVipStatus and refreshChildInfo, and the second card supplies
 * wechatItem and douyinItem, which the click handler reads later. EventBus is registered in
 * onStart and dropped in onStop, while the login listeners live from view creation until
 * onDestroy.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.velreren.video.child.pingback.BabelStatics;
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

import vipdialog.VipRenewDialog;

import adapi.AdRequestResult;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ad.click.AdClickHandler;
import ad.AdDataHub;

import com.velreren.video.child.pingback.PingbackSender;

import app.child.growth.CardDataManager;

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

import util.ActivityUtils;
import util.AutoLoginHelper;
import util.BabelEventTracker;
import util.CacheUtils;
import util.ChildInfoBinder;
import app.ui.ClickThrottle;
import util.DateUtils;
import utils.DeviceUtils;
import util.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import util.MarketUpgradeHelper;
import util.NotchUtils;
import util.PermissionUtils;
import util.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import util.ToastHelper;
import util.UiUtils;

import callback.ResultCallback;

import permission.PermissionRequestHelper;

import upgrade.UpgradeManager;
import download.ApkDownloader;
import app.globals.AppContext;
import fileutil.FileUtils;
import http.HttpRequest;
import api.ApiConfig;
import urlsign.UrlSigner;
import app.log5.ListUtils;
import wecom.WeComConfig;
import adcallback.LeftAdLoader;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import prefs.SpUtils;
import logging.Logger;
import paydata.PayParams;
import broadcast.LocalBroadcaster;

/**
 * Screen state lives in the fields below. The callbacks that can arrive late (the cache-size
 * refresh, the settings response and the ad loader) check their bound views for null before using
 * them.
 */
public class SettingInfoFragmentPad extends BaseChildFragment {

    /**
     * Simple class name. Joined with hashCode() it forms the key under which this instance's login
     * listener is registered and later unregistered.
     */
    private final String pageTag = SettingInfoFragmentPad.class.getSimpleName();

    /**
     * Counts rapid taps on the debug entry. onDebugTapped resets it to -1 once it passes 7,
     * whether or not the debug page then opens.
     */
    private int debugTapCount = 0;
    /**
     * Time of the tap that began the current run, recorded whenever debugTapCount is below 1. The
     * debug page opens only if the ninth tap of a run lands within 2000 ms of it.
     */
    private long firstTapTime = 0;
    /**
     * Set from the second item of the second server card. It stays null until loadSettingCards has
     * parsed such an item, and the matching click case passes it to AdClickHandler as it is.
     */
    private _B wechatItem;
    /**
     * Set from the third item of the second card, and filled and used the same way as wechatItem.
     */
    private _B douyinItem;
    /**
     * Payment data of the first ad returned for 506, captured in applyVipStatus. When it is set,
     * openVipPay builds its PayParams from it instead of the fixed combo id.
     */
    private _AD.Data adData;
    private _B firstQrItem;
    private final String zeroText = "0";
    private final String oneText = "1";
    /**
     * Set once an English-mode change is confirmed, so that the dialog's dismiss listener stops
     * flipping the checkbox back.
     */
    private boolean englishSwitchChanged = false;
    /**
     * The last event for which the subscription dialog was shown. It is compared by identity, so
     * the same sticky event redelivered on a later onStart does not open the dialog again.
     */
    private EventMessage<String> shownSubscribeEvent;
    @BindView(R.id.rl_title)
    NotchRelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.set_child_list)
    RelativeLayout childInfo;
    @BindView(R.id.child_info_name)
    TextView child_info_name;
    @BindView(R.id.child_info_age)
    TextView child_info_age;
    @BindView(R.id.child_vip_info_portrait)
    VipHeadView child_vip_info_portrait;
    @BindView(R.id.tv_set_time_control)
    FontTextView mBtnSVTimeControl;
    @BindView(R.id.tv_set_time_control_divider)
    View mBtnSVTimeControlDivider;
    @BindView(R.id.ads_left)
    FrescoImageView ads_left;
    @BindView(R.id.iv_vip_icon)
    FrescoImageView vipIcon;
    @BindView(R.id.user_buy_vip)
    TextView mRightBtn;
    @BindView(R.id.ll_info_vip)
    TextView user_info_vip;
    @BindView(R.id.vip_info_bootom)
    RelativeLayout mVipBottom;
    @BindView(R.id.vip_logo)
    FrescoImageView vip_logo;
    @BindView(R.id.ll_date)
    TextView mSetUserDate;
    @BindView(R.id.qr_img)
    FrescoImageView mSetQrImg;
    @BindView(R.id.douyin_qr_img)
    FrescoImageView mSetQrDYImg;

    @BindView(R.id.rl_update)
    RelativeLayout rl_update;
    @BindView(R.id.iv_update)
    ImageView updateIcon;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.ads_top_right)
    FrescoImageView mSetTopRightAds;
    @BindView(R.id.setting_content_parent)
    ScrollView mContentParent;
    @BindView(R.id.all_version)
    TextView mVersion;
    @BindView(R.id.cache_size)
    TextView cache_size;
    @BindView(R.id.rl_set_order)
    TextView account_management;

    @BindView(R.id.addWechatEnterpriseAccountImg)
    FrescoImageView addWechatEnterpriseAccountImg;

    @BindView(R.id.englishVideoBtn)
    CheckBox mEnglishVideoBtn;

    /**
     * Maps the tag strings used by showFragment and the click handler to new sub-page instances.
     * An unknown tag returns null, and showFragment then does nothing. The tag
     * "SettingLockSelectPage" builds SettingLockTypeSelectPage, so callers must keep passing
     * exactly that string.
     */
    public Fragment createFragmentByTag(String tag) {
        switch (tag) {
            case "SettingPrivacyMainFragment":
                return new SettingPrivacyMainFragment();
            case "SettingTimeControlFragment":
                return new SettingTimeControlFragment();
            case "SettingLockSelectPage":
                return new SettingLockTypeSelectPage();
            case "SettingSVTimeControlFragment":
                return new SettingSVTimeControlFragment();
            case "SettingTalvaDexFragment":
                return new SettingTalvaDexFragment();
            case "GeneralSettingFragment":
                return new GeneralSettingFragment();
            default:
                break;
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return 2131560259;
    }

    /**
     * Sets margins by screen aspect ratio. At ratio 2.0 the scroll view gets a 40dp right margin
     * and the child card a left margin equal to the notch width, or 12dp when there is no notch.
     * At ratio 2.5 the card gets 40dp instead. At 1.4 the card only gains top and bottom margins,
     * and a ratio above 1.5 up to 1.9 returns without touching the card.
     */
    private void adjustLayoutMargins() {
        if (ScreenUtils.getInstance().getAspectRatio() > 1.9) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentParent.getLayoutParams();
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_40dp);
            mContentParent.setLayoutParams(layoutParams);
        }
        // This params object is changed in place and only takes effect through setLayoutParams at
        // the end; the final else branch returns before that call.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) childInfo.getLayoutParams();
        //调整边距
        if (ScreenUtils.getInstance().getAspectRatio() > 2.3) {
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_40dp);
        } else if (ScreenUtils.getInstance().getAspectRatio() > 1.9) {
            int h = NotchUtils.getNotchWidth(getActivity());
            if (h <= 0) {
                layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_12dp);
            } else {
                layoutParams.leftMargin = h;
            }
        } else if (ScreenUtils.getInstance().getAspectRatio() <= 1.5) {
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_30dp);
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_40dp);
        } else {
            return;
        }
        childInfo.setLayoutParams(layoutParams);
    }

    /**
     * Loads the VIP level icon and caches its URL in the static CartoonConstants field. When the
     * field is empty it is first filled from PassportUtils. The 1.46 aspect ratio is applied only
     * when an already cached URL is reused. Logout clears the field before calling this, which
     * forces a fresh lookup.
     */
    private void loadVipIcon() {
        if (StringUtils.isEmpty(CartoonConstants.ICON_VIP_LEVEL_URL)) {
            CartoonConstants.ICON_VIP_LEVEL_URL = PassportUtils.getVipLevelIconUrl();
            vipIcon.loadUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
        } else {
            vipIcon.setAspectRatio(1.46f);
            vipIcon.loadUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
        }
    }

    /**
     * One-time view setup called from onViewCreated. adjustLayoutMargins edits the scroll view's
     * params before the width below is set on the same object. The listeners are registered before
     * the first settings request, so that later login changes reload the cards. The lock-page
     * check runs last because it posts work to the finished view.
     */
    private void initViews() {
        tv_title.setText(2131822946);
        setRpage("dhw_pc");
        adjustLayoutMargins();
        if (DeviceUtils.isShortVideoControlHidden()) {
            mBtnSVTimeControl.setVisibility(View.GONE);
            mBtnSVTimeControlDivider.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentParent.getLayoutParams();
        // Half of the screen width minus a 40dp gutter. For example, a 2000 px screen where 40dp
        // equals 80 px gives a 960 px settings column.
        layoutParams.width = (int) ((ScreenUtils.getInstance().getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dimen_40dp)) * 0.5);
        mContentParent.setLayoutParams(layoutParams);
        mSetQrImg.setPlaceholder(2131234131);
        mSetQrDYImg.setPlaceholder(2131231669);
        mVersion.setText(getString(2131823327, DeviceUtils.getVersionName()));
        mEnglishVideoBtn.setChecked(SpUtils.isEnglishMode());
        registerLoginListener();
        refreshUserData();
        autoLoginOnStart();
        //初始化更新状态
        refreshVersionInfo();
        refreshCacheSize();
        openLockSettingIfRequested();
    }

    /**
     * Stores the client version under APP_VERSION in preferences. Both paths that open the debug
     * page call it first.
     */
    private void saveAppVersion() {
        SpUtils.put(AppContext.get(), "APP_VERSION", QyContext.getClientVersion(AppContext.get()));
    }

    /**
     * Chooses between the up-to-date state and the update-available state. A missing download URL
     * or version name means there is no upgrade info, so the row counts as current. It is also
     * current when CLIENT_VERSION_FOR_HUIDU is empty and the offered version equals the installed
     * one. Any other combination shows the update icon.
     */
    private void refreshVersionInfo() {
        if (TextUtils.isEmpty(UpgradeManager.INSTANCE.upgradeInfo.downloadUrl) || TextUtils.isEmpty(UpgradeManager.INSTANCE.upgradeInfo.versionName)) {
            setUpToDateClick();
            return;
        }
        if (TextUtils.isEmpty(CartoonConstants.CLIENT_VERSION_FOR_HUIDU) && UpgradeManager.INSTANCE.upgradeInfo.versionName.equals(DeviceUtils.getVersionName())) {
            setUpToDateClick();
        } else {
            updateIcon.setVisibility(View.VISIBLE);
            tv_version.setText("当前版本" + DeviceUtils.getVersionName());
        }
    }

    private void refreshCacheSize() {
        String cacheSize = "";
        try {
            cacheSize = CacheUtils.getCacheSize(AppContext.get());
        } catch (Exception e) {
            // 获取失败时显示为空
        }
        if (cache_size != null) {
            cache_size.setText(cacheSize);
        }
    }

    /**
     * Replaces rl_update's click listener with one that only sends the version_update pingback and
     * shows a toast. It also hides the update icon and prints the installed version.
     */
    private void setUpToDateClick() {
        //变为可点
        rl_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "version_update"));
                ToastHelper.show("已是最新版本");
            }
        });
        updateIcon.setVisibility(View.GONE);
        tv_version.setText("当前版本" + DeviceUtils.getVersionName());
    }

    /**
     * Opens a settings sub-page by tag. The result of g0(tag) is reused when it is not null;
     * otherwise createFragmentByTag builds a new one. The chain started on
     * getParentFragmentManager() uses the right-in and right-out animations, android.R.id.content
     * as the container and this class's simple name.
     */
    public void showFragment(String tag) {
        Fragment fragment = getFragmentManager().g0(tag);
        if (fragment == null) {
            fragment = createFragmentByTag(tag);
        }

        if (fragment != null) {
            //相同fragment不重复添加
            if (!fragment.isAdded()) {
                getParentFragmentManager().l()
                        .t(R.anim.active_right_in, 0, 0, R.anim.active_right_out)
                        .c(android.R.id.content, fragment, tag)
                        .g(this.getClass().getSimpleName())
                        .j();
            }
        }
    }

    /**
     * Opens a page in the app's web container with cross set to 0 and webview_style set to 2. It
     * returns without acting when the activity is invalid. The babyreport row reaches it.
     */
    private void openCompanyIntro() {
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        QYIntent qyIntent = BabelEventTracker.buildIntent("web");
        qyIntent.withParams("intent_jump_url", "https://static.kidsvideo.example/common/kids/parent_center/gybg.html");
        qyIntent.withParams("cross", "0");
        qyIntent.withParams("useNewSettingTitleStyle", "true");
        qyIntent.withParams("webview_style", "2");
        qyIntent.withParams("useNewSettingTitleStyle", "true");
        qyIntent.withParams("webview_type", "2");
        BabelEventTracker.startIntent(requireContext(), qyIntent);
    }


    /**
     * When the arguments carry auto_open_lock_setting=true, opens the lock-type page. The call is
     * posted to the view's queue, so it runs after onViewCreated has returned rather than during
     * view creation. Without a view nothing happens.
     */
    private void openLockSettingIfRequested() {
        Bundle bundle;
        if ((bundle = getArguments()) != null) {
            if (bundle.getBoolean("auto_open_lock_setting", false) && getView() != null) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        showFragment("SettingLockSelectPage");
                    }
                });
            }
        }
    }

    /**
     * Opens account management, and does nothing when the fragment has no activity.
     */
    private void openAccountPage() {
        if (getActivity() == null) {
            return;
        }
        BabelEventTracker.openAccountManagement(getActivity());
    }

    /**
     * Binds name, age and portrait from the child data. When the user is logged out, it then
     * overwrites name and age with fixed prompt strings. It is synchronized on this fragment, and
     * the settings response calls it with the child from a clone of the current user data.
     */
    public synchronized void refreshChildInfo(UsercontrolDataNew.ChildData cd) {
        ChildInfoBinder.bind(child_info_name, child_info_age, child_vip_info_portrait, cd);
        if (!PassportUtils.isLogin()) {
            child_info_name.setText(2131822949);
            child_info_age.setText(2131822951);
        }
    }

    /**
     * Opens the debug configuration page. If debug mode is already on, a single tap opens it.
     * Otherwise taps are counted: tap 1 records the start time and taps 1 to 8 raise the count to
     * 8. Tap 9, if it comes within 2000 ms of tap 1, turns debug on, saves the flag and opens the
     * page. A slower run sets the count back to 0 and starts over.
     */
    private void onDebugTapped() {
        if (Logger.isDebug()) {
            saveAppVersion();
            showDebugFragment();
            return;
        }

        if (debugTapCount < 1) {
            firstTapTime = System.currentTimeMillis();
        }

        // 两秒内连续点击多次后打开调试页
        if (debugTapCount > 7) {
            // Resetting to -1 rather than 0 lets the increment below bring a failed run back to 0,
            // so the next tap records a fresh start time. After a successful open the count stays
            // at -1.
            debugTapCount = -1;
            if (System.currentTimeMillis() - firstTapTime < 2000) {
                ToastHelper.show("Debug opened");
                SpUtils.put(AppContext.get(), "debug", Boolean.TRUE);
                Logger.setDebug(true);
                saveAppVersion();
                showDebugFragment();
                return;
            }
        }
        debugTapCount++;
    }

    /**
     * Handles the English-mode dialog buttons, and only which == 1 does anything. It stores the
     * switch value, then broadcasts a refresh with status 2 for on or 0 for off. It marks the
     * change so the dismiss listener keeps the checkbox as it is. Finally it posts the app restart
     * so the restart runs after this dialog callback returns.
     */
    private void onEnglishModeConfirmed(boolean selected, DialogInterface dialog, int which) {
        if (which == 1) {
            if (selected) {
                SpUtils.put(getContext(),
                        "ENGLISH_MODE_SWITCH", Boolean.TRUE);
                sendRefreshBroadcast(2);
            } else {
                SpUtils.put(getContext(),
                        "ENGLISH_MODE_SWITCH", Boolean.FALSE);
                sendRefreshBroadcast(0);
            }

            englishSwitchChanged = true;

            mEnglishVideoBtn.post(new Runnable() {
                @Override
                public void run() {
                    BabelEventTracker.restartApp(getContext());
                }
            });
        }
    }

    /**
     * selected is the checkbox state after the tap, because a CheckBox toggles itself before its
     * click listener runs. The dialog text depends on the direction. If the dialog closes without
     * a confirmed choice, the dismiss listener flips the box back: a user who ticks it and then
     * cancels sees it unticked again.
     */
    private void showEnglishModeDialog(final boolean selected) {
        String selected_status = selected ? "on" : "off";
        PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "English", selected_status));
        int dialogTitle = selected ? 2131821726 : 2131821725;
        Dialog dialog = new SimpleCommonDialog(SettingInfoFragmentPad.this.getContext(),
                SettingInfoFragmentPad.this.pingbackPage())
                .setContent(dialogTitle)
                .setButtonListener((dialogInterface, which) -> {
                    SettingInfoFragmentPad.this.onEnglishModeConfirmed(selected, dialogInterface, which);
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!englishSwitchChanged) {
                    mEnglishVideoBtn.setChecked(!mEnglishVideoBtn.isChecked());
                }
            }
        });

        dialog.show();
    }

    /**
     * Sends a local broadcast with the needrefresh action, carrying the status under the
     * CartoonConstants.needShowSwitchEnHint key.
     */
    private void sendRefreshBroadcast(int status) {
        Intent intent = new Intent("loaddata.needrefresh.action");
        intent.putExtra(CartoonConstants.needShowSwitchEnHint, status);
        LocalBroadcaster.getInstance(getContext()).send(intent);
    }

    /**
     * One ButterKnife handler serves every tappable row. The ids are matched in the switch below,
     * so a new row needs its id both in this list and as a case.
     */
    @OnClick({2131361850, 2131361915, 2131361935, 2131362382, 2131362407, 2131362410, 2131362422,
            2131362568, 2131362576, 2131364465, 2131362679, 2131363295, 2131363500, 2131363601,
            2131363604, R.id.iv_back, 2131365588, 2131365589, 2131365591, 2131366311, 2131366312,
            2131366596, 2131366613, 2131366617, 2131366620, 2131366634, 2131366640, 2131366642,
            2131366650, 2131366651, 2131366661, 2131366710, 2131368120})
    void onClick(View v) {
        // Taps on the debug entry skip the one-second click throttle. onDebugTapped needs nine
        // taps within two seconds, and the throttle would swallow most of them.
        if (v.getId() != 2131366661) {
            if (ClickThrottle.isFastClick(1000)) {
                return;
            }
        }
        switch (v.getId()) {
            case R.id.iv_back:
                onBackClick(v);
                break;
            // This case, the account_management case and the pair of ids further down follow one
            // pattern. Each sends a pingback. When logged in, it refreshes user info and opens
            // account management; otherwise it starts login with the same pingback.
            case 2131362568:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "account", "user_profile"));
                if (PassportUtils.isLogin()) {
                    UserManager.getInstance().refreshUserInfo();
                    openAccountPage();
                } else {
                    PassportUtils.login(v.getContext(),
                            PingbackSender.clickPingback(pingbackPage(), "account", "user_profile"));
                }
                break;
            case 2131362382:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "parent_lock"));
                showFragment("SettingLockSelectPage");
                break;
            case 2131361850:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "account", "account_management"));
                if (PassportUtils.isLogin()) {
                    UserManager.getInstance().refreshUserInfo();
                    openAccountPage();
                } else {
                    PassportUtils.login(v.getContext(), PingbackSender.clickPingback(pingbackPage(), "account", "account_management"));
                }
                break;
            case 2131366642:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "order"));
                if (PassportUtils.isLogin()) {
                    Intent in = new Intent(getActivity(), DealRecordActivity.class);
                    startActivity(in);
                } else {
                    PassportUtils.login(getContext(), PingbackSender.clickPingback(pingbackPage(), "set", "order"));
                }
                break;
            case 2131362576:
            case 2131364465:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "account", "user_profile"));
                if (PassportUtils.isLogin()) {
                    UserManager.getInstance().refreshUserInfo();
                    openAccountPage();
                } else {
                    PassportUtils.login(v.getContext(),
                            PingbackSender.clickPingback(pingbackPage(), "account", "user_profile"));
                }
                break;
            case 2131362407:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "club_time_control", "club_time_control"));
                showFragment("SettingSVTimeControlFragment");
                break;
            case 2131362410:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "time_control"));
                showFragment("SettingTimeControlFragment");
                break;
            case 2131365591:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "privacy_policy"));
                openWebPage("https://www.kidsvideo.example/common/kids/private_abstract.html", "示例视频儿童版隐私政策摘要", true);
                break;
            case 2131366596:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "service_agreement"));
                openWebPage("https://www.kidsvideo.example/common/loginProtocol.html", "示例视频服务协议", true);
                break;
            case 2131365588:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "privacy_agreement"));
                openWebPage("https://www.kidsvideo.example/common/kids/cartoon_privateh.html", this.getString(2131822150), true);
                break;
            case 2131363604:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "legal_document"));
                openWebPage("https://www.kidsvideo.example/common/legalhistory.html", "", true);
                break;
            case 2131366710:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "infor_share"));
                openWebPage("https://www.kidsvideo.example/common/kids/cartoon_sdk_list.html", "", true);
                break;
            case 2131362422:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "babyreport"));
                openCompanyIntro();
                break;
            case 2131366311:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "version_update"));
                // When the storage-permission check is enabled, the permission state decides what
                // happens. State 2 requests WRITE_EXTERNAL_STORAGE with request code 1, and state
                // 0 shows an explanation dialog; in both cases no update dialog appears on this
                // tap. Any other state falls through to showUpdateDialog.
                if (SpUtils.isStoragePermissionCheck()) {
                    int state = PermissionUtils.getPermissionState(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (state == 2) {
                        PermissionUtils.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                        return;
                    } else if (state == 0) {
                        PermissionRequestHelper.showPermissionDialog(getActivity(), getContext().getString(2131823193), pingbackPage(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                }
                showUpdateDialog();
                break;
            case 2131366312:
                // Members get the renewal dialog, as long as the activity is still valid.
                // Non-members go straight to the payment flow.
                if (PassportUtils.isVip()) {
                    if (ActivityUtils.isInvalid(getActivity())) {
                        return;
                    }
                    VipRenewDialog vipExpiringDialog = new VipRenewDialog(getActivity(), pingbackPage(), "b41e7059a6cac59c", false);
                    vipExpiringDialog.show();
                } else {
                    openVipPay();
                }
                break;
            case 2131366613:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "about_us"));
                openWebPage("https://static.kidsvideo.example/common/kids/cartoon_about_us_v2/list.html", "关于我们", true);
                break;
            case 2131366661:
                onDebugTapped();
                break;
            case 2131361935:
                // Acts only when the tapped view carries a _B tag, like the one bindAdsCard sets
                // on ads_left. The item's block and rseat values label the pingback before the
                // click goes to AdClickHandler.
                if (v.getTag() instanceof _B) {
                    _B itemData = (_B) v.getTag();
                    PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), itemData.getStrOtherInfo("block"), itemData.getStrOtherInfo("rseat")));
                    AdClickHandler.getInstance().handleClick(getContext(), itemData, mBabelStatics);
                }
                break;
            case 2131361915: {
                BabelStatics statics = pingbackPage();
                // Sends the block pingback for the WeComConfig entry on every tap, but opens the
                // entry only when isEnabled(0) is true.
                WeComConfig config = WeComConfig.INSTANCE;
                PingbackSender.send(PingbackSender.blockPingback(statics, config.getBlock()));
                if (config.isEnabled(0)) {
                    config.open(getContext(), pingbackPage(), 0);
                }
                break;
            }
            case 2131363500:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "general_settings"));
                showFragment("GeneralSettingFragment");
                break;
            case 2131363295:
                showFragment("SettingTalvaDexFragment");
                break;
            case 2131362679:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "infor_collection"));
                openWebPage("https://static.kidsvideo.example/common/kids/user_info_collection_v2/first_menu.html", "", false);
                break;
            case 2131363601:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "help_feedback"));
                openWebPage("https://www.kidsvideo.example/common/kids/cartoon_help_center_v3/index.html", getResources().getString(2131820957), true);
                break;
            case 2131365589:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "privacy_center"));
                showFragment("SettingPrivacyMainFragment");
                break;
            case 2131366617:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "set", "clear_cache"));
                showClearCacheDialog();
                break;
            case 2131366640:
                // When checkRestriction reports that it handled the tap, the checkbox's own toggle
                // is undone and no dialog appears. Otherwise the dialog receives the new checked
                // state.
                boolean isHandle = PermissionRequestHelper.checkRestriction(getContext(), pingbackPage());
                if (isHandle) {
                    mEnglishVideoBtn.setChecked(!mEnglishVideoBtn.isChecked());
                    return;
                }
                showEnglishModeDialog(mEnglishVideoBtn.isChecked());
                break;
            case 2131366620:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "baby_list", "baby_list"));
                openPlaylistPage();
                break;
            case 2131366634:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "forbidden_list", "forbidden_list"));
                openForbiddenPage();
                break;
            case 2131366650:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "wechat", "wechat"));
                // wechatItem and douyinItem stay null until loadSettingCards has read a second
                // card with at least two or three items.
                AdClickHandler.getInstance().handleClick(getActivity(), wechatItem, pingbackPage());
                break;
            case 2131366651:
                PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "douyin", "douyin"));
                AdClickHandler.getInstance().handleClick(getActivity(), douyinItem, pingbackPage());
                break;
            case 2131368120:
                // An abnormal or suspended membership changes only the pingback seat here. Both
                // paths reach openVipPay, which makes the real distinction.
                if (PassportUtils.isVipAbnormal() || PassportUtils.isVipSuspended()) {
                    PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "vipcard", "exception_solve"));
                } else {
                    PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "vipcard", "buyvip"));
                }
                openVipPay();
                break;
        }
    }

    /**
     * Starts a membership purchase. A payment restriction shows a notice and stops. Abnormal or
     * suspended memberships go to the membership service page instead. Otherwise adData, when
     * present, supplies the cashier parameters, and an empty fc falls back to the fixed combo id.
     * Without adData, payWithFc is called with that same id and empty product and service codes.
     */
    private void openVipPay() {
        if (DownloadUtils.isPayRestricted()) {
            PermissionRequestHelper.showPayRestricted(getActivity(), pingbackPage());
            return;
        }
        if (PassportUtils.isVipAbnormal() || PassportUtils.isVipSuspended()) {
            PermissionRequestHelper.openVipService(getActivity(), true);
        } else {
            if (adData != null) {
                String defComboId = "88969329beed79d2";
                com.velreren.video.child.pay.PayHelper.pay(getActivity(),
                        new PayParams.Builder()
                                .setProductId("")
                                .setServiceCode("")
                                .setFc(!StringUtils.isEmpty(adData.fc) ? adData.fc : defComboId)
                                .setCashierType(adData.pelteTroType)
                                .setAppoint(adData.appoint)
                                .setAutoRenew(adData.vipPayAutoRenew)
                                .setAmount(adData.amount)
                                .setMarketExtendContent(adData.marketExtendContent)
                                .build());
            } else {
                com.velreren.video.child.pay.PayHelper.payWithFc(getActivity(), "", "", "88969329beed79d2");
            }
        }
    }

    /**
     * Receives EventMessage events on the main thread. The subscription is sticky, so each
     * registration in onStart redelivers the last posted event. The identity check against
     * shownSubscribeEvent keeps the dialog from reappearing for the same instance, while a new
     * event with id 4202 shows it.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<String> msg) {
        if (msg.getEventId() == 4202 && msg != shownSubscribeEvent) {
            shownSubscribeEvent = msg;
            WxSubscribeSuccessDialog wxSubscribeSuccessDialog = new WxSubscribeSuccessDialog(getActivity(), pingbackPage());
            wxSubscribeSuccessDialog.show();
        }
    }

    /**
     * Sends the clear-cache block pingback and asks for confirmation. The negative button only
     * closes the dialog; the positive button runs clearCache.
     */
    private void showClearCacheDialog() {
        PingbackSender.send(PingbackSender.blockPingback(pingbackPage(), "dhw_Set_Clear"));
        new CartoonCommonDialog.Builder(getContext())
                .setMessage(getString(2131822928)).setCancelable(true)
                .setNegativeButton(getString(2131820762), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(getString(2131820763), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearCache();
                    }
                }).create().show();
    }

    /**
     * The size is measured before deleting, so the result dialog reports how much was freed. If
     * measuring throws, nothing is deleted and the failure dialog appears instead.
     */
    private void clearCache() {
        String totalSize;
        try {
            totalSize = CacheUtils.getCacheSize(AppContext.get());
        } catch (Exception e) {
            e.printStackTrace();
            showClearCacheFailed();
            return;
        }
        FileUtils.deleteDir(AppContext.get().getCacheDir());
        // The external cache directory is deleted only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileUtils.deleteDir(AppContext.get().getExternalCacheDir());
        }
        showCacheClearedDialog(totalSize);
        // Measured again after deletion so the row shows the size that remains.
        refreshCacheSize();
    }

    /**
     * Skips the dialog when the fragment has no context.
     */
    private void showClearCacheFailed() {
        Context context = getContext();
        if (context != null) {
            new CartoonCommonDialog.Builder(context).setMessage(getString(2131822929)).setCancelable(true).create().show();
        }
    }

    /**
     * The message is a localized prefix followed by the size string measured before deletion.
     */
    private void showCacheClearedDialog(String cacheSize) {
        StringBuilder message = new StringBuilder(getString(2131822930));
        message.append(cacheSize);
        new CartoonCommonDialog.Builder(getContext())
                .setMessage(message.toString()).setCancelable(true)
                .setPositiveButton(getString(2131820763), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendResumePingback();
    }

    /**
     * Reports that the settings card and account blocks were shown, each time the fragment
     * resumes. It is protected, so a subclass can override it.
     */
    protected void sendResumePingback() {
        PingbackSender.sendBlockShow(pingbackPage(), "dhw_pc_setcard");
        PingbackSender.sendBlockShow(pingbackPage(), "dhw_pc_account");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so handleEventMessage receives events only
        // while the fragment is started.
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    /**
     * Registers two observers. The user-data listener reloads the cards when user data changes.
     * The login listener is keyed by pageTag plus hashCode. onDestroy removes both, using the same
     * listener instance and the same key.
     */
    private void registerLoginListener() {
        UserManager.getInstance().addUserDataListener(userInfoListener);
        LoginListenerRegistry.getInstance().registerListener(pageTag + hashCode(), new LoginListener() {
            @Override
            public void login() {
                refreshUserData();
                account_management.setVisibility(View.VISIBLE);
            }

            @Override
            public void logout() {
                refreshUserData();
                // Logout clears both cached icon URLs in CartoonConstants. loadVipIcon then finds
                // the level URL empty and fetches it again from PassportUtils.
                CartoonConstants.ICON_HEAD_PENDANT_URL = "";
                account_management.setVisibility(View.GONE);
                CartoonConstants.ICON_VIP_LEVEL_URL = "";
                loadVipIcon();
            }

            @Override
            public void onLoginUserInfoChanged() {
                refreshUserData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginListenerRegistry.getInstance().unregisterListener(pageTag + hashCode());
        UserManager.getInstance().removeUserDataListener(userInfoListener);
    }

    /**
     * Reloads the settings cards, which redraws the membership card, the child info and the QR
     * entries.
     */
    private void refreshUserData() {
        loadSettingCards();
    }

    /**
     * For members, shows the membership type name and the deadline. The deadline is parsed with
     * the yyyy年MM月dd日 pattern and shown as yyyy-MM-dd followed by an expiry suffix. If parsing
     * fails, the raw deadline string is shown as it is. Non-members leave these views untouched.
     */
    private void refreshVipInfo() {
        if (PassportUtils.isVip()) {
            user_info_vip.setText(PassportUtils.getVipTypeName());
            Date date = DateUtils.parse(PassportUtils.getVipDeadline(), "yyyy年MM月dd日");
            mSetUserDate.setText(date == null ? PassportUtils.getVipDeadline() : DateUtils.format(date, "yyyy-MM-dd") + "到期 >");
        }
    }

    /**
     * Applies membership state to the card. It first resets the date, the top-right ad and the
     * button text. For an abnormal or suspended membership it shows that variant and returns
     * early, skipping the portrait and ad steps. Otherwise it calls refreshVipInfo and picks a
     * layout from the item's userVipCode. A missing or unparsable code becomes 107, which lands in
     * the default branch.
     */
    private void applyVipStatus(_B secondItem, String pageBgUrl) {
        mSetUserDate.setVisibility(View.VISIBLE);
        mSetTopRightAds.setVisibility(View.VISIBLE);
        mRightBtn.setText(2131822984);
        if (PassportUtils.isVipAbnormal() || PassportUtils.isVipSuspended()) {
            user_info_vip.setText(2131822994);
            mSetUserDate.setText(2131823342);
            mRightBtn.setText(2131822986);
            mSetTopRightAds.setVisibility(View.INVISIBLE);
            mVipBottom.setBackgroundResource(2131232932);
            vip_logo.loadUrl("https://pic3.kidsimg.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
            vipIcon.setVisibility(View.GONE);
            return;
        } else {
            refreshVipInfo();
            int usercode = StringUtils.parseInt(secondItem.getStrOtherInfo("userVipCode"), 107);
            switch (usercode) {
                case 108:
                    user_info_vip.setText(2131823346);
                    loadVipIcon();
                    vipIcon.setVisibility(View.VISIBLE);
                    mVipBottom.setBackgroundResource(2131232932);
                    vip_logo.loadUrl("https://pic3.kidsimg.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
                    mRightBtn.setText(2131822990);
                    // The deadline is tried with the Chinese date pattern first and then with
                    // DateUtils.parseDefault. If both fail, the date text keeps what
                    // refreshVipInfo set.
                    Date date = DateUtils.parse(PassportUtils.getVipDeadline(), "yyyy年MM月dd日");
                    if (date == null) {
                        date = DateUtils.parseDefault(PassportUtils.getVipDeadline());
                    }
                    if (date != null) {
                        // Elapsed days are truncated by integer division. 259,200,000 ms past the
                        // deadline divided by 86,400,000 gives 3, shown as 已经过期3天; 1.9 days would
                        // show 1.
                        long time = System.currentTimeMillis() - date.getTime();
                        String days = String.valueOf(time / (1000 * 60 * 60 * 24));
                        mSetUserDate.setText("已经过期" + days + "天");
                    }
                    break;
                case 101:
                    user_info_vip.setText("会员与示例视频通用");
                    mSetUserDate.setVisibility(View.GONE);
                    vipIcon.setVisibility(View.GONE);
                    mVipBottom.setBackgroundResource(2131232932);
                    vip_logo.loadUrl("https://pic3.kidsimg.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
                    break;
                case 109:
                case 110:
                case 111:
                case 112:
                    loadVipIcon();
                    vipIcon.setVisibility(View.VISIBLE);
                    mVipBottom.setBackgroundResource(2131232936);
                    vip_logo.loadUrl("https://pic1.kidsimg.example/lequ/20240620/36f6d7e90860458496a91e2575f16b02.png");
                    mRightBtn.setText(2131822990);
                    break;
                default:
                    vipIcon.setVisibility(View.GONE);
                    user_info_vip.setText("会员与示例视频通用");
                    mSetUserDate.setVisibility(View.GONE);
                    mVipBottom.setBackgroundResource(2131232932);
                    vip_logo.loadUrl("https://pic3.kidsimg.example/lequ/20240621/8c3df6e4b4fa4346bd1abda8aa9362e5.png");
                    break;
            }
        }
        child_vip_info_portrait.setShowPendant(true);
        child_vip_info_portrait.setVip(PassportUtils.isVip());

        // Only the first ad in the list for 506 is used. adData is replaced only when that ad has
        // data, so an earlier value survives an ad without payment data.
        List<_AD> ads = AdDataHub.getAdList(506);
        if (ads != null && ads.size() > 0) {
            _AD ad = ads.get(0);
            if (ad != null) {
                if (ad.data != null) adData = ad.data;
                mSetTopRightAds.loadUrl(ad.banner_pic);
                PingbackSender.sendAdShow(pingbackPage(), ad);
            }
        }
    }

    /**
     * Requests the settings page. UrlSigner extends the ApiConfig base URL inside the StringBuffer
     * before the URL is set on the request. On success, the first card drives the membership and
     * child views and the second card supplies the QR entries. A parse failure is routed to
     * onFail, which does nothing.
     */
    private void loadSettingCards() {
        HttpRequest<String> request = new HttpRequest<>();
        StringBuffer sb = new StringBuffer(ApiConfig.getSettingUrl());
        UrlSigner.appendParams(sb);
        String url = sb.toString();
        request.setUrl(url);
        HttpManager.getInstance().sendRequest(getRequestTag(), request, new HttpCallback() {
            @Override
            public void onFail(int errorCode, Object reason) {

            }

            @Override
            public void onSuccess(int code, Object response) {
                Page pagedata = CardDataManager.getInstance().parsePage((String) response);
                if (pagedata != null && !ListUtils.isEmpty(pagedata.cards)) {
                    if (pagedata.cards.get(0) != null) {
                        // The response can arrive after the views are gone, and a null bound view
                        // stops the handling of the first card.
                        if (account_management == null) {
                            return;
                        }
                        account_management.setVisibility(PassportUtils.isLogin() ? View.VISIBLE : View.GONE);
                        String pageBgUrl = pagedata.cards.get(0).getOtherStr("card_bg", "");
                        // The first item of the first card carries userVipCode, which
                        // applyVipStatus reads.
                        if (ListUtils.hasIndex(pagedata.cards.get(0).bItems, 0)) {
                            _B secondItem = pagedata.cards.get(0).bItems.get(0);
                            applyVipStatus(secondItem, pageBgUrl);
                        }
                        // Child info is drawn from a clone of the current user data. Without user
                        // data, a logged-in user sees the set-age hint instead.
                        UsercontrolDataNew udn = UserManager.getInstance().getUserData();
                        if (udn != null) {
                            refreshChildInfo(udn.clone()
                                    .mCurrentChild);
                        } else if (PassportUtils.isLogin()) {
                            child_info_age.setText(getResources().getText(R.string.home_setage_tip));
                        }
                    }
                    if (pagedata.cards.size() > 1) {
                        if (pagedata.cards.get(1) != null) {
                            List<_B> itemsData = pagedata.cards.get(1).bItems;
                            // Items of the second card are taken by position. Index 0 goes to
                            // firstQrItem, index 1 to wechatItem with its QR_code_img, and index 2
                            // to douyinItem. Missing positions leave the fields as they were.
                            if (ListUtils.hasIndex(itemsData, 0)) {
                                firstQrItem = pagedata.cards.get(1).bItems.get(0);
                            }
                            if (ListUtils.hasIndex(itemsData, 1)) {
                                wechatItem = pagedata.cards.get(1).bItems.get(1);
                                mSetQrImg.loadUrlWithPlaceholder(wechatItem.getStrOtherInfo("QR_code_img"), 2131234131);
                            }
                            if (ListUtils.hasIndex(itemsData, 2)) {
                                douyinItem = pagedata.cards.get(1).bItems.get(2);
                                mSetQrDYImg.loadUrlWithPlaceholder(douyinItem.getStrOtherInfo("QR_code_img"), 2131231669);
                            }
                        }
                    }
                } else {
                    onFail(code, "数据解析失败");
                }
            }
        });
    }

    /**
     * Fills the left ad area. When WeComConfig has an entry image, that entry is shown, using the
     * small image if an ad item appears beside it. An ad item, when present, is stored as
     * ads_left's tag for the click handler. It loads img next to the entry, or img_bigger on its
     * own. On screens with an aspect ratio below 1.5, both views get a 55dp margin.
     */
    private void bindAdsCard(_B itemData) {
        WeComConfig config = WeComConfig.INSTANCE;
        boolean hasWorkWechat = !StringUtils.isEmpty(config.getEntryImage());
        boolean included = itemData != null;
        if (addWechatEnterpriseAccountImg != null && ads_left != null) {
            if (hasWorkWechat) {
                PingbackSender.sendBlockShow(pingbackPage(), config.getBlock());
                addWechatEnterpriseAccountImg.setVisibility(View.VISIBLE);
                addWechatEnterpriseAccountImg.loadUrl(included ? config.getSmallEntryImage() : config.getEntryImage());
            } else {
                addWechatEnterpriseAccountImg.setVisibility(View.GONE);
            }
            if (included) {
                ads_left.setTag(itemData);
                ads_left.setVisibility(View.VISIBLE);
                ads_left.loadUrl(itemData.getStrOtherInfo(hasWorkWechat ? "img" : "img_bigger"));
                PingbackSender.sendBlockShow(pingbackPage(), itemData.getStrOtherInfo("block"));
            } else {
                ads_left.setVisibility(View.GONE);
            }
            if (ScreenUtils.getInstance().getAspectRatio() < 1.5) {
                UiUtils.setMargins(addWechatEnterpriseAccountImg, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_55dp));
                UiUtils.setMargins(ads_left, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_55dp));
            }
        }
    }

    /**
     * Opens a web page through the application context with fixed container params. cross chooses
     * openCrossWebPage instead of openWebPage. Each call also sends a type-1 block pingback for
     * dhw_pc_we.
     */
    private void openWebPage(String url, String topBarTitle, boolean cross) {
        PingbackSender.send(PingbackSender.blockPingback(pingbackPage(), "dhw_pc_we").setPingbackType(1));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cross", "1");
        params.put("useNewSettingTitleStyle", "true");
        params.put("webview_type", "2");
        if (cross)
            UiUtils.openCrossWebPage(AppContext.get(), url, topBarTitle, params);
        else
            UiUtils.openWebPage(AppContext.get(), url, topBarTitle, params);
    }
    /**
     * AutoLoginHelper decides whether to prompt for login when the screen opens.
     */
    private void autoLoginOnStart() {
        if (AutoLoginHelper.INSTANCE.shouldAutoLogin())
            autoLoginIfNeeded();
    }
    /**
     * Starts login only for a logged-out user with a valid activity. It records that the prompt
     * was shown and sends the autologin pingback.
     */
    private void autoLoginIfNeeded() {
        if (ActivityUtils.isInvalid(getActivity())) return;
        if (!PassportUtils.isLogin()) {
            PassportUtils.login(getContext(), PingbackSender.clickPingback(pingbackPage(), "dhw_autologin", "dhw_login"));
            AutoLoginHelper.INSTANCE.markAutoLoginShown();
            PingbackSender.send(PingbackSender.clickPingback(pingbackPage(), "dhw_autologin", "dhw_login"));
        }
    }

    /**
     * Builds the upgrade dialog. The confirm label is 立即安装 when the APK for the download URL is
     * already downloaded, and 立即升级 otherwise. handleUpdateAction compares the action against these
     * same two labels.
     */
    private void showUpdateDialog() {
        final UpdateDialog dialog = new UpdateDialog(getContext(), pingbackPage());
        dialog.setContent(UpgradeManager.INSTANCE.upgradeInfo.description);
        if (!StringUtils.isEmpty(UpgradeManager.INSTANCE.upgradeInfo.downloadUrl) && ApkDownloader.getInstance().isDownloaded(UpgradeManager.INSTANCE.upgradeInfo.downloadUrl)) {
            dialog.setConfirmText("立即安装").setCancelText("稍后提示");
        } else {
            dialog.setConfirmText("立即升级").setCancelText("稍后提示");
        }
        dialog.setListener(new UpdateDialog.UpdateListener() {
            @Override
            public void onConfirm(final String action) {
                // When market upgrade is enabled and UpgradeManager has no market URL, the app
                // market is tried first, and handleUpdateAction runs only if that fails. Otherwise
                // the action is handled directly.
                if (MarketUpgradeHelper.isMarketUpgradeEnabled() && StringUtils.isEmpty(UpgradeManager.INSTANCE.marketUrl)) {
                    MarketUpgradeHelper.openMarket(getContext(), new MarketUpgradeHelper.Callback() {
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
                // Dismissing does nothing if the APK is already downloaded. With upgradeType 1 and
                // a Wi-Fi connection, it downloads the APK in the background instead.
                if (ApkDownloader.getInstance().isDownloaded(UpgradeManager.INSTANCE.upgradeInfo.downloadUrl)) {
                    return;
                }
                if (UpgradeManager.INSTANCE.upgradeInfo.upgradeType == 1 && DownloadUtils.isWifi(getContext())) {
                    ApkDownloader.getInstance().downloadInBackground(UpgradeManager.INSTANCE.upgradeInfo.downloadUrl, lacksStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE), false);
                }
            }
        });
        dialog.show();
    }

    /**
     * True only on API 23 or later, with an attached context and the permission not granted; on
     * older versions it returns false. Each ApkDownloader download call receives this result.
     */
    public boolean lacksStoragePermission(String per) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext() != null
                && ContextCompat.checkSelfPermission(getContext(), per) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 立即升级 shows a toast and starts the download. 立即安装 installs only when the URL is non-empty and
     * the file is already downloaded. Any other action does nothing.
     */
    private void handleUpdateAction(String action) {
        if ("立即升级".equals(action)) {
            ToastHelper.showRes(2131821071);
            ApkDownloader.getInstance().download(UpgradeManager.INSTANCE.upgradeInfo.downloadUrl, lacksStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
        if ("立即安装".equals(action) && !StringUtils.isEmpty(UpgradeManager.INSTANCE.upgradeInfo.downloadUrl)) {
            if (ApkDownloader.getInstance().isDownloaded(UpgradeManager.INSTANCE.upgradeInfo.downloadUrl)) {
                ApkDownloader.getInstance().install(UpgradeManager.INSTANCE.upgradeInfo.downloadUrl);
            }
        }
    }

    /**
     * Gives LeftAdLoader a callback that passes the loaded item to bindAdsCard, which treats null
     * as no ad. The callback returns null.
     */
    private void initAdsCallback() {
        LeftAdLoader.INSTANCE.load(new ResultCallback<_B, AdRequestResult>() {
            @Override
            public AdRequestResult invoke(_B item) {
                bindAdsCard(item);
                return null;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs view setup before the ad loader, so the layout margins and listeners are in place
        // when the ad area is filled.
        initViews();
        initAdsCallback();
    }

    private void openPlaylistPage() {
        openUrlPage("https://static.kidsvideo.example/common/kids/parent_center/playlist.html");
    }

    private void openForbiddenPage() {
        openUrlPage("https://static.kidsvideo.example/common/kids/parent_center/forbidden.html");
    }

    /**
     * Opens a page in the web container with cross set to 1 and the navigation bar hidden, unlike
     * openCompanyIntro, which uses cross 0. The playlist and forbidden-list rows use it, and it
     * returns early when the activity is invalid.
     */
    private void openUrlPage(String url) {
        if (ActivityUtils.isInvalid(getActivity())) {
            return;
        }
        QYIntent qyIntent = BabelEventTracker.buildIntent("web");
        qyIntent.withParams("intent_jump_url", url);
        qyIntent.withParams("cross", "1");
        qyIntent.withParams("useNewSettingTitleStyle", "true");
        qyIntent.withParams("hideNaviBar", "true");
        BabelEventTracker.startIntent(requireContext(), qyIntent);
    }

    /**
     * Same lookup-or-create pattern as showFragment, with the fixed tag DebugConfigFragment.
     * Unlike showFragment, it builds the transaction from getFragmentManager().
     */
    private void showDebugFragment() {
        Fragment fragment = getFragmentManager().g0("DebugConfigFragment");
        if (fragment == null) {
            fragment = new DebugConfigFragment();
        }

        if (!fragment.isAdded()) {
            getFragmentManager().l()
                    .t(R.anim.active_right_in, 0, 0, R.anim.active_right_out)
                    .c(android.R.id.content, fragment, "DebugConfigFragment")
                    .g(this.getClass().getSimpleName())
                    .j();
        }
    }

    /**
     * Kept in a field so onDestroy can remove the same instance. It returns when the activity is
     * invalid, and posts the reload with runOnUiThread so the callback can come from a background
     * thread. Null data causes no reload.
     */
    private UserManager.UserDataListener userInfoListener = new UserManager.UserDataListener() {
        @Override
        public void onUserDataChanged(UsercontrolDataNew data) {
            if (ActivityUtils.isInvalid(getActivity())) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        loadSettingCards();
                    }
                }
            });
        }
    };
}
