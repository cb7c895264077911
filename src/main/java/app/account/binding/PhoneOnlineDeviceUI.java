/*
 * Lists the account's online devices and opens a detail page for whichever one is tapped. When the
 * view is created, and again each time the fragment is unhidden, it rebinds the recycler view and
 * refetches the list. A response with code `"A00000"` becomes a fresh adapter whose click handler
 * forwards to `openDeviceDetail`; any other code or a network failure shows a toast. The loading
 * bar is shown before each fetch and dismissed in every outcome.
 */
package app.account.binding;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import passport.util.PassportLog;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import uipage.BaseFragment;

import http3.Callback2;

import org.velreren.android.video.ui.account.UiId;

import passport.util.PingbackSender;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

import app.user3.UserPrefs;

public class PhoneOnlineDeviceUI extends BaseFragment {
    protected RecyclerView deviceList;
    private View rootView = null;

    private void openDeviceDetail(OnlineDeviceInfoNew.Device deviceInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceName", deviceInfo.deviceName);
        bundle.putString("deviceId", deviceInfo.deviceId);
        // Agent type is passed to the detail page unless the stored flag
        // `psdk_remove_other_app_agent_type` equals `"1"`; a missing value falls back to `""` and
        // so still includes it.
        if (!"1".equals(UserPrefs.getStringWithFallback("psdk_remove_other_app_agent_type", "", "com.iqiyi.passportsdk.SharedPreferences"))) {
            bundle.putInt("agenttype", deviceInfo.agentType);
        }
        // The same bundle is given both as transform data and as the page arguments, so the detail
        // page can read it either way.
        activity.setTransformData(bundle);
        activity.openUIPage(UiId.ONLINE_DETAIL.ordinal(), bundle);
    }

    private void setupRecyclerView() {
        deviceList = (RecyclerView) rootView.findViewById(R.id.onlineDeviceRecycler);
        PBUIHelper.setUnderLoginBg(deviceList);
        deviceList.setLayoutManager(new LinearLayoutManager(activity));
    }

    private String getRpage() {
        return "devonline";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.onlineDevicePage;
    }


    protected void loadOnlineDevices() {
        activity.showLoginLoadingBar(activity.getString(R.string.loading));
        MdeviceApiNew.getOnlineDevice(new Callback2<OnlineDeviceInfoNew>() {
            @Override
            public void onSuccess(OnlineDeviceInfoNew deviceInfo) {
                // The response may arrive after the fragment was removed; returning early avoids
                // touching the views or the activity then.
                if (!isAdded()) {
                    return;
                }

                // Any code other than `"A00000"` counts as failure, and the server's own message
                // is shown.
                if (!"A00000".equals(deviceInfo.code)) {
                    ToastUtils.showToast(activity, deviceInfo.msg);
                    activity.dismissLoadingBar();
                    return;
                }
                // A new adapter replaces the old one on every load, so reloads show fresh data
                // rather than merging it with earlier results.
                DeviceListAdapter2 adapter = new DeviceListAdapter2(activity, deviceInfo);
                adapter.setOnDeviceClickListener(new DeviceListAdapter2.OnDeviceClickListener() {
                    @Override
                    public void onDeviceClick(OnlineDeviceInfoNew.Device device) {
                        openDeviceDetail(device);
                    }
                });
                deviceList.setAdapter(adapter);
                activity.dismissLoadingBar();
            }

            @Override
            public void onFailed(Object error) {
                PassportLog.log("PhoneOnlineDeviceUI", "getOnlineDevice failed: " + error);
                if (!isAdded()) {
                    return;
                }
                ToastUtils.showToastRes(activity, R.string.networkError);
                activity.dismissLoadingBar();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again refetches the list, so the page reflects any changes made on the
        // detail page.
        if (!hidden) {
            setupRecyclerView();
            loadOnlineDevices();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        setupRecyclerView();
        PingbackSender.sendPingbackNoExtra(getRpage());
        loadOnlineDevices();
    }
}
