/*
 * Shows a horizontal row of alternative login options under a lite login page, built from string
 * keys. bindLoginData rebuilds the key list: the SMS or password switch first, then the options
 * supplied by LiteLoginUtils, minus the option named by the type. refreshItems folds that list
 * behind a "more" item, and updateItems turns the keys into adapter items with spacing from
 * calculateItemWidth. Clicks return through onLoginTypeClick, which for non-switch keys sends a
 * pingback and requires protocol acceptance, directly or through a dialog, before loginByKey
 * dispatches. The login handlers use the page and launcher stored by bindLoginData, so binding
 * must come before clicks; release clears both.
 */
package com.iqiyi.pui.lite;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.thirdparty.ThirdPartyLoginLauncher;
import com.iqiyi.passportsdk.utils.PassportEnv;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.login.finger.FingerLoginHelper;
import com.iqiyi.pui.util.ClickThrottle;
import com.iqiyi.pui.util.PBUIHelper;

import java.util.ArrayList;
import java.util.List;

import account.lite.LiteBaseFragment;
import account.lite.ReSnsLoginUI;
import account.lite.LiteLoginUtils;
import account.lite.LiteSmsLoginFragment;
import account.lite.LitePhonePwdLoginFragment;
import account.lite.LiteSmsLoginFragment2;
import account.lite.LiteMobileLoginFragment;
import account.lite.SmsLoginPage;
import account.lite.LiteNoValidateLoginPage;
import account.lite.QrLoginPage;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import psdk.view.PCheckBox;
import psdk.view.PRL;

import app.login2.AccountInfoHolder;
import passport.util.ExceptionLogger;
import passport.ui2.SpacingDecoration;
import app.login.verify.LoginVerifyManager;
import app.passport2.PassportBridge;
import account.dialog.ConfirmDialog;
import passport.util.DeviceUtils2;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;
import passport.util.PsdkSwitchLoginManager;

public class LiteOtherLoginView extends PRL implements LoginOptionAdapter.OnItemClickListener {
    /**
     * Full, unfolded option keys; prepareItems clears and refills this list on every bind, and the
     * adapter only ever receives a folded or full copy of it.
     */
    private final List<String> itemKeys = new ArrayList<>();
    private RecyclerView otherLoginList;
    private LoginOptionAdapter adapter;
    private SpacingDecoration itemDecoration;
    private ThirdPartyLoginLauncher thirdParty;
    /**
     * Set only when the context is a LiteAccountActivity; otherwise it stays null and is still
     * passed to the adapter, the width calculation and every login handler.
     */
    private LiteAccountActivity activity;
    private LiteBaseFragment loginPage;
    private String source;
    // 0未展开  1展开
    private int foldState = 0;
    /**
     * With more than four keys the folded row shows the first four plus a fold item, so six keys
     * give five visible items.
     */
    private int foldLimit = 4;

    public LiteOtherLoginView(Context context) {
        super(context);
        initView(context);
    }

    public LiteOtherLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiteOtherLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (context instanceof LiteAccountActivity) {
            activity = (LiteAccountActivity) context;
        }
        LayoutInflater.from(context).inflate(R.layout.lite_bottom_other_login_layout, this);
        otherLoginList = findViewById(R.id.psdk_lite_other_login_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // Swallows IndexOutOfBoundsException during layout so that a mismatch between
                // adapter data and layout state is logged instead of crashing the page.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    ExceptionLogger.printStackTrace(e);
                }
            }
        };
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        otherLoginList.setLayoutManager(layoutManager);
        adapter = new LoginOptionAdapter(activity, this);
        otherLoginList.setAdapter(adapter);
        // Initial 25dp spacing; updateItems replaces it on every refresh.
        itemDecoration = new SpacingDecoration(PBUtils.dipToPx(25));
        otherLoginList.addItemDecoration(itemDecoration);
    }

    /**
     * Because prepareItems clears the list first, binding again rebuilds it from scratch rather
     * than appending duplicates; the current fold state is kept.
     */
    public void bindLoginData(LiteBaseFragment fragment, ThirdPartyLoginLauncher thirdParty, int type, String source) {
        this.thirdParty = thirdParty;
        this.loginPage = fragment;
        this.source = source;
        // 刷新列表
        removeItemsFor(type);
        refreshItems();
    }

    public void bindLoginDataDefault(LiteBaseFragment fragment, ThirdPartyLoginLauncher thirdParty, String source) {
        // Type 0 matches no case in removeItemsFor, so every option stays in the list.
        bindLoginData(fragment, thirdParty, 0, source);
    }

    /** Drops the page and the login launcher it was bound to, once that page is gone. */
    public void release() {
        thirdParty = null;
        loginPage = null;
    }

    /**
     * Re-renders the existing keys with the current fold state; it does not rebuild the list, so
     * changed option availability needs bindLoginData.
     */
    public void refresh() {
        refreshItems();
    }

    private void refreshItems() {
        List<String> data = new ArrayList<>();
        // With foldLimit 4, five keys give the first four plus "LITE_FOLD_ITEM"; exactly four keys
        // are shown as they are, with no fold item.
        if (foldState == 0) {
            if (itemKeys.size() > foldLimit) {
                // 未展开,  第四项加个更多
                data.addAll(itemKeys.subList(0, foldLimit));
                data.add("LITE_FOLD_ITEM");
            } else {
                data.addAll(itemKeys);
            }
        } else {
            data.addAll(itemKeys);
        }
        updateItems(data);
    }

    private void addLoginTypeItem() {
        // SMS pages get a password switch; any other page, including a null page, gets the SMS
        // switch. It is always the first key.
        if (loginPage instanceof LiteSmsLoginFragment || loginPage instanceof SmsLoginPage || loginPage instanceof LiteSmsLoginFragment2) {
            itemKeys.add("LITE_PWD_OTHER");
        } else {
            itemKeys.add("LITE_SMS_OTHER");
        }
    }

    private void updateItems(List<String> keys) {
        // On an empty list the adapter keeps its previous items rather than being cleared.
        if (keys == null || keys.size() == 0) {
            return;
        }
        //准备数据
        List<LoginOptionAdapter.LoginOptionItem> items = new ArrayList<>();
        for (String key : keys) {
            // View types: 0 for the SMS/password switch, 2 for the fold item, 1 for every other
            // login option.
            if ("LITE_PWD_OTHER".equals(key) || "LITE_SMS_OTHER".equals(key)) {
                items.add(new LoginOptionAdapter.LoginOptionItem(key, 0));
            } else if ("LITE_FOLD_ITEM".equals(key)) {
                items.add(new LoginOptionAdapter.LoginOptionItem(key, 2));
            } else {
                items.add(new LoginOptionAdapter.LoginOptionItem(key, 1));
            }
        }

        //更新itemDecoration space大小
        int space = calculateItemWidth(items);
        // The computed spacing can be tiny or negative on narrow screens, so it is floored at
        // 15dp.
        if (space < PBUtils.dipToPx(15)) {
            space = PBUtils.dipToPx(15);
        }
        itemDecoration.setSpacing(space);

        //更新adapter item数据
        adapter.setItems(items);
    }

    private void prepareItems() {
        itemKeys.clear();
        addLoginTypeItem();
        LiteLoginUtils.addLoginOptions(activity, itemKeys);
    }

    /**
     * 跟具类型删除掉对应的itemKey
     *
     * @param type
     */
    private void removeItemsFor(int type) {
        // Rebuilds the list first so the removal acts on fresh data; List.remove(Object) drops the
        // first match and does nothing if the key is absent.
        prepareItems();
        // Types 4, 1, 2 and 5 each drop one key; any other type removes nothing.
        switch (type) {
            case 4://sina
                itemKeys.remove("PSDK_SINA");
                break;
            case 1:
                itemKeys.remove("PSDK_WECHAT");
                break;
            case 2:
                itemKeys.remove("PSDK_QQ");
                break;
            case 5:
                itemKeys.remove("PSDK_DOU_YIN");
                break;
        }
    }

    /**
     * 登录类型点击
     *
     * @param type
     */
    @Override
    public void onLoginTypeClick(String type) {
        // Clears the verify tips before any click is handled, including fold and switch clicks.
        LoginVerifyManager.INSTANCE.setTips("");
        if ("LITE_FOLD_ITEM".equals(type)) {
            expandFold();
        } else if ("LITE_PWD_OTHER".equals(type)) {
            loginByPassword();
        } else if ("LITE_SMS_OTHER".equals(type)) {
            loginBySms();
        } else {
            // The throttle applies only to real login options, not to the fold item or the
            // SMS/password switch.
            if (ClickThrottle.isRapidRepeat()) {
                PassportLog.b("LiteOtherLoginView-->", "click so fast, so return");
                return;
            }
            // LiteSmsLoginFragment2 pages force the protocol flag on, so clicks there never reach
            // the agreement dialog.
            if (loginPage instanceof LiteSmsLoginFragment2) {
                com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(true);
            }
            // Toggles the page's agreement checkbox when unchecked; the flag is read again
            // afterwards, so the dialog appears only if it is still unchecked.
            if (!com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
                LiteLoginUtils.toggleAgreementCheck(LiteLoginUtils.getFragmentView(loginPage));
            }
            // Sent before the protocol decision, so the click is reported even if the user then
            // declines the agreement.
            reportClick(type);
            if (!com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
                showProtocolDialog(type);
            } else {
                loginByKey(type);
            }
        }
    }

    /**
     * Keys without their own case are treated as auth-app options and reported under the "iqauth"
     * page, matching the default branch of loginByKey.
     */
    private void reportClick(String type) {
        String block;
        String rPage = "Passport";
        switch (type) {
            case "PSDK_SINA":
                block = "pssdkhf-ph-sina";
                break;
            case "PSDK_FINGER":
                block = "pssdkhf-ph-f";
                break;
            case "PSDK_WECHAT":
                block = "pssdkhf-ph-wx";
                break;
            case "PSDK_QQ":
                block = "pssdkhf-ph-qq";
                break;
            case "PSDK_QR":
                block = "pssdkhf-ph-other";
                break;
            case "PSDK_BAIDU":
                block = "pssdkhf-ph-bd";
                break;
            case "PSDK_DOU_YIN":
                block = "pssdkhf-dybtn";
                break;
            case "PSDK_IDENTITY_APP":
                block = "web_renzheng";
                break;
            default:
                block = "iqauth_btn";
                //auth的要用iqauth
                rPage = "iqauth";
                break;
        }
        PingbackSender.sendEmbedPingback(block, rPage, source);
    }

    public void loginByKey(String key) {
        // Resets the stored re-login type before every dispatch. This method does no protocol
        // check itself; onLoginTypeClick and the dialog call it only after acceptance.
        PassportPrefs.setReSnsLoginType("");
        switch (key) {
            case "PSDK_SINA":
                loginBySina();
                break;
            case "PSDK_FINGER":
                loginByFinger();
                break;
            case "PSDK_WECHAT":
                loginByWechat();
                break;
            case "PSDK_QQ":
                loginByQq();
                break;
            case "PSDK_QR":
                loginByQr();
                break;
            case "PSDK_BAIDU":
                loginByBaidu();
                break;
            case "PSDK_DOU_YIN":
                loginByDouYin();
                break;
            case "PSDK_IDENTITY_APP":
                loginByIdentityApp();
                break;
            default:
                // Unrecognised keys are passed on as auth-app identifiers.
                LiteLoginUtils.loginByAuthApp(key, activity);
                break;
        }
    }

    private void showProtocolDialog(String key) {
        // Dereferences activity directly, so this path needs the view to have been created inside
        // a LiteAccountActivity.
        String protocol = activity.getString(R.string.psdk_default_protocol);
        ConfirmDialog.showAgreementDialog(
                activity,
                protocol,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The first listener does not log in: it shows a toast anchored to the
                        // page, reports, and shakes the login layout toward the agreement.
                        ToastUtils.showAnchoredToast(activity, LiteLoginUtils.getFragmentView(loginPage), R.string.psdk_not_select_protocol_info);
                        PingbackSender.sendPingbackEmbed(source, "pssdkhf-xy");
                        PBUIHelper.protocolShakeAnimator(LiteLoginUtils.getFragmentLoginLayout(loginPage));
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The second listener accepts: it ticks the checkbox only when the page's
                        // root view is itself a PCheckBox, sets the flag regardless, and resumes
                        // the same key.
                        View root = LiteLoginUtils.getFragmentView(loginPage);
                        if (root instanceof PCheckBox) {
                            ((PCheckBox) root).setChecked(true);
                        }
                        com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(true);
                        loginByKey(key);
                    }
                },
                source,
                R.string.psdk_lite_login_protocol_dialog_agree_c
        );
    }

    /**
     * Returns spacing in pixels. Only exactly five items trigger the screen-based formula;
     * otherwise the result is a fixed 20dp in scaled mode at level 1 or above, else 25dp.
     */
    public int calculateItemWidth(List<LoginOptionAdapter.LoginOptionItem> items) {
        int itemWidth = 20;
        boolean limited = PassportEnv.isScaledMode() && PassportEnv.getScaleLevel() >= 1;
        if (!limited) {
            itemWidth = 25;
        }

        // Holds the scale level first, then is replaced by a margin in dp: 76, 84 or 92 for levels
        // 0, 1 and 2.
        int oemMargin = 0;
        // Per-icon width in dp for scale levels 0, 1 and 2: 30, 33 and 36.
        int itemWith = 30;

        if (PassportEnv.isScaledMode()) {
            oemMargin = PassportEnv.getScaleLevel();
            itemWith = 30;
            if (oemMargin == 1) {
                itemWith = 33;
            } else if (oemMargin == 2) {
                itemWith = 36;
            }
        }

        if (oemMargin == 2) {
            oemMargin = 92;
        } else if (oemMargin == 1) {
            oemMargin = 84;
        } else {
            oemMargin = 76;
        }
        int width = PBUtils.dipToPx(itemWidth);

        if (items != null && items.size() == 5) {
            int diffWidth = oemMargin;
            // Four gaps between five icons, e.g. unscaled 30 × 4 = 120dp of icons.
            itemWidth = (itemWith * (items.size() - 1));
            int w = PBUIHelper.getScreenWidth(activity);
            int h = PBUIHelper.getScreenHeight(activity);
            // Uses the shorter screen side so that rotating the device does not widen the spacing.
            w = w > h ? h : w;

            if (PBUIHelper.isFoldDeviceUi(activity) && PBUIHelper.isFoldDeviceOpen(activity)) {
                // An open foldable uses only 60% of that side.
                w = (int) (w * 0.6);
            }

            // A centred view overrides everything above with a fixed 400dp.
            if (activity.isCenterView()) {
                w = PBUtils.dipToPx(400);
            }
            itemWidth = PBUtils.dipToPx(diffWidth + itemWidth);
            // Unscaled example at a density where 1dp is 1px with w = 360: (360 − 64 − (76 + 120))
            // / 4 = 25px.
            width = (w - (PBUtils.dipToPx(32) * 2) - itemWidth) / (items.size() - 1);
        }

        return width;
    }

    private void expandFold() {
        // Expansion is one-way; nothing in this view sets foldState back to 0.
        if (foldState == 0) {
            PingbackSender.sendEmbedPingback("more_login", "Passport", source);
            foldState = 1;
            refreshItems();
            // The delay lets the adapter apply the expanded list before scrolling. When expanded
            // the row equals itemKeys, so size − 1 is its last position.
            otherLoginList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherLoginList.scrollToPosition(itemKeys.size() - 1);
                }
            }, 200);
        }
    }

    public void loginByDouYin() {
        // Each third-party handler relies on bindLoginData having stored the launcher.
        thirdParty.doDouYinLogin(activity);
    }

    public void loginByQq() {
        thirdParty.doQQSdkLogin(activity);
    }

    public void loginBySina() {
        thirdParty.doSinaWeiboSdkLogin(activity);
    }

    public void loginByWechat() {
        thirdParty.doWeixinLogin(activity);
    }

    private void loginByFinger() {
        FingerLoginHelper.requestFingerLoginDialog(activity, true, true);
    }

    private void loginBySms() {
        PingbackSender.sendEmbedPingback("pssdkhf-ph-dx", "Passport", source);
        // On mobile, no-validate and re-login pages with the switch manager disabled, the user
        // goes back to the default login instead of the SMS page.
        if (loginPage instanceof LiteMobileLoginFragment || loginPage instanceof LiteNoValidateLoginPage || loginPage instanceof ReSnsLoginUI) {
            if (!PsdkSwitchLoginManager.INSTANCE.isEnabled()) {
                activity.jumpToDefaultLogin(true);
                return;
            }
        }
        Bundle bundle = new Bundle();
        // Tells the SMS page to open the keyboard immediately.
        bundle.putBoolean("sms_open_keyboard_direct", true);
        SmsLoginPage.showWithArguments(activity, bundle);
    }

    private void loginByPassword() {
        PingbackSender.sendEmbedPingback("pssdkhf-ph-ps", "Passport", source);
        LitePhonePwdLoginFragment.show(activity);
    }

    /**
     * 二维码登录
     */
    private void loginByQr() {
        QrLoginPage.start(activity);
    }

    private void loginByBaidu() {
        // Leaves the lite flow for the full account activity and finishes the current one, so
        // nothing here runs afterwards.
        AccountInfoHolder.getInstance().setFromLiteEntry(false);
        PBUIHelper.toAccountActivity(activity, 6);
        activity.finish();
    }

    private void loginByIdentityApp() {
        // Login goes through the launcher only when the certifier app is installed; otherwise the
        // user is offered the download instead.
        if (DeviceUtils2.isCertifierInstalled(activity)) {
            thirdParty.identityAppLogin(activity, source);
        } else {
            showDownloadDialog();
        }
    }

    private void showDownloadDialog() {
        // Only the confirm button has a listener, which opens the install guide; cancel just
        // closes the dialog.
        ConfirmDialog.createTitledDialog(
                activity,
                "",
                "您暂未下载\"国家网络身份认证\"App，请先下载后再使用该登录方式。",
                "取消",
                null,
                "前往下载",
                v -> openInstallGuide()
        );
    }

    // 跳到下载页面
    private void openInstallGuide() {
        // Builds a webview action request and hands it to the host's config API, which opens the
        // guide page.
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("title", null);
        bundle.putString("url", "https://cdnrefresh.ctdidcii.cn/w1/WHClient_H5/Install/InstallGuide.html");
        PassportBridge.getConfigApi().handleAction(bundle);
    }

}
