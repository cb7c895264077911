/*
 * Shows the account-protection page, which lists the devices currently online. When the view is
 * created, the page reads a flag from the activity's transfer data. If the flag is set,
 * refreshData chains two requests (device info, then the online-device list) and stores both in
 * the shared MdeviceCache before refreshView rebuilds the list from that cache. Otherwise the page
 * draws straight from the cache without a request. Pull-to-refresh fetches only the online-device
 * list, then stops the refresh animation and redraws. getRpage derives a page tag from the cached
 * state, and every click event sent from this page carries that tag.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import passport.util.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import com.iqiyi.pui.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.view.PLinearLayout;
import org.velreren.android.video.ui.account.view.PRelativeLayout;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

public class PhoneAccountProtectUI extends AccountBaseUIPage {
    public static final String PAGE_TAG = "PhoneAccountProtectUI";

    private PtrSimpleRecyclerView mOnlineDeviceRv;
    private View rl_content_layout;
    private PRelativeLayout mBottomRvLayoutTips;
    private TextView mLoginProtectTex;
    private TextView txt_open_tip;
    private PLinearLayout pl_status;
    private TextView tv_online_device;
    View rl_error_layout;
    /**
     * Rebuilt on every refreshView call, so it always carries the page tag that was current when
     * it was built.
     */
    private OnlineOrTrustDeveiceAdapter deviceAdapter;
    /**
     * Snapshot of the cached online-device info, read by getRpage and refreshView; it stays null
     * until refreshView or stopRecyclerView first runs.
     */
    private OnlineDeviceInfo onlineDeviceInfo;
    /**
     * Taken from the transfer data; it stays false when that data is absent, is not a Bundle, or
     * lacks the key.
     */
    private boolean isNeedRefreshData;

    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_protect;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this page can only be attached to a PhoneAccountActivity; any other
        // context throws ClassCastException here.
        mActivity = (PhoneAccountActivity) context;
    }

    @Override
    public void onViewCreated(View includeView, Bundle savedInstanceState) {
        super.onViewCreated(includeView, savedInstanceState);
        // Stored before initView, because initView finds every view through includeView.
        this.includeView = includeView;
        // Must run before the branch below, since it is what sets isNeedRefreshData.
        getTransformData();
        initView();
        // True starts a network fetch behind the loading bar; false draws from whatever
        // MdeviceCache already holds.
        if (isNeedRefreshData) {
            refreshData();
        } else {
            refreshView();
        }
        if (Passport.isLogin()) {
            PassportLog.d(PAGE_TAG, "%s", PassportUtil.getUserId());
        }
        onUICreated();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page becomes visible again, for example on returning from the page opened
        // by openLoginProtectPage, both device info and the online list are fetched again.
        if (!hidden) {
            refreshData();
        }
    }

    private void getTransformData() {
        Object obj = mActivity.getTransformData();
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            isNeedRefreshData = bundle.getBoolean("isNeedRefreshData",
                    false);
        }
    }

    @Override
    public String getRpage() {
        // refreshData caches 1 when open_protect is true and 3 otherwise. With 3, the second
        // branch applies: an empty alert_msg gives "dev_noprot" and a non-empty one gives
        // "dev_nosugprot". With no cached info, the result is "".
        if (MdeviceCache.get().getDeviceManagment() == 1) {
            return "dev_protd";
        } else if (onlineDeviceInfo != null) {
            return TextUtils.isEmpty(onlineDeviceInfo.alert_msg) ? "dev_noprot" : "dev_nosugprot";
        }
        return "";
    }

    private void initView() {
        rl_error_layout = includeView.findViewById(R.id.rl_error_layout);
        rl_content_layout = includeView.findViewById(R.id.rl_content_layout);
        // The cast assumes the content view's parent is a RelativeLayout; a 70dp bottom margin,
        // converted to pixels by PsdkUtils.dip2px, is applied before anything is shown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content_layout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, PsdkUtils.dip2px(mActivity, 70));
        rl_content_layout.setLayoutParams(layoutParams);
        mOnlineDeviceRv = includeView.findViewById(R.id.rcv_online_device);
        txt_open_tip = includeView.findViewById(R.id.txt_open_tip);
        pl_status = includeView.findViewById(R.id.pl_status);
        tv_online_device = includeView.findViewById(R.id.tv_online_device);
        mBottomRvLayoutTips = includeView.findViewById(R.id.psdk_rl_login_protect_bottom_tips);
        mLoginProtectTex = includeView.findViewById(R.id.psdk_to_login_protect);
        mLoginProtectTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLoginProtectPage();
                // getRpage is evaluated at click time, so the event carries the tag for the
                // current cached state.
                PassportPingback.click("account_accguard_goprot", getRpage(), "dev_controls");
            }
        });

        // Nothing in this class makes these two views visible again.
        pl_status.setVisibility(View.GONE);
        txt_open_tip.setVisibility(View.GONE);

        mOnlineDeviceRv.setLayoutManager2(new LinearLayoutManager(mActivity));
        // Only pull-down refresh is active; both listener callbacks fetch the online list without
        // the loading bar, since the pull indicator already shows progress.
        mOnlineDeviceRv.setPullUpEnabled(false);
        mOnlineDeviceRv.setRefreshListener(new PtrAbstractLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshOnlineDeviceInfo(false);
            }

            @Override
            public void onLoadMore() {
                refreshOnlineDeviceInfo(false);
            }
        });
        // The error layout doubles as a retry button that reruns the full two-step fetch.
        rl_error_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
                PassportPingback.click("account_accguard_refresh", getRpage());
            }
        });
    }

    final void refreshData() {
        // All three regions are hidden while loading, so afterwards exactly one of the error
        // layout or the content/tips pair is visible, depending on which callback runs.
        rl_error_layout.setVisibility(View.GONE);
        rl_content_layout.setVisibility(View.GONE);
        mBottomRvLayoutTips.setVisibility(View.GONE);
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.getMdeviceInfo(new ICallback<MdeviceInfo>() {
            @Override
            public void onSuccess(MdeviceInfo obj) {
                if (obj == null) {
                    onFailed(null);
                } else {
                    // Device info is cached first; the second request is only made if the page is
                    // still attached.
                    MdeviceCache.get().setMdeviceInfo(obj);
                    if (isAdded()) {
                        MdeviceApi.getOnlineDeviceInfo(new ICallback<OnlineDeviceInfo>() {
                            @Override
                            public void onSuccess(OnlineDeviceInfo obj) {
                                if (obj == null) {
                                    onFailed(null);
                                } else {

                                    MdeviceCache.get().setOnlineDeviceInfo(obj);
                                    // Turns open_protect into the cached management value, 1 or 3,
                                    // that getRpage reads.
                                    if (obj.open_protect) {
                                        MdeviceCache.get().setDeviceManagment(1);
                                    } else {
                                        MdeviceCache.get().setDeviceManagment(3);
                                    }
                                    // Views are touched only while the fragment is added, because
                                    // responses can arrive after the page was removed.
                                    if (isAdded()) {
                                        mActivity.dismissLoadingBar();
                                        refreshView();
                                    }
                                }
                            }

                            @Override
                            public void onFailed(Object obj) {
                                // A failure at either step shows the error layout, whose click
                                // starts refreshData again.
                                if (isAdded()) {
                                    mActivity.dismissLoadingBar();
                                    rl_error_layout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    rl_error_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    final void refreshView() {
        rl_error_layout.setVisibility(View.GONE);
        rl_content_layout.setVisibility(View.VISIBLE);
        mBottomRvLayoutTips.setVisibility(View.VISIBLE);
        tv_online_device.setText(R.string.psdk_phone_my_account_user_onlinedevice);
        // Must come before the adapter is built, because getRpage on the next line reads
        // onlineDeviceInfo to choose the tag.
        onlineDeviceInfo = MdeviceCache.get().getOnlineDeviceInfo();
        deviceAdapter = new OnlineOrTrustDeveiceAdapter(mActivity, 0, getRpage(), null);
        mOnlineDeviceRv.setAdapter3(deviceAdapter);
        // When no info is cached, the adapter receives a null list.
        deviceAdapter.setData(onlineDeviceInfo != null ? onlineDeviceInfo.device_list : null);
    }

    final void stopRecyclerView() {
        // Ends the pull-to-refresh animation before the list is redrawn from the cache.
        mOnlineDeviceRv.stopImmediately("", true);
        onlineDeviceInfo = MdeviceCache.get().getOnlineDeviceInfo();
        refreshView();
    }

    /**
     * Both callers in this class pass false, so this path never shows the loading bar.
     */
    final void refreshOnlineDeviceInfo(final boolean triggerLoadingBar) {
        if (triggerLoadingBar) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
        MdeviceApi.getOnlineDeviceInfo(new ICallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo obj) {
                if (obj == null) {
                    // A null response is handled exactly like a network failure.
                    onFailed(null);
                } else {
                    MdeviceCache.get().setOnlineDeviceInfo(obj);
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        stopRecyclerView();
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // On failure, the refresh is still stopped and the list is redrawn from the
                    // previously cached data after the toast.
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    stopRecyclerView();
                }
            }
        });
    }

    final void openLoginProtectPage() {
        Bundle bundle = new Bundle();
        // Passes false under the same key that getTransformData reads on this page type.
        bundle.putBoolean("isNeedRefreshData", false);
        mActivity.openUIPage(UiId.TRUST_DEVICE.ordinal(), bundle);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportPingback.click("account_accguard_back", getRpage());
        }
        // Returning false leaves the back key unconsumed; the method only sends a click event.
        return false;
    }
}
