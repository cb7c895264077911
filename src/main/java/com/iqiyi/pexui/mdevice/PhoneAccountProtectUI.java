/*
 * Shows the user's online devices in a pull-to-refresh list on an account-protection page. On
 * creation it reads a refresh flag from the activity's transfer data. If the flag is set, it hides
 * its panels, shows the loading bar and requests device info with a callback built on this page;
 * otherwise it fills the list straight from the cached online-device info. Becoming visible again
 * always starts a new request. getRpage picks the pingback page tag from the cached protect state
 * and the held device info, and the list adapter receives that tag when it is built.
 */
package com.iqiyi.pexui.mdevice;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.psdk.base.R;
import com.iqiyi.pui.base.AccountBaseUIPage;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

import psdk.v.PLL;
import psdk.v.PRL;

public class PhoneAccountProtectUI extends AccountBaseUIPage
{
    View maskView;
    private View bottomLayout;

    private PRL protectLayout;
    private PLL loadingLayout;
    private PtrSimpleRecyclerView deviceList;
    private DeviceListAdapter protectAdapter;

    private TextView tipText;
    private TextView actionButton;
    private TextView descText;

    /**
     * Last online-device info read from MdeviceCache; it stays null until showDeviceList or
     * onDeviceInfoLoaded runs, and getRpage depends on it.
     */
    private OnlineDeviceInfo deviceInfo;
    /**
     * False unless the transfer bundle carries "isNeedRefreshData" as true.
     */
    private boolean needRefreshData;

    @Override
    protected int getContentLayoutId()
    {
        return R.layout.pphone_account_protect_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before initViews, because every view lookup goes through includeView.
        includeView = view;

        // The flag has to be read before the branch below, or the default false would always show
        // the cached list.
        readRefreshFlag();
        initViews();

        if (needRefreshData) refreshDeviceList();
        else showDeviceList();

        if (com.iqiyi.passportsdk.PassportConfig.isDebug())
        {
            passport.util.PassportLog.d("PhoneAccountProtectUI", "%s,%s",
                    com.iqiyi.passportsdk.PassportDebugInfo.getPrimaryInfo(),
                    com.iqiyi.passportsdk.PassportDebugInfo.getSecondaryInfo());
        }
        onUICreated();
    }

    private void readRefreshFlag()
    {
        // If the transfer data is not a Bundle, including null, the flag keeps its previous value.
        Object data = mActivity.getTransformData();
        if (data instanceof Bundle)
        {
            needRefreshData = ((Bundle) data).getBoolean("isNeedRefreshData", false);
        }
    }

    @Override
    protected String getRpage()
    {
        // Protect state 1 wins whatever deviceInfo holds. Example: state 0 with an empty
        // protectTip gives "dev_noprot", a non-empty tip gives "dev_nosugprot", and null
        // deviceInfo gives "".
        if (com.iqiyi.passportsdk.mdevice.MdeviceCache.getInstance().getProtectState() == 1)
        {
            return "dev_protd";
        }

        if (deviceInfo != null)
        {
            if (TextUtils.isEmpty(deviceInfo.protectTip))
            {
                return "dev_noprot";
            }

            return "dev_nosugprot";
        }
        return "";
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a PhoneAccountActivity.
        mActivity = (PhoneAccountActivity) context;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Runs on every return to visibility, regardless of needRefreshData.
        if (!hidden)
        {
            refreshDeviceList();
        }
    }

    private void initViews()
    {
        maskView = includeView.findViewById(R.id.psdk_bg);
        bottomLayout = includeView.findViewById(R.id.psdk_info_container);
        // The cast requires the container's parent to be a RelativeLayout; 70 dp is converted to
        // pixels for the screen density.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        lp.setMargins(0, 0, 0, com.iqiyi.passportsdk.utils.UnitUtils.dip2px(mActivity, 70.0F));
        bottomLayout.setLayoutParams(lp);

        deviceList = (PtrSimpleRecyclerView) includeView.findViewById(R.id.pphone_account_protect_list);
        tipText = (TextView) includeView.findViewById(R.id.psdk_tips_txt);
        loadingLayout = (PLL) includeView.findViewById(R.id.psdk_loading_layout);
        descText = (TextView) includeView.findViewById(R.id.pphone_account_protect_desc);
        protectLayout = (PRL) includeView.findViewById(R.id.pphone_account_protect_rl);
        actionButton = (TextView) includeView.findViewById(R.id.pphone_account_protect_action);
        actionButton.setOnClickListener(new ProtectActionClickListener(this));

        loadingLayout.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);

        deviceList.setLayoutManager(new LinearLayoutManager(mActivity));
        // Only pull-down refresh is used; load-more is turned off.
        deviceList.setPullLoadEnable(false);
        deviceList.setOnRefreshListener(new DeviceListScrollListener(this));
        maskView.setOnClickListener(new BackClickListener(this));
    }

    final void refreshDeviceList()
    {
        // All content is hidden while the request runs, so a stale list is not shown behind the
        // loading bar.
        maskView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        protectLayout.setVisibility(View.GONE);
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));

        com.iqiyi.passportsdk.mdevice.MdeviceApi.requestMdeviceInfo(new DeviceInfoCallback(this));
    }

    final void showDeviceList()
    {
        maskView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        protectLayout.setVisibility(View.VISIBLE);
        descText.setText(R.string.psdk_mdevice_current_list);
        // Read before getRpage on the next line, since the tag depends on deviceInfo.
        deviceInfo = com.iqiyi.passportsdk.mdevice.MdeviceCache.getInstance().getOnlineDeviceInfo();
        // A new adapter is built on each call so it gets the page tag current at that moment; null
        // device info passes null data.
        protectAdapter = new DeviceListAdapter(mActivity, 0, getRpage(), null);
        deviceList.setAdapter(protectAdapter);
        protectAdapter.setData(deviceInfo != null ? deviceInfo.device_list : null);
    }

    final void onDeviceInfoLoaded()
    {
        // Ends the pull-to-refresh animation before the list is rebuilt.
        deviceList.stopRefresh();
        deviceInfo = com.iqiyi.passportsdk.mdevice.MdeviceCache.getInstance().getOnlineDeviceInfo();
        showDeviceList();
    }

    final void requestDeviceInfo(boolean refresh)
    {
        // The flag only controls the loading bar; the request is sent either way.
        if (refresh) mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        com.iqiyi.passportsdk.mdevice.MdeviceApi.refreshOnlineDevices(new RefreshDataCallback(this));
    }

    final void openTrustDevicePage()
    {
        Bundle bundle = new Bundle();
        // Uses the same key this page reads, set to false.
        bundle.putBoolean("isNeedRefreshData", false);
        mActivity.openUIPage(UiId.TRUST_DEVICE.ordinal(), bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            com.iqiyi.passportsdk.utils.PingbackUtils.sendClick("account_accguard_back", getRpage());
        }
        // Returns false in every case, so the back key is never reported as handled here; only the
        // pingback is added.
        return false;
    }

    @Override
    protected String getPageTag()
    {
        return "PhoneAccountProtectUI";
    }
}
