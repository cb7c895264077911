/*
 * Drives the account-settings page shown to a signed-in user: it fills rows for name, avatar,
 * phone, email, device lock, trust device, fingerprint login, WeChat/QQ binding and logout from
 * AccountInfo and PassportConfig, and wires their click handlers. onViewCreated must run initViews
 * before anything else, because every later method reads the view fields it fills, and limitedMode
 * must be read before updateAccountViews uses it. refreshView re-reads account state and starts
 * asynchronous requests whose callback objects receive this page and call back into its
 * package-private methods. Those requests share the loadingCount counter, and pageMode records the
 * device state that handleDeviceAction later branches on.
 */
package com.iqiyi.pexui.mdevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.AccountInfo;
import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.passportsdk.PassportEmailApi;
import com.iqiyi.passportsdk.bean.SnsBindInfo;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.manager.AccountManager;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.mdevice.PassportAccountManager;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.thirdparty.finger.FingerprintUtils;
import com.iqiyi.passportsdk.utils.EmailMasker;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.velreren.video.child.utils.StringUtils;
import com.iqiyi.pbui.utils.PBProtocolUtils;
import com.iqiyi.psdk.base.PsdkUtils;
import com.iqiyi.psdk.res.R;
import com.iqiyi.pui.base.PUIPage;
import com.iqiyi.pui.dialog.DialogHelper;
import com.iqiyi.pui.login.PluginDealAccount;
import com.iqiyi.pui.util.PageHelper;

import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.AccountBaseActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import psdk.v.OWV;
import psdk.v.PB;
import psdk.view.PDV;
import psdk.v.PLL;
import psdk.v.PTV;

/**
 * Many helper listener and callback classes take this page as a constructor argument, which is why
 * several fields and methods are package-private rather than private.
 */
public class PhoneUnderLoginUI extends PUIPage implements View.OnClickListener {
    private View rootView = null;
    /**
     * Counts outstanding loading requests so that overlapping device requests share one loading
     * bar; see showLoading and hideLoading.
     */
    private AtomicInteger loadingCount = new AtomicInteger();
    LinearLayout phoneRow;
    TextView phoneText;
    private TextView userNameView;
    private PDV avatarView;
    private TextView emailText;
    TextView emailTitle;
    private View emailRow;
    private UserTracker userTracker;
    private View accountRow;
    TextView fingerLoginToggle;
    PLL fingerLoginRow;
    private View lockRow;
    private View trustDeviceRow;
    private PLL trustDeviceSwitch;
    TextView fingerStatusText;
    private View phoneArrow;
    private View lockDivider;
    private View trustDeviceDivider;
    private View snsContainer;
    private View wxLayout;
    private View wxDivider;
    private PB wxBindButton;
    private PTV wxStatusText;
    private View qqLayout;
    private View qqDivider;
    private PB qqBindButton;
    private PTV qqStatusText;
    /**
     * Read once in onViewCreated; when true, rows that lead to editing pages lose their arrows and
     * click handlers.
     */
    private boolean limitedMode;
    /**
     * Stays 0 until a device check sets it; updateDeviceLockViews sets it to 2, and
     * handleDeviceAction does nothing for values other than 1, 2 and 3.
     */
    int pageMode;
    /**
     * Created lazily by startWeixinLogin and reused across calls.
     */
    private BroadcastReceiver wxCodeReceiver;
    /**
     * Created lazily and registered with the activity's LocalBroadcastManager, so the register and
     * unregister calls work on the same instance.
     */
    private FingerResultReceiver fingerReceiver;

    @Override
    protected int getContentLayoutId() {
        return R.layout.phone_under_login;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // A page reached without a signed-in user closes its activity at once, so no views are
        // bound and no receiver is registered.
        if (!PassportConfig.isLogin()) {
            mActivity.finish();
            return;
        }
        // Must come before updateAccountViews and refreshView, which dereference the view fields
        // without null checks.
        initViews();
        limitedMode = PsdkUtils.isLimitedMode();
        updateAccountViews();
        setupTopLeftBack();
        refreshView();
        createUserTracker();
        PassportPingback.sendShowPingback(getPageTag());
        PageHelper.prepare(mActivity);
        registerFingerReceiver();
    }

    /**
     * Listens for the local fingerprint-registration result broadcast while the view exists;
     * onDestroyView removes it.
     */
    private void registerFingerReceiver() {
        if (fingerReceiver == null) {
            fingerReceiver = new FingerResultReceiver();
        }
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(fingerReceiver, new IntentFilter("IPassport.BroadCast" +
                ".Finger.Register"));
    }

    private void unregisterFingerReceiver() {
        // Covers the early return in onViewCreated, where the receiver was never created.
        if (fingerReceiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(fingerReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the page again repeats the same refresh steps as onViewCreated, so changes made
        // on pages opened from here appear on return; hiding it only stops the tracker.
        if (!hidden) {
            setupTopLeftBack();
            refreshView();
            createUserTracker();
            return;
        }
        stopUserTracker();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopUserTracker();
        unregisterFingerReceiver();
    }

    /**
     * Each call replaces the field with a new UserTrackListener bound to this page;
     * stopUserTracker stops the current one and clears the field.
     */
    private void createUserTracker() {
        userTracker = new UserTrackListener(this);
    }

    private void stopUserTracker() {
        if (userTracker != null) {
            userTracker.stopTracking();
            userTracker = null;
        }
    }


    /**
     * Casts assume the layout's view types; a mismatch throws ClassCastException here rather than
     * later.
     */
    public void initViews() {
        userNameView = (TextView) rootView.findViewById(R.id.user_name);
        avatarView = (PDV) rootView.findViewById(R.id.avatar);
        phoneText = (TextView) rootView.findViewById(R.id.phone_text);
        phoneRow = (LinearLayout) rootView.findViewById(R.id.phone_row);
        accountRow = rootView.findViewById(R.id.account_row);
        trustDeviceRow = rootView.findViewById(R.id.trust_device_row);
        phoneArrow = rootView.findViewById(R.id.phone_arrow);
        fingerStatusText = (TextView) rootView.findViewById(R.id.finger_status_text);
        lockRow = rootView.findViewById(R.id.lock_row);
        emailTitle = (TextView) rootView.findViewById(R.id.email_title);
        emailRow = rootView.findViewById(R.id.email_row);
        emailText = (TextView) rootView.findViewById(R.id.email_text);
        lockDivider = rootView.findViewById(R.id.lock_divider);
        trustDeviceDivider = rootView.findViewById(R.id.trust_device_divider);
        trustDeviceSwitch = (PLL) rootView.findViewById(R.id.trust_device_switch);
        fingerLoginRow = (PLL) rootView.findViewById(R.id.finger_login_row);
        fingerLoginToggle = (TextView) rootView.findViewById(R.id.finger_login_toggle);
        snsContainer = rootView.findViewById(R.id.sns_container);
        wxLayout = rootView.findViewById(R.id.wx_layout);
        qqLayout = rootView.findViewById(R.id.qq_layout);
        wxBindButton = (PB) rootView.findViewById(R.id.wx_bind_button);
        qqBindButton = (PB) rootView.findViewById(R.id.qq_bind_button);
        wxStatusText = (PTV) rootView.findViewById(R.id.wx_status_text);
        qqStatusText = (PTV) rootView.findViewById(R.id.qq_status_text);
        wxDivider = rootView.findViewById(R.id.wx_divider);
        qqDivider = rootView.findViewById(R.id.qq_divider);
    }

    /**
     * Requires the hosting activity to be a PhoneAccountActivity; any other host makes the cast
     * throw.
     */
    private void setupTopLeftBack() {
        PhoneAccountActivity activity = (PhoneAccountActivity) mActivity;
        TextView backBtn = activity.getTopLeftBackBtn();
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new ConfirmExitListener(this, activity));
    }

    /**
     * Always returns false on both paths. In limited mode the personal-info row gets no click
     * handler, so onClick never sees that id.
     */
    public boolean updateAccountViews() {
        if (limitedMode) {
            rootView.findViewById(R.id.personal_info_arrow).setVisibility(View.GONE);
            phoneArrow.setVisibility(View.GONE);
        } else {
            phoneRow.setEnabled(true);
            bindClick(R.id.personal_info_row);
        }
        if (PassportConfig.getClientConfig().isLogoutVisible()) {
            bindClick(R.id.logout_button);
            return false;
        }
        rootView.findViewById(R.id.logout_button).setVisibility(View.GONE);
        return false;
    }

    /**
     * Does nothing when the root view or the target view is missing, so optional layout rows can
     * be bound without extra checks.
     */
    private void bindClick(int id) {
        if (rootView != null && rootView.findViewById(id) != null) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Only three ids reach this method: the personal-info row, the logout button and the
     * fingerprint row, each bound elsewhere with this as listener.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.personal_info_row) {
            PassportPingback.sendClickPingback("setting_account_info", getPageTag());
            mActivity.openUIPage(UiId.EDIT_PERSONAL_INFO.ordinal(), Integer.valueOf(0));
        } else if (id == R.id.logout_button) {
            PassportPingback.sendClickPingback("settings_logout", "settings");
            sendPassportCommand();
        } else if (id == R.id.finger_login_row) {
            onFingerLoginToggle();
        }
    }

    /**
     * Action codes 1 and 7 each send their own pingback and then lead to different pages; any
     * other code only gets the device-info load or the pageMode 2 handling.
     */
    final void handleDeviceAction(int action) {
        if (action == 1) {
            PassportPingback.sendClickPingback("dev_admin", getPageTag());
        } else if (action == 7) {
            PassportPingback.sendClickPingback("dev_protin", getPageTag());
        }
        // Without cached device info the request is started with the same action code and handed
        // to DeviceInfoCallback, and this method returns without navigating.
        if (PassportAccountManager.getInstance().getDeviceInfo() == null) {
            loadDeviceInfo(action);
            return;
        }
        Bundle bundle = new Bundle();
        // Modes 1 and 3 fall through to the page-opening code below; mode 2 shows a dialog or the
        // bind-phone page and returns; any other mode returns without doing anything.
        int i = pageMode;
        if (i != 1) {
            if (i == 2) {
                // Checked before the phone number, so a restricted account sees only the
                // single-button tip even with a valid phone.
                if (StringUtils.isRestricted()) {
                    DialogHelper.showSingleButtonDialog(mActivity, getString(R.string.restricted_tip), null, "");
                } else if (StringUtils.isValidPhone(com.iqiyi.passportsdk.AccountInfo.getPhone())) {
                    PassportPingback.sendShowPingback("dev_verify");
                    DialogHelper.showTwoButtonDialog(mActivity, getString(R.string.verify_dialog_title), getString(R.string.verify_dialog_message), getString(R.string.dialog_left_button), new VerifyConfirmListener(this), getString(R.string.verify_dialog_right_button), new VerifyCancelListener(this, action));
                } else {
                    mActivity.replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), null);
                }
                return;
            } else if (i != 3) {
                return;
            }
        }
        // The bundle is only filled and used for modes 1 and 3.
        bundle.putBoolean("isNeedRefreshData", false);
        if (action == 1) {
            mActivity.openUIPage(UiId.ACCOUNT_PROTECT.ordinal(), bundle);
        } else if (action == 7) {
            mActivity.openUIPage(UiId.TRUST_DEVICE.ordinal(), bundle);
        }
    }

    /**
     * Opens the shared inspect page with action code 6, passing the current phone and area code
     * from AccountInfo.
     */
    final void openInspectPhonePage() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", com.iqiyi.passportsdk.AccountInfo.getPhone());
        bundle.putString("areaCode", com.iqiyi.passportsdk.AccountInfo.getAreaCode());
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 6);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * The modify-password call type is stored in the AccountManager singleton before the inspect
     * page opens with action code 11 and all three contact values.
     */
    final void openModifyPwdInspect() {
        AccountManager.getInstance().setModifyPwdCall(ModifyPwdCall.fromValue(4));
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", AccountInfo.getPhone());
        bundle.putString("email", AccountInfo.getEmail());
        bundle.putString("areaCode", AccountInfo.getAreaCode());
        bundle.putInt("page_action_vcode", 11);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns early, closing the activity, if the user signed out while another page was showing.
     */
    public void refreshView() {
        PassportHelper.hideSoftkeyboard(mActivity);
        if (!PassportConfig.isLogin()) {
            mActivity.finish();
            return;
        }
        updateUserInfo();
        refreshUserInfo();
        // With device management on, phone display is not set in this method; the
        // loadDeviceInfo(0) request runs instead. With it off, the phone row and trust-device rows
        // are set right here.
        if (AccountInfo.isDeviceManageEnabled()) {
            lockRow.setVisibility(View.VISIBLE);
            lockDivider.setVisibility(View.VISIBLE);
            lockRow.setOnClickListener(new OpenModifyPwdListener(this));
            loadDeviceInfo(0);
            accountRow.setOnClickListener(new AccountRowClickListener(this));
        } else {
            lockRow.setClickable(false);
            lockRow.setVisibility(View.GONE);
            lockDivider.setVisibility(View.GONE);
            accountRow.setOnClickListener(new AccountRowLoginListener(this));
            // An empty phone shows the unbound text; the row is clickable only outside limited
            // mode.
            if (StringUtils.isEmpty(AccountInfo.getPhone())) {
                phoneText.setText(mActivity.getString(R.string.phone_unbound));
                phoneArrow.setVisibility(View.VISIBLE);
                if (limitedMode) {
                    phoneRow.setClickable(false);
                    phoneArrow.setVisibility(View.GONE);
                } else {
                    phoneRow.setOnClickListener(new PhoneRowClickListener(this));
                }
            } else {
                // A bound phone is shown formatted with the area code and cannot be tapped on this
                // path.
                phoneText.setText(formatPhoneNumber(PassportConfig.getUserInfo().getAreaCode(), AccountInfo.getPhone()));
                phoneRow.setClickable(false);
                phoneArrow.setVisibility(View.GONE);
            }
            updateDeviceLockViews();
        }
        // The email rows appear only when both the client email switch and Taiwan mode are on.
        if (PassportConfig.getClientConfig().isEmailEnabled() && PassportConfig.getModeConfig().isTaiwanMode()) {
            rootView.findViewById(R.id.email_row).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.email_divider).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.email_row).setVisibility(View.GONE);
            rootView.findViewById(R.id.email_divider).setVisibility(View.GONE);
        }
        // Fetching user info happens only when fingerprint login is supported, and clicks on the
        // row go to onClick and then onFingerLoginToggle.
        if (FingerprintUtils.isFingerLoginSupported()) {
            fingerLoginRow.setVisibility(View.VISIBLE);
            fetchUserInfo();
            fingerLoginRow.setOnClickListener(this);
        } else {
            fingerLoginRow.setVisibility(View.GONE);
        }
        loadSnsBindInfo();
    }

    /**
     * The SNS request is skipped, with a log line, in Taiwan mode, when no phone is bound, or when
     * neither WeChat nor QQ is available; the two availability flags travel to
     * SnsBindInfoCallback.
     */
    private void loadSnsBindInfo() {
        if (PassportConfig.getModeConfig().isTaiwanMode()) {
            PassportLog.log("PhoneUnderLoginUI: ", "getSnsBindInfo isTaiwanMode");
        } else if (StringUtils.isEmpty(AccountInfo.getPhone())) {
            PassportLog.log("PhoneUnderLoginUI: ", "getSnsBindInfo phone null");
        } else {
            boolean wx = PluginDealAccount.isWeixinAvailable(mActivity);
            boolean qq = OWV.isQqAvailable((Context) mActivity);
            if (!wx && !qq) {
                PassportLog.log("PhoneUnderLoginUI: ", "getSnsBindInfo all uninst");
            } else {
                PassportExtraApi.getSnsBindInfo(new SnsBindInfoCallback(this, wx, qq));
            }
        }
    }

    /**
     * Hides the row and divider of any app that is not available, then shows the container. The QQ
     * divider uses the raw value 8, which equals View.GONE, and 0, which equals View.VISIBLE,
     * giving the same result as the lines above it.
     */
    private void setSnsVisibility(boolean wx, boolean qq) {
        int i = 0;
        wxLayout.setVisibility(wx ? View.VISIBLE : View.GONE);
        wxDivider.setVisibility(wx ? View.VISIBLE : View.GONE);
        qqLayout.setVisibility(qq ? View.VISIBLE : View.GONE);
        View view = qqDivider;
        if (!qq) {
            i = 8;
        }
        view.setVisibility(i);
        snsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the static SnsBindInfo.bindList, which is expected to be filled before this runs. Type
     * 29 entries fill the WeChat row and type 4 entries the QQ row.
     */
    public void updateSnsBindStatus() {
        String snsStatus;
        for (SnsBindInfo bindInfo : SnsBindInfo.bindList) {
            // A bound entry shows its nickname, or a fixed label when the nickname is empty. The
            // button text and style (11 when bound, 0 when not) toggle together. If an entry type
            // appears twice the later one wins, and a missing type leaves its row untouched.
            if (bindInfo.type == 29) {
                if (bindInfo.isBound) {
                    if (!StringUtils.isEmpty(bindInfo.nickname)) {
                        snsStatus = bindInfo.nickname;
                    } else {
                        snsStatus = "已授权绑定微信";
                    }
                } else {
                    snsStatus = "未绑定微信";
                }
                wxStatusText.setText(snsStatus);
                wxBindButton.setText(bindInfo.isBound ? "解绑" : "绑定");
                wxBindButton.setButtonStyle(bindInfo.isBound ? 11 : 0);
                wxBindButton.setOnClickListener(new WxBindClickListener(this, bindInfo));
            } else if (bindInfo.type == 4) {
                if (bindInfo.isBound) {
                    if (!StringUtils.isEmpty(bindInfo.nickname)) {
                        snsStatus = bindInfo.nickname;
                    } else {
                        snsStatus = "已授权绑定QQ";
                    }
                } else {
                    snsStatus = "未绑定QQ";
                }
                qqStatusText.setText(snsStatus);
                qqBindButton.setText(bindInfo.isBound ? "解绑" : "绑定");
                qqBindButton.setButtonStyle(bindInfo.isBound ? 11 : 0);
                qqBindButton.setOnClickListener(new QqBindClickListener(this, bindInfo));
            }
        }
    }

    /**
     * The receiver is registered on PassportConfig's context before the WeChat login starts, so
     * the code broadcast has a listener when it arrives.
     */
    final void startWeixinLogin() {
        LoginManager.getInstance().setLoginCall(LoginManager.LoginCall.create(2));
        if (wxCodeReceiver == null) {
            wxCodeReceiver = new WxCodeReceiver(this);
        }
        LocalBroadcastManager.getInstance(PassportConfig.getContext()).registerReceiver(wxCodeReceiver, new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
        PassportHelper.doWeixinLogin(mActivity);
    }

    /**
     * The toggle's selected state stands for fingerprint login being on: selected asks to turn it
     * off, unselected starts registration. A detached fragment ignores the click.
     */
    private void onFingerLoginToggle() {
        if (!isAdded()) {
            return;
        }
        if (fingerLoginToggle.isSelected()) {
            showDisableFingerDialog();
        } else {
            startFingerLogin();
        }
    }

    /**
     * Request code 1003; the toggle is only switched on when FingerResultReceiver gets a success
     * broadcast.
     */
    private void startFingerLogin() {
        PassportFingerLoginActivity.start(mActivity, 1003, true);
    }

    /**
     * The isAdded check guards against showing a dialog on an activity the fragment has already
     * left.
     */
    private void showDisableFingerDialog() {
        if (!isAdded()) {
            return;
        }
        DialogHelper.showTwoButtonDialog(mActivity, "", mActivity.getString(R.string.finger_close_message), mActivity.getString(R.string.dialog_left_button), new DisableFingerConfirmListener(this), mActivity.getString(R.string.finger_dialog_right_button), new DisableFingerCancelListener(this));
    }

    /**
     * The bar is dismissed at once, and the posted runnable then runs on the TextView's message
     * queue after the current work finishes.
     */
    private void dismissLoadingThen(AccountBaseActivity activity, TextView textView) {
        activity.dismissLoadingBar();
        textView.post(new DismissLoadingRunnable(this, textView, activity));
    }

    private void fetchUserInfo() {
        AccountManager.getInstance().fetchUserInfo(new FetchUserInfoCallback(this));
    }

    private void refreshUserInfo() {
        PassportEmailApi.refreshUserInfo(new UserInfoCallback(this));
    }

    /**
     * Shows the loading bar and hides the phone text while the request runs; DeviceInfoCallback
     * gets the action code to resume with.
     */
    final void loadDeviceInfo(int action) {
        showLoading();
        phoneText.setVisibility(View.GONE);
        MdeviceApi.requestDeviceInfo(new DeviceInfoCallback(this, action));
    }

    /**
     * Unbound phone: the row opens the inspect flow unless in limited mode. Bound phone: the arrow
     * shows, and it stays only if AccountInfo reports the phone can be changed.
     */
    final void updatePhoneRow() {
        String phone = AccountInfo.getPhone();
        String areaCode = AccountInfo.getAreaCode();
        if (StringUtils.isEmpty(phone)) {
            phoneText.setText(mActivity.getString(R.string.phone_unbound));
            if (!limitedMode) {
                phoneArrow.setVisibility(View.VISIBLE);
                phoneRow.setOnClickListener(new PhoneRowInspectListener(this));
            } else {
                phoneRow.setClickable(false);
                phoneArrow.setVisibility(View.GONE);
            }
        } else {
            phoneText.setText(formatPhoneNumber(areaCode, phone));
            phoneArrow.setVisibility(View.VISIBLE);
            if (AccountInfo.isPhoneChangeable()) {
                phoneRow.setOnClickListener(new CancelExitListener(this));
            } else {
                phoneRow.setClickable(false);
                phoneArrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inspect page with action code 2 for the email alone.
     */
    final void openInspectEmailPage() {
        Bundle bundle = new Bundle();
        bundle.putString("email", AccountInfo.getEmail());
        bundle.putInt("page_action_vcode", 2);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Inspect page with action code 12, carrying phone, area code and email together.
     */
    final void openInspectPhoneEmailPage() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", AccountInfo.getPhone());
        bundle.putString("areaCode", AccountInfo.getAreaCode());
        bundle.putString("email", AccountInfo.getEmail());
        bundle.putInt("page_action_vcode", 12);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * The counter is raised whatever the showLoading argument says; the flag and the action code
     * only travel to DeviceStatusCallback.
     */
    private void loadDeviceStatus(boolean showLoading, int action) {
        showLoading();
        MdeviceApi.requestDeviceStatus(new DeviceStatusCallback(this, showLoading, action));
    }

    // The loading bar is shown for the first pending request and hidden when the last one ends.
    private void showLoading() {
        if (loadingCount.getAndIncrement() == 0) {
            mActivity.showLoginLoadingBar(getString(R.string.loading));
        }
    }

    /**
     * Each showLoading needs exactly one matching hideLoading. An extra call drives the count
     * below zero, so the next showLoading no longer sees 0 and no bar appears. A missing call
     * leaves the bar up.
     */
    final void hideLoading() {
        if (loadingCount.decrementAndGet() == 0) {
            mActivity.dismissLoadingBar();
        }
    }

    /**
     * Used as the page name in pingbacks sent from this page and its helpers.
     */
    final String getPageTag() {
        return "setting_account";
    }

    private String formatPhoneNumber(String areaCode, String realPhone) {
        return PBProtocolUtils.getFormatNumber(areaCode, realPhone);
    }

    /**
     * The display name falls back to the user account; if both are empty, the previous text stays.
     */
    private void updateUserInfo() {
        String userName = AccountInfo.getUserName();
        if (!StringUtils.isEmpty(userName)) {
            userNameView.setText(userName);
        } else if (!StringUtils.isEmpty(PassportConfig.getUserInfo().getUserAccount())) {
            userNameView.setText(PassportConfig.getUserInfo().getUserAccount());
        }
        String iconUrl = AccountInfo.getUserIcon();
        if (!StringUtils.isEmpty(iconUrl)) {
            avatarView.setImageURI(Uri.parse(iconUrl));
        } else {
            avatarView.setImageResource(R.drawable.default_avatar);
        }
        // A bound email is shown masked and its row opens one flow; an unbound email shows
        // placeholder text and its row opens the binding flow.
        String email = AccountInfo.getEmail();
        if (!StringUtils.isEmpty(email)) {
            emailText.setText(EmailMasker.mask(email));
            emailRow.setOnClickListener(new EmailRowClickListener(this));
            return;
        }
        emailText.setText(R.string.email_unbound);
        emailRow.setOnClickListener(new EmailBindClickListener(this));
    }

    /**
     * Logout is handed to the passport module as a PassportExBean with code 214 and this activity
     * as context; PassportModuleCallback receives the result along with the module handle.
     */
    private void sendPassportCommand() {
        ICommunication<PassportExBean> icomm = ModuleManager.getInstance().getPassportModule();
        PassportExBean passportExBean = PassportExBean.obtain(214);
        passportExBean.context = mActivity;
        icomm.sendDataToModule(passportExBean, new PassportModuleCallback(this, icomm));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Other keys return false and are left to the default
        // handling.
        if (keyCode != 4) {
            return false;
        }
        PassportPingback.sendClickPingback("settings_account_back", getPageTag());
        if (mActivity != null) {
            mActivity.finish();
        }
        // Returning true consumes the back press after closing the activity.
        return true;
    }

    /**
     * With trust device disabled, every trust-device view is hidden and made unclickable.
     * Otherwise the cached device info decides which path runs.
     */
    final void updateDeviceLockViews() {
        if (AccountInfo.isTrustDeviceEnabled()) {
            // Missing device info starts a load with action code 6 and leaves the views as they
            // are for now.
            if (PassportAccountManager.getInstance().getDeviceInfo() == null) {
                loadDeviceInfo(6);
            } else if (PassportAccountManager.getInstance().getDeviceInfo().status == 2) {
                trustDeviceRow.setClickable(false);
                trustDeviceRow.setVisibility(View.GONE);
                trustDeviceSwitch.setClickable(false);
                trustDeviceSwitch.setVisibility(View.GONE);
                trustDeviceDivider.setVisibility(View.GONE);
            } else {
                trustDeviceRow.setVisibility(View.VISIBLE);
                trustDeviceSwitch.setVisibility(View.VISIBLE);
                trustDeviceDivider.setVisibility(View.VISIBLE);
                trustDeviceRow.setOnClickListener(new TrustDeviceClickListener(this));
                trustDeviceSwitch.setOnClickListener(new TrustDeviceSwitchClickListener(this));
                // Status 1 checks the device status without the loading flag; any other status
                // shows the warning text in red and stores pageMode 2, both locally and in
                // PassportAccountManager.
                if (PassportAccountManager.getInstance().getDeviceInfo().status == 1) {
                    loadDeviceStatus(false, -1);
                } else {
                    fingerStatusText.setText(R.string.protect_status_warning);
                    fingerStatusText.setTextColor(Color.parseColor("#eb3f25"));
                    PassportAccountManager.getInstance().setPageMode(2);
                    pageMode = 2;
                }
            }
        } else {
            trustDeviceRow.setClickable(false);
            trustDeviceRow.setVisibility(View.GONE);
            trustDeviceDivider.setVisibility(View.GONE);
            trustDeviceSwitch.setClickable(false);
            trustDeviceSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Only a success result selects the toggle; other results leave it as it was. Broadcasts that
     * reach a detached fragment are ignored.
     */
    private class FingerResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!PhoneUnderLoginUI.this.isAdded()) {
                return;
            }
            if (PhoneUnderLoginUI.this.mActivity != null && intent != null) {
                try {
                    // Any exception while reading the extra is logged instead of thrown, so a
                    // malformed broadcast cannot crash the page.
                    if ("FINGER_SET_RESULT_SUCCESS".equals(intent.getStringExtra("KEY_FINGER_RESULT"))) {
                        PhoneUnderLoginUI.this.fingerLoginToggle.setSelected(true);
                    }
                } catch (Exception e) {
                    PassportLog.log("PhoneUnderLoginUI: ", e.getMessage());
                }
            }
        }
    }
}
