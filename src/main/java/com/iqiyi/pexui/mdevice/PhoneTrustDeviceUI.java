/*
 * Shows the trust-device settings page: the trust switch, a device-count line and the list of
 * online devices, with pull-to-refresh. State is read from and written to MdeviceCache. Network
 * work goes through MdeviceApi with callback objects that hold the page. Depending on the
 * "isNeedRefreshData" flag in the launch Bundle, the page either fetches device status first or
 * renders straight from the cache. showDeviceState falls back to fetching online devices when the
 * cache has none. handleRefresh picks between refreshing just the list and re-rendering the whole
 * state.
 */
package com.iqiyi.pexui.mdevice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.psdk.base.R;
import com.iqiyi.pui.base.AccountBaseUIPage;

import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

public class PhoneTrustDeviceUI extends AccountBaseUIPage {
	// true: 信任开关已打开；false: 未打开
	boolean isTrusted;
	private ImageView deviceIcon;
	private PtrSimpleRecyclerView deviceList;
	private View loadingView;
	private View contentView;
	private TextView trustHintText;
	private TextView trustActionText;
	private TextView emptyHintText;
	private DeviceListAdapter deviceAdapter;
	private TextView numItemText;
	// 是否需要刷新数据，默认不刷新
	private boolean needRefreshData;
	// 在线设备信息
	OnlineDeviceInfo deviceInfo;

	@Override
	protected int getContentLayoutId() {
		return R.layout.trust_device_page;
	}

	@Override
	public void onViewCreated(View includeView, Bundle savedInstanceState) {
		super.onViewCreated(includeView, savedInstanceState);
		this.includeView = includeView;
		// The transform data is read before the views are bound, because it decides below whether
		// to fetch data or render the cached state.
		readTransformData();
		bindViews();
		if (needRefreshData)
			requestDeviceData();
		else
			showDeviceState();
		setListeners();
		onUICreated();
	}

	private void bindViews() {
		loadingView = includeView.findViewById(R.id.loading_view);
		contentView = includeView.findViewById(R.id.content_view);
		deviceList = includeView.findViewById(R.id.device_list);
		trustHintText = includeView.findViewById(R.id.trust_hint_text);
		trustActionText = includeView.findViewById(R.id.trust_action_text);
		emptyHintText = includeView.findViewById(R.id.empty_hint_text);
		numItemText = includeView.findViewById(R.id.num_item_text);
		deviceIcon = includeView.findViewById(R.id.device_icon);
		deviceList.setLayoutManager(new LinearLayoutManager(mActivity));
		deviceAdapter = new DeviceListAdapter(mActivity, 1, "", this);
		deviceList.setAdapter(deviceAdapter);
	}

	final void showDeviceState() {
		// Switches from loading to content and renders cached data. With no cached online-device
		// info, it only starts a fetch (with the loading bar) and leaves the list untouched. The
		// padding values are raw pixels.
		loadingView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		emptyHintText.setVisibility(View.GONE);
		deviceIcon.setVisibility(View.GONE);
		trustActionText.setPadding(24, 0, 24, 0);
		deviceInfo = MdeviceCache.getInstance().getOnlineDeviceInfo();
		if (deviceInfo == null)
			requestOnlineDevices(false);  // 拉取在线设备数据
		else {
			OnlineDeviceInfo.NumItem numItem = deviceInfo.numItem;
			if (numItem != null) {
				// The count string is filled with current, total and limit in that order, and only
				// when numItem exists.
				String hint = String.format(getString(R.string.trust_device_count), numItem.currentCount, numItem.totalCount, numItem.limitCount);
				numItemText.setText(hint);
			}
			if (MdeviceCache.getInstance().getTrustState() == 1) {    // 是否已经打开了信任开关
				isTrusted = true;
				trustActionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.trust_switch_on, 0);
				trustHintText.setVisibility(View.VISIBLE);
				trustHintText.setText(getString(R.string.trust_device_hint));
				deviceList.setVisibility(View.VISIBLE);
				deviceAdapter.setData(deviceInfo.device_list);
			} else {
				// With the switch off, the hint and the device list are hidden, but the adapter
				// keeps its earlier data.
				trustActionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.trust_switch_off, 0);
				isTrusted = false;
				trustHintText.setVisibility(View.GONE);
				deviceList.setVisibility(View.GONE);
			}
		}
	}

	private void setListeners() {
		trustActionText.setOnClickListener(new TrustToggleClickListener(this));
		deviceList.setPullLoadEnable(false);
		deviceList.setOnRefreshListener(new TrustListLoadListener(this));
	}

	// 刷新设备列表
	final void refreshDeviceList(boolean refreshList) {
		// The pull-to-refresh indicator is stopped even when refreshList is false, so the list is
		// not left spinning.
		deviceList.stopRefresh();
		if (refreshList)
			deviceAdapter.setData(deviceInfo != null ? deviceInfo.device_list : null);
	}

	private void requestDeviceData() {
		mActivity.showLoginLoadingBar(getString(R.string.loading));
		// The loading bar is shown first. If the cached status is missing it is fetched; otherwise
		// the bar is dismissed at once and the cached status is applied.
		if (MdeviceCache.getInstance().getMdeviceStatus() == null) {
			MdeviceApi.queryDeviceStatus(new TrustDataCallback(this));
		} else {
			mActivity.dismissLoadingBar();
			toggleTrustState();
		}
	}

	final void toggleTrustState() {
		// Requires a cached mdevice status, since it is read without a null check. Enabled stores
		// trust state 1 and fetches devices; disabled stores 3 and renders directly.
		if (MdeviceCache.getInstance().getMdeviceStatus().trustEnabled) {
			MdeviceCache.getInstance().setTrustState(1);
			requestOnlineDevices(false);
		} else {
			MdeviceCache.getInstance().setTrustState(3);
			showDeviceState();
		}
	}

	// 刷新所有设备列表
	public void requestOnlineDevices(boolean refreshList) {
		// The loading bar is shown only for full fetches. A list refresh passes true and relies on
		// the pull-to-refresh indicator instead.
		if (!refreshList)
			mActivity.showLoginLoadingBar(getString(R.string.loading));
		MdeviceApi.getOnlineDevices(new TrustStateCallback(this, refreshList));
	}

	final void handleRefresh(boolean refreshList) {
		if (refreshList)
			refreshDeviceList(true);
		else
			showDeviceState();
	}

	final void requestTrustCheck() {
		mActivity.showLoginLoadingBar(getString(R.string.loading));
		MdeviceApi.checkTrust(new TrustCheckCallback(this));
	}

	final void requestDeviceUnbind(boolean deviceList) {
		// The boolean parameter shadows the deviceList field. When it is true, the loading bar is
		// skipped and the value is passed to TrustUnbindCallback.
		if (!deviceList)
			mActivity.showLoginLoadingBar(getString(R.string.loading));
		MdeviceApi.unbindDevices(new TrustUnbindCallback(this, deviceList));
	}

	final void requestDeviceList() {
		mActivity.showLoginLoadingBar(getString(R.string.loading));
		MdeviceApi.fetchDeviceList(new TrustListCallback(this));
	}

	// 更新ui前的数据流转，读取Bundle中的数据
	private void readTransformData() {
		Object transformData = mActivity.getTransformData();
		if (transformData instanceof Bundle) {
			Bundle params = (Bundle) transformData;
			needRefreshData = params.getBoolean("isNeedRefreshData", false);
		}
	}

	@Override
	protected String getPageTag() {
		return "PhoneTrustDeviceUI";
	}

	@Override
	protected String getRpage() {
		// 根据信任开关状态返回对应的rpage
		String rseat = "prot_cls";
		// Trust state 1 (switch on) reports "prot_ok"; every other state reports "prot_cls".
		if (MdeviceCache.getInstance().getTrustState() == 1) {
			// 信任设备开启状态
			rseat = "prot_ok";
		}
		return rseat;
	}

}
