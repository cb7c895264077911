/*
 * A pad dialog page that shows up to three saved accounts as avatars and logs in with a saved
 * switch token when one is tapped. createContentView inflates the layout, and initViews looks up
 * the views and calls updateUserData. updateUserData loads the saved login list, binds the avatars
 * and picks the headed or headless title layout; a jalveto image URL overrides text and colours. A
 * tap goes through quickLogin, the protocol check and loginWithToken, and the resulting token
 * reaches validateAndLogin. The view fields are set only by initViews, so each method using them
 * needs createContentView to have run.
 */
package app.login.padnoverify;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean;
import passport.util.PsdkSwitchLoginManager;
import app.util6.ToastUtils;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import app.login2.AccountInfoHolder;
import app.passport.finger.SimpleCallback;
import app.passport2.PassportBridge;
import app.pingback6.LoginPingback;
import app.pingback6.LoginTrace;
import app.user3.UserPrefs;
import app.login.verify.LoginVerifyManager;
import jalveto.JalvetoConfig;
import passport.util.LoginTypeProvider;
import passport.util.PassportLog;
import passport.util.PassportPrefs;
import passport.util.PBUtils;
import passport.util.PingbackSender;
import app.utils.SharedPrefs;
import passport2.PassportApi;

import java.util.List;

import org.velreren.android.video.ui.account.R;
import org.velreren.pad.DialogLoginActivity;

import psdk.view.PCheckBox;
import psdk.view.PLL;
import psdk.view.PRL;
import psdk.view.PTV;
import psdk.view.PVerifyView;

public class PadNoVerifyLoginPage extends BaseLoginFragment{
    /**
     * The three avatar slots. updateUserData fills them in list order and hides any it does not
     * use.
     */
    private PVerifyView verifyFirstItem;
    private PVerifyView verifySecondItem;
    private PVerifyView verifyThirdItem;
    /**
     * Title views for the headed layout, shown when at least one saved account exists.
     */
    private PLL noVerifyTitleLayout;
    private PTV noVerifyTitle;
    private PLL noVerifySubtitle;
    /**
     * Title views for the headless layout, shown when no saved account exists.
     * updateLoginEntryVisibility shows one layout and hides the other.
     */
    private PLL noHeadTitleLayout;
    private PTV noHeadGuideText;
    private PLL noHeadDefaultTitle;

    /**
     * Avatar row container. updateUserData sets its left and right margins from the avatar count.
     */
    private PLL padHeadArea;
    /**
     * Root view inflated in createContentView. Each later findViewById call goes through it.
     */
    private View contentView;

    /**
     * Reads the last saved logout uid from the shared prefs, falling back to empty. In the
     * per-user prefs named from that uid, it blanks the saved logout user info and sets the
     * checked flag to "0". Called after login success, login failure and account deletion.
     */
    final void clearLastSavedLogout() {
        String lastSavedUserId = UserPrefs.getStringWithFallback("LOGOUT_UID_LAST_SAVE", "", "com.iqiyi.passportsdk.SharedPreferences");
        UserPrefs.putStringWithType("LOGOUT_USER_INFO_LAST_SAVE", "", PassportPrefs.buildSpName(lastSavedUserId));
        UserPrefs.putStringWithType("LOGOUT_LAST_SAVE_CHECKED", "0", PassportPrefs.buildSpName(lastSavedUserId));
    }

    /**
     * Entry point for an avatar tap; the token and uid come from the view tags. It sends the click
     * pingback, then either asks for protocol agreement first or logs in directly.
     */
    private void quickLogin(String token, String uid) {
        PingbackSender.sendPingbackSimple("quick_login", "Passport", getRpage());
        boolean agreed = com.iqiyi.passportsdk.login.LoginManager.getInstance().isProtocolChecked();
        if (!agreed) {
            showProtocolDialog(token, uid);
            return;
        }
        loginWithToken(token, uid);
    }

    /**
     * Rebuilds the avatar row from the saved login list. The count picks both the layout code
     * passed to bindData and the side margin. One account uses code 1 and 10dp, two use code 2 and
     * 37dp, and three or more use code 3 and 13dp, with only the first three shown. An empty or
     * null list hides every slot and leaves the margin at 0. For example, two accounts with a
     * jalveto image URL bind both slots with code 5 and a 37dp margin.
     */
    final void updateUserData() {
        List<PsdkLoginInfoBean> list = PsdkSwitchLoginManager.INSTANCE.loadLoginInfoList();
        int marginLR = 0;
        // True exactly when the list has at least one entry; this picks the headed or headless
        // title layout before the avatars are bound.
        updateLoginEntryVisibility(!PBUtils.isListEmpty(list) && list.size() >= 1);
        // Jalveto mode is on whenever a jalveto image URL is set, and it shifts each layout code
        // by three (1..3 becomes 4..6).
        boolean isKaipngLogin = !PBUtils.isNullOrEmpty(JalvetoConfig.INSTANCE.getJalvetoImageUrl());
        if(!PBUtils.isListEmpty(list) && list.size() == 1){
            PassportLog.logInfo("PadNoVerifyLogin", "updateUserData size = 1");
            verifyFirstItem.bindData(list.get(0), isKaipngLogin?4:1, tokenClickListener, uidClickListener);
            verifySecondItem.setVisibility(View.GONE);
            verifyThirdItem.setVisibility(View.GONE);
            verifyFirstItem.setVisibility(View.VISIBLE);
            marginLR = PBUtils.dipToPx(10.0F);
        } else if (!PBUtils.isListEmpty(list) && list.size() == 2) {
            PassportLog.logInfo("PadNoVerifyLogin", "updateUserData size = 2");
            verifyFirstItem.bindData(list.get(0), isKaipngLogin?5:2, tokenClickListener, uidClickListener);
            verifySecondItem.bindData(list.get(1), isKaipngLogin?5:2, tokenClickListener, uidClickListener);
            verifySecondItem.setVisibility(View.VISIBLE);
            verifyThirdItem.setVisibility(View.GONE);
            verifyFirstItem.setVisibility(View.VISIBLE);
            marginLR = PBUtils.dipToPx(37.0F);
        } else if (!PBUtils.isListEmpty(list) && list.size() >= 3) {
            PassportLog.logInfo("PadNoVerifyLogin", "updateUserData size >= 3");
            verifyFirstItem.bindData(list.get(0), isKaipngLogin?6:3, tokenClickListener, uidClickListener);
            verifySecondItem.bindData(list.get(1), isKaipngLogin?6:3, tokenClickListener, uidClickListener);
            verifyThirdItem.bindData(list.get(2), isKaipngLogin?6:3, tokenClickListener, uidClickListener);
            verifySecondItem.setVisibility(View.VISIBLE);
            verifyThirdItem.setVisibility(View.VISIBLE);
            verifyFirstItem.setVisibility(View.VISIBLE);
            marginLR = PBUtils.dipToPx(13.0F);
        } else {
            PassportLog.logInfo("PadNoVerifyLogin", "updateUserData size <= 0");
            verifySecondItem.setVisibility(View.GONE);
            verifyThirdItem.setVisibility(View.GONE);
            verifyFirstItem.setVisibility(View.GONE);
        }
        // The margins are written into the layout params object the view already holds.
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) padHeadArea.getLayoutParams();
        layoutparams.rightMargin = marginLR;
        layoutparams.leftMargin = marginLR;
    }

    /**
     * Reads the headless jalveto subtitle from the default shared prefs. A null or empty stored
     * value falls back to the fixed text below.
     */
    private String getkpSubTitle() {
        String sub = SharedPrefs.getDefaultString(this.hostActivity, "jalveto_gpad_sub_title", "");
        if (PBUtils.isNullOrEmpty(sub)) {
            sub = "最低4折起";
        }
        return sub;
    }

    /**
     * Same as getkpSubTitle but for the title, with its own key and fallback text.
     */
    private String getkpTitle() {
        String title = SharedPrefs.getDefaultString(this.hostActivity, "jalveto_gpad_title", "");
        if (PBUtils.isNullOrEmpty(title)) {
            title = "登录后享VIP特惠";
        }
        return title;
    }

    /**
     * Hides the delete icon on each avatar slot. The null checks allow calls before initViews has
     * assigned the slots. Used by the container tap and by the cancel button of the delete dialog.
     */
    private void resetVerifyViews() {
        if(verifyFirstItem != null){
            verifyFirstItem.hideDeleteIcon();
        }
        if(verifySecondItem != null){
            verifySecondItem.hideDeleteIcon();
        }
        if(verifyThirdItem != null){
            verifyThirdItem.hideDeleteIcon();
        }
    }

    /**
     * With saved accounts, shows the headed title and sets its text from the login source. The
     * named sources keep the subtitle and use the smaller top margin; any other source hides the
     * subtitle. Without accounts, shows the headless guide text for the named sources, or the
     * default title otherwise. In both branches the jalveto binding runs last and can overwrite
     * what was set here.
     */
    private void updateLoginEntryVisibility(boolean hasQuickLoginInfo) {
        boolean isSpecial = false;
        if(hasQuickLoginInfo){
            noVerifyTitleLayout.setVisibility(View.VISIBLE);
            noVerifyTitle.setVisibility(View.VISIBLE);
            noVerifySubtitle.setVisibility(View.VISIBLE);
            noHeadTitleLayout.setVisibility(View.GONE);
            String source = AccountInfoHolder.getInstance().getLoginSource();
            if ("playrecord".equals(source)) {
                noVerifyTitle.setText("登录后同步观看历史");//设置其他登录引导语
                isSpecial = true;
            } else if ("download_opt".equals(source)) {
                noVerifyTitle.setText("登录后可下载");//设置其他登录引导语
                isSpecial = true;
            } else if ("jalveto_old".equals(source) || "jalveto_new".equals(source)) {
                noVerifyTitle.setText("登录后享VIP特惠");
                isSpecial = true;
            } else {
                noVerifyTitle.setText("点击头像快速登录");
                noVerifySubtitle.setVisibility(View.GONE);
            }
            // Set before bindPromoViews, which may replace this margin with 260dp when the jalveto
            // left position is on.
            setTitleTopMargin(isSpecial);
            bindPromoViews();
        }else{
            noVerifyTitleLayout.setVisibility(View.GONE);
            noHeadTitleLayout.setVisibility(View.VISIBLE);
            noHeadGuideText.setVisibility(View.VISIBLE);
            noHeadDefaultTitle.setVisibility(View.GONE);
            String source = AccountInfoHolder.getInstance().getLoginSource();
            if ("playrecord".equals(source)) {
                noHeadGuideText.setText("登录后同步观看历史\n换端看剧无缝衔接");//设置其他登录引导语
            } else if ("download".equals(source)) {
                noHeadGuideText.setText("登录后可下载\n没网也能看视频");//设置其他登录引导语
            } else if ("jalveto_old".equals(source) || "jalveto_new".equals(source)) {
                // With no jalveto image, a jalveto source shows the stored title and subtitle on
                // two lines. With an image, bindNoHeadViews replaces this text.
                noHeadGuideText.setText(getkpTitle() + "\n" + getkpSubTitle());
            } else {
                noHeadGuideText.setVisibility(View.GONE);
                noHeadDefaultTitle.setVisibility(View.VISIBLE);
            }
            // Runs after the source text, so a jalveto image overrides it with the jalveto title.
            bindNoHeadViews();
        }
    }

    /**
     * Every lookup goes through contentView, so it must already be inflated. The final
     * updateUserData call relies on all the fields set here, padHeadArea included.
     */
    private void initViews() {
        verifyFirstItem = contentView.findViewById(R.id.verify_login_first_item);
        verifySecondItem = contentView.findViewById(R.id.verify_login_second_item);
        verifyThirdItem = contentView.findViewById(R.id.verify_login_third_item);

        noVerifyTitleLayout = contentView.findViewById(R.id.no_verify_login_title_layout);
        noVerifySubtitle = contentView.findViewById(R.id.tv_no_verify_login_subtitle);
        noVerifyTitle = contentView.findViewById(R.id.tv_no_verify_login_title);

        noHeadTitleLayout = contentView.findViewById(R.id.no_head_login_title_layout);
        noHeadGuideText = contentView.findViewById(R.id.no_head_left_guide_text);
        noHeadDefaultTitle = contentView.findViewById(R.id.no_head_left_default_title);

        padHeadArea = contentView.findViewById(R.id.pad_noe_verify_login_head_area_pll);
        PRL padNoVerifyLoginContainer = contentView.findViewById(R.id.pad_no_verify_login_container);
        // A tap on the container outside the avatars hides any delete icons that are showing.
        padNoVerifyLoginContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetVerifyViews();
            }
        });

        updateUserData();
    }

    /**
     * Special sources (true) get a 120dp top margin; the default "tap avatar" text gets 135dp.
     */
    private void setTitleTopMargin(boolean isSpecial) {
        int topMargin = PBUtils.dipToPx(isSpecial ? 120.0F : 135.0F);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noVerifyTitle.getLayoutParams();
        layoutParams.topMargin = topMargin;
    }

    /**
     * Only when a jalveto image URL is set: replaces the title with the jalveto title and
     * recolours the text and divider lines for the promo background.
     */
    private void bindPromoViews() {
        JalvetoConfig config = JalvetoConfig.INSTANCE;
        if (!PBUtils.isNullOrEmpty(config.getJalvetoImageUrl())) {
            noVerifyTitle.setText(config.getJalvetoTitle());
            noVerifyTitle.setTextColor(Color.WHITE);

            // These three views are looked up on each call rather than kept in fields. The colour
            // values match those bindNoHeadViews uses for its subtitle and lines.
            TextView otherLoginTextView = contentView.findViewById(R.id.tv_other_login);
            otherLoginTextView.setTextColor(-1291845633);

            View leftline = contentView.findViewById(R.id.head_left_subtitle_line);
            leftline.setBackgroundColor(486539263);

            View rightline = contentView.findViewById(R.id.head_right_subtitle_line);
            rightline.setBackgroundColor(486539263);

            // Left position moves the title down to 260dp, replacing the margin setTitleTopMargin
            // has just set.
            if (config.isJalvetoLeftPosition()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noVerifyTitle.getLayoutParams();
                layoutParams.topMargin = PBUtils.dipToPx(260.0F);
            }
        }
    }

    /**
     * With a jalveto image, forces the guide text and default title visible, hides the default
     * image and shows the jalveto title and subtitle, whatever the source branch chose.
     */
    private void bindNoHeadViews() {
        JalvetoConfig config = JalvetoConfig.INSTANCE;
        String imageUrl = config.getJalvetoImageUrl();
        if (!PBUtils.isNullOrEmpty(imageUrl)) {
            noHeadTitleLayout.setVisibility(View.VISIBLE);
            noHeadDefaultTitle.setVisibility(View.VISIBLE);
            // The default image is hidden, while noHeadDefaultTitle is forced visible even when
            // the source branch had hidden it.
            contentView.findViewById(R.id.no_head_left_default_image).setVisibility(View.GONE);
            noHeadGuideText.setVisibility(View.VISIBLE);

            noHeadGuideText.setText(config.getJalvetoTitle());
            noHeadGuideText.setTextColor(Color.WHITE);

            TextView subTitleTextView = contentView.findViewById(R.id.no_head_left_default_subtitle);
            subTitleTextView.setText(config.getJalvetoSubTitle());
            subTitleTextView.setTextColor(-1291845633);

            if (config.isJalvetoLeftPosition()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noHeadGuideText.getLayoutParams();
                layoutParams.topMargin = PBUtils.dipToPx(120.0F);
            }

            View leftline = contentView.findViewById(R.id.no_head_left_subtitle_line);
            leftline.setBackgroundColor(486539263);

            View rightline = contentView.findViewById(R.id.no_head_right_subtitle_line);
            rightline.setBackgroundColor(486539263);
        }
    }

    /**
     * Page identifier sent with every pingback from this page and from NoVerifyLoginCallback.
     */
    protected String getRpage() {
        return "login_page";
    }

    /**
     * Builds a new page and passes the name "PadNoVerifyLogin" and the requestCode to
     * showInContainer.
     */
    public static void show(DialogLoginActivity hostActivity, int requestCode) {
        PadNoVerifyLoginPage fragment = new PadNoVerifyLoginPage();
        fragment.showInContainer(hostActivity, "PadNoVerifyLogin", requestCode);
    }

    /**
     * Confirmation step before deletion. Cancel only sends a pingback and hides the delete icons;
     * confirm sends a pingback and deletes the uid.
     */
    private void confirmDeleteAccount(final String uid) {
        ConfirmDialog.createTwoButtonDialog(
                this.hostActivity,
                "删除账号后\n再次登录需重新验证",
                "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPingbackSimple("cancel_delete_quick_login", "Passport", getRpage());
                        resetVerifyViews();
                    }
                },
                "确认",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPingbackSimple("delete_quick_login", "Passport", getRpage());
                        deleteAccount(uid);
                    }
                }
        );
    }

    /**
     * A null or empty uid does nothing. Otherwise it clears the saved logout info, removes the uid
     * from the saved list and redraws the avatars, so the row shrinks by one slot or switches to
     * the headless layout.
     */
    private void deleteAccount(String uid) {
        if (PBUtils.isNullOrEmpty(uid)) {
            return;
        }
        clearLastSavedLogout();
        PsdkSwitchLoginManager.INSTANCE.removeUserById(uid);
        updateUserData();
    }

    /**
     * Shown only while the protocol is unchecked. Cancel shows a toast pointing at the checkbox
     * and does not log in. Agree ticks the checkbox if one exists, records the agreement in the
     * login manager and continues with the same token and uid. Because quickLogin checks that
     * flag, later taps then go straight to loginWithToken.
     */
    private void showProtocolDialog(final String token, final String uid) {
        ConfirmDialog.showAgreementDialog(
                this.hostActivity,
                this.hostActivity.getString(R.string.psdk_default_protocol),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showProtocolToast(hostActivity, getPassportCheckBox(), R.string.psdk_not_select_protocol_info);
                        PingbackSender.sendPingbackSimple("cancel_quick_login", "Passport", getRpage());
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PCheckBox pCheckBox = getPassportCheckBox();
                        if (pCheckBox != null) {
                            pCheckBox.setChecked(true);
                        }
                        PingbackSender.sendPingbackSimple("agree_quick_login", "Passport", getRpage());
                        com.iqiyi.passportsdk.login.LoginManager.getInstance().setProtocolChecked(true);
                        loginWithToken(token, uid);
                    }
                },
                "login_page", R.string.psdk_lite_login_protocol_dialog_agree);
    }

    /**
     * Both the token tag and the uid tag must be strings; otherwise the tap is ignored.
     */
    private final View.OnClickListener tokenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object token = v.getTag(R.id.tag_token);
            Object uid = v.getTag(R.id.tag_uid);
            if (token instanceof String && uid instanceof String) {
                quickLogin((String) token, (String) uid);
            }
        }
    };

    /**
     * Reads only the uid tag; a missing or non-string tag makes the tap do nothing.
     */
    private final View.OnClickListener uidClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object uid = v.getTag(R.id.tag_uid);
            if (uid instanceof String) {
                confirmDeleteAccount((String) uid);
            }
        }
    };

    /**
     * Starts the switch-token login. An empty token returns silently. A false sp flag shows the
     * network error toast and sends no request. Before the request it clears the tips and records
     * the session and username. The loading bar shown here is later hidden by the result handlers
     * in NoVerifyLoginCallback and validateAndLogin.
     */
    private void loginWithToken(String token, String uid) {
        if (PBUtils.isNullOrEmpty(token)) {
            return;
        }
        if (!PBUtils.isFlagEnabledInSp(this.hostActivity)) {
            ToastUtils.showToast(this.hostActivity, R.string.psdk_net_err);
            return;
        }
        LoginVerifyManager.INSTANCE.setTips("");
        LoginPingback.setLoginSession(getRpage(), "pnoverify");
        LoginTrace.getInstance().setUsername(uid);
        showLoadingBar();
        PassportApi.loginBySwitchToken2(token, new NoVerifyLoginCallback(this, uid));
    }

    /**
     * Second login step, reached from NoVerifyLoginCallback.onSuccess and
     * ReauthCallback.onSuccess. It passes the token to PassportBridge.requestPlain and handles the
     * three outcomes. An empty token ends the attempt as a failure without sending a request.
     */
    final void validateAndLogin(String token, final String uid) {
        if (PBUtils.isNullOrEmpty(token)) {
            hideLoadingBar();
            LoginPingback.sendLoginFailPingback(getRpage());
            return;
        }
        SimpleCallback callback = new SimpleCallback() {
            @Override public void onSuccess() {
                // If the fragment is no longer added, the success result is dropped entirely,
                // including hiding the loading bar and finishing the login.
                if (isAdded()) {
                    LoginVerifyManager.INSTANCE.setTips("");
                    ToastUtils.showToast(hostActivity, R.string.psdk_login_success);
                    hideLoadingBar();
                    clearLastSavedLogout();

                    LoginTypeProvider.setLastLoginWay("LiteNoValidateLoginUI");
                    JalvetoConfig.INSTANCE.sendPingback("mbaquicklgnok");
                    finishLogin();
                }
            }

            // Shows the server message when it is non-empty, otherwise the generic failure guide.
            // Then it clears the saved logout info and removes the uid from the saved list.
            @Override public void onFailed(String code, String msg) {
                hideLoadingBar();
                if (PBUtils.isNullOrEmpty(msg)) {
                    PassportDialogs.showErrorGuideByResource(hostActivity, R.string.psdk_no_validate_login_fail, "", 4, "NET001");
                } else {
                    ToastUtils.showToast(hostActivity, msg);
                }
                clearLastSavedLogout();
                PsdkSwitchLoginManager.INSTANCE.removeUserById(uid);
                LoginPingback.sendLoginFailPingback(getRpage());
            }

            // A network error sends the fail pingback but leaves the saved account and the logout
            // info in place.
            @Override public void onNetworkError() {
                hideLoadingBar();
                PassportDialogs.showErrorGuideByResource(hostActivity, R.string.psdk_net_err, "", 4, "NET001");
                LoginPingback.sendLoginFailPingback(getRpage());
            }
        };

        PassportBridge.requestPlain(token, callback);
    }

    @Override
    public View createContentView(Bundle savedInstanceState) {
        // contentView must be assigned before initViews, which looks up every view through it.
        contentView = getContentView();
        PassportLog.logInfo("PadNoVerifyLogin", "onCreateContentView");
        initViews();
        return contentView;
    }

    private View getContentView() {
        // Inflated without a parent view; the result is returned from createContentView.
        return View.inflate(this.hostActivity, R.layout.pad_dialog_noverify_layout, null);
    }
}
