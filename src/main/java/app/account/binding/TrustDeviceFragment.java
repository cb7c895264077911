/*
 * Shows the account's trusted devices and deletes them on request. onViewCreated sets up the list
 * and calls loadTrustDevices, whose first success builds a DeviceListAdapter3 with a remove action
 * that calls deleteDevice. A successful delete reloads the list. A P00159 reply opens
 * VerifyCodeDialog, and the code typed there goes back through deleteDevice with the phone and
 * area code. Every network callback checks isAdded first, because it then uses the shared activity
 * field.
 */
package app.account.binding;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import app.util6.ToastUtils;

import uipage.BaseFragment;

import http3.Callback2;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

import app.passport2.PassportUtil;

import passport.util.PBUtils;
import passport.util.PingbackSender;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

public class TrustDeviceFragment extends BaseFragment {
    private DeviceListAdapter3 adapter;
    private RecyclerView recyclerView;

    /**
     * code, phone and areaCode are null on the first attempt from the list. They are set only on
     * the retry from the verify dialog.
     */
    private void deleteDevice(final String deleteId, String code, final String phone, String areaCode) {
        MdeviceApiNew.deleteDevice(deleteId, code, phone, areaCode, new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jSONObject) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                String optString = jSONObject.optString("code");
                // A00000 counts as success. The list is then fetched again from the server rather
                // than edited locally in the adapter.
                if ("A00000".equals(optString)) {
                    loadTrustDevices();
                    return;
                }
                if ("P00159".equals(optString)) {
                    // the server asks for an SMS verification before deleting
                    showVerifyDialog(deleteId, PassportUtil.getPhone(), 29, null);
                    return;
                }
                // Any other code shows the server message, or the generic delete-failure text when
                // msg is empty.
                String optString2 = jSONObject.optString("msg");
                if (!PBUtils.isNullOrEmpty(optString2)) {
                    ToastUtils.show(activity, optString2);
                } else {
                    ToastUtils.show(activity, R.string.delete_failed);
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                ToastUtils.show(activity, R.string.network_error);
            }
        });
    }

    private void loadTrustDevices() {
        activity.showLoginLoadingBar(activity.getString(R.string.loading));
        MdeviceApiNew.getTrustDevice(new Callback2<OnlineDeviceInfoNew>() {
            @Override
            public void onSuccess(OnlineDeviceInfoNew onlineDeviceInfoNew) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                // The first response creates and attaches the adapter. Later responses, such as
                // the reload after a deletion, swap the data in and redraw everything.
                if (adapter == null) {
                    adapter = new DeviceListAdapter3(activity, onlineDeviceInfoNew);
                    adapter.setSimpleMode(true);
                    adapter.setActionListener(new DeviceListAdapter3.DeviceActionListener() {
                        @Override
                        public void onDeviceRemove(OnlineDeviceInfoNew.Device device) {
                            deleteDevice(device.deviceId, null, null, null);
                        }

                        @Override
                        public void onDeviceSelected(OnlineDeviceInfoNew.Device device) {
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    return;
                }
                adapter.setDeviceInfo(onlineDeviceInfoNew);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Object obj) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoadingBar();
                ToastUtils.show(activity, R.string.network_error);
                // A failed load toasts the error and then leaves the page.
                activity.sendBackKey();
            }
        });
    }

    private void setToolbarTitle() {
        PUIPageActivity pUIPageActivity = this.activity;
        if (pUIPageActivity instanceof PhoneAccountActivity) {
            ((PhoneAccountActivity) pUIPageActivity).setTopTitle("信任设备");
        }
    }

    /**
     * The dialog and the onCodeSubmitted check below both key on type 29, and token becomes the
     * slide token of the first SMS request. startVerify sends that SMS and shows the dialog only
     * once the send succeeds.
     */
    private void showVerifyDialog(final String deleteId, final String phone, final int type, final String token) {
        final VerifyCodeDialog dialog = new VerifyCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putInt("type", type);
        bundle.putString("key_to_delete_id", deleteId);
        dialog.setArguments(bundle);
        dialog.setListener(new VerifyCodeDialog.VerifyListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onCodeSubmitted(String code) {
                // For type 29 the dialog makes no check request of its own, so this deleteDevice
                // retry is where the code reaches the server. The dialog is dismissed right away.
                if (isAdded() && type == 29) {
                    deleteDevice(deleteId, code, phone, PassportUtil.getAreaCode());
                    dialog.dismiss();
                }
            }
        });
        dialog.startVerify(type, phone, this.activity, this, token, deleteId);
        PingbackSender.sendPingbackNoExtra("verify_pop");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trust_device_page;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setToolbarTitle();
        recyclerView = (RecyclerView) view.findViewById(R.id.device_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        // Reset so that a recreated view gets a new adapter attached to its new RecyclerView,
        // instead of updating one bound to the old view.
        adapter = null;
        loadTrustDevices();
    }
}
