/*
 * Shows the signed-in account's primary-device status and its device-protection (trusted device)
 * section, and lets the user change both. Each time the page is created, shown again or resumed
 * after the first time, refreshDeviceInfo loads the device info into deviceInfo, and refreshView
 * first resets every view and then draws the branch that matches the bind state. Clicks lead to a
 * VerifyCodeDialog flow, to opening or closing protection, or to adding or deleting trusted
 * devices. The deviceInfo, selectedDevice, pendingActionType and verifyFragment fields carry state
 * between these steps. Every network callback returns early once the fragment is no longer added.
 */
package app.account.binding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.utils.PassportEnv;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import mdevice.MdeviceCache;
import mdevice.OpenProtectCallback;

import uipage.BaseFragment;

import http3.Callback2;

import device.parser.OnlineDeviceInfoParser;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

import account.dialog.ConfirmDialog;

import app.login2.AccountInfoHolder;
import app.passport.finger.RenvaNoManager;
import app.passport2.PassportBridge;
import app.passport2.PassportUtil;
import app.user3.UserPrefs;

import passport.util.DeviceUtils2;
import passport.util.PBUtils;
import passport.util.PingbackSender;

import psdk.view.PLL;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

/**
 * Implements TrustDeviceAdapter.OnDeleteListener so that a delete tap in the trusted-device list
 * reaches onDeleteClick.
 */
public class PhonePrimaryDeviceFragment extends BaseFragment implements OnClickListener, TrustDeviceAdapter.OnDeleteListener {
    private ImageView deviceIcon;
    private LinearLayout addTrustLayout;
    private TextView titleText;
    private LinearLayout infoLayout;
    private TextView actionText;
    private LinearLayout onlineDeviceLayout;
    private LinearLayout deviceInfoLayout;
    private RecyclerView trustDeviceList;
    private TrustDeviceAdapter trustDeviceAdapter;
    private PLL protectGroup;
    private PLL primaryDeviceGroup;
    /**
     * Set only by a successful loadMdeviceInfo, so it is null until the first load succeeds; a
     * failed load keeps the previous value. Most readers check it for null first.
     */
    private MdeviceInfoNew deviceInfo;
    /**
     * Starts as an empty Device, not null, and is replaced only when the user confirms a delete in
     * onDeleteClick. Its deviceId is what deleteDevice and the verify dialog send.
     */
    private OnlineDeviceInfoNew.Device selectedDevice = new OnlineDeviceInfoNew.Device();
    private View rootView;
    private TextView statusText;
    private TextView protectStatusText;
    private TextView trustListTitle;
    private TextView onlineDevicesText;
    private LinearLayout protectToggleLayout;
    private TextView subtitleText;
    /**
     * Holds the most recent dialog created by showVerifyDialog; onHiddenChanged dismisses it if it
     * is still added.
     */
    private VerifyCodeDialog verifyFragment;
    /**
     * The type passed to the latest showVerifyDialog call, kept so that onActivityResult can
     * reopen the same flow with a token.
     */
    private int pendingActionType;
    /**
     * onViewCreated already loads once, so the first onResume skips the reload and later resumes
     * trigger it.
     */
    private boolean firstResume = true;
    private TextView protectHintText;

    @Override
    protected int getLayoutId() {
        return R.layout.primary_device_page;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK result for request 9494 reopens the verify dialog for pendingActionType and
        // passes the returned token; any other result is ignored.
        if (requestCode == 9494 && resultCode == Activity.RESULT_OK) {
            // With null data the dialog is reopened with a null token, the same as startVerify
            // does.
            String str = data != null ? data.getStringExtra("token") : null;
            showVerifyDialog(PassportUtil.getPhone(), pendingActionType, str);
        }
    }

    /**
     * show confirm dialog
     */
    private void showPrimaryDeviceDialog() {
        PingbackSender.sendPingbackSimple("devmng-maincls","Passport",getRpage());
        ConfirmDialog.showSizedTwoButtonDialog(activity, getString(R.string.dialog_title), getString(R.string.close_primary_message), getString(R.string.dialog_confirm), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 52 is the verify type whose onSuccess in showVerifyDialog clears the master
                // state and shows the close-primary success message.
                startVerify(PassportUtil.getPhone(), 52);
            }
        }, getString(R.string.dialog_cancel), null,"devmng-maincls-pop");
    }

    private void showCloseProtectDialog() {
        ConfirmDialog.createTitledDialog(activity, getString(R.string.dialog_title), getString(R.string.close_protect_message), getString(R.string.dialog_confirm), new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDeviceProtect();
            }
        }, getString(R.string.dialog_cancel), null);
    }

    /**
     * Turns protection off on the server. On the A00000 code it marks the local deviceInfo as
     * untrusted without reloading, and refreshTrustState then redraws the protection section from
     * it. Any other code only shows the failure toast.
     */
    private void closeDeviceProtect() {
        activity.showLoginLoadingBar(activity.getString(R.string.loading));
        MdeviceApiNew.closeDeviceProtect(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // The callback can arrive after the fragment is detached; returning here skips all
                // UI work, including dismissing the loading bar.
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                String code = object.optString("code");
                if ("A00000".equals(code)) {
                    if (deviceInfo != null) {
                        deviceInfo.setTrusted(false);
                    }
                    refreshTrustState();
                    PingbackSender.sendPingbackNoExtra("devlock-clssus");
                    ToastUtils.showToast(activity, R.string.close_protect_success);
                } else {
                    PassportLog.debug("PhonePrimaryDeviceUI", "closeDeviceProtect code is " + code);
                    ToastUtils.showToast(activity, R.string.close_protect_failed);
                }

            }

            @Override
            public void onFailed(Object response) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                ToastUtils.showToast(activity, R.string.network_error);
            }

        });
    }

    /**
     * First called from onDeleteClick with every argument null. If the server answers P00159, a
     * type 29 verify dialog opens, and its submitted code calls back into this method with the
     * phone, area code and that dialog, so the dialog is dismissed when the call ends.
     */
    private void deleteDevice(final String smsCode, final String phone, String areaCode, final DialogFragment fragment) {
        activity.showLoginLoadingBar(getString(R.string.loading));
        MdeviceApiNew.deleteDevice(selectedDevice.deviceId, smsCode, phone, areaCode, new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                String code = object.optString("code");
                if ("A00000".equals(code)) {
                    // Only a success removes the row locally; the list is not fetched again.
                    trustDeviceAdapter.removeDevice(selectedDevice);
                    PingbackSender.sendPingbackNoExtra("devlock-deltsus");
                    ToastUtils.showToast(activity, R.string.delete_device_success);
                    if (fragment != null) {
                        fragment.dismiss();
                    }
                } else if ("P00159".equals(code)) {
                    // a verification code is required before deleting
                    showVerifyDialog(PassportUtil.getPhone(), 29, null);
                } else {
                    PassportLog.debug("PhonePrimaryDeviceUI", "deleteDevice code is " + code);
                    String msg = object.optString("msg");
                    // The server message is shown when it is not empty. Otherwise the
                    // fixed failure string is shown.
                    if (!PBUtils.isNullOrEmpty(msg)) {
                        ToastUtils.showMessage(activity, msg);
                    } else {
                        ToastUtils.showToast(activity, R.string.delete_device_failed);
                    }
                    // On a plain failure the verify dialog, if any, is closed as well, so the user
                    // must start the delete again.
                    if (fragment != null) {
                        fragment.dismiss();
                    }
                }

            }

            @Override
            public void onFailed(Object response) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                ToastUtils.showToast(activity, R.string.network_error);
                if (fragment != null) {
                    fragment.dismiss();
                }
            }

        });
    }

    /**
     * Must run before resetViews and every other method that touches these fields, because this is
     * the only place they are assigned; onViewCreated calls it once.
     */
    private void bindViews() {
        deviceInfoLayout = (LinearLayout) rootView.findViewById(R.id.device_info_layout);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        deviceIcon = (ImageView) rootView.findViewById(R.id.device_icon);
        statusText = (TextView) rootView.findViewById(R.id.status_text);
        PBUIHelper.setLoginPageBg(statusText,false);
        subtitleText = (TextView) rootView.findViewById(R.id.subtitle_text);
        actionText = (TextView) rootView.findViewById(R.id.action_text);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.info_layout);
        onlineDevicesText = (TextView) rootView.findViewById(R.id.online_devices_text);
        PBUIHelper.showWithPress(onlineDevicesText);
        onlineDeviceLayout = (LinearLayout) rootView.findViewById(R.id.online_device_layout);
        protectStatusText = (TextView) rootView.findViewById(R.id.protect_status_text);
        protectHintText = (TextView) rootView.findViewById(R.id.protect_hint_text);
        protectToggleLayout = (LinearLayout) rootView.findViewById(R.id.protect_toggle_layout);
        trustListTitle = (TextView) rootView.findViewById(R.id.trust_list_title);
        trustDeviceList = (RecyclerView) rootView.findViewById(R.id.trust_device_list);
        PBUIHelper.setLoginPageBg(trustDeviceList,false);
        addTrustLayout = (LinearLayout) rootView.findViewById(R.id.add_trust_layout);
        primaryDeviceGroup = (PLL) rootView.findViewById(R.id.primary_device_group);
        protectGroup = (PLL) rootView.findViewById(R.id.protect_group);
        ImageView arrow = (ImageView) rootView.findViewById(R.id.arrow_icon);
        // In scaled mode the arrow becomes a square whose side is the dp size chosen by
        // PassportEnv.pickSize, converted to pixels.
        if (PassportEnv.isScaledMode()) {
            int width = PBUtils.dipToPx(PassportEnv.pickSize(21f, 23f, 27f));
            arrow.getLayoutParams().width = width;
            arrow.getLayoutParams().height = width;
        }

    }

    /**
     * Fetches the device info. On success it caches the info, stores it in deviceInfo and redraws.
     * A result code other than success only shows the returned text, and the view and deviceInfo
     * stay as they were.
     */
    private void loadMdeviceInfo() {
        activity.showLoginLoadingBar(activity.getString(R.string.loading));
        MdeviceApiNew.getMdeviceInfo(new Callback2<MdeviceInfoNew>() {
            @Override
            public void onSuccess(MdeviceInfoNew info) {
                if (!isAdded()) {
                    return;
                }
                // A null result is handled as a failure: the view is redrawn from the old
                // deviceInfo and the network error toast is shown.
                if (info == null) {
                    onFailed(null);
                    return;
                }
                // The success check reads deviceId, and deviceName supplies the text shown when
                // the check fails.
                if (!"A00000".equals(info.deviceId)) {
                    ToastUtils.showMessage(activity, info.deviceName);
                    activity.dismissLoadingBar();
                    return;
                }
                // The cache is written before the second isAdded check, so it is updated even if
                // the fragment detaches at this point.
                MdeviceCache.getInstance().setMdeviceInfo(info);
                if (!isAdded()) {
                    return;
                }
                deviceInfo = info;
                refreshView();
                activity.dismissLoadingBar();
            }

            @Override
            public void onFailed(Object response) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                // Even on failure the page is redrawn, which resets it to the baseline from
                // resetViews plus whatever the previous deviceInfo supports.
                refreshView();
                ToastUtils.showToast(activity, R.string.network_error);
            }

        });
    }

    /**
     * Asks the server which online devices can be added as trusted. A00000 opens the add dialog
     * with init false; P00920 and P00917 each send their own pingback before the server message is
     * shown, and other codes only show the message.
     */
    private void loadOnlineTrust() {
        activity.showLoginLoadingBar(activity.getString(R.string.loading));
        MdeviceApiNew.getOnlineTrust(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                String code = object.optString("code");
                if ("A00000".equals(code)) {
                    OnlineDeviceInfoNew odin = new OnlineDeviceInfoParser().parse(object);
                    showAddTrustDialog(odin, false);
                } else {
                    if ("P00920".equals(code)) {
                        PingbackSender.sendPingbackNoExtra("devlock-addcnf-hglim");
                    } else if ("P00917".equals(code)) {
                        PingbackSender.sendPingbackNoExtra("devlock-addcnf-nool");
                    }
                    PassportLog.debug("PhonePrimaryDeviceUI", "getOnlineTrust code is " + code);
                    String message = object.optString("msg");
                    ToastUtils.showMessage(activity, message);
                }
            }

            @Override
            public void onFailed(Object response) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                ToastUtils.showToast(activity, R.string.network_error);
            }

        });
    }

    /**
     * Puts every view back to a baseline before refreshView applies a bind-state branch, so no
     * branch has to undo another one. It also reattaches the click listeners and installs a new
     * LinearLayoutManager on each call.
     */
    private void resetViews() {
        titleText.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        subtitleText.setVisibility(View.VISIBLE);
        deviceIcon.setVisibility(View.VISIBLE);
        protectHintText.setVisibility(View.VISIBLE);
        onlineDevicesText.setVisibility(View.VISIBLE);
        protectToggleLayout.setVisibility(View.VISIBLE);
        protectGroup.setVisibility(View.VISIBLE);
        primaryDeviceGroup.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        trustDeviceList.setVisibility(View.GONE);
        trustListTitle.setVisibility(View.GONE);
        addTrustLayout.setVisibility(View.GONE);
        onlineDeviceLayout.setVisibility(View.GONE);
        deviceInfoLayout.setOnClickListener(this);
        onlineDevicesText.setOnClickListener(this);
        protectToggleLayout.setOnClickListener(this);
        addTrustLayout.setOnClickListener(this);
        // Passing true dims the online-devices text, the protect toggle and the protect group to
        // 0.3 alpha and disables the first two; only bind state 1 in refreshView turns them back
        // on.
        setProtectButtonsEnabled(true);
        titleText.setText("");
        trustDeviceList.setLayoutManager(new LinearLayoutManager(activity));
        deviceIcon.setSelected(false);
        protectStatusText.setSelected(false);
    }

    /**
     * Returns true only when the account is not flagged as insecure and a phone number is stored.
     * Otherwise it shows a blocking dialog and returns false, so callers start verification only
     * on true.
     */
    private static boolean checkSafeAccess(final PUIPageActivity activity) {
        if (com.iqiyi.passportsdk.login.LoginManager.getInstance().isInsecureAccount()) {
            ConfirmDialog.showMessageDialog(activity, activity.getString(R.string.restricted_tip), null, "");
            return false;
        }
        if (PBUtils.isNullOrEmpty(PassportUtil.getPhone())) {
            // The cancel label goes in the first button slot with no listener; the verify-identity
            // button opens the inspect-safe page.
            ConfirmDialog.createTitledDialog(activity, activity.getString(R.string.verify_identity_title), activity.getString(R.string.verify_identity_message), activity.getString(R.string.psdk_btn_cancel), null, activity.getString(R.string.verify_identity_button), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInspectSafePage(activity);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Opens the inspect-safe page with the account email, action code 2 and the
     * isSetPrimaryDeviceToBind flag set in its bundle.
     */
    private static void openInspectSafePage(PUIPageActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("email", PassportUtil.getEmail());
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("isSetPrimaryDeviceToBind", true);
        activity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Does not open a page itself; it hands a webview action with the title and url to the
     * bridge's config API.
     */
    private void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("title", activity.getString(R.string.online_devices_title));
        bundle.putString("url", url);
        PassportBridge.getConfigApi().handleAction(bundle);
    }

    /**
     * Sends the pingback whether or not the safety check passes; type 24 verification starts only
     * when checkSafeAccess returns true.
     */
    private void startMainVerify() {
        PingbackSender.sendPingbackSimple("devmng-mainop", "Passport", getRpage());
        if (checkSafeAccess(activity)) {
            startVerify(PassportUtil.getPhone(), 24);
        }
    }

    /**
     * Turns protection on. The callback ends in one of four ways: the server asks which devices to
     * trust, protection is opened directly, the server returns an error message, or the network
     * fails. The loading bar is dismissed on each of them while the fragment is added.
     */
    private void openDeviceProtect() {
        PingbackSender.sendPingbackSimple("devlock-op", "Passport", getRpage());
        activity.showLoginLoadingBar(activity.getString(R.string.loading));
        MdeviceApiNew.openDeviceProtect(new OpenProtectCallback() {
            @Override
            public void onConfirmDevices(OnlineDeviceInfoNew odin) {
                if (!isAdded()) {
                    return;
                }
                showAddTrustDialog(odin, true);
                activity.dismissLoadingBar();
            }

            @Override
            public void onSuccess() {
                if (!isAdded()) {
                    return;
                }
                if (deviceInfo != null) {
                    deviceInfo.setTrusted(true);
                }
                PingbackSender.sendPingbackNoExtra("devlock-addsus");
                refreshTrustState();
                activity.dismissLoadingBar();
            }

            @Override
            public void onError(String message) {
                if (!isAdded()) {
                    return;
                }
                ToastUtils.showMessage(activity, message);
                activity.dismissLoadingBar();
            }

            @Override
            public void onNetworkError() {
                if (!isAdded()) {
                    return;
                }
                ToastUtils.showToast(activity, R.string.network_error);
                activity.dismissLoadingBar();
            }

        });
    }

    /**
     * Used for every reload. It clears the uid, which refreshView sets back to "1" only when the
     * loaded bind state is 1. When the user is logged out it closes the activity instead of
     * loading.
     */
    private void refreshDeviceInfo() {
        RenvaNoManager.getInstance().setUid("");
        PBUIHelper.hideSoftkeyboard(activity);
        if (!PassportBridge.isLoggedIn()) {
            activity.finish();
            return;
        }
        loadMdeviceInfo();
    }

    /**
     * Always calls resetViews first; with null deviceInfo the page stays at that baseline. Bind
     * states 1 to 4 each add their own changes, and any other value leaves the baseline as it is.
     */
    private void refreshView() {
        resetViews();
        if (deviceInfo == null) {
            PassportLog.debug("PhonePrimaryDeviceUI", "refreshView: mDeviceInfo is null");
            return;
        }

        int bindState = deviceInfo.getBindState();
        PassportLog.debug("PhonePrimaryDeviceUI", "refreshView: device type is " + bindState);
        // State 1: marks the icon selected, re-enables the protect controls, hides the status and
        // subtitle texts and shows the primary group, then loads the trust section.
        if (bindState == 1) {
            RenvaNoManager.getInstance().setUid("1");
            deviceIcon.setSelected(true);
            titleText.setText(getString(R.string.is_primary_device));
            setProtectButtonsEnabled(false);
            statusText.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
            primaryDeviceGroup.setVisibility(View.VISIBLE);
            MdeviceInfoNew.OnlineBean onlineBean = deviceInfo.onlineInfo;
            if (onlineBean != null) {
                // With onlineStatus 1 the online-device layout replaces the protect group; with no
                // online info, or any other status, the protect group stays visible.
                if (onlineBean.onlineStatus == 1) {
                    onlineDeviceLayout.setVisibility(View.VISIBLE);
                    protectGroup.setVisibility(View.GONE);
                }
            }
            refreshTrustState();
        } else if (bindState == 2) {

            deviceIcon.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            actionText.setOnClickListener(this);
            actionText.setText(getString(R.string.switch_primary_device));
            String masterName = getString(R.string.other_primary_device, deviceInfo.getDeviceName());
            titleText.setText(masterName);
        } else if (bindState == 3 || bindState == 4) {
            deviceIcon.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            actionText.setOnClickListener(this);
            actionText.setText(getString(R.string.set_primary_device));
            String usbId = getString(R.string.master_device_id, deviceInfo.getMasterId());
            titleText.setText(usbId);
            onlineDevicesText.setVisibility(View.GONE);
            protectToggleLayout.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
            primaryDeviceGroup.setVisibility(View.GONE);
            protectGroup.setVisibility(View.GONE);
        }
    }

    /**
     * With trustLevel 1 it shows the trusted list, its title and the add row, hides the hint and
     * fetches the trusted devices into the adapter. In every other case, including null deviceInfo
     * or null trustInfo, it hides those and shows the hint. protectStatusText's selected state
     * mirrors this, and onClick reads it to decide between open and close.
     */
    private void refreshTrustState() {
        if (deviceInfo != null) {
            MdeviceInfoNew.TrustBean trustInfo = deviceInfo.trustInfo;
            if (trustInfo != null && trustInfo.trustLevel == 1) {
                protectStatusText.setSelected(true);
                trustListTitle.setVisibility(View.VISIBLE);
                trustDeviceList.setVisibility(View.VISIBLE);
                addTrustLayout.setVisibility(View.VISIBLE);
                protectHintText.setVisibility(View.GONE);
                activity.showLoginLoadingBar(activity.getString(R.string.loading));
                MdeviceApiNew.getTrustDevice(new Callback2<OnlineDeviceInfoNew>() {
                    @Override
                    public void onSuccess(OnlineDeviceInfoNew object) {
                        if (!isAdded()) {
                            return;
                        }
                        if ("A00000".equals(object.code)) {
                            showTrustDevices(object);
                        } else {
                            ToastUtils.showMessage(activity, object.msg);
                        }
                        activity.dismissLoadingBar();
                    }

                    @Override
                    public void onFailed(Object response) {
                        PassportLog.debug("PhonePrimaryDeviceUI", "getTrustDevice failed: " + response);
                        if (!isAdded()) {
                            return;
                        }
                        ToastUtils.showToast(activity, R.string.network_error);
                        activity.dismissLoadingBar();
                    }

                });

                // Leaves before the hide block below, which would otherwise undo the views just
                // shown.
                return;
            }
        }
        protectStatusText.setSelected(false);
        trustListTitle.setVisibility(View.GONE);
        trustDeviceList.setVisibility(View.GONE);
        addTrustLayout.setVisibility(View.GONE);
        protectHintText.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter is created and attached only the first time; later calls swap its data and
     * notify it, so the delete listener is registered only once.
     */
    private void showTrustDevices(OnlineDeviceInfoNew info) {
        if (trustDeviceAdapter == null) {
            trustDeviceAdapter = new TrustDeviceAdapter(activity, info);
            trustDeviceAdapter.setOnDeleteListener(this);
            trustDeviceList.setAdapter(trustDeviceAdapter);
        } else {
            trustDeviceAdapter.setDeviceInfo(info);
            trustDeviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * true means disabled: 0.3 alpha and setEnabled(false); false restores 1.0 alpha and enables
     * them. protectGroup only changes alpha and is never disabled here.
     */
    private void setProtectButtonsEnabled(boolean disable) {
        onlineDevicesText.setAlpha(disable ? 0.3f : 1.0f);
        protectToggleLayout.setAlpha(disable ? 0.3f : 1.0f);
        protectGroup.setAlpha(disable ? 0.3f : 1.0f);
        onlineDevicesText.setEnabled(!disable);
        protectToggleLayout.setEnabled(!disable);
    }

    /**
     * init is true when the dialog comes from opening protection and false when it comes from the
     * add-trust row. Success marks deviceInfo trusted only for init and sends a different pingback
     * per path; both paths then reload the trust list. The dialog is dismissed after every result
     * while the fragment is added.
     */
    private void showAddTrustDialog(OnlineDeviceInfoNew onlineDeviceInfo, final boolean init) {
        final AddTrustDeviceDialog dialog = new AddTrustDeviceDialog();
        dialog.setCallback(new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                String code = object.optString("code");
                if ("A00000".equals(code)) {
                    if (!init) {
                        PingbackSender.sendPingbackNoExtra("devlock-addcnfsus");
                    } else {
                        if (deviceInfo != null) {
                            deviceInfo.setTrusted(true);
                        }
                        PingbackSender.sendPassportPingback("devlock-addsus", getRpage());
                    }
                    refreshTrustState();
                } else {
                    PassportLog.debug("PhonePrimaryDeviceUI", "AddTrustDeviceDialog callback code is " + code);
                    String message = object.optString("msg");
                    ToastUtils.showMessage(activity, message);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailed(Object response) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                ToastUtils.showToast(activity, R.string.network_error);
                dialog.dismiss();
            }

        });
        // The dialog reads the init flag and the parcelable online device list from these
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putBoolean("init", init);
        bundle.putParcelable("info", onlineDeviceInfo);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "AddTrustDeviceDialog");
    }

    /**
     * Starts a verify flow with no token; onActivityResult supplies a token when it reopens the
     * flow.
     */
    private void startVerify(String phone, int type) {
        showVerifyDialog(phone, type, null);
    }

    /**
     * Creates a new dialog on each call and records type in pendingActionType. In the listener,
     * only type 29 handles a submitted code, by passing it to deleteDevice. On success, type 52
     * clears the master state and every other type, for example 24 or 25, sets it; both then
     * reload the page.
     */
    private void showVerifyDialog(final String phone, int type, String token) {
        verifyFragment = new VerifyCodeDialog();
        pendingActionType = type;
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putInt("type", type);
        // selectedDevice starts as an empty Device, so the delete id is put in the arguments even
        // before any delete, with that object's deviceId.
        if (selectedDevice != null) {
            args.putString("key_to_delete_id", selectedDevice.deviceId);
        }
        verifyFragment.setArguments(args);
        verifyFragment.setListener(new VerifyCodeDialog.VerifyListener() {
            @Override
            public void onCodeSubmitted(String code) {
                if (type == 29) {
                    deleteDevice(code, phone, PassportUtil.getAreaCode(), verifyFragment);
                }
            }

            @Override
            public void onSuccess() {
                if (type == 52) {
                    deviceInfo.setMasterState(false);
                    PingbackSender.sendPingbackNoExtra("devmng-maincls-scs");
                    ToastUtils.showMessage(activity, getString(R.string.close_primary_success));
                } else {
                    deviceInfo.setMasterState(true);
                    PingbackSender.sendPingbackNoExtra("devmng-mainop-scs");
                    ToastUtils.showMessage(activity, getString(R.string.open_primary_success));
                }
                refreshDeviceInfo();
            }
        });
        // The id passed here comes from the same selectedDevice as the argument above.
        String deviceId = selectedDevice != null ? selectedDevice.deviceId : "";
        verifyFragment.startVerify(type, phone, activity, this, token, deviceId);
    }

    /**
     * Page tag used by every pingback on this screen and sent alone when the view is created.
     */
    private String getRpage() {
        return "devmng";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_info_layout) {
            // Without deviceInfo a tap only reloads. A device that is not primary (state other
            // than 1) starts type 24 verification; a primary one asks to confirm closing.
            if (deviceInfo != null && deviceInfo.getBindState() != 1) {
                startMainVerify();
            } else if (deviceInfo != null) {
                showPrimaryDeviceDialog();
            } else {
                refreshDeviceInfo();
            }
        } else if (id == R.id.online_devices_text) {
            // Web-only devices or web-only mode always get the web page. Otherwise a stored
            // preference value of "1" also picks the web page, and any other value, including the
            // empty default, opens the native online-device page.
            if (DeviceUtils2.isWebOnlyDevice(activity) || DeviceUtils2.isWebOnlyMode(activity)) {
                openWebPage("https://www.video-service.example/mobile/online-devices.html");
            } else {
                String useUrl = UserPrefs.getStringWithFallback("other_app_use_h5_online_page", "", "com.iqiyi.passportsdk.SharedPreferences");
                if ("1".equals(useUrl)) {
                    openWebPage("https://www.video-service.example/mobile/online-devices.html");
                } else {
                    activity.openUIPage(UiId.ONLINE_DEVICE.ordinal());
                }
            }
        } else if (id == R.id.action_text) {
            if (checkSafeAccess(activity)) {
                startVerify(PassportUtil.getPhone(), 25);
            }
        } else if (id == R.id.protect_toggle_layout) {
            // refreshTrustState sets the selected state when protection is on, so a selected
            // toggle asks to close protection and an unselected one opens it.
            if (protectStatusText.isSelected()) {
                PingbackSender.sendPingbackSimple("devlock-cls", "Passport", getRpage());
                showCloseProtectDialog();
            } else {
                openDeviceProtect();
            }
        } else if (id == R.id.add_trust_layout) {
            PingbackSender.sendPingbackSimple("devlock-addcnf", "Passport", getRpage());
            loadOnlineTrust();
        }
    }

    /**
     * Showing the page again reloads the device info. An open verify dialog is dismissed on both
     * hide and show.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshDeviceInfo();
        }
        if (verifyFragment != null && verifyFragment.isAdded()) {
            verifyFragment.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            refreshDeviceInfo();
        }
        firstResume = false;
    }

    /**
     * Views must be bound and reset before refreshDeviceInfo, whose callbacks draw into them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bindViews();
        resetViews();
        PingbackSender.sendPingbackNoExtra(getRpage());
        refreshDeviceInfo();
        PBUIHelper.setUnderLoginBg(rootView);
    }

    /**
     * The confirm action sits in the second button slot. selectedDevice changes only when the user
     * confirms, so cancelling leaves the previous selection in place.
     */
    @Override
    public void onDeleteClick(final OnlineDeviceInfoNew.Device device) {
        ConfirmDialog.showSizedTwoButtonDialog(activity, getString(R.string.delete_device_title)
                , getString(R.string.delete_device_message, device.deviceName), getString(R.string.delete_device_cancel)
                , null, getString(R.string.delete_device_confirm), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedDevice = device;
                        // The first attempt has no sms code, phone or dialog; a P00159 answer
                        // moves it into the verify flow.
                        deleteDevice(null, null, null, null);
                    }
                }
                , null);
    }



    /**
     * The need-bind flag is cleared on every key event. When Back is pressed while the flag is
     * set, the key is consumed and the activity jumps to page 6007; otherwise the event goes to
     * the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && AccountInfoHolder.getInstance().isNeedBind()) {
            AccountInfoHolder.getInstance().setNeedBind(false);
            activity.jumpToPageId(6007, true, true, null);
            return true;
        }
        AccountInfoHolder.getInstance().setNeedBind(false);
        return super.onKeyDown(keyCode, event);
    }

}
