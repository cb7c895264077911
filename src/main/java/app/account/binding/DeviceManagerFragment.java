/*
 * Drives the device management page in two steps. It loads the account's primary-device info, then
 * loads the online devices. From the bind state and the list size it picks a page type, which
 * decides whether the no-primary view or the device list is shown. Taps on list rows come back
 * through DeviceItemListener into openDeviceDetail, openPrimaryDevice and
 * showOfflineConfirmDialog. Opening or closing the primary device passes an access check, an
 * optional device-check popup and a verification dialog; success updates deviceInfo and reloads
 * the page. Every network callback stops early once the fragment is no longer added.
 */
package app.account.binding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.DeviceTagUserType;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.Passport;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pexui.mdevice.DevicePageType;

import uipage.BaseFragment;

import http3.Callback2;

import app.login2.AccountInfoHolder;
import app.passport.finger.RenvaNoManager;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.user3.UserPrefs;
import mdevice.MdeviceCache;

import account.dialog.ConfirmDialog;

import com.iqiyi.pui.util.PBUIHelper;

import java.util.Locale;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

import passport.util.PBUtils;
import passport.util.PingbackSender;

import psdk.view.PB;
import psdk.view.PLL;
import psdk.view.PRL;
import psdk.view.PTV;

import com.velreren.video.child.R;
import resource.ids.ResStrings;
import resource.ids.StringIds;

public class DeviceManagerFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = "PhoneMainDeviceManagerPageV2";

    private View rootView;
    private ScrollView scrollView;
    private TextView titleText;
    private PLL listLayout;
    private RecyclerView deviceRecycler;
    private PRL onlineContainer;
    private PRL noMasterContainer;
    private PTV onlineCountText;
    private PLL noMasterView;
    private PTV mainTipText;
    private PTV subTipText;
    private PLL backgroundView;
    private PB actionButton;

    private PageDeviceListAdapter deviceAdapter;

    /**
     * Holds the latest info from loadMdeviceInfo and stays null until a load is accepted.
     * getDevicePageType, onClick, openDeviceDetail and the verify success handler all read it.
     */
    private MdeviceInfoNew deviceInfo;
    /**
     * The dialog for opening or closing the primary device. Each openVerifyDialog call replaces
     * it, and onHiddenChanged dismisses it.
     */
    private VerifyCodeDialog verifyDialog;
    /**
     * The SMS dialog for kicking a device. kickDevice dismisses it after a final result, but not
     * after a P00159 reply, which opens a new one.
     */
    private VerifyCodeDialog kickVerifyDialog;

    /**
     * Set by the device-check popup's success callback. Once true, checkDeviceBeforeOpen no longer
     * shows the popup, and openDeviceDetail passes PRODUCER as the user type.
     */
    private boolean hasCheckDeviceSuccess;

    /**
     * Stores the type of the last verify dialog, so that onActivityResult can reopen the same
     * action with the returned token.
     */
    private int currentActionCode;

    /**
     * Skips the refresh on the first onResume, because onViewCreated has just called refreshPage.
     */
    private boolean firstResume = true;


    /**
     * The first attempt comes from the offline confirmation with phone and smsCode both null. A
     * P00159 reply opens the SMS dialog with type 28, and a code submitted there calls this method
     * again with the phone and code. A missing "code" key gives "" from optString, which falls
     * into the failure branch.
     */
    private void kickDevice(final OnlineDeviceInfoNew.Device device, String phone, String smsCode) {
        MdeviceApiNew.kickDevice(
                device.deviceId,
                device.agentType,
                smsCode,
                phone,
                PassportUtil.getAreaCode(),
                new Callback2<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (!isAdded()) {
                            return;
                        }
                        String code = result.optString("code");
                        if ("A00000".equals(code)) {
                            PingbackSender.sendPingbackNoExtra("devonline-logoutscs");
                            ToastUtils.showToastById(activity, R.string.kickDeviceSuccess);
                            //刷新列表
                            deviceAdapter.removeDevice(device);
                            if (kickVerifyDialog != null) {
                                kickVerifyDialog.dismiss();
                            }
                        } else if ("P00159".equals(code)) {
                            // Replaces kickVerifyDialog with a new dialog for the same device. The
                            // previous one is not dismissed here.
                            showKickVerifyDialog(PassportUtil.getPhone(), 28, device);
                        } else {
                            if (kickVerifyDialog != null) {
                                kickVerifyDialog.dismiss();
                            }
                            PassportLog.debug(TAG, "kickDevice code is" + code);
                            ToastUtils.showToastById(activity, R.string.kickDeviceFailed);
                        }
                    }

                    @Override
                    public void onFailed(Object result) {
                        if (!isAdded()) {
                            return;
                        }
                        if (kickVerifyDialog != null) {
                            kickVerifyDialog.dismiss();
                        }
                        ToastUtils.showToastById(activity, R.string.requestFailed);
                    }
                });
    }


    /**
     * 判断开通主设备前是否需要先检测设备
     *
     * @param userType 设备名标记
     */
    private boolean checkDeviceBeforeOpen(int userType) {
        if (hasCheckDeviceSuccess) {
            //已校验通过
            PassportLog.debug(TAG, "needCheckDevice ：hasCheckDeviceSuccess");
            return false;
       } else if (userType == DeviceTagUserType.CONSUMER.ordinal()) {
            //展示验机弹框
            CheckDevicePopWindow mCheckDevicePopWindow = new CheckDevicePopWindow(activity, () -> {
                PassportLog.debug(TAG, "onCheckDeviceSuccess");
                //开通主设备
                hasCheckDeviceSuccess = true;
                openVerifyDialog(PassportUtil.getPhone(), 24, null);
            });
            mCheckDevicePopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            PingbackSender.sendPingbackNoExtra("check_device");
            PassportLog.debug(TAG, "needCheckDevice ：show popWindow");
            return true;
        } else {
            PassportLog.debug(TAG, "needCheckDevice ：return false");
            return false;
        }
    }

    /**
     * Steps run in a fixed order: pingback, access check, optional device check, then the type 24
     * verify dialog. If deviceInfo or its user type is null, the device check is skipped and
     * verification opens directly.
     */
    final void openPrimaryDevice() {
        PingbackSender.sendPingbackSimple("devmng-mainop", "Passport", getRpage());
        if (!checkDeviceAccess(activity)) {
            return;
        }

        if (deviceInfo != null && deviceInfo.getUserType() != null) {
            //判断是否需要先验机
            boolean needCheckDevice = checkDeviceBeforeOpen(deviceInfo.getUserType().ordinal());
            if (needCheckDevice) {
                PassportLog.debug(TAG, "openPrimaryDevice ：needCheckDevice");
                return;
            }
        }

        openVerifyDialog(PassportUtil.getPhone(), 24, null);
    }

    /**
     * Clears the RenvaNoManager uid before every reload. refreshView sets it back to "1" only when
     * the reloaded bind state is 1. A logged-out user closes the page instead of reloading.
     */
    private void refreshPage() {
        RenvaNoManager.getInstance().setUid("");
        PBUIHelper.hideSoftkeyboard(activity);
        if (!PassportBridge.isLoggedIn()) {
            // 未登录时直接关闭页面
            activity.finish();
            return;
        }

        loadMdeviceInfo();
    }

    /**
     * Shows the no-primary layout and hides the list. Page types 0 and 1 offer setting this device
     * as primary, and type 4 offers switching to it. For any other type the tip texts and button
     * keep whatever they showed before. The feedback entry and backgrounds are rebound either way.
     */
    private void showNoMasterView(OnlineDeviceInfoNew onlineDevice, DevicePageType pageType) {
        PassportLog.debug(TAG, "refreshNoMasterView : pageType=" + pageType);

        noMasterContainer.setVisibility(View.VISIBLE);
        noMasterView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        onlineContainer.setVisibility(View.GONE);

        if (pageType == DevicePageType.PAGE_TYPE_0 || pageType == DevicePageType.PAGE_TYPE_1) {
            // 未开通主设备
            mainTipText.setText(getString(R.string.noMasterTip));
            subTipText.setText(getString(R.string.noMasterSubTip));
            actionButton.setVisibility(View.VISIBLE);
            actionButton.buildBgAndTextColor(7);
            actionButton.setText(getString(R.string.setupMasterDevice));
            actionButton.setOnClickListener(v -> {
                openPrimaryDevice();
                PingbackSender.sendPingbackSimple("setup_master", "setup_master", "none_master_single");
            });
            PingbackSender.sendPingbackNoExtra("none_master_single");
            PingbackSender.sendPingbackEmbed("none_master_single", "none_master_single");
        } else if (pageType == DevicePageType.PAGE_TYPE_4) {
            // 主设备为其他设备
            mainTipText.setText(getString(R.string.otherMasterTip));
            subTipText.setText(getString(R.string.otherMasterSubTip));
            actionButton.setVisibility(View.VISIBLE);
            actionButton.buildBgAndTextColor(7);
            actionButton.setText(getString(R.string.changeMasterDevice));
            actionButton.setOnClickListener(v -> {
                openPrimaryDevice();
                PingbackSender.sendPingbackSimple("change_master", "change_master", "master_other");
            });
            PingbackSender.sendPingbackNoExtra("master_other");
            PingbackSender.sendPingbackEmbed("master_other", "master_other");
        }
        bindFeedbackButton(pageType);

        PBUIHelper.setManagerOneDeviceBg(noMasterContainer);
        PBUIHelper.setManagerOneDeviceBg(backgroundView);
    }

    /**
     * Shows the list layout and builds a new adapter on each call, with a listener that carries
     * the same page type. With a null or empty list only the list views are hidden. The button,
     * title and count keep their previous state.
     */
    private void showOnlineDeviceList(OnlineDeviceInfoNew onlineDevice, DevicePageType pageType) {
        PassportLog.debug(TAG, "refreshOnlineList : pageType=" + pageType);

        noMasterContainer.setVisibility(View.GONE);
        noMasterView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        onlineContainer.setVisibility(View.VISIBLE);

        if (onlineDevice != null && !PBUtils.isListEmpty(onlineDevice.deviceList)) {

            listLayout.setVisibility(View.VISIBLE);
            deviceRecycler.setVisibility(View.VISIBLE);
            deviceAdapter = new PageDeviceListAdapter(activity, onlineDevice, pageType);
            deviceAdapter.setActionListener(new DeviceItemListener(this, pageType));
            deviceRecycler.setAdapter(deviceAdapter);
            deviceRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // For example, three devices show "已登录设备（3）". The count uses the default locale's
            // digits.
            onlineCountText.setText(String.format(Locale.getDefault(), "已登录设备（%d）", PBUtils.isListEmpty(onlineDevice.deviceList) ? 0 : onlineDevice.deviceList.size()));

            // Only type 2 offers setting this device as primary from the list. Types 3 and 5 hide
            // the button.
            if (pageType == DevicePageType.PAGE_TYPE_2) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.buildBgAndTextColor(7);
                actionButton.setText(getString(R.string.setupMasterDevice));
                actionButton.setOnClickListener(v -> {
                    openPrimaryDevice();
                    PingbackSender.sendPingbackSimple("setup_master", "setup_master", "none_master_single");
                });
            } else {
                actionButton.setVisibility(View.GONE);
            }
            setTitleText(pageType);
            bindFeedbackButton(pageType);

            PBUIHelper.setNewManagerBG(backgroundView);

            if (pageType == DevicePageType.PAGE_TYPE_2) {
                PingbackSender.sendPingbackNoExtra("none_master_more");
            } else if (pageType == DevicePageType.PAGE_TYPE_3) {
                PingbackSender.sendPingbackNoExtra("master_own");
            } else {
                PingbackSender.sendPingbackNoExtra("master_other");
            }

        } else {
            PassportLog.debug(TAG, "refreshOnlineList : no device list");
            listLayout.setVisibility(View.GONE);
            deviceRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after both a successful and a failed info load. When deviceInfo is null it returns
     * before requesting the online devices, so the page keeps its current content.
     */
    private void refreshView() {
        setupRecyclerView();
        if (deviceInfo == null) {
            PassportLog.debug(TAG, "refreshView: mDeviceInfo is null");
            return;
        }
        int deviceType = deviceInfo.getBindState();
        PassportLog.debug(TAG, "refreshView: device type is " + deviceType);
        // Bind state 1 is the state getDevicePageType maps to PAGE_TYPE_3, which is this device as
        // primary.
        if (deviceType == 1) {
            RenvaNoManager.getInstance().setUid("1");
        }
        loadOnlineDevices();
    }

    /**
     * The type is stored in currentActionCode before the dialog starts, so an activity result can
     * restart the same action. Submitted codes are ignored here; only onSuccess acts. Type 52
     * clears the master state and any other type sets it. Either way refreshPage then reloads the
     * info from the server.
     */
    private void openVerifyDialog(String phone, int type, String device) {
        verifyDialog = new VerifyCodeDialog();
        currentActionCode = type;
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putInt("type", type);
        verifyDialog.setArguments(bundle);
        verifyDialog.setListener(new VerifyCodeDialog.VerifyListener() {
            @Override
            public void onCodeSubmitted(String code) {
            }

            @Override
            public void onSuccess() {
                if (type == 52) {
                    //关闭主设备成功
                    PassportLog.debug(TAG, "close primary device success");
                    // Changes the held deviceInfo in place. The refreshPage below replaces it once
                    // the new load succeeds.
                    deviceInfo.setMasterState(false);
                    PingbackSender.sendPingbackNoExtra("devmng-maincls-scs");
                    ToastUtils.showToast(activity, getString(R.string.closeMasterSuccess));
                } else {
                    //开通主设备成功
                    PassportLog.debug(TAG, "open primary device success");
                    deviceInfo.setMasterState(true);
                    PingbackSender.sendPingbackNoExtra("verify_suc");
                    ToastUtils.showToast(activity, getString(R.string.openMasterSuccess));
                }
                refreshPage();
            }
        });
        verifyDialog.startVerify(type, phone, activity, this, device, "");
        PingbackSender.sendPingbackNoExtra("verify_pop");
    }

    /**
     * Here the submitted code drives the work: each submission calls kickDevice with the phone and
     * code, and onSuccess does nothing. The device id is passed as the last argument of
     * startVerify.
     */
    private void showKickVerifyDialog(String phone, int type, final OnlineDeviceInfoNew.Device device) {
        kickVerifyDialog = new VerifyCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putInt("type", type);
        kickVerifyDialog.setArguments(bundle);
        kickVerifyDialog.setListener(new VerifyCodeDialog.VerifyListener() {
            @Override
            public void onCodeSubmitted(String code) {
                //下线设备
                kickDevice(device, phone, code);
            }

            @Override
            public void onSuccess() {

            }
        });
        kickVerifyDialog.startVerify(type, phone, activity, this, null, device.deviceId);
    }

    /**
     * Opens the inspection page in the mode flagged for binding a phone before setting the primary
     * device. The account email goes along in the bundle.
     */
    private static void openSafeInspectPage(PUIPageActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("email", PassportUtil.getEmail());
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("isSetPrimaryDeviceToBind", true);
        activity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Two checks run in order: first the feature switch, then a bound phone. Each failing check
     * shows its own dialog and returns false. The bind-phone dialog's confirm button leads to
     * openSafeInspectPage.
     */
    public static boolean checkDeviceAccess(PUIPageActivity activity) {
        if (!Passport.uiconfig().isOpenMasterDevice()) {
            ConfirmDialog.showMessageDialog(activity, activity.getString(R.string.deviceManageUnavailable), null, "");
            return false;
        }
        if (PBUtils.isNullOrEmpty(PassportUtil.getPhone())) {
            ConfirmDialog.createTitledDialog(activity, activity.getString(R.string.bindPhoneTitle), activity.getString(R.string.bindPhoneMessage), activity.getString(R.string.psdk_btn_cancel), null, activity.getString(R.string.goBindPhone), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSafeInspectPage(activity);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * A static entry point, so other pages can open this page behind the same access check.
     */
    public static void openPrimaryDevicePage(PUIPageActivity activity) {
        if (checkDeviceAccess(activity)) {
            activity.openUIPage(UiId.PRIMARYDEVICE.ordinal());
        }
    }

    /**
     * Hands the bundle over twice, through setTransformData and as the openUIPage argument. Unless
     * the device check has passed, deviceInfo and its user type must be non-null, because their
     * ordinal is read directly.
     */
    final void openDeviceDetail(OnlineDeviceInfoNew.Device dev, DevicePageType pageType) {
        PassportLog.debug(TAG, "clickDevice : pageType=" + pageType.ordinal());
        Bundle bundle = new Bundle();
        bundle.putParcelable("currentDevice", dev);
        bundle.putInt("pageType", pageType.ordinal());
        //已通过验机时按 PRODUCER 传递
        int userType = hasCheckDeviceSuccess ? DeviceTagUserType.PRODUCER.ordinal() : deviceInfo.getUserType().ordinal();
        bundle.putInt("deviceTagUserType", userType);
        activity.setTransformData(bundle);
        activity.openUIPage(UiId.DEVICE_DETAIL.ordinal(), bundle);
    }

    private String getRpage() {
        return "devmng";
    }


    /**
     * Bind state 0 splits on list size. For example, 0 devices give PAGE_TYPE_0, 1 device gives
     * PAGE_TYPE_1, and 3 devices give PAGE_TYPE_2. State 1 gives PAGE_TYPE_3, and states 3 and 4
     * give PAGE_TYPE_4. A null deviceInfo and any other state, such as 2, fall back to
     * PAGE_TYPE_0.
     */
    private DevicePageType getDevicePageType(OnlineDeviceInfoNew onlineDevice) {
        if (deviceInfo == null) {
            return DevicePageType.PAGE_TYPE_0;
        }

        int deviceType = deviceInfo.getBindState();
        PassportLog.debug(TAG, "getDevicePageType : deviceType=" + deviceInfo.getBindState());
        if (deviceType == 0) {
            // 当前没有主设备
            if (PBUtils.isListEmpty(onlineDevice.deviceList)) {
                return DevicePageType.PAGE_TYPE_0;
            } else if (onlineDevice.deviceList.size() == 1) {
                return DevicePageType.PAGE_TYPE_1;
            } else {
                return DevicePageType.PAGE_TYPE_2;
            }
        } else if (deviceType == 1) {
            // 当前设备为主设备
            return DevicePageType.PAGE_TYPE_3;
        } else if (deviceType == 3 || deviceType == 4) {
            // 主设备为其他设备
            return DevicePageType.PAGE_TYPE_4;
        }
        return DevicePageType.PAGE_TYPE_0;
    }

    /**
     * Cancel only sends a pingback. Confirm kicks with null phone and code, so any SMS step comes
     * from the server's P00159 reply.
     */
    final void showOfflineConfirmDialog(final OnlineDeviceInfoNew.Device dev) {
        ConfirmDialog.showSizedTwoButtonDialog(activity,
                "",
                "当前设备为主设备，可以下线其他登录设备。确认下线此设备？",
                getString(R.string.offlineCancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPingbackSimple("cancel", "delete_pop", "delete_pop");
                    }
                },
                "确认下线",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PingbackSender.sendPingbackSimple("confirm", "delete_pop", "delete_pop");
                        kickDevice(dev, null, null);
                    }
                },
                "delete_pop"
        );
    }

    /**
     * Confirm opens the type 52 verify dialog, whose success clears the master state. The other
     * button has no listener.
     */
    private void showCloseMasterDialog() {
        PingbackSender.sendPingbackSimple("devmng-maincls", "Passport", getRpage());
        ConfirmDialog.showSizedTwoButtonDialog(activity, getString(R.string.closeMasterTitle), getString(R.string.closeMasterMessage),
                getString(R.string.closeMasterConfirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVerifyDialog(PassportUtil.getPhone(), 52, null);
                    }
                }, getString(R.string.closeMasterCancel), null, "devmng-maincls-pop");
    }

    /**
     * Must run before any show or refresh method, since all of them dereference these views.
     * onViewCreated calls it first.
     */
    private void bindViews() {
        titleText = rootView.findViewById(R.id.deviceListTitle);
        deviceRecycler = rootView.findViewById(R.id.deviceRecycler);
        listLayout = rootView.findViewById(R.id.deviceListLayout);
        onlineContainer = rootView.findViewById(R.id.onlineContainer);
        noMasterContainer = rootView.findViewById(R.id.noMasterContainer);
        scrollView = rootView.findViewById(R.id.deviceScrollView);
        onlineCountText = rootView.findViewById(R.id.onlineCountText);
        noMasterView = rootView.findViewById(R.id.noMasterLayout);
        mainTipText = rootView.findViewById(R.id.mainTipText);
        subTipText = rootView.findViewById(R.id.subTipText);
        backgroundView = rootView.findViewById(R.id.deviceBackground);
        actionButton = rootView.findViewById(R.id.primaryDeviceButton);
        feedbackView = rootView.findViewById(R.id.deviceHelpLayout);
    }

    private PLL feedbackView;

    /**
     * The help URL comes from shared preferences; an empty value hides the entry. The click
     * listener is replaced on each call and captures that call's page type. Types 4 and 5 send the
     * same label, and type 0 sends no pingback.
     */
    private void bindFeedbackButton(DevicePageType pageType) {
        if (feedbackView == null) {
            return;
        }
        String url = UserPrefs.getStringWithFallback("psdk_device_check_help_url", "", "com.iqiyi.passportsdk.SharedPreferences");
        if (TextUtils.isEmpty(url)) {
            PassportLog.debug(TAG, "bindFeedback : url is empty");
            feedbackView.setVisibility(View.GONE);
            return;
        }
        feedbackView.setVisibility(View.VISIBLE);
        feedbackView.setOnClickListener(v -> {
            PWebViewActivity.start(activity, url, 4, "");
            if (pageType == DevicePageType.PAGE_TYPE_1) {
                PingbackSender.sendPingbackSimple("help_device", "help_device", "none_master_single");
            } else if (pageType == DevicePageType.PAGE_TYPE_2) {
                PingbackSender.sendPingbackSimple("help_device", "help_device", "none_master_more");
            } else if (pageType == DevicePageType.PAGE_TYPE_3) {
                PingbackSender.sendPingbackSimple("help_device", "help_device", "master_own");
            } else if (pageType == DevicePageType.PAGE_TYPE_4) {
                PingbackSender.sendPingbackSimple("help_device", "help_device", "master_other");
            } else if (pageType == DevicePageType.PAGE_TYPE_5) {
                PingbackSender.sendPingbackSimple("help_device", "help_device", "master_other");
            }
        });
    }

    private void setTitleText(DevicePageType pageType) {
        String title;
        if (pageType == DevicePageType.PAGE_TYPE_2 || pageType == DevicePageType.PAGE_TYPE_5) {
            title = getString(R.string.noMasterListTitle);
        } else {
            title = getString(R.string.onlineDeviceTitle);
        }
        titleText.setText(title);
    }

    /**
     * Shows the loading bar until a reply arrives. A null result is handled exactly as a failure.
     * Only a reply whose deviceId equals "A00000" is cached and stored in deviceInfo. Any other
     * reply shows deviceName as a toast and leaves the page as it is.
     */
    private void loadMdeviceInfo() {
        activity.showLoginLoadingBar(activity.getString(R.string.loadingText));
        MdeviceApiNew.getMdeviceInfo(new Callback2<MdeviceInfoNew>() {
            @Override
            public void onSuccess(MdeviceInfoNew mDeviceInfo) {
                if (!isAdded()) {
                    return;
                }
                if (mDeviceInfo == null) {
                    onFailed(null);
                    return;
                }

                if ("A00000".equals(mDeviceInfo.deviceId)) {
                    MdeviceCache.getInstance().setMdeviceInfo(mDeviceInfo);
                    if (isAdded()) {
                        deviceInfo = mDeviceInfo;
                        activity.dismissLoadingBar();
                        refreshView();
                    }
                } else {
                    ToastUtils.showToast(activity, mDeviceInfo.deviceName);
                    activity.dismissLoadingBar();
                }
            }

            @Override
            public void onFailed(Object result) {
                if (!isAdded()) {
                    return;
                }

                activity.dismissLoadingBar();
                refreshView();
                ToastUtils.showToastById(activity, R.string.requestFailed);
            }
        });
    }

    /**
     * Page types 0, 1 and 4 get the no-primary view, and every other type gets the list. On
     * failure, bind state 0 shows the type 0 no-primary view. Any other state shows the list with
     * null, which hides the list views.
     */
    private void loadOnlineDevices() {
        MdeviceApiNew.getOnlineDevice(new Callback2<OnlineDeviceInfoNew>() {
            @Override
            public void onSuccess(OnlineDeviceInfoNew onlineDevice) {
                if (!isAdded()) {
                    return;
                }

                if (deviceInfo == null) {
                    return;
                }

                DevicePageType pageType = getDevicePageType(onlineDevice);
                PassportLog.debug(TAG, "getOnlineDeviceList#onSuccess : pageType=" + pageType);

                if (pageType == DevicePageType.PAGE_TYPE_0 || pageType == DevicePageType.PAGE_TYPE_1 || pageType == DevicePageType.PAGE_TYPE_4) {
                    showNoMasterView(onlineDevice, pageType);
                } else {
                    showOnlineDeviceList(onlineDevice, pageType);
                }

            }

            @Override
            public void onFailed(Object result) {
                if (!isAdded()) {
                    return;
                }

                if (deviceInfo.getBindState() == 0) {
                    showNoMasterView(null, DevicePageType.PAGE_TYPE_0);
                } else {
                    showOnlineDeviceList(null, DevicePageType.PAGE_TYPE_0);
                }
            }
        });
    }

    /**
     * Installs a new LinearLayoutManager on each call. It runs once from onViewCreated and again
     * at the start of every refreshView.
     */
    private void setupRecyclerView() {
        titleText.setVisibility(View.VISIBLE);
        deviceRecycler.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.deviceManagerPage;
    }

    /**
     * When request code 9494 returns RESULT_OK, the verify dialog reopens for currentActionCode
     * with the "token" extra. The token is null if no data came back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9494 && resultCode == Activity.RESULT_OK) {
            String token = null;
            if (data != null) {
                token = data.getStringExtra("token");
            }
            openVerifyDialog(PassportUtil.getPhone(), currentActionCode, token);
        }
    }

    @Override
    public void onClick(View v) {
        // Bind state 0 opens the primary device flow directly. Other states show
        // MasterDeviceDialog, whose button closes the primary device when the state is 1 and opens
        // it otherwise. With no info loaded yet, the tap only reloads the page.
        if (v.getId() == R.id.primaryDeviceEntry) {
            if (this.deviceInfo != null && this.deviceInfo.getBindState() == 0) {
                openPrimaryDevice();
            } else if (this.deviceInfo != null) {
                Dialog dialog = new MasterDeviceDialog(activity, R.style.psdk_Theme_dialog, this.deviceInfo, (v1) -> {
                    if (deviceInfo.getBindState() == 1) {
                        showCloseMasterDialog();
                    } else {
                        openPrimaryDevice();
                    }

                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                refreshPage();
            }
        }
    }

    /**
     * Reloads each time the page becomes visible again. The verify dialog is dismissed on both
     * hide and show.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshPage();
        }
        if (verifyDialog != null && verifyDialog.isAdded()) {
            verifyDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            refreshPage();
        }
        firstResume = false;
    }

    /**
     * bindViews and setupRecyclerView must run before refreshPage, because the load callbacks
     * update these views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bindViews();
        setupRecyclerView();
        PingbackSender.sendPingbackNoExtra(getRpage());
        refreshPage();
        PBUIHelper.setNewManagerBG(rootView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the jump flag is set, Back goes to page 6007 and the event is consumed. The flag is
        // cleared in both branches, so it applies to one Back press only.
        if (keyCode == KeyEvent.KEYCODE_BACK && AccountInfoHolder.getInstance().shouldJumpOnBack()) {
            AccountInfoHolder.getInstance().setJumpOnBack(false);
            activity.jumpToPageId(6007, true, true, null);
            return true;
        }
        AccountInfoHolder.getInstance().setJumpOnBack(false);
        return super.onKeyDown(keyCode, event);
    }
}
