/*
 * Shows the logged-in account's settings page: name, avatar, email, bound phone, password,
 * primary-device and account-protection rows, plus a fingerprint-login switch. onViewCreated
 * finishes the activity when nobody is logged in; otherwise it binds the views and calls
 * refreshData, which fills them and fetches device data through MdeviceApi into MdeviceCache. Row
 * clicks read that cache, and when it is empty they call getMdeviceInfo or getOnlineDeviceInfo
 * with a CLICK_* code so the success callback resumes the same action. A shared counter keeps one
 * loading bar up while requests are pending, and mDeviceManagementState holds the protection state
 * that onClickProtect branches on.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import passport2.PassportApi;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import app.passport.finger.RenvaNoManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import com.iqiyi.pui.base.PUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PDraweeView;
import org.velreren.android.video.ui.account.view.PLinearLayout;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * A page hosted by mActivity. As a click listener it handles the edit-info, third-party bind,
 * logout and finger-switch rows itself; the phone, password, device and protection rows get
 * anonymous listeners that are installed in refreshData, getMdeviceInfo and deviceManagement.
 */
public class PhoneUnderLoginUI extends PUIPage implements View.OnClickListener {
    /**
     * Log tag, used when the finger receiver catches an exception.
     */
    public static final String TAG = "PhoneUnderLoginUI: ";
    /**
     * Primary-device label, set from account_state whenever getMdeviceInfo succeeds.
     */
    TextView tv_mdset;
    /** when first to the page, but operate on others, we should check the device management state. */
    int mDeviceManagementState;
    /**
     * Non-null only while the page is visible: created in startUserTrack and cleared by
     * stopUserTrack on hide or destroy.
     */
    private UserTracker userTracker;

    private TextView tv_username;
    private PDraweeView iv_phone_avatar;
    private TextView tv_emailset;
    LinearLayout bind_phone_layout;
    TextView tv_bind_phone;
    View tv_bind_phone_arrow;
    private View includeView = null;
    private TextView tv_pwdset;
    private View ll_user_pwd;
    private View mLoginDeviceManger;
    TextView tv_open_protect;
    private View ll_user_device;
    private View ll_user_email;

    private View line_mdevice;
    private PLinearLayout ll_login_protect;
    private View line_login_protect;
    /** The finger print. */
    PLinearLayout mFingerLoginLayout;
    /** The text view of figner login switch. */
    TextView mFingerLoginView;
    /** The receiver used of finger set result. */
    private FingerRegisterReceiver mFingerReceiver;

    /**
     * The CLICK_* codes tell getMdeviceInfo which action to resume once its fetch succeeds;
     * onClickProtect also uses CLICK_PROTECT and CLICK_LOGIN_PROTECT to pick the pingback and the
     * page to open.
     */
    private static final int CLICK_LOGIN_PROTECT = 7;//点击登录保护
    private static final int CLICK_PASSWORD = 4; //点击密码
    private static final int CLICK_PHONE = 2; //点击手机
    private static final int CLICK_MDEVICE = 3; //点击设备锁
    /**
     * After a fetch with this code, deviceManagement runs again, now with the cache filled, and
     * builds the protection rows.
     */
    private static final int CLICK_NONE_DM = 6; //无论点击什么，直接进入设备管理
    /** 什么都不点，进入页面自动获取数据 */
    private static final int CLICK_NONE = 0;
    private static final int CLICK_PROTECT = 1; //点击设备管理

    public static final String UI_ACTION = "UI_ACTION";

    /**
     * Counts requests in flight so overlapping fetches share one loading bar: it is shown on the 0
     * to 1 step and dismissed on the 1 to 0 step.
     */
    private AtomicInteger sameLoadingCount = new AtomicInteger();

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_under_login_new;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set first, because findView, setOnClickListening, initRegion and refreshData all
        // look views up through it.
        includeView = view;
        // Without a logged-in user the activity is finished and no view is bound, so none of the
        // methods that touch fields run.
        if (!Passport.isLogin()) {
            mActivity.finish();
        } else {
            findView();
            setOnClickListener();
            initRegion();
            // Runs after findView and setOnClickListener because it writes to the cached views and
            // adds further row listeners.
            refreshData();
            startUserTrack();
            PassportPingback.show(getRpage());
            PViewConfig.apply(mActivity);
            // Listens for the finger-registration result that the registration activity
            // broadcasts; onDestroyView removes this registration.
            registerReceiver();
        }
    }

    /**
     * Register the receiver.
     */
    private void registerReceiver() {
        // The receiver is built once and reused if the view is created again.
        if (mFingerReceiver == null) {
            mFingerReceiver = new FingerRegisterReceiver();
        }
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mFingerReceiver,
                new IntentFilter("IPassport.BroadCast.Finger.Register"));
    }

    /**
     * UnRegister the receiver.
     */
    private void unRegisterReceiver() {
        // A null receiver means none was registered, so there is nothing to remove.
        if (mFingerReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mFingerReceiver);
        }
    }

    final String getRpage() {
        // Page name sent with most pingbacks from this page.
        return "setting_account";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again, for example after returning from a sub-page that changed the
        // phone, re-reads all account data and restarts tracking.
        if (!hidden) {
            refreshData();
            startUserTrack();
        } else {
            stopUserTrack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops tracking and unregisters the receiver so neither callback reaches a page whose
        // views are gone.
        stopUserTrack();
        unRegisterReceiver();
    }

    private void startUserTrack() {
        // The callback finishes the activity when the current user changes and nobody is left
        // logged in.
        userTracker = new UserTracker() {

            @Override
            protected void onCurrentUserChanged(UserInfo oldUserInfo, UserInfo userInfo) {
                if (!Passport.isLogin()) {
                    mActivity.finish();
                }
            }
        };
    }

    private void stopUserTrack() {
        if (userTracker != null) {
            // Clearing the field makes a second stop, as from onHiddenChanged followed by
            // onDestroyView, do nothing.
            userTracker.stopTracking();
            userTracker = null;
        }
    }

    /**
     * Caches every row view used by the other methods; it returns false in all cases and must run
     * before any of them.
     */
    public boolean findView() {
        tv_username = (TextView) includeView.findViewById(R.id.tv_username);
        iv_phone_avatar = (PDraweeView) includeView.findViewById(R.id.iv_phone_avatar);

        tv_bind_phone = (TextView) includeView.findViewById(R.id.tv_bind_phone);
        bind_phone_layout = (LinearLayout) includeView.findViewById(R.id.bind_phone_layout);

        ll_user_pwd = includeView.findViewById(R.id.ll_user_pwd);
        mLoginDeviceManger = includeView.findViewById(R.id.ll_user_protect);
        tv_bind_phone_arrow = includeView.findViewById(R.id.tv_bind_phone_arrow);

        tv_pwdset = (TextView) includeView.findViewById(R.id.tv_pwdset);
        tv_open_protect = (TextView) includeView.findViewById(R.id.tv_open_protect);
        ll_user_device = includeView.findViewById(R.id.ll_user_device);
        tv_mdset = (TextView) includeView.findViewById(R.id.tv_mdset);
        ll_user_email = includeView.findViewById(R.id.ll_user_email);
        tv_emailset = (TextView) includeView.findViewById(R.id.tv_emailset);
        line_mdevice = includeView.findViewById(R.id.line_mdevice);
        line_login_protect = includeView.findViewById(R.id.line_login_protect);
        ll_login_protect = (PLinearLayout) includeView.findViewById(R.id.ll_login_protect);

        // Finger print login.
        mFingerLoginLayout = (PLinearLayout) includeView.findViewById(R.id.ll_login_finger_switch);
        mFingerLoginView = (TextView) includeView.findViewById(R.id.ll_login_finger_text);
        return false;
    }

    /**
     * The logout row gets a listener only when the UI config allows logging out from this page;
     * otherwise it is hidden. The method returns false in all cases.
     */
    public boolean setOnClickListener() {
        setOnClickListening(R.id.edit_info_layout);
        setOnClickListening(R.id.bind3rd_layout);

        if (Passport.uiconfig().isShowSafePageLogout()) {
            setOnClickListening(R.id.phone_my_setting_exit_login);
        } else if (includeView != null) {
            includeView.findViewById(R.id.phone_my_setting_exit_login).setVisibility(View.GONE);
        }
        return false;
    }

    private void setOnClickListening(int id) {
        // Ids missing from the layout are skipped instead of failing.
        if (includeView != null && includeView.findViewById(id) != null) {
            includeView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches only the rows registered with this; other rows have their own listeners.
        int id = v.getId();
        if (id == R.id.edit_info_layout) {
            PassportPingback.click("setting_account_info", getRpage());
            mActivity.openUIPage(UiId.EDIT_PERSONAL_INFO.ordinal(), Integer.valueOf(0));
        } else if (id == R.id.bind3rd_layout) {
            mActivity.openUIPage(UiId.SNSBINDLIST.ordinal());
        } else if (id == R.id.phone_my_setting_exit_login) {
            PassportPingback.click("settings_logout", "settings");
            doLogout();
        } else if (id == R.id.ll_login_finger_switch) {
            changeFingerState();
        }
    }

    private void doLogoutCheck() {
        // Opens the logout page with is_open_logout false; doLoginLogout below opens the same page
        // with the flag true.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_open_logout", false);
        mActivity.openUIPage(UiId.ACCOUNT_LOGOUT_PAGE.ordinal(), bundle);
    }

    private void doLoginLogout() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_open_logout", true);
        mActivity.openUIPage(UiId.ACCOUNT_LOGOUT_PAGE.ordinal(), bundle);
    }

    /**
     * 账户保护
     */
    final void onClickProtect(final int caseId) {
        // Only the two protection entry points send a pingback; a call from another path goes
        // straight to the state check.
        if (caseId == CLICK_PROTECT) {
            PassportPingback.click("dev_admin", getRpage());
        } else if (caseId == CLICK_LOGIN_PROTECT) {
            PassportPingback.click("dev_protin", getRpage());
        }

        // With no cached device info the call is deferred: getMdeviceInfo re-enters this method
        // with the same caseId after it stores the result.
        if (null == MdeviceCache.get().getMdeviceInfo()) {
            getMdeviceInfo(caseId);
        } else {
            Bundle bundle = new Bundle();
            // State 1 or 3 comes from getOnlineDeviceInfo and 2 from deviceManagement; while the
            // state is still 0 the default branch runs and the click has no effect.
            switch (mDeviceManagementState) {
                case 1:
                case 3:
                    // The target page is told not to reload its data.
                    bundle.putBoolean("isNeedRefreshData", false);
                    if (caseId == CLICK_PROTECT) {
                        mActivity.openUIPage(UiId.ACCOUNT_PROTECT.ordinal(), bundle);
                    } else if (caseId == CLICK_LOGIN_PROTECT) {
                        mActivity.openUIPage(UiId.TRUST_DEVICE.ordinal(), bundle);
                    }

                    break;
                case 2:
                    // State 2: a jailbroken phone only sees a notice, a user without a bound phone
                    // is sent to bind one, and anyone else gets a confirm dialog leading to
                    // verification.
                    if (PsdkUtils.isJailBreak()) {
                        // 手机越狱
                        ConfirmDialog.show(mActivity, getString(R.string.psdk_account_phonenumber_root), null, "");
                    } else if (!PsdkUtils.isNotEmpty(PassportUtil.getUserPhone())) {
                        mActivity.replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), null);
                    } else {
                        PassportPingback.show("dev_verify");
                        ConfirmDialog.show(mActivity, getString(R.string.psdk_frequent_operation_tip),
                                getString(R.string.psdk_device_management_tip), getString(R.string.psdk_btn_cancel),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PassportPingback.click("dev_verifycncl", "dev_verify");
                                    }
                                }, getString(R.string.psdk_please_to_set), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PassportPingback.click("dev_verifygo", "dev_verify");
                                        // 手机号保护
                                        if (caseId == CLICK_PROTECT) {
                                            // The value stored in MdeviceCache depends on the
                                            // entry point: 1 for CLICK_PROTECT, 5 for anything
                                            // else.
                                            MdeviceCache.get().setVerifyPhone(1);
                                        } else {
                                            MdeviceCache.get().setVerifyPhone(5);
                                        }
                                        jumpToInspectPage();
                                    }
                                });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    final void jumpToInspectPage() {
        // Opens the safety inspection page with the user's phone, its area code, the inspect flag
        // and page action 6.
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", PassportUtil.getUserPhone());
        bundle.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 6);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * 点击手机号进入验证方式选择
     *
     * @param mdeviceInfo 从我的页面进入的数据对象
     */
    private void onClickMPhone(MdeviceInfo mdeviceInfo) {
        // With phone editing enabled and device_state 1, the change-phone page opens; otherwise
        // the phone-number page gets the area code from mdeviceInfo and the phone from
        // PassportUtil.
        if (PassportHelper.isOpenEditPhone() && mdeviceInfo.device_state == 1) {
            Bundle b = new Bundle();
            b.putBoolean("isMdeviceChangePhone", true);
            mActivity.openUIPage(UiId.CHANGE_PHONE.ordinal(), b);
        } else {
            Bundle b = new Bundle();
            b.putString("areaCode", mdeviceInfo.area_code);
            b.putString("phoneNumber", PassportUtil.getUserPhone());
            b.putInt("page_action_number", 2);
            mActivity.openUIPage(UiId.PHONENUMBER.ordinal(), b);
        }
    }

    /**
     * 点击密码进入密码修改
     */
    final void onClickPassword() {
        // Sets the password-change call mode on RenvaNoManager before opening the inspection page
        // with page action 11, so the mode is in place when that page starts.
        RenvaNoManager.getInstance().setPwdCall(ModifyPwdCall.fromValue(4));
        Bundle b = new Bundle();
        b.putString("phoneNumber", PassportUtil.getUserPhone());
        b.putString("email", PassportUtil.getUserEmail());
        b.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
        b.putInt("page_action_vcode", 11);//修改密码
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), b);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 账户信息：头像、昵称、手机号、邮箱、设备管理（已绑定设备等）、第三方帐号绑定
     */
    public void refreshData() {
        // Runs on every display of the page, so each step must tolerate repeats; it finishes the
        // activity if the user has logged out meanwhile.
        PassportHelper.hideSoftkeyboard(mActivity);
        if (!Passport.isLogin()) {
            mActivity.finish();
            return;
        }
        showUserInfo();

        // 保存绑定类型
        saveBindInfo();

        //是否打开了设备管理UI页规则
        if (PassportHelper.isOpenMasterDevice()) {
            // With the master-device rule on, the device row and its divider are shown and the
            // phone row is filled later by getMdeviceInfo.
            ll_user_device.setVisibility(View.VISIBLE);
            line_mdevice.setVisibility(View.VISIBLE);

            ll_user_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty cache means the fetch has not succeeded yet; fetching with
                    // CLICK_MDEVICE opens the primary-device page once data arrives.
                    if (MdeviceCache.get().getMdeviceInfo() == null) {
                        getMdeviceInfo(CLICK_MDEVICE);
                    } else {
                        PhonePrimaryDeviceUI.toPrimaryDeviceUI(mActivity, MdeviceCache.get().getMdeviceInfo());
                    }
                }
            });

            // Fetches again on each refresh even when the cache is filled, so the cache, device
            // label and phone row stay current; tv_bind_phone is hidden until this returns.
            getMdeviceInfo(CLICK_NONE);

            ll_user_pwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Password changes wait for device info in this mode; getMdeviceInfo with
                    // CLICK_PASSWORD calls onClickPassword after storing the result.
                    if (MdeviceCache.get().getMdeviceInfo() == null) {
                        getMdeviceInfo(CLICK_PASSWORD);
                    } else {
                        onClickPassword();
                    }
                }
            });

        } else {
            // Without the master-device rule no device fetch starts here, so the phone row is
            // filled straight from the current user.
            ll_user_device.setClickable(false);
            ll_user_device.setVisibility(View.GONE);
            line_mdevice.setVisibility(View.GONE);

            ll_user_pwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickPassword();
                }
            });

            // No bound phone makes the row a bind entry with an arrow; a bound phone is shown
            // formatted with its area code and the row is not clickable.
            if (TextUtils.isEmpty(PassportUtil.getUserPhone())) {
                tv_bind_phone.setText(mActivity.getString(R.string.psdk_phone_my_account_user_not_bind));
                tv_bind_phone_arrow.setVisibility(View.VISIBLE);
                bind_phone_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("setting_account_phone", getRpage());
                        jumpToSaftyPageToBindPhone();
                    }
                });
            } else {
                tv_bind_phone.setText(getFormatPhone(Passport.getCurrentUser().getAreaCode(),
                        PassportUtil.getUserPhone()));
                bind_phone_layout.setClickable(false);
                tv_bind_phone_arrow.setVisibility(View.GONE);
            }
        }

        // 设备管理，绑定手机号，更新状态
        deviceManagement();

        //台湾增加邮箱绑定入口
        //根据后台开关，判断是否展示邮箱入口
        if(!Passport.uiconfig().isOpenEditEmail() || !Passport.client().isTaiwanMode()){
            //关闭邮箱入口 或者 非台湾都不展示邮箱UI
            includeView.findViewById(R.id.ll_user_email).setVisibility(View.GONE);
            includeView.findViewById(R.id.line_email).setVisibility(View.GONE);
        }

        // The finger row is shown only when the finger SDK allows guiding registration;
        // checkFingerLoginSwitch then sets the switch or hides the row.
        if (FingerSDKLoginHelper.checkCanGuideRegisterFigner()) {
            mFingerLoginLayout.setVisibility(View.VISIBLE);
            // Show the right state.
            checkFingerLoginSwitch();
            // Routes taps to onClick, which calls changeFingerState.
            mFingerLoginLayout.setOnClickListener(this);
        }
    }

    private void changeFingerState() {
        // Async callbacks may land after the page is detached, so the method returns early then.
        if (!isAdded()) {
            return;
        }
        // The selected state of the text view acts as the switch: selected means finger login is
        // on.
        boolean isSelected = mFingerLoginView.isSelected();
        if (isSelected) {
            doLogoutStuff();
        } else {
            // Jump to register UI activity.
            guideRegisterFinger();
        }
    }

    private void guideRegisterFinger() {
        // Request code 1000; the outcome arrives through FingerRegisterReceiver, since
        // onActivityResult here only calls super.
        PassportFingerLoginActivity.start(mActivity, 1000);
    }

    private void doLogoutStuff() {
        if (!isAdded()) {
            return;
        }
        // Cancel takes no further action; OK shows a loading bar and asks the finger SDK to log
        // out.
        ConfirmDialog.show(mActivity, "", mActivity.getString(R.string.psdk_confirm_logout_finger), mActivity
                .getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, mActivity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.showLoginLoadingBar(null);
                FingerSDKLoginHelper.logoutFinger(new RequestCallback() {
                    @Override
                    public void onSuccess() {
                        // Each result path first checks isAdded, then dismisses the loading bar
                        // opened above.
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            // In order to guarantee in the UI thread of finger logout success, post to the page's message queue.
                            mFingerLoginView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // On success the switch is turned off, a toast is shown and
                                    // the stored availability sign is set to false.
                                    mFingerLoginView.setSelected(false);
                                    Passport.basecore().toast(Passport.getApplicationContext(),
                                            mActivity.getString(R.string.psdk_logout_finger_success));
                                    FingerSDKLoginHelper.saveFingerLoginAvailableSign(false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(String code, String failReason) {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            // In order to guarantee in the UI thread of finger logout fail, post to the page's message queue.
                            mFingerLoginView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the switch stays on and the user sees a failure
                                    // toast.
                                    mFingerLoginView.setSelected(true);
                                    Passport.basecore().toast(Passport.getApplicationContext(),
                                            mActivity.getString(R.string.psdk_logout_finger_failed));
                                }
                            });
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        if (isAdded()) {
                            // A network error only dismisses the bar and shows a toast; the switch
                            // keeps its state.
                            mActivity.dismissLoadingBar();
                            Passport
                                    .basecore()
                                    .toast(Passport.getApplicationContext(),
                                            mActivity.getString(R.string.psdk_net_err));
                        }
                    }
                });
            }
        });
    }

    /**
     * Check finger login state.
     */
    private void checkFingerLoginSwitch() {
        int type = 1;
        if (!RenvaNoManager.getInstance().isFidoEnable()) {
            type = 2;
        }
        // The standing check picks the type itself (from the account's finger flag).
        RenvaNoManager.getInstance().checkIfSetFingerAlready2(new RequestCallback() {
            @Override
            public void onSuccess() {
                // The row is shown in all outcomes except a network error: selected when a finger
                // is already set, unselected otherwise.
                mFingerLoginLayout.setVisibility(View.VISIBLE);
                mFingerLoginView.setSelected(true);
            }

            @Override
            public void onFailed(String code, String failReason) {
                mFingerLoginLayout.setVisibility(View.VISIBLE);
                mFingerLoginView.setSelected(false);
            }

            @Override
            public void onNetworkError() {
                // Without a network answer the state is unknown, so the row is hidden.
                mFingerLoginLayout.setVisibility(View.GONE);
            }
        });
    }

    private void saveBindInfo() {
        // 保存绑定类型
        PassportApi.getBindInfo2(new ICallback<UserBindInfo>() {
            @Override
            public void onSuccess(UserBindInfo userBindInfo) {
                Passport.getCurrentUser().getLoginResponse().bind_type = userBindInfo.bindType;

            }

            @Override
            public void onFailed(Object object) {

            }
        });
    }

    /**
     * 获取帐户配置信息
     *
     * @param type 什么也不做，点击手机号，点击修改密码，进入设备管理，设备锁
     */
    final void getMdeviceInfo(final int type) {
        // Each call adds one to the loading count, and each completion that reaches
        // dismissSameLoading takes one away.
        showSameLoading();
        // Hidden until the result arrives, so stale phone text is not shown.
        tv_bind_phone.setVisibility(View.GONE);
        MdeviceApi.getMdeviceInfo(new ICallback<MdeviceInfo>() {
            @Override
            public void onSuccess(MdeviceInfo mdeviceInfo) {
                // A null result goes through onFailed so it is handled like any other failure.
                if (mdeviceInfo == null) {
                    onFailed(null);
                } else {
                    // Stored before the isAdded check, so a fetch that outlives the page still
                    // fills the shared cache for later pages.
                    MdeviceCache.get().setMdeviceInfo(mdeviceInfo);

                    // 界面被销毁，判断当前页的不予处理
                    if (!isAdded()) {
                        return;
                    }
                    dismissSameLoading();
                    // account_state 1, 2 and 3 each set their own label; any other value leaves
                    // tv_mdset unchanged.
                    if (MdeviceCache.get().getMdeviceInfo().account_state == 1) {
                        tv_mdset.setText(R.string.psdk_account_primarydevice_benji);
                    } else if (MdeviceCache.get().getMdeviceInfo().account_state == 2) {
                        tv_mdset.setText(R.string.psdk_account_primarydevice_nobenji);
                    } else if (MdeviceCache.get().getMdeviceInfo().account_state == 3) {
                        // 设置未设置文案
                        tv_mdset.setText(R.string.psdk_phone_my_account_user_set);
                    }

                    tv_bind_phone.setVisibility(View.VISIBLE);
                    String phoneNumStr = PassportUtil.getUserPhone();

                    //根据后台开关，判断是否需要显示绑定/修改手机号的入口
                    if (TextUtils.isEmpty(phoneNumStr)) {
                        // No bound phone: the row offers binding and always shows the arrow.
                        tv_bind_phone.setText(mActivity.getString(
                                R.string.psdk_phone_my_account_user_not_bind));
                        tv_bind_phone_arrow.setVisibility(View.VISIBLE);
                        bind_phone_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PassportPingback.click("setting_account_phone", getRpage());
                                jumpToSaftyPageToBindPhone();
                            }
                        });
                    } else {
                        // A bound phone is formatted with the area code from this result, not from
                        // the current user.
                        tv_bind_phone.setText(getFormatPhone(mdeviceInfo.area_code, phoneNumStr));
                        tv_bind_phone_arrow.setVisibility(View.VISIBLE);
                        // Whether a bound phone can be changed from here is controlled by the
                        // server switch read through PassportHelper.
                        if (PassportHelper.isOpenEditPhone()) {
                            bind_phone_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("setting_account_phone", getRpage());
                                    jumpToSaftyPageToChangePhone();
                                }
                            });
                        } else {
                            bind_phone_layout.setClickable(false);
                            //后台不允许展示箭头，则不可点击，需要隐藏箭头
                            tv_bind_phone_arrow.setVisibility(View.GONE);
                        }
                    }
                    //根据点击类型跳转到相关的页面(手机号、设备管理、密码)
                    switch (type) {
                        // Resumes the action that started the fetch, now that the cache is filled;
                        // CLICK_NONE and unknown codes only refresh the views above.
                        case CLICK_PROTECT:
                            onClickProtect(CLICK_PROTECT);
                            break;
                        case CLICK_PHONE:
                            if (TextUtils.isEmpty(phoneNumStr)) {//绑定
                                jumpToSaftyPageToBindPhone();
                            } else {//修改
                                jumpToSaftyPageToChangePhone();
                            }
                            break;
                        case CLICK_MDEVICE:
                            PhonePrimaryDeviceUI.toPrimaryDeviceUI(mActivity, MdeviceCache.get().getMdeviceInfo());
                            break;
                        case CLICK_PASSWORD:
                            onClickPassword();
                            break;
                        case CLICK_NONE_DM:
                            // Example: deviceManagement with an empty cache calls
                            // getMdeviceInfo(6), and this case calls deviceManagement again, which
                            // now takes the branch for the fetched account_state.
                            deviceManagement();
                            break;
                        case CLICK_LOGIN_PROTECT:
                            onClickProtect(CLICK_LOGIN_PROTECT);
                            break;
                        case CLICK_NONE:
                        default:
                            break;
                    }

                }
            }

            @Override
            public void onFailed(Object object) {
                // 界面被销毁，判断当前页的不予处理
                if (!isAdded()) {
                    return;
                }
                // After a failure, tapping the phone row retries the fetch with CLICK_PHONE, whose
                // success opens the bind or change page.
                dismissSameLoading();
                bind_phone_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassportPingback.click("setting_account_phone", getRpage());
                        getMdeviceInfo(CLICK_PHONE);
                    }
                });
            }
        });
    }

    final void jumpToSaftyPageToBindPhone() {
        // Bind flow: only the email and page action 2 are passed, since there is no phone yet.
        Bundle b = new Bundle();
        b.putString("email", PassportUtil.getUserEmail());
        b.putInt("page_action_vcode", 2);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), b);
    }

    final void jumpToSaftyPageToChangePhone() {
        // Change flow: the current phone, area code, email and page action 7 are passed.
        Bundle b = new Bundle();
        b.putString("phoneNumber", PassportUtil.getUserPhone());
        b.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
        b.putString("email", PassportUtil.getUserEmail());
        b.putInt("page_action_vcode", 7);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), b);
    }

    /**
     * 获取设备列表、手机号、设备管理信息，修改手机号，显示设备管理
     *
     * @param isClick 是否点击事件
     * @param caseId  , -1:不处理, 1:点击保护我的帐户, 7:点击登录保护
     */
    final void getOnlineDeviceInfo(final boolean isClick, final int caseId) {
        // caseId is passed to onClickProtect only when isClick is true; the background call uses
        // -1.
        showSameLoading();
        MdeviceApi.getOnlineDeviceInfo(new ICallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo info) {
                // A null result is handled as a failure so the loading count is still decremented.
                if (info == null) {
                    onFailed(null);
                } else {
                    // Cached before the isAdded check, as in getMdeviceInfo.
                    MdeviceCache.get().setOnlineDeviceInfo(info);
                    if (!isAdded()) {
                        return;
                    }
                    dismissSameLoading();
                    // The background load (isClick false) updates the protect label and state. A
                    // click-triggered load updates them too when no state is set yet, then
                    // continues into onClickProtect with the fresh cache.
                    if (isClick == false || mDeviceManagementState == 0) {
                        // open_protect picks state 1 or 3, and each state has its own label and
                        // text color; the value is mirrored into MdeviceCache for other pages.
                        if (MdeviceCache.get().getOnlineDeviceInfo().open_protect) {
                            tv_open_protect.setText(R.string.psdk_device_management_protect);
                            tv_open_protect.setTextColor(Color.parseColor("#0bbe06"));
                            MdeviceCache.get().setDeviceManagment(1);
                            mDeviceManagementState = 1;
                        } else {
                            tv_open_protect.setText(R.string.psdk_device_management_not_protect);
                            tv_open_protect.setTextColor(Color.parseColor("#eb3f25"));
                            MdeviceCache.get().setDeviceManagment(3);
                            mDeviceManagementState = 3;
                        }
                    }

                    // Example: with state 2 set by deviceManagement, a click fetches online info,
                    // skips the relabel because the state is not 0, and onClickProtect takes the
                    // state-2 branch.
                    if (isClick) {
                        onClickProtect(caseId);
                    }
                }
            }

            @Override
            public void onFailed(Object object) {
                if (!isAdded()) {
                    return;
                }
                dismissSameLoading();
            }
        });
    }

    private void showSameLoading() {
        // getAndIncrement returns the old count, so only the first of several overlapping requests
        // shows the bar.
        if (sameLoadingCount.getAndIncrement() == 0) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
    }

    final void dismissSameLoading() {
        // decrementAndGet returns the new count. Example: refreshData starts a device fetch (count
        // 1, bar shown) and a protection fetch (count 2); the first to finish leaves 1, and the
        // second brings it to 0 and hides the bar.
        if (sameLoadingCount.decrementAndGet() == 0) {
            mActivity.dismissLoadingBar();
        }
    }

    /**
     * 格式化带区号的手机号
     *
     * @param areaCode    区号
     * @param mPBindPhone 手机号
     * @return 格式化后的手机号
     */
    final String getFormatPhone(String areaCode, String mPBindPhone) {
        // Delegates to FormatStringUtils, which combines area code and number into the displayed
        // string.
        return FormatStringUtils.getFormatNumber(areaCode, mPBindPhone);
    }

    /* 显示帐号信息 */
    private void showUserInfo() {
        // The user name is preferred over the account name; if both are empty the text view keeps
        // its current text.
        String uname = PassportUtil.getUserName();
        if (!PsdkUtils.isEmpty(uname)) {
            tv_username.setText(uname);
        } else if (!PsdkUtils.isEmpty(Passport.getCurrentUser().getUserAccount())) {
            tv_username.setText(Passport.getCurrentUser().getUserAccount());
        }

        String uifaceUrl = PassportUtil.getUserIcon();
        // The avatar falls back to a local drawable when the user has no icon URL.
        if (!PsdkUtils.isEmpty(uifaceUrl)) {
            iv_phone_avatar.setImageURI(Uri.parse(uifaceUrl));
        } else {
            iv_phone_avatar.setImageResource(R.drawable.psdk_my_main_login_img);
        }

        String email = PassportUtil.getUserEmail();
        // A bound email is shown formatted and the row opens the web page in change mode; with no
        // email the row reads as unset and opens it in bind mode.
        if (!PsdkUtils.isEmpty(email)) {
            tv_emailset.setText(FormatStringUtils.getFormatEmail(email));
            //台湾增加邮箱绑定入口
            ll_user_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportPingback.click("setting_account_mail", getRpage());
                    PWebViewActivity.start(mActivity, "https://m.iqiyi.com/m5/security/verifyMode.html?isHideNav=1&f=CHANGEMAIL");
                }
            });
        } else {
            //台湾增加邮箱绑定入口
            tv_emailset.setText(R.string.psdk_phone_my_account_user_set);
            ll_user_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportPingback.click("setting_account_mail", getRpage());
                    PWebViewActivity.start(mActivity, "https://m.iqiyi.com/m5/security/verifyMode.html?isHideNav=1&f=BINDMAIL");
                }
            });
        }
    }

    private void initRegion() {
        // Hides the third-party bind row and its divider on every page creation.
        includeView.findViewById(R.id.bind3rd_layout).setVisibility(View.GONE);
        includeView.findViewById(R.id.line_snslist).setVisibility(View.GONE);
    }

    /* do logout */
    private void doLogout() {
        // Sends a request of type 214 to the passport module; only when it succeeds is the
        // activity finished and the follow-up request sent.
        final ICommunication iCommunication = ModuleManager.getInstance().getPassportModule();
        PassportExBean passportExBean = PassportExBean.obtain(214);
        passportExBean.context = mActivity;
        iCommunication.sendDataToModule(passportExBean, new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                mActivity.finish();
                // The login-flow source fields are set before request 201 is sent, so that request
                // sees them.
                LoginFlow.get().setS2("wd_settings");
                LoginFlow.get().setS4("settings_logout");
                iCommunication.sendDataToModule(PassportExBean.obtain(201));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends a pingback and finishes the whole activity, and the key is consumed; other
        // keys return false so the host handles them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.click("settings_account_back", getRpage());
            if (mActivity != null) {
                mActivity.finish();
            }
            return true;
        }
        return false;
    }

    /**
     * 设备管理
     */
    final void deviceManagement() {

        // With account protection off, both protection rows and the divider are hidden and nothing
        // is fetched.
        if (PassportHelper.isOpenAccountProtect()) {// 打开设备管理
            // An empty cache defers the work: getMdeviceInfo with CLICK_NONE_DM calls this method
            // again after it stores the result.
            if (null == MdeviceCache.get().getMdeviceInfo()) {
                getMdeviceInfo(CLICK_NONE_DM);
            } else {
                // account_state 2 hides both protection rows and makes them unclickable.
                if (MdeviceCache.get().getMdeviceInfo().account_state == 2) {
                    mLoginDeviceManger.setClickable(false);
                    mLoginDeviceManger.setVisibility(View.GONE);
                    ll_login_protect.setClickable(false);
                    ll_login_protect.setVisibility(View.GONE);
                    line_login_protect.setVisibility(View.GONE);
                } else {
                    mLoginDeviceManger.setVisibility(View.VISIBLE);
                    ll_login_protect.setVisibility(View.VISIBLE);
                    line_login_protect.setVisibility(View.VISIBLE);
                    // Online device info is fetched on the first tap only; later taps use the
                    // cache and go straight to onClickProtect.
                    mLoginDeviceManger.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PassportPingback.click("setting_account_accguard", getRpage());
                            if (null == MdeviceCache.get().getOnlineDeviceInfo()) {
                                getOnlineDeviceInfo(true, CLICK_PROTECT);
                            } else {
                                onClickProtect(CLICK_PROTECT);
                            }
                        }
                    });
                    ll_login_protect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null == MdeviceCache.get().getOnlineDeviceInfo()) {
                                getOnlineDeviceInfo(true, CLICK_LOGIN_PROTECT);
                            } else {
                                onClickProtect(CLICK_LOGIN_PROTECT);
                            }
                        }
                    });

                    // account_state 1 starts a background online fetch that sets the label and
                    // state to 1 or 3; any other state here is shown as not open and recorded as
                    // state 2.
                    if (MdeviceCache.get().getMdeviceInfo().account_state == 1) {
                        getOnlineDeviceInfo(false, -1);
                    } else {
                        tv_open_protect.setText(R.string.psdk_device_management_not_open);
                        tv_open_protect.setTextColor(Color.parseColor("#eb3f25"));
                        MdeviceCache.get().setDeviceManagment(2);
                        mDeviceManagementState = 2;
                    }
                }
            }
        } else {// 关闭设备管理入口
            mLoginDeviceManger.setClickable(false);
            mLoginDeviceManger.setVisibility(View.GONE);
            line_login_protect.setVisibility(View.GONE);
            ll_login_protect.setClickable(false);
            ll_login_protect.setVisibility(View.GONE);
        }
    }

    /**
     * This receiver used to receive the finger setting result.
     */
    private class FingerRegisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the page is detached or without an intent are ignored.
            if (!isAdded() || mActivity == null) {
                return;
            }
            if (intent == null) {
                return;
            }
            try {
                String result = intent.getStringExtra("KEY_FINGER_RESULT");
                // Only a success result turns the switch on; any other value leaves it as it was.
                if ("FINGER_SET_RESULT_SUCCESS".equals(result)) {
                    mFingerLoginView.setSelected(true);
                }
            } catch (Exception e) {
                // A failure while reading the extra is logged and the switch is left unchanged.
                PassportLog.d(TAG, e.getMessage());
            }
        }
    }

}
