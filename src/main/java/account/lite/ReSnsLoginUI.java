/*
 * Shows a re-login page for a returning user, with the third-party account they last used and one
 * button to log in through it again. onCreateContentView inflates the layout, resolves
 * thirdLoginType and wires the protocol checkbox. It then calls setupLoginButton, which picks
 * rpage, the button's Byte tag and text, and binds otherLoginView for that type. A submit click
 * reads the tag, requires protocol acceptance (ticked directly or agreed in a dialog), and then
 * loginByType stores a re-login marker in PassportPrefs before calling otherLoginView. Protocol
 * acceptance lives in the LoginManager singleton, and the checkbox mirrors it in both directions.
 */
package account.lite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.lite.LiteOtherLoginView;
import com.iqiyi.pui.util.ClickThrottle;
import com.iqiyi.pui.util.LoginMatchUtil;
import com.iqiyi.pui.util.PBUIHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.video.module.icommunication.Callback;

import psdk.view.PCheckBox;
import psdk.view.PDV;
import psdk.view.PLL;

import theme.ThemeManager;

import app.login2.AccountInfoHolder;
import app.login.verify.LoginVerifyManager;
import app.mobile.auth.MobileLoginHelper;
import app.passport2.PassportBridge;
import app.pingback6.LoginPingback;
import app.user3.UserPrefs;

import account.dialog.ConfirmDialog;

import org.velreren.basecore.uiutils.UIUtils;

import login.SportMergeHelper;

import passport.util.AsyncRunner;
import passport.util.ExceptionLogger;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

public class ReSnsLoginUI extends BaseLiteLoginFragment {
    protected View contentView;
    protected TextView reLoginName;
    protected TextView submitButton;
    private PDV avatarView;
    private LiteOtherLoginView otherLoginView;
    private PCheckBox protocolCheckBox;
    private PLL protocolLayout;
    /**
     * Page identifier used for pingbacks, statistics and otherLoginView binding; null until
     * setupLoginButton assigns it, and it stays null when the default branch hands off to SMS
     * login.
     */
    private String rpage;
    /**
     * Order matters: throttle rapid repeats, then require a Byte tag, then report the click before
     * checking the protocol, so a click is counted even when the dialog appears instead of logging
     * in.
     */
    private final View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickThrottle.isRapidRepeat()) {
                PassportLog.debug("LiteReSnsLoginUI", "btClickListener is fast click ,so return");
                return;
            }
            Object tag = submitButton.getTag();
            // Only the type branches of setupLoginButton set a tag; if the default branch ran, the
            // tag is absent and every click is ignored.
            if (!(tag instanceof Byte)) {
                return;
            }
            saveProtocolIfNeeded();
            Byte status = (Byte) tag;
            reportButtonClick(status);

            // Without acceptance the login is deferred: showProtocolDialog calls loginByType
            // itself once the user agrees.
            if (!com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked()) {
                showProtocolDialog(status);
                return;
            }

            loginByType(status);
        }
    };
    /**
     * Overwritten in onCreateContentView by getThirdLoginType; 1 through 5 select a layout in
     * setupLoginButton, where 3 and 5 are the first-login variants of 1 and 4, and any other value
     * goes to SMS login.
     */
    private byte thirdLoginType = 1;

    /**
     * The first callback only warns: a tip anchored on the checkbox, a pingback and a shake of
     * protocolLayout, with no login. The second marks the protocol accepted, ticks the box, and
     * continues with the same status.
     */
    private void showProtocolDialog(final Byte status) {
        String protocal = activity.getString(R.string.psdk_default_protocol);
        ConfirmDialog.showAgreementDialog(activity, protocal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showViewTip(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                PingbackSender.sendPingbackEmbed(getRpage(), "pssdkhf-xy");
                PBUIHelper.protocolShakeAnimator(protocolLayout);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(true);
                protocolCheckBox.setChecked(true);
                loginByType(status);
            }
        }, getRpage(), R.string.psdk_lite_login_protocol_dialog_agree);
    }

    /**
     * Status is the button tag, so only 1, 2 or 4 reach here, and first-login variants share a tag
     * with their base type. thirdLoginType tells them apart, e.g. type 3 gives tag 1 and stores
     * the TAG_WEIXIN_LOGIN_FIRST marker. The network check runs first, so nothing is stored or
     * cleared when offline.
     */
    private void loginByType(Byte status) {
        if (!PBUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.psdk_toast_account_vip_net_failure);
            return;
        }
        LoginVerifyManager.INSTANCE.setTips("");
        switch (status) {
            case 2: // QQ
                PassportPrefs.setReSnsLoginType("TAG_RE_QQ_LOGIN");
                otherLoginView.loginByQq();
                break;
            case 1: // WeChat
                if (thirdLoginType == 3) {
                    PassportPrefs.setReSnsLoginType("TAG_WEIXIN_LOGIN_FIRST");
                } else {
                    PassportPrefs.setReSnsLoginType("TAG_RE_WEIXIN_LOGIN");
                }
                otherLoginView.loginByWechat();
                break;
            case 4: // Douyin
                if (thirdLoginType == 5) {
                    PassportPrefs.setReSnsLoginType("TAG_RE_DOU_YIN_LOGIN_FIRST");
                } else {
                    PassportPrefs.setReSnsLoginType("TAG_RE_DOU_YIN_LOGIN");
                }
                otherLoginView.loginByDouYin();
                break;
            default:
                break;
        }
    }

    public static void launch(LiteAccountActivity activity) {
        new ReSnsLoginUI().showInActivity(activity, "LiteReSnsLoginUI");
    }

    /**
     * The bundle may carry THIRD_LOGIN_TYPE, which getThirdLoginType reads before any stored
     * value.
     */
    public static void launchWithArgs(LiteAccountActivity activity, Bundle argIn) {
        ReSnsLoginUI uiPage = new ReSnsLoginUI();
        uiPage.setArguments(argIn);
        uiPage.showInActivity(activity, "LiteReSnsLoginUI");
    }

    @Override
    public PCheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }

    @Override
    public PLL getLoginLayout() {
        return protocolLayout;
    }

    /**
     * Sends the cancel pingback with the current rpage before the page is finished.
     */
    @Override
    protected void handleBack() {
        LoginPingback.sendLoginCancelPingback(getRpage());
        finishPage();
    }

    @Override
    public void onResumeHook() {
        PingbackSender.sendPassportPingback("pssdkhf_close", getRpage());
    }

    /**
     * Resolves the third-party login type from the arguments, falling back to the stored login types.
     */
    private byte getThirdLoginType() {
        byte status = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getByte("THIRD_LOGIN_TYPE", (byte) 0);
        }

        // Zero means unset, so an explicit byte 0 in the arguments behaves as if the key were
        // absent, and the lookup moves on to the stored types.
        if (status != 0) {
            return status;
        }

        status = LoginMatchUtil.INSTANCE.getThirdLoginType(activity);

        if (status != 0) {
            return status;
        }

        // Returned even if it is 0; setupLoginButton then falls to its default branch and opens
        // SMS login.
        status = LoginMatchUtil.INSTANCE.getLoginTypeForActivity(activity);
        return status;
    }

    @Override
    public View onCreateContentView(Bundle savedInstanceState) {
        contentView = getContentView();
        // Must be resolved before setupLoginButton and updateUserInfoView, which both branch on
        // it.
        thirdLoginType = getThirdLoginType();
        TextView protocolTv = (TextView) contentView.findViewById(R.id.psdk_tv_protocol);
        buildProtocolLink(activity, protocolTv);
        otherLoginView = contentView.findViewById(R.id.lite_other_login_way_view);
        avatarView = contentView.findViewById(R.id.psdk_lite_avatar_iv);
        reLoginName = contentView.findViewById(R.id.tv_relogin_name);
        protocolCheckBox = contentView.findViewById(R.id.psdk_cb_protocol_info);
        // Keeps the LoginManager flag equal to the box on every toggle, including programmatic
        // setChecked calls.
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(isChecked);
            }
        });

        // The surrounding row toggles the box, and the listener above propagates that to
        // LoginManager.
        PLL llSelector = contentView.findViewById(R.id.psdk_icon_select_check_box_pll);
        llSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (protocolCheckBox != null) {
                    protocolCheckBox.setChecked(!protocolCheckBox.isChecked());
                }
            }
        });

        protocolLayout = contentView.findViewById(R.id.re_login_protocol);
        // Acceptance is reset whenever the view is created, so each showing needs fresh consent;
        // syncProtocolCheckBox then unticks the box to match.
        com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(false);
        syncProtocolCheckBox();
        // The button must be found before setupLoginButton sets its tag, text and layout.
        submitButton = contentView.findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(submitClickListener);
        setupLoginButton();
        PassportLog.debug("LiteReSnsLoginUI", "show rpage " + getRpage());
        return wrapContentView(contentView);
    }

    private void setupLoginButton() {

        // Posted as a job through AsyncRunner instead of run inline. It is posted before the
        // switch, so it also runs on the default path, where prefetchMobilePhone's type check
        // stops it.
        AsyncRunner.postJob(new Runnable() {
            @Override
            public void run() {
                prefetchMobilePhone();
            }
        });
        // Types 1 and 3 share the tag-1 branch and types 4 and 5 the tag-4 branch, differing in
        // rpage, label and whether the name row and small badge show.
        switch (thirdLoginType) {
            case 1: // WeChat
                setWeixinLogin(false);
                updateUserInfoView(false);
                break;
            case 2: // QQ
                rpage = "pssdkhf-tp2-qq";
                submitButton.setTag(Byte.valueOf((byte) 2));
                submitButton.setText(R.string.psdk_resns_qq);
                // QQ binds login type 2 and hides the small badge view that the WeChat and Douyin
                // branches use.
                otherLoginView.bindLoginData(this, thirdPartyLogin, 2, getRpage());
                updateUserInfoView(false);
                View wechatTip = contentView.findViewById(R.id.psdk_lite_weixin_log_small);
                wechatTip.setVisibility(View.GONE);
                break;
            case 3: // WeChat, first login
                setWeixinLogin(true);
                updateUserInfoView(true);
                break;
            case 5: // Douyin, first login
                setDouyinLogin(true);
                updateUserInfoView(true);
                break;
            case 4: // Douyin
                setDouyinLogin(false);
                updateUserInfoView(false);
                break;
            // Hands off to SMS login and returns, so no pingback, statistics tag or layout
            // adjustment happens, and the button keeps no tag.
            default:
                BaseSmsLoginUI.show(activity);
                return;
        }
        PingbackSender.sendPingbackNoExtra(getRpage());
        if (protocolCheckBox != null) {
            protocolCheckBox.setStatisticsTag(getRpage());
        }
        // Runs after updateUserInfoView, so under the new style its avatar top margin replaces the
        // 16dp set there.
        adjustButtonLayout();
    }

    private void prefetchMobilePhone() {
        // Prefetches only for a recognized type 1 to 5, when mobile login is available for the
        // login source and canUsePrefetch reports false.
        if ((thirdLoginType == 1 || thirdLoginType == 3 || thirdLoginType == 2 || thirdLoginType == 4 || thirdLoginType == 5)
                && MobileLoginHelper.isMobileLoginAvailable(activity, LoginManager.getInstance().getLoginSource())
                && !MobileLoginHelper.canUsePrefetch()) {
            MobileLoginHelper.prefetchWithTimeout(activity, new Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    PassportLog.debug("LiteReSnsLoginUI", "MobileLoginHelper.prefetchMobilePhone");
                }
            }, LoginManager.getInstance().getLoginSource(), true);
        }
    }

    /**
     * Maps tags 1, 2 and 4 to their click pingbacks; any other value sends nothing.
     */
    private void reportButtonClick(Byte status) {
        switch (status) {
            case 2:
                PingbackSender.sendPassportPingback("pssdkhf-tp2-qqbtn", getRpage());
                break;
            case 1:
                PingbackSender.sendPassportPingback("pssdkhf-tp-wxbtn", getRpage());
                break;
            case 4:
                PingbackSender.sendPassportPingback("pssdkhf-dybtn", getRpage());
                break;
        }
    }

    /**
     * Also used as the fallback when the avatar URL fails to load. Types 1 and 3 get one drawable
     * and 4 and 5 another; type 2 gets the generic login image.
     */
    private void setDefaultAvatar() {
        View wechatTip = contentView.findViewById(R.id.psdk_lite_weixin_log_small);
        wechatTip.setVisibility(View.GONE);
        if (avatarView != null) {
            if (thirdLoginType == 1 || thirdLoginType == 3) {
                avatarView.setImageResource(R.drawable.psdk_re_first_login_wx);
            } else if (thirdLoginType == 4 || thirdLoginType == 5) {
                avatarView.setImageResource(R.drawable.psdk_douyin_header_icon);
            } else {
                avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
            }
        }
    }

    /**
     * rpage is set before bindLoginData, because bindLoginData receives getRpage(). Both the first
     * and the returning variant bind login type 5 with tag 4.
     */
    private void setDouyinLogin(boolean isFirst) {
        rpage = isFirst ? "pssdkhf-dy1" : "pssdkhf-dy2";
        if (!isFirst) {
            //small avatar
            PDV smallDraweeView = contentView.findViewById(R.id.psdk_lite_weixin_log_small);
            smallDraweeView.setVisibility(View.VISIBLE);
            smallDraweeView.setImageResource(R.drawable.psdk_douyin_header_icon);
        }

        submitButton.setTag(Byte.valueOf((byte) 4));
        if (isFirst) {
            submitButton.setText(R.string.psdk_resns_dy);
        } else {
            submitButton.setText("立即登录");
        }
        otherLoginView.bindLoginData(ReSnsLoginUI.this, thirdPartyLogin, 5, getRpage());
    }

    /**
     * Mirrors setDouyinLogin: tag 1, login type 1, with rpage tp1 for a first login and tp2 for a
     * returning one.
     */
    private void setWeixinLogin(boolean isFirst) {
        rpage = isFirst ? "pssdkhf-tp1-wx" : "pssdkhf-tp2-wx";
        if (!isFirst) {
            //small avatar
            PDV smallDraweeView = contentView.findViewById(R.id.psdk_lite_weixin_log_small);
            smallDraweeView.setVisibility(View.VISIBLE);
            smallDraweeView.setImageResource(R.drawable.psdk_re_first_login_wx);
        }

        submitButton.setTag(Byte.valueOf((byte) 1));
        if (isFirst) {
            submitButton.setText(R.string.psdk_resns_wx);
        } else {
            submitButton.setText("立即登录");
        }
        otherLoginView.bindLoginData(ReSnsLoginUI.this, thirdPartyLogin, 1, getRpage());
    }

    /**
     * Returns quietly for a null view, an empty URL or a finishing activity, leaving the avatar as
     * it was. A load error swaps in the default avatar, and a null bitmap on success changes
     * nothing.
     */
    private void loadAvatarImage(final QiyiDraweeView avatarView, String avatarUrl) {
        if (null == avatarView) {
            return;
        }

        if (PBUtils.isEmpty(avatarUrl)) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        ImageLoader.loadUrl(activity, avatarUrl, new AbstractImageLoader.ImageLoadListener() {
            @Override
            public void onErrorResponse(int errorCode) {
                setDefaultAvatar();
            }

            @Override
            public void onSuccessResponse(Bitmap bitmap, String url) {
                if (bitmap != null) {
                    avatarView.setImageBitmap(UIUtils.toRoundBitmap(bitmap));
                }
            }
        });
    }

    /**
     * For a first login the name row is hidden, the avatar gets a 16dp top margin in portrait, and
     * lastIcon stays empty. A returning user starts from the current UserInfo; values saved under
     * the last uid can replace the name and icon and set the VIP flag.
     */
    private void updateUserInfoView(boolean isFirstLogin) {
        String lastUid;
        String reName;
        String lastIcon = "";
        boolean isVip = false;
        UserInfo userInfo = PassportBridge.getCurrentUser();

        if (isFirstLogin) {
            View llName = contentView.findViewById(R.id.ll_name_layout);
            llName.setVisibility(View.GONE);
            if (!activity.isLandscapeMode()) {
                ViewGroup.LayoutParams lp = avatarView.getLayoutParams();
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).topMargin = PBUtils.dipToPx(16);
                }
            }
        } else {
            lastUid = UserPrefs.getStringWithFallback("AUTO_SAVE_RE_LOGIN_LAST_UID", "", "com.iqiyi.passportsdk.SharedPreferences");
            // userInfo is dereferenced only on this returning-user path.
            reName = userInfo.getUserAccount();
            lastIcon = userInfo.getLastIcon();
            if (!PBUtils.isEmpty(lastUid)) {
                // Saved values are read from a preferences name built from the last uid, so they
                // belong to that account only.
                String reInfoJson = UserPrefs.getStringWithFallback("AUTO_SAVA_LAST_SAVE_VIP_INFO", "", PassportPrefs.buildSpName(lastUid));
                if (!PBUtils.isEmpty(reInfoJson)) {
                    try {
                        JSONObject json = new JSONObject(reInfoJson);
                        // Missing keys keep the defaults: JSON holding only reName still shows the
                        // icon from getLastIcon(). A parse failure is reported and leaves all
                        // three defaults in place.
                        reName = JsonUtils.readString(json, "reName", reName);
                        lastIcon = JsonUtils.readString(json, "iconUrl", lastIcon);
                        isVip = JsonUtils.readBoolean(json, "isVip", false);
                    } catch (JSONException e) {
                        ExceptionLogger.report(e);
                    }
                }
            }
            View llName = contentView.findViewById(R.id.ll_name_layout);
            llName.setVisibility(View.VISIBLE);
            reLoginName.setText(reName);
            String vipIcon = PassportPrefs.getVipLevelIconUrl();
            QiyiDraweeView vipLevelImg = (QiyiDraweeView) contentView.findViewById(R.id.psdk_show_vip_level);
            // The VIP badge needs both a non-empty level icon URL and isVip true; otherwise it is
            // hidden.
            if (!PBUtils.isEmpty(vipIcon) && isVip) {
                vipLevelImg.setImageURI(vipIcon);
            } else {
                vipLevelImg.setVisibility(View.GONE);
            }
        }

        // A first login always gets the default avatar, whatever icon the user has.
        if (PBUtils.isEmpty(lastIcon) || isFirstLogin) {
            setDefaultAvatar();
        } else {
            loadAvatarImage(avatarView, lastIcon);
        }
    }

    public void buildProtocolLink(Activity activity, TextView view) {
        PBUIHelper.buildLinkText(view, activity.getString(R.string.psdk_default_protocol), PBUtils.parseColor(ThemeManager.getInstance().getTheme().linkColor));
    }

    /**
     * Re-reads the shared flag, so other code can re-align the box after changing acceptance.
     */
    public void syncProtocolCheckBox() {
        if (protocolCheckBox == null) {
            return;
        }
        protocolCheckBox.setChecked(com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked());
    }

    protected View getContentView() {
        // The center-view layout is used when the activity reports isCenterView.
        return View.inflate(activity, activity.isCenterView() ? R.layout.psdk_lite_login_sns_land : R.layout.psdk_lite_login_sns, null);
    }

    @Override
    public String getRpage() {
        return rpage;
    }

    /**
     * Skipped for center view or the old login style. Otherwise first-login types 3 and 5 push the
     * avatar down 26dp and the rest 10dp. The button gets a 44dp height and a 53dp bottom margin;
     * the casts expect RelativeLayout parents.
     */
    private void adjustButtonLayout() {
        if (activity.isCenterView() || !PBUtils.useNewLoginStyle()) {
            return;
        }
        int paddingTop = 10;
        if (thirdLoginType == 5 || thirdLoginType == 3) {
            paddingTop = 26;
        }

        ((RelativeLayout.LayoutParams) avatarView.getLayoutParams()).topMargin = PBUtils.dipToPx(paddingTop);
        RelativeLayout.LayoutParams submitParams = ((RelativeLayout.LayoutParams) submitButton.getLayoutParams());
        submitParams.bottomMargin = PBUtils.dipToPx(53);
        submitParams.height = PBUtils.dipToPx(44);
        PBUIHelper.setLoginGreenBtn2024Style(submitButton, 22, false);
    }

    @Override
    public void onPageHide() {
        if (otherLoginView != null) {
            otherLoginView.refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 7000 is handled, passing the result code and data to SportMergeHelper;
        // other results are ignored here.
        if (requestCode == 7000) {
            SportMergeHelper.handleMergeResult(activity, resultCode, data);
        }
    }
}
