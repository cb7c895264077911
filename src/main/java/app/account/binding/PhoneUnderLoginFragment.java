/*
 * Builds the account and security settings page for a logged-in user and keeps every row in step
 * with the current login state. onViewCreated first binds the views, then sets up the fixed rows,
 * the shared view model and the page contents, in that order, because each later step reads fields
 * set by the earlier ones. refreshPage rebuilds the user-dependent rows whenever the page is shown
 * again or the current user changes. Clicks lead to other pages, to web pages, or to short flows
 * such as the bind-limit check, logout or turning finger login on and off. Results that arrive
 * later, from the network, the view model's observers or a local broadcast, update the views
 * afterwards, and most of those paths first check isAdded.
 */
package app.account.binding;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import passport2.PassportApi;
import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import broadcast.LocalBroadcast;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import account.dialog.ConfirmDialog;
import account.dialog.PassportDialogs;

import fingerprint3.FingerLoginHelper;

import account.ui.AccountNavigator;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import uipage.BasePage;

import app.passport.finger.RenvaNoManager;
import app.passport.finger.SimpleCallback;

import psdk.view.PDV;
import psdk.view.PItemRow;
import psdk.view.PLL;
import psdk.view.PTV;

import http3.Callback2;
import http3.HttpRequest2;

import resource.ids.ResStrings;

import login2.LoginService;

import account.login.ui.ThirdLoginChecker;

import com.iqiyi.passportsdk.utils.FormatStringUtils;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import passport.util.PingbackSender;

import selectad.SelectAdInfoViewModel;

/**
 * Account and security settings page for a logged-in user. contentView holds the inflated
 * root view and activity is the host activity. Rows are shown, hidden and re-styled again
 * on every refreshPage, so their visibility always reflects the latest login state.
 */
public class PhoneUnderLoginFragment extends BasePage implements View.OnClickListener {
    /**
     * Row whose click opens the security verification page; its listener is set again on each
     * refreshPage.
     */
    private View verifyRow;
    private TextView accountText;
    private PDV avatarView;
    private PItemRow phoneRow;
    private PItemRow mailRow;
    private PItemRow cancelAccountRow;
    private PItemRow appealRow;
    private PItemRow loginRecordRow;
    private PItemRow thirdAccountRow;
    private PItemRow authAppRow;
    private PItemRow accountManageRow;

    private PLL deviceManageLayout;
    private PLL fingerLoginLayout;
    private PLL businessInfoLayout;
    private PTV businessInfoSwitch;
    private TextView fingerStatusText;
    /**
     * Taken from a provider scoped to the host activity, so its observers can outlive one refresh;
     * it is null until initViewModel runs in onViewCreated.
     */
    private SelectAdInfoViewModel viewModel;


    /**
     * Read once in onViewCreated from PassportUtil.isPtidEligible. When true, the phone row loses
     * its arrow, and the unbound-phone click path in initPhoneRow is skipped.
     */
    private boolean phoneBound;
    /**
     * Created on first registration and reused afterwards; it stays registered from onViewCreated
     * until onDestroyView.
     */
    private FingerResultReceiver fingerReceiver;

    /**
     * Makes sure the embed pingback for the authorised-app row is sent only once for this fragment
     * instance, even though refreshPage runs many times.
     */
    private boolean authHintShown = false;
    /**
     * Non-null from startUserTracking until stopUserTracking; its callback refreshes the page or
     * closes it when the logged-in user changes.
     */
    private UserTracker userTracker;

    @Override
    protected int getLayoutId() {
        return R.layout.phone_under_login;
    }

    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected String computePageCode() {
        return "TAG_PHONEUNDLERLOGIN";
    }

    /**
     * Runs once, right after bindViews, for the parts that do not change on refresh. When
     * phoneBound is true the arrow and right icon are hidden; otherwise the personal-info area
     * becomes clickable and the arrow is redrawn.
     */
    public void initAccountRows() {
        if (phoneBound) {
            contentView.findViewById(R.id.phone_arrow).setVisibility(View.GONE);
            phoneRow.setRightIconVisibility(View.GONE);
        } else {
            phoneRow.setEnabled(true);
            contentView.findViewById(R.id.personal_info_layout).setOnClickListener(this);
            ImageView arrowRight = (ImageView) contentView.findViewById(R.id.phone_arrow);
            arrowRight.setImageResource(R.drawable.vector_base_arrow_right);
            // The arrow tint is semi-transparent white when the custom layer is active and
            // semi-transparent black otherwise, so it shows up on either background.
            arrowRight.setColorFilter(PBUtils.isCustomLayerActive() ? 0x80FFFFFF : 0x80000000,
                    PorterDuff.Mode.SRC_IN);
        }

        TextView logoutBtn = (TextView) contentView.findViewById(R.id.logout_button);
        // When logout is allowed, the button is wired up and the header space above it is 70dp.
        // When it is not, the button and its divider are hidden and the header shrinks to 20dp.
        if (PassportBridge.getPlatformApi().isLogoutEnabled()) {
            logoutBtn.setOnClickListener(this);
            PBUIHelper.showWithPress(logoutBtn);
            setHeaderHeight(70);
        } else {
            logoutBtn.setVisibility(View.GONE);
            contentView.findViewById(R.id.logout_divider).setVisibility(View.GONE);
            setHeaderHeight(20);
        }
    }

    @Override
    protected String getRpage() {
        return "safety";
    }

    /**
     * Only passes the call on. The finger-login result started by openFingerLoginPage is picked up
     * by FingerResultReceiver instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends clicks by view id for the views that registered this fragment as their listener. The
     * phone, mail, device and verify rows use their own listeners and never reach here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.personal_info_layout) {
            PingbackSender.sendPassportPingback("setting_account_info", getRpage());
            activity.openUIPage(UiId.EDIT_PERSONAL_INFO.ordinal(), 0);
        } else if (id == R.id.logout_button) {
            PingbackSender.sendPassportPingback("settings_logout", "settings");
            logout();
        } else if (id == R.id.finger_login_layout) {
            onFingerSwitchClick();
        } else if (id == R.id.account_manage_row) {
            AccountNavigator.openAccountManagement(activity);
        }else if(id==R.id.business_info_switch){
            onBusinessInfoClick();
        }else if(id==R.id.auth_app_row){
            AccountNavigator.openPage(activity, UiId.AUTH_APP_LIST_PAGE.ordinal());
        }
        else if(id == R.id.login_record_row){
            // The three web rows all go through openWebUrl, so they get the tablet-landscape
            // handling there.
            openWebUrl("https://m.account-center.example/m/security/loginRecord");
        }
        else if(id == R.id.third_account_row){
            AccountNavigator.openPage(activity, UiId.THIRD_ACCOUNT_BIND.ordinal());
        }
        else if(id == R.id.appeal_row){
            openWebUrl("https://m.account-center.example/m5/security/appealIndex.html?f=VERIFYID&isHideNav=1");
        }
        else if(id == R.id.cancel_account_row){
            openWebUrl("https://m.account-center.example/m/security/cancellation?isHideNav=1&fc=baselineandroid");
        }

    }

    /**
     * With no bound phone, it first runs the bind-limit check with defaultPass set to true. If
     * that check passes, it shows the bind-email dialog. With a phone, it sends a pingback and
     * opens the primary-device page right away.
     */
    private void openDeviceManage() {
        if (PBUtils.isNullOrEmpty(PassportUtil.getPhone())) {
            checkPhoneBindLimit(activity, new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean bool) {
                    confirmBindEmail();
                }
            }, true);
        } else {
            PingbackSender.sendPingbackSimple("safe-devmng", "Passport", getRpage());
            activity.openUIPage(UiId.PRIMARYDEVICE.ordinal());
        }
    }

    /**
     * Stopping the tracker and removing the broadcast receiver here means neither can call back
     * into a view that has been torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopUserTracking();
        unregisterFingerReceiver();
    }

    /**
     * Every outcome, including a failed or network-error reply, marks finger login as off on this
     * page and clears the loading bar. The isAdded checks skip the UI work if the fragment has
     * been detached while the request ran.
     */
    private void unbindFingerLogin() {
        FingerSDKLoginHelper.logoutFinger(new RequestCallback() {
            @Override
            public void onSuccess() {
                if (!isAdded()) {
                    return;
                }
                onFingerLoginDisabled(activity, fingerStatusText);
            }

            @Override
            public void onFailed(String code, String msg) {
                if (!isAdded()) {
                    return;
                }
                onFingerLoginDisabled(activity, fingerStatusText);
            }

            @Override
            public void onNetworkError() {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                onFingerLoginDisabled(activity, fingerStatusText);
            }
        });
    }

    /**
     * Sends a request of type 214, carrying the activity as context, to the passport module. Only
     * after it succeeds does the page close, record the rpage and rseat on LoginManager, and then
     * send a second request of type 201.
     */
    private void logout() {
        final ICommunication<PassportExBean> communication = ModuleManager.getInstance().getPassportModule();
        PassportExBean exBean = PassportExBean.obtain(214);
        exBean.context = activity;
        communication.sendDataToModule(exBean, new org.velreren.video.module.icommunication.Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
                activity.finish();
                LoginManager.getInstance().setRpage("wd_settings");
                LoginManager.getInstance().setRseat("settings_logout");
                communication.sendDataToModule(PassportExBean.obtain(201));
            }
        });
    }

    /**
     * Does nothing once the fragment is detached. Confirming shows the login loading bar before
     * the unbind request, and onFingerLoginDisabled dismisses it whatever the result.
     */
    private void showFingerCloseDialog() {
        if (!isAdded()) {
            return;
        }
        ConfirmDialog.createTitledDialog(
                activity,
                "",
                activity.getString(R.string.finger_close_message),
                activity.getString(R.string.finger_close_cancel),
                new View.OnClickListener() {
                    // An empty listener still has to be passed for the cancel button to appear;
                    // dismissing the dialog is all it does.
                    @Override
                    public void onClick(View v) {
                        // dismissing the dialog is all that is needed
                    }
                }, activity.getString(R.string.finger_close_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showLoginLoadingBar(null);
                        unbindFingerLogin();
                    }
                }
        );
    }

    /**
     * When the page is shown again, the back button is set again because it belongs to the host
     * activity, then the rows are rebuilt and tracking restarts. Hiding the page stops tracking,
     * so user changes do not refresh a page that cannot be seen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initTopBackButton();
            refreshPage();
            startUserTracking();
        } else {
            stopUserTracking();
        }
    }

    /**
     * rootView is saved before anything else because bindViews and all the row helpers look views
     * up through contentView.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        this.contentView = rootView;

        // A user who is not logged in closes the activity before any view is bound, so none of the
        // helpers below run on a logged-out state.
        if (!PassportBridge.isLoggedIn()) {
            activity.finish();
            return;
        }

        // The order matters: the fields come from bindViews, initAccountRows needs phoneBound, and
        // refreshPage needs viewModel for the account-manage and business-info rows.
        bindViews();
        phoneBound = PassportUtil.isPtidEligible();
        initAccountRows();
        initTopBackButton();
        initViewModel();
        refreshPage();
        startUserTracking();

        PingbackSender.sendPingbackNoExtra(getRpage());
        registerFingerReceiver();
    }


    /**
     * Handles the back key here: it sends a pingback, closes the host activity and consumes the
     * event by returning true. Any other key returns false so that others can handle it.
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender.sendPassportPingback("settings_account_back", getRpage());
            if (activity != null) {
                activity.finish();
            }
            return true;
        }
        return false;
    }

    private String formatPhone(String area, String phone) {
        return PBUIHelper.getFormatNumber(area, phone);
    }

    /**
     * Asks the server whether the user may bind a phone right now. If the reply code equals
     * "P02058", the limit details from data are shown in a dialog and the callback is never
     * called, so the caller's flow stops there. For any other code, and on request failure, the
     * callback gets FALSE. The callers ignore that value and carry on, so only an explicit limit
     * reply blocks them.
     */
    public void checkPhoneBindLimit(final Activity activity, final Callback<Boolean> callback, final boolean defaultPass) {
        HttpRequest2<JSONObject> request = PassportBridge.getHttpApi()
                .chargePhoneBindLimit(PassportUtil.getCookieQencry());
        // Lets a repeated tap within the cache time reuse the earlier reply instead of sending a
        // new request.
        request.setCacheTime(3000);
        request.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if ("P02058".equals(JsonUtils.readString(jsonObject, "code"))) {
                    String msg = JsonUtils.readString(jsonObject, "msg");
                    JSONObject data = JsonUtils.readObject(jsonObject, "data");
                    String intervalDays = JsonUtils.readString(data, "intervalDays");
                    String expireDays = JsonUtils.readString(data, "expireDays");
                    String limit = JsonUtils.readString(data, "limit");

                    PingbackSender.sendPingbackEmbed(getRpage(), "toplimit");
                    // defaultPass is passed on to the dialog unchanged: true from
                    // openDeviceManage, false from both phone-row paths.
                    PassportDialogs.showBindPhoneLimitDialog(activity, msg, intervalDays, expireDays, limit, null, defaultPass);
                } else {
                    if (callback != null)
                        callback.onSuccess(Boolean.FALSE);
                }
            }

            @Override
            public void onFailed(Object o) {
                if (callback != null) {
                    callback.onSuccess(Boolean.FALSE);
                }
            }
        });

        // The request only goes out here; setCallback above must come first so that no reply is
        // missed.
        PassportBridge.getDataApi().request(request);
    }

    /**
     * Opens with request code 1003. The switch is turned on later by FingerResultReceiver when a
     * success broadcast arrives.
     */
    private void openFingerLoginPage() {
        PassportFingerLoginActivity.start(activity, 1003, true);
    }

    /**
     * When the preference is off, the row is hidden right away. Otherwise the view model loads the
     * data, and the observer in initViewModel shows or hides the row once it arrives.
     */
    private void updateAccountManageVisibility() {
        if (!PassportPrefs.isAccountManage()) {
            PassportLog.debug("PhoneUnderLoginUI: ", "isOpenAccountManage false, so not show");
            setAccountManageVisible(false);
            return;
        }
        if (viewModel != null) {
            viewModel.loadAccountManageInfo();
        }
    }

    /**
     * Called only from bindViews, so a change to the session setting shows up only when the view
     * is rebuilt. A null session leaves the layout as it was inflated.
     */
    private void hideBusinessInfoIfUnsupported() {
        LoginService.LoginSession loginSession = PassportBridge.getConfigApi().getSession();
        if (loginSession != null && !loginSession.isBusinessInfoEnabled() && businessInfoLayout != null) {
            businessInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * No auto-renew query is sent while the business-info layout is hidden. The answer comes back
     * through observeAutoRenew into updateBusinessInfoSwitch.
     */
    private void refreshBusinessInfoState() {
        if (viewModel == null || businessInfoLayout == null || businessInfoLayout.getVisibility() == View.GONE) {
            return;
        }
        viewModel.queryAutoRenew();
    }

    /**
     * The row is shown with the fixed subtitle "1" and wired to onClick. Its exposure pingback is
     * sent only the first time, guarded by authHintShown.
     */
    private void updateAuthAppRow() {
        if (PassportBridge.getConfigApi().getSession().isAuthAppListEnabled(activity)) {
            authAppRow.setVisibility(View.VISIBLE);
            authAppRow.setRightSubTitle("1");
            authAppRow.setOnClickListener(this);
            if (!authHintShown) {
                authHintShown = true;
                PingbackSender.sendPingbackEmbed("settings", "yingyongshouquan");
            }
        } else {
            authAppRow.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initDeviceManage, because the row backgrounds depend on whether the device
     * row is visible. With the security entry on and the device row visible, the device row gets
     * type 30 and the login-record row type 31 with a divider. With the device row hidden, the
     * login-record row gets type 32, loses its divider and gets a 10dp top margin.
     */
    private void updateBindLayout() {
        if(PassportPrefs.isShowSecurityEnter()){
            appealRow.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.appeal_divider).setVisibility(View.VISIBLE);
            cancelAccountRow.setVisibility(View.VISIBLE);
            loginRecordRow.setVisibility(View.VISIBLE);
            if(deviceManageLayout!=null&&deviceManageLayout.getVisibility()==View.VISIBLE){
                PBUIHelper.showBgByType(activity,deviceManageLayout,30);
                contentView.findViewById(R.id.login_record_divider).setVisibility(View.VISIBLE);
                PBUIHelper.showBgByType(activity,loginRecordRow,31);
            }
            else{
                PBUIHelper.showBgByType(activity,loginRecordRow,32);
                contentView.findViewById(R.id.login_record_divider).setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) loginRecordRow.getLayoutParams();
                lp.topMargin = PBUtils.dipToPx(10);
            }
        }
        else{
            appealRow.setVisibility(View.GONE);
            contentView.findViewById(R.id.appeal_divider).setVisibility(View.GONE);
            cancelAccountRow.setVisibility(View.GONE);
            loginRecordRow.setVisibility(View.GONE);
            contentView.findViewById(R.id.login_record_divider).setVisibility(View.GONE);
            // With the security rows hidden, a visible device row is the last of its group, so it
            // alone gets type 32.
            if(deviceManageLayout!=null&&deviceManageLayout.getVisibility()==View.VISIBLE){
                PBUIHelper.showBgByType(activity,deviceManageLayout,32);
            }
        }
    }

    /**
     * Assumes the host is a PhoneAccountActivity; the cast fails for any other host. The back
     * button goes through sendBackKey rather than finishing the activity directly.
     */
    private void initTopBackButton() {
        final PhoneAccountActivity activity = (PhoneAccountActivity) this.activity;
        ImageView backButton = activity.getTopLeftBackBtn();
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.sendBackKey();
            }
        });
    }

    /**
     * Has to run before every other set-up step, because they all use these fields without null
     * checks. Rows that always handle clicks in onClick are registered here once.
     */
    private void bindViews() {
        accountManageRow = (PItemRow) contentView.findViewById(R.id.account_manage_row);
        accountManageRow.setOnClickListener(this);
        accountText = (TextView) contentView.findViewById(R.id.account_name);
        avatarView = (PDV) contentView.findViewById(R.id.avatar);
        phoneRow = (PItemRow) contentView.findViewById(R.id.phone_row);
        verifyRow = contentView.findViewById(R.id.verify_row);

        deviceManageLayout = (PLL) contentView.findViewById(R.id.device_manage_layout);
        mailRow = (PItemRow) contentView.findViewById(R.id.mail_row);
        fingerLoginLayout = (PLL) contentView.findViewById(R.id.finger_login_layout);
        fingerStatusText = (TextView) contentView.findViewById(R.id.finger_status);
        businessInfoSwitch = (PTV) contentView.findViewById(R.id.business_info_switch);
        businessInfoSwitch.setOnClickListener(this);
        businessInfoLayout=(PLL) contentView.findViewById((R.id.business_info_layout));
        // Runs here, right after the layout is found, so that refreshBusinessInfoState later sees
        // it hidden and skips the query.
        hideBusinessInfoIfUnsupported();
        authAppRow = (PItemRow) contentView.findViewById(R.id.auth_app_row);
        loginRecordRow=(PItemRow) contentView.findViewById(R.id.login_record_row);
        loginRecordRow.setOnClickListener(this);
        thirdAccountRow=(PItemRow) contentView.findViewById(R.id.third_account_row);
        thirdAccountRow.setOnClickListener(this);
        appealRow=(PItemRow) contentView.findViewById(R.id.appeal_row);
        appealRow.setOnClickListener(this);
        cancelAccountRow=(PItemRow) contentView.findViewById(R.id.cancel_account_row);
        cancelAccountRow.setOnClickListener(this);
    }

    /**
     * The observers are tied to this fragment's lifecycle, so updates stop once it is destroyed,
     * even though the view model lives on with the activity.
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory())
                .get(SelectAdInfoViewModel.class);


        viewModel.observeAutoRenew(this, new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean enabled) {
                updateBusinessInfoSwitch(enabled);
            }

        });

        viewModel.observeAccountManageInfo(this, new Observer<SelectAdInfoViewModel.AccountManageInfo>() {
            @Override
            public void onChanged(SelectAdInfoViewModel.AccountManageInfo accountManageInfo) {
                // linkAccountNum becomes the subtitle of the row; when isOpen is false the row and
                // its divider are hidden.
                if (accountManageInfo.isOpen) {
                    showAccountManageEntry(accountManageInfo.linkAccountNum);
                } else {
                    setAccountManageVisible(false);
                }
            }
        });

    }

    /**
     * Sets the password-call mode before opening the inspect page with action code 2. fromBind is
     * true when this comes from the device-manage flow and false when it comes from the unbound
     * phone row.
     */
    private void openEmailVerify(boolean fromBind) {
        startPhoneSecurityCheck();
        Bundle bundle = new Bundle();
        bundle.putString("email", PassportUtil.getEmail());
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("bind_from_click_manage", fromBind);
        activity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Same inspect page with the full phone details and action code 12; this is reached after
     * tapping a bound phone whose editing is enabled.
     */
    private void openPhoneVerify() {
        startPhoneSecurityCheck();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", PassportUtil.getPhone());
        bundle.putString("areaCode", PassportUtil.getAreaCode());
        bundle.putString("email", PassportUtil.getEmail());
        bundle.putInt("page_action_vcode", 12);
        activity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Same inspect page with action code 11, opened from the verify row.
     */
    private void openSecurityVerify() {
        startPhoneSecurityCheck();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", PassportUtil.getPhone());
        bundle.putString("email", PassportUtil.getEmail());
        bundle.putString("areaCode", PassportUtil.getAreaCode());
        bundle.putInt("page_action_vcode", 11);
        activity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Dismisses the loading bar right away. The rest is posted to the status view's queue, which
     * runs on the UI thread even when the SDK callback did not. It turns the switch off, shows a
     * toast and clears the registered flag in FingerLoginHelper.
     */
    private void onFingerLoginDisabled(final AccountBaseActivity activity, final TextView statusView) {
        activity.dismissLoadingBar();

        statusView.post(new Runnable() {
            @Override
            public void run() {
                setFingerStatus(statusView, false);
                ToastUtils.showToast(PassportBridge.getContext(),activity.getString(R.string.finger_closed_tip));
                FingerLoginHelper.setFingerAlreadyRegistered(false);
            }
        });
    }

    /**
     * The title is left null. On a PhoneAccountActivity in tablet landscape, the tablet web page
     * is tried first and the method returns if it opens. In any other case, or if it returns
     * false, the page opens through openH5.
     */
    private void openWebUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("title", null);
        bundle.putString("url", url);
        if (activity instanceof PhoneAccountActivity
                && ((PhoneAccountActivity) activity).isPadLand()
                && PassportBridge.getConfigApi().openPadWebPage(
                activity, bundle)) {
            return;
        }
        PassportBridge.getConfigApi().openH5(bundle);
    }

    /**
     * Also shows the divider through setAccountManageVisible before setting the linked-account
     * count as the subtitle.
     */
    private void showAccountManageEntry(String linkAccountNum) {
        setAccountManageVisible(true);
        if (accountManageRow != null) {
            accountManageRow.setRightSubTitle(linkAccountNum);
        }
    }

    /**
     * Rebuilds every row that depends on the user. The order matters: initDeviceManage comes
     * before updateBindLayout, and the finger and third-party visibilities are set before
     * updateRowMargins reads them.
     */
    private void refreshPage() {

        PBUIHelper.hideSoftkeyboard(activity);

        // Also covers a logout that happened while the page was hidden; the activity closes
        // instead of showing data from the old session.
        if (!PassportBridge.isLoggedIn()) {
            activity.finish();
            return;
        }

        fillAccountInfo();
        loadUserBindInfo();
        initVerifyRow();
        initDeviceManage();
        initPhoneRow();
        initEmailRow();

        // The finger row is shown only when the feature is available and the keystore check
        // passes. checkFingerStatus may still hide it later, and then it recomputes the margins
        // itself.
        if (FingerLoginHelper.isFingerLoginAvailable() && FingerLoginHelper.checkKeyStoreUseful(true)) {
            PassportLog.debug("PhoneUnderLoginUI: ", " mFingerLoginLayout set VISIBLE");
            fingerLoginLayout.setVisibility(View.VISIBLE);
            checkFingerStatus();
            fingerLoginLayout.setOnClickListener(this);
        } else {
            PassportLog.debug("PhoneUnderLoginUI: ", " mFingerLoginLayout set gone");
            fingerLoginLayout.setVisibility(View.GONE);
        }
        updateThirdAccountVisibility();
        updateAccountManageVisibility();
        refreshBusinessInfoState();
        updateAuthAppRow();
        updateBindLayout();
        updateRowMargins();
    }

    /**
     * Listens only on the app-local broadcast channel for the finger register action.
     */
    private void registerFingerReceiver() {
        if (fingerReceiver == null) {
            fingerReceiver = new FingerResultReceiver();
        }
        LocalBroadcast.getInstance(activity).registerReceiver(fingerReceiver, new IntentFilter("IPassport.BroadCast.Finger.Register"));
    }


    /**
     * Writes the server's bind type into the current user's login response. Failures are ignored,
     * and nothing on this page reads the value back.
     */
    private void loadUserBindInfo() {
        PassportApi.getBindInfo2(new Callback2<UserBindInfo>() {
            @Override
            public void onSuccess(UserBindInfo userBindInfo) {
                PassportBridge.getCurrentUser().getLoginResponse().bind_type = userBindInfo.bindType;
            }

            @Override
            public void onFailed(Object o) {

            }
        });

    }

    /**
     * Turns the switch on only when the result extra equals the success value; any other result
     * leaves it unchanged. It also ignores broadcasts that arrive once the fragment is detached or
     * has no activity.
     */
    private class FingerResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!PhoneUnderLoginFragment.this.isAdded() || PhoneUnderLoginFragment.this.activity == null) {
                return;
            }

            if (intent != null && "FINGER_SET_RESULT_SUCCESS".equals(intent.getStringExtra("KEY_FINGER_RESULT"))) {
                setFingerStatus(fingerStatusText, true);
            }
        }
    }

    /**
     * Posted to the switch's queue so the change runs on the UI thread. It dismisses the loading
     * bar shown by onBusinessInfoClick and sets the selected state along with an accessibility
     * description for the on or off state.
     */
    private void updateBusinessInfoSwitch(final boolean enabled) {
        if (isAdded() && businessInfoSwitch != null) {
            businessInfoSwitch.post(new Runnable() {
                @Override
                public void run() {
                    activity.dismissLoadingBar();
                    businessInfoSwitch.setSelected(enabled);
                    if(enabled) {
                        businessInfoSwitch.setContentDescription("商业信息接受，开关开");
                    }
                    else {
                        businessInfoSwitch.setContentDescription("商业信息接受，开关关");
                    }
                }
            });
        }
    }

    /**
     * The row is hidden in Taiwan mode, when no phone is bound, or when neither quick login can be
     * shown. For example, with a phone bound and only ccW true, the row is visible.
     * updateRowMargins relies on this visibility.
     */
    private void updateThirdAccountVisibility() {


        View snsBindLayout = contentView.findViewById(R.id.third_account_row);


        if (PassportBridge.getConfigApi().isTaiwanMode()) {
            PassportLog.debug("PhoneUnderLoginUI: ",  "getSnsBindInfo isTaiwanMode");
            snsBindLayout.setVisibility(View.GONE);
            return;
        }

        if (PBUtils.isNullOrEmpty(PassportUtil.getPhone())) {
            PassportLog.debug("PhoneUnderLoginUI: ",  "getSnsBindInfo phone null");
            snsBindLayout.setVisibility(View.GONE);
            return;
        }

        boolean ccW = ThirdLoginChecker.canShowWxQuickLogin(activity);
        boolean ccO = ThirdLoginChecker.canShowQuickLogin(activity);

        if (!ccW && !ccO) {
            PassportLog.debug("PhoneUnderLoginUI: ",  "getSnsBindInfo all uninst");
            snsBindLayout.setVisibility(View.GONE);
            return;
        }
        snsBindLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing happens until the view, the switch and the view model all exist. If the flag in
     * shared preferences is off, a toast is shown and nothing is toggled. Otherwise the loading
     * bar stays up until the observer delivers the new state.
     */
    private void onBusinessInfoClick() {
        if (!isAdded() || businessInfoSwitch == null || viewModel == null) {
            return;
        }

        if (!PBUtils.isFlagEnabledInSp(activity)) {
            ToastUtils.showToastById(activity, R.string.business_info_toggle_tip);
            return;
        }
        activity.showLoadingBar(R.string.psdk_loading_wait);
        viewModel.toggleAutoRenew();
    }

    /**
     * Uses the nickname first and falls back to the account name. If both are empty, the text view
     * keeps whatever it showed before. The avatar uses the icon URI, or the default drawable when
     * there is none.
     */
    private void fillAccountInfo() {
        String nickname = PassportUtil.getUsername();
        if (!PBUtils.isNullOrEmpty(nickname)) {
            accountText.setText(nickname);
        } else {
            if (!PBUtils.isNullOrEmpty(PassportBridge.getCurrentUser().getUserAccount())) {
                accountText.setText(PassportBridge.getCurrentUser().getUserAccount());
            }
        }

        String icon = PassportUtil.getIcon();
        if (!PBUtils.isNullOrEmpty(icon)) {
            avatarView.setImageURI(Uri.parse(icon));
        } else {
            avatarView.setImageResource(R.drawable.default_avatar);
        }
    }

    /**
     * Called at the start of each verify-page opener, so the shared manager is in this mode before
     * the inspect page starts.
     */
    private void startPhoneSecurityCheck() {
        RenvaNoManager.getInstance().setPwdCall(ModifyPwdCall.fromValue(4));
    }

    /**
     * Changes the layout params in place without asking for a new layout. This works because it
     * runs during onViewCreated, before the first layout pass.
     */
    private void setHeaderHeight(int height) {
        View view = contentView.findViewById(R.id.header_space);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height= PBUtils.dipToPx(height);
    }

    /**
     * The row and its divider always change together; it does nothing until bindViews has set
     * accountManageRow.
     */
    private void setAccountManageVisible(boolean visible) {
        if (accountManageRow != null) {
            accountManageRow.setVisibility(visible ? View.VISIBLE : View.GONE);
            contentView.findViewById(R.id.account_manage_divider).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Replaces the field with a new tracker. When the current user changes, it closes the activity
     * if the user is now logged out, and otherwise refreshes the page.
     */
    private void startUserTracking() {
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo oldUser, UserInfo newUser) {
                if (!PassportBridge.isLoggedIn()) {
                    activity.finish();
                } else {
                    refreshPage();
                }
            }
        };
    }

    private void stopUserTracking() {
        if (userTracker != null) {
            userTracker.stopTracking();
            userTracker = null;
        }
    }

    /**
     * Does nothing if no receiver was ever created.
     */
    private void unregisterFingerReceiver() {
        if (fingerReceiver == null) {
            return;
        }
        LocalBroadcast.getInstance(activity).unregisterReceiver(fingerReceiver);
    }

    /**
     * The mail row is shown only when email is enabled and Taiwan mode is on. A bound email shows
     * in formatted form and links to the change-mail page; an empty one shows the not-bound text
     * and links to the bind-mail page.
     */
    private void initEmailRow() {

        if (!PassportBridge.getPlatformApi().isEmailEnabled()
                || !PassportBridge.getConfigApi().isTaiwanMode()) {
            contentView.findViewById(R.id.mail_row).setVisibility(View.GONE);
            contentView.findViewById(R.id.mail_divider).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.mail_row).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.mail_divider).setVisibility(View.VISIBLE);

            final String email = PassportUtil.getEmail();
            final String targetUrl;

            if (!PBUtils.isNullOrEmpty(email)) {
                mailRow.setRightSubTitle(FormatStringUtils.getFormatEmail(email));
                targetUrl = "https://m.account-center.example/m5/security/verifyMode.html?isHideNav=1&f=CHANGEMAIL";
            } else {
                mailRow.setRightSubTitle(getString(R.string.mail_not_bound));
                targetUrl = "https://m.account-center.example/m5/security/verifyMode.html?isHideNav=1&f=BINDMAIL";
            }

            // targetUrl is final, so the listener keeps the URL that was picked on this refresh.
            mailRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackSender.sendPassportPingback("setting_account_mail",getRpage());
                    PWebViewActivity.start(activity, targetUrl);
                }
            });
        }
    }

    /**
     * The dialog's confirm action opens email verification with fromBind set to true.
     */
    private void confirmBindEmail() {
        PassportDialogs.showBindPhoneInspectDialog(activity, v -> {
            openEmailVerify(true);
        });
    }

    /**
     * The row is shown only when the master-device option is on. Each tap turns clicks off for
     * 1000ms, so a quick double tap cannot start openDeviceManage twice.
     */
    private void initDeviceManage() {
        if (Passport.uiconfig().isOpenMasterDevice()) {
            deviceManageLayout.setVisibility(View.VISIBLE);
            deviceManageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceManageLayout.setClickable(false);
                    openDeviceManage();
                    deviceManageLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deviceManageLayout.setClickable(true);
                        }
                    }, 1000);
                }
            });
        } else {
            deviceManageLayout.setVisibility(View.GONE);
        }
    }

    private void initVerifyRow() {
        verifyRow.setOnClickListener(v -> openSecurityVerify());
    }

    /**
     * There are three outcomes. With no phone and phoneBound false, tapping runs the bind-limit
     * check and then email verification. With a bound phone and editing enabled, tapping runs the
     * check and then phone verification. Any other case, such as no phone but phoneBound true,
     * falls through to a row that is not clickable and has no icon.
     */
    private void initPhoneRow() {
        final String phone = PassportUtil.getPhone();
        final String areaCode = PassportUtil.getAreaCode();

        if (PBUtils.isNullOrEmpty(phone)) {
            phoneRow.setRightSubTitle(activity.getString(R.string.phone_not_bound));
            if (!phoneBound) {
                phoneRow.setRightIconVisibility(View.VISIBLE);
                phoneRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are turned off at once and come back after 1000ms, which stops
                        // double taps from firing two limit requests.
                        phoneRow.setClickable(false);
                        PingbackSender.sendPassportPingback("setting_account_phone", getRpage());
                        PingbackSender.sendPassportPingback("phone-non", getRpage());
                        checkPhoneBindLimit(activity, new Callback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean isAllowed) {
                                openEmailVerify(false);
                            }
                        }, false);

                        phoneRow.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                phoneRow.setClickable(true);
                            }
                        }, 1000);
                    }
                });
                // Returning here skips the lines at the end that would make the row unclickable
                // again.
                return;
            }
        } else {
            phoneRow.setRightSubTitle(formatPhone(areaCode, phone));
            if (Passport.uiconfig().isOpenEditPhone()) {
                phoneRow.setRightIconVisibility(View.VISIBLE);
                phoneRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneRow.setClickable(false);
                        PingbackSender.sendPassportPingback("setting_account_phone", getRpage());
                        PingbackSender.sendPassportPingback("phone-have", getRpage());
                        checkPhoneBindLimit(activity, new Callback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                openPhoneVerify();
                            }
                        }, false);

                        phoneRow.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                phoneRow.setClickable(true);
                            }
                        }, 1000);
                    }
                });
                return;
            }
        }
        phoneRow.setClickable(false);
        phoneRow.setRightIconVisibility(View.GONE);
    }

    /**
     * The selected state of the status text stands for the current switch state: on leads to the
     * close dialog, off leads to the finger-login page.
     */
    private void onFingerSwitchClick() {
        if (!isAdded()) {
            return;
        }

        if (fingerStatusText.isSelected()) {
            showFingerCloseDialog();
        } else {
            openFingerLoginPage();
        }
    }

    /**
     * A null view is ignored. The selected state drives the switch's look, and the content
     * description is set to match it.
     */
    private void setFingerStatus(TextView statusView, boolean enabled) {
        if (statusView == null) {
            return;
        }
        statusView.setSelected(enabled);
        if(enabled) {
            statusView.setContentDescription("已开启指纹登录");
        }
        else{
            statusView.setContentDescription("已关闭指纹登录");
        }
    }

    /**
     * A success turns the switch on. On failure, the keystore check decides: if it passes the
     * switch is shown off, and if not the row is hidden. A network error also hides the row. Each
     * hide recomputes the margins, because refreshPage has already laid them out with the row
     * visible.
     */
    private void checkFingerStatus() {
        RenvaNoManager.getInstance().checkIfSetFingerAlready2(new SimpleCallback() {
            @Override
            public void onSuccess() {
                setFingerStatus(fingerStatusText, true);
            }

            @Override
            public void onFailed(String code, String msg) {
                if (FingerLoginHelper.checkKeyStoreUseful( false)) {
                    setFingerStatus(fingerStatusText, false);
                } else {
                    fingerLoginLayout.setVisibility(View.GONE);
                    updateRowMargins();
                }
            }

            @Override
            public void onNetworkError() {
                fingerLoginLayout.setVisibility(View.GONE);
                updateRowMargins();
            }
        });
    }

    /**
     * Works out the finger divider, the backgrounds and the finger row's top margin from the two
     * visibilities. If both rows are hidden, marginDp stays -1 and the margin is left alone. If
     * only the third-party row is hidden, the finger row gets type 32 and a 10dp margin. If only
     * the finger row is hidden, the third-party row gets type 32. If both are visible, the divider
     * shows and they get types 30 and 31.
     */
    private void updateRowMargins() {
        int marginDp = -1;
        if (thirdAccountRow.getVisibility() == View.GONE
                && fingerLoginLayout.getVisibility() == View.GONE) {

            contentView.findViewById(R.id.finger_divider).setVisibility(View.GONE);
        } else if (thirdAccountRow.getVisibility() == View.GONE) {

            contentView.findViewById(R.id.finger_divider).setVisibility(View.GONE);
            PBUIHelper.showBgByType(activity, fingerLoginLayout, 32);
            marginDp = 10;
        } else if (fingerLoginLayout.getVisibility() == View.GONE) {
            marginDp = 0;

            contentView.findViewById(R.id.finger_divider).setVisibility(View.GONE);
            PBUIHelper.showBgByType(activity, thirdAccountRow, 32);
        } else {
            marginDp = 0;

            contentView.findViewById(R.id.finger_divider).setVisibility(View.VISIBLE);
            PBUIHelper.showBgByType(activity, thirdAccountRow, 30);
            PBUIHelper.showBgByType(activity, fingerLoginLayout, 31);
        }
        if (marginDp >= 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fingerLoginLayout.getLayoutParams();
            lp.topMargin = PBUtils.dipToPx(marginDp);
        }
    }

}
