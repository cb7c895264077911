/*
 * Detail page for one online device, opened with a Bundle that carries the device name, id and
 * agent type. loadOnlineDevices turns the agent type into an agent key and fetches the device
 * detail. For web agent types it narrows the list to the page's device, then shows it through an
 * OnlineDeviceAdapter. An unbind goes through a confirm dialog to kickDevice. If the server
 * answers P00159, an SMS verification dialog runs, and each submitted code resends the kick with
 * the phone and code. selectedDevice carries the device between those two steps, and
 * onActivityResult resumes verification with a returned token.
 */
package app.account.binding;


import com.velreren.video.child.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import account.dialog.ConfirmDialog;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import passport.util.PassportLog;
import app.util6.ToastUtils;

import http3.Callback2;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

import app.passport2.PassportUtil;

import passport.util.PBUtils;
import passport.util.PingbackSender;

import resource.ids.ResStrings;

/**
 * 在线设备详情页，支持将设备下线。
 */
public class OnlineDevicePage extends PhoneOnlineDeviceUI {

    private String deviceName;
    private String deviceId;
    /**
     * -100 means no agent type was given. It matches no branch in loadOnlineDevices, so deviceId
     * is used as the agent.
     */
    private int agentType = -100;

    private OnlineDeviceAdapter deviceAdapter;
    private VerifyCodeDialog verifyDialog;
    private String pingbackBlock;
    /**
     * Set only when the server asks for SMS verification, so that the code-submit callback knows
     * which device to kick again.
     */
    private OnlineDeviceInfoNew.Device selectedDevice;

    /**
     * Cancel has no listener. Confirm makes the first kick attempt, with no phone and no code.
     */
    private void confirmLogout(final OnlineDeviceInfoNew.Device data) {
        ConfirmDialog.showSizedTwoButtonDialog(activity, getString(R.string.logoutDialogTitle), getString(R.string.logoutDialogMessage), getString(R.string.logoutDialogCancel), null, getString(R.string.logoutDialogConfirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kickDevice(data, null, null);
            }
        }, "devonline-logoutpop");
    }

    /**
     * phone and vcode are null on the first attempt and filled on the retry after SMS
     * verification.
     */
    private void kickDevice(final OnlineDeviceInfoNew.Device deviceInfo, final String phone, String vcode) {
        MdeviceApiNew.kickDevice(deviceInfo.deviceId, deviceInfo.agentType, vcode, phone, PassportUtil.getAreaCode(), new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Skips the response if the fragment has been detached from its activity.
                if (!isAdded()) {
                    return;
                }
                String kickCode = jsonObject.optString("code");
                // On success the device is removed from the adapter, and the verify dialog is
                // closed if this was a retry.
                if ("A00000".equals(kickCode)) {
                    PingbackSender.sendPingbackNoExtra("devonline-logoutscs");
                    ToastUtils.showToast(activity, R.string.logoutSuccess);
                    deviceAdapter.removeDevice(deviceInfo);
                    if (verifyDialog != null) {
                        verifyDialog.dismiss();
                    }
                } else if ("P00159".equals(kickCode)) {
                    // 需要短信验证后再下线
                    selectedDevice = deviceInfo;
                    // Action 28 is passed both as the dialog's "type" argument and to startVerify;
                    // onActivityResult uses the same 28.
                    showPhoneVerify(PassportUtil.getPhone(), 28);
                } else {
                    // Any other code closes a verify dialog that may be open, logs the code and
                    // shows a generic failure toast.
                    if (verifyDialog != null) {
                        verifyDialog.dismiss();
                    }
                    PassportLog.log("PhoneOnlineDetailUI", "kickDevice code is" + kickCode);
                    ToastUtils.showToast(activity, R.string.logoutFailed);
                }
            }

            @Override
            public void onFailed(Object object) {
                if (!isAdded()) {
                    return;
                }
                // A network failure also closes the verify dialog, so the user is not left waiting
                // on a code prompt.
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
                ToastUtils.showToast(activity, R.string.requestFailed);
            }
        });
    }

    private void setPageTitle() {
        // The title is set only when the host is a PhoneAccountActivity; it is the device name
        // followed by a fixed suffix.
        if (activity instanceof PhoneAccountActivity) {
            ((PhoneAccountActivity) activity).setTopTitle(deviceName + getString(R.string.deviceDetailTitleSuffix));
        }
    }

    private void showPhoneVerify(final String phone, final int action) {
        // A new dialog replaces the field on each verification, so later dismiss calls and
        // onActivityResult act on the latest one.
        verifyDialog = new VerifyCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putInt("type", action);
        verifyDialog.setArguments(bundle);
        verifyDialog.setListener(new VerifyCodeDialog.VerifyListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onCodeSubmitted(String code) {
                // Each submitted code retries the kick for the device saved when P00159 arrived,
                // using the same phone.
                kickDevice(selectedDevice, phone, code);
            }
        });
        // The token is null on this first start and is supplied later by onActivityResult.
        verifyDialog.startVerify(action, phone, activity, this, null, deviceId);
    }

    @Override
    protected void loadOnlineDevices() {
        activity.showLoginLoadingBar(activity.getString(R.string.loading));
        // Web agent types map to fixed keys; any other type sends deviceId. Example: agentType 12
        // becomes "ios_h5", and agentType 5 keeps deviceId.
        String agent = deviceId;
        if (agentType == 1) {
            agent = "pcw";
        } else if (agentType == 10 || agentType == 12) {
            agent = "ios_h5";
        } else if (agentType == 11 || agentType == 13) {
            agent = "android_h5";
        }
        // 网页端设备只展示当前设备
        boolean singleDeviceMode = (agentType == 1 || agentType == 10 || agentType == 12 || agentType == 11 || agentType == 13);

        MdeviceApiNew.getOnlineDeviceDetail(agent, new Callback2<OnlineDeviceInfoNew>() {
            @Override
            public void onSuccess(OnlineDeviceInfoNew deviceInfoNew) {
                if (!isAdded()) {
                    return;
                }
                if ("A00000".equals(deviceInfoNew.code)) {
                    // The list is narrowed only when it has more than one entry. It is replaced by
                    // the first device whose id equals the page's deviceId; if none matches, or
                    // deviceId is empty, the full list is kept.
                    if (singleDeviceMode && !PBUtils.isListEmpty(deviceInfoNew.deviceList) && deviceInfoNew.deviceList.size() > 1) {
                        try {
                            OnlineDeviceInfoNew.Device matched = null;
                            for (OnlineDeviceInfoNew.Device dev : deviceInfoNew.deviceList) {
                                if (dev == null || PBUtils.isNullOrEmpty(deviceId)) {
                                    continue;
                                }
                                if (deviceId.equals(dev.deviceId)) {
                                    matched = dev;
                                    break;
                                }
                            }
                            if (matched != null) {
                                deviceInfoNew.deviceList.clear();
                                deviceInfoNew.deviceList.add(matched);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    // A fresh adapter is built on every successful load.
                    deviceAdapter = new OnlineDeviceAdapter(activity, deviceInfoNew);
                    deviceAdapter.setListener(new OnlineDeviceAdapter.DeviceActionListener() {
                        @Override
                        public void onUnbind(OnlineDeviceInfoNew.Device item) {
                            PingbackSender.sendPingbackSimple("devonline-logout", "Passport", pingbackBlock);
                            confirmLogout(item);
                        }

                        @Override
                        public void onEmpty() {
                            // Called when the adapter reports no devices left; the page then
                            // leaves through the back key.
                            activity.sendBackKey();
                        }
                    });
                    deviceList.setAdapter(deviceAdapter);
                    activity.dismissLoadingBar();
                } else {
                    // Any code other than A00000 shows the server's own message and builds no
                    // adapter.
                    ToastUtils.showToastMsg(activity, deviceInfoNew.msg);
                    activity.dismissLoadingBar();
                }
            }

            @Override
            public void onFailed(Object error) {
                // The failure is logged before the isAdded check, so it is recorded even after
                // detachment.
                PassportLog.log("PhoneOnlineDetailUI", "getOnlineDeviceDetail failed: " + error);
                if (!isAdded()) {
                    return;
                }
                ToastUtils.showToast(activity, R.string.requestFailed);
                activity.dismissLoadingBar();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 9494 with RESULT_OK restarts action 28 with the token extra, but only if a
        // verify dialog was created earlier. A null Intent gives a null token.
        if (requestCode == 9494 && resultCode == Activity.RESULT_OK) {
            String token = data != null ? data.getStringExtra("token") : null;
            if (verifyDialog != null) {
                verifyDialog.startVerify(28, PassportUtil.getPhone(), activity, this, token, deviceId);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Object data = activity.getTransformData();
        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            deviceName = bundle.getString("deviceName");
            deviceId = bundle.getString("deviceId");
            agentType = bundle.getInt("agenttype", -100);

            // The block is chosen by whether deviceId belongs to an H5 or PC client; it is also
            // reused as the block of the logout pingback.
            pingbackBlock = (PassportUtil.isH5OrPcClient(deviceId)) ? "devonline-webdetail" : "devonline-mtdetail";
            PingbackSender.sendPingbackNoExtra(pingbackBlock);
        }
        // The title is set before super.onViewCreated; it is skipped when no Bundle was passed.
        setPageTitle();
        super.onViewCreated(view, savedInstanceState);
    }
}
