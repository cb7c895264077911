/*
 * Shows the account's login-protection switch and its trusted-device list, and lets the user turn
 * protection on or off or pull the list to refresh. On creation the page either renders from
 * MdeviceCache or, when the host passed a Bundle flag, first fetches online-device info to learn
 * the protection state. Fetches run as a chain: getTrustDevice stores the trusted list,
 * getOnlineDeviceForAddToTrustList then stores a second device result, and doAfterGetTrustDevice
 * redraws the whole page or only the list. The shared state is the cache's device-management code,
 * where 1 means protection is open, plus the trustDevices field. Each callback checks isAdded
 * before touching views.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

public class PhoneTrustDeviceUI extends AccountBaseUIPage {
    /**
     * Returned by getPageTag to identify this page to its host.
     */
    public static final String PAGE_TAG = "PhoneTrustDeviceUI";

    private View rl_error_layout, rl_content_layout;
    private PtrSimpleRecyclerView rcv_online_device;
    private TextView tv_login_protct, tv_online_device, tv_protect_status, txt_open_tip;
    private ImageView arrow;
    private OnlineOrTrustDeveiceAdapter deviceAdapter;

    /**
     * Set only in initData from the cache code, and read by the switch click to choose between
     * closing and opening protection.
     */
    boolean isLoginProtect;
    /**
     * Last trusted-device result. stopRecyclerView reads it to reload the list after a pull
     * refresh.
     */
    OnlineDeviceInfo trustDevices;
    /**
     * Read from the host's transform data. When true, the protection state is fetched before
     * anything is drawn.
     */
    private boolean isNeedRefreshData;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_protect;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // Must be set before initView, which finds every view through includeView.
        this.includeView = contentView;
        getTransformData();
        initView();
        // initView has to run first because both branches end in initData, which writes to the
        // views.
        if(isNeedRefreshData) {
            refreshTrustDeviceInfo();
        } else {
            initData();
        }
        initListener();
        onUICreated();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        rl_error_layout = includeView.findViewById(R.id.rl_error_layout);
        rl_content_layout = includeView.findViewById(R.id.rl_content_layout);
        rcv_online_device = (PtrSimpleRecyclerView) includeView.findViewById(R.id.rcv_online_device);
        tv_online_device = (TextView) includeView.findViewById(R.id.tv_online_device);

        tv_login_protct = (TextView) includeView.findViewById(R.id.tv_login_protct);
        tv_protect_status = (TextView) includeView.findViewById(R.id.tv_protect_status);
        txt_open_tip = (TextView) includeView.findViewById(R.id.txt_open_tip);
        arrow = (ImageView) includeView.findViewById(R.id.arrow);

        rcv_online_device.setLayoutManager2(new LinearLayoutManager(mActivity));
        // Created once here; later results replace its contents through setData rather than
        // through a new adapter.
        deviceAdapter = new OnlineOrTrustDeveiceAdapter(mActivity, 1, "", this);
        rcv_online_device.setAdapter3(deviceAdapter);
    }

    /**
     * 初始化数据
     */
    final void initData() {
        rl_error_layout.setVisibility(View.GONE);
        rl_content_layout.setVisibility(View.VISIBLE);

        tv_protect_status.setVisibility(View.GONE);
        arrow.setVisibility(View.GONE);
        // With the status text and arrow hidden, the switch row gets even horizontal padding of 24
        // pixels.
        tv_login_protct.setPadding(24, 0, 24, 0);

        // An empty cache starts a fetch with the loading bar shown. The chain ends by calling
        // initData again, which then finds the list cached. A failed fetch only toasts.
        trustDevices = MdeviceCache.get().getTrustDevices();
        if (trustDevices == null) {
            getTrustDevice(false);
        } else {
            OnlineDeviceInfo.NumItem numItem = trustDevices.numItem;
            if (numItem != null) {
                // The three counts fill the string resource's placeholders in the order mba, pad,
                // pca.
                String txt_open_protect_tip = String.format(getString(R.string.psdk_open_protect_tip), numItem.mba, numItem.pad, numItem.pca);
                txt_open_tip.setText(txt_open_protect_tip);
            }
            // 1: login protection is open
            if (MdeviceCache.get().getDeviceManagment() == 1) {
                isLoginProtect = true;
                tv_login_protct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.psdk_switch_selected, 0);
                tv_online_device.setVisibility(View.VISIBLE);
                tv_online_device.setText(getString(R.string.psdk_granted_device));
                rcv_online_device.setVisibility(View.VISIBLE);
                deviceAdapter.setData(trustDevices.device_list);
            } else {
                tv_login_protct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.psdk_switch_not_selected, 0);
                isLoginProtect = false;
                tv_online_device.setVisibility(View.GONE);
                rcv_online_device.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化listener
     */
    private void initListener() {
        tv_login_protct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoginProtect) {//如果登录保护是打开的，则点击是关闭登录保护
                    PassportPingback.click("prot_swhclse", getRpage());
                    PassportPingback.show("prot_confcls");
                    // Only the listener after the left text closes protection. The right one only
                    // records a pingback.
                    ConfirmDialog.show(mActivity, getString(R.string.psdk_close_login_protect_tip),
                            getString(R.string.psdk_phone_my_account_user_closeprotect_text_left),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("prot_clseok", "prot_confcls");
                                    closeLoginProtect();
                                }
                            }, getString(R.string.psdk_phone_my_account_user_closeprotect_text_right),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PassportPingback.click("prot_clsfail", "prot_confcls");
                                }
                            });
                } else {//如果登录保护是关闭的，则点击是打开登录保护
                    // Opening needs no confirmation and goes straight to the network.
                    PassportPingback.click("prot_swlopn", getRpage());
                    openLoginProtect();
                }

            }
        });

        // Pull-up is turned off, so the empty onLoadMore is never needed.
        rcv_online_device.setPullUpEnabled(false);
        rcv_online_device.setRefreshListener(new PtrAbstractLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh passes true: no loading bar, and the chain ends by reloading only
                // the list, not the whole page.
                getTrustDevice(true);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * 停止下拉刷新布局
     *
     * @param isAutoRefresh this used to refresh recyclerView data
     */
    final void stopRecyclerView(boolean isAutoRefresh) {
        // Always stops the refresh header. The list is reloaded only on success; when no result is
        // stored it passes null.
        rcv_online_device.stopImmediately("", true);
        if (isAutoRefresh) {
            deviceAdapter.setData(trustDevices != null ? trustDevices.device_list : null);
        }
    }


    private void refreshTrustDeviceInfo() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        // A cached online-device result is reused without a request. A null response body is
        // handled as a failure.
        if (MdeviceCache.get().getOnlineDeviceInfo() == null) {
            MdeviceApi.getOnlineDeviceInfo(new ICallback<OnlineDeviceInfo>() {
                @Override
                public void onSuccess(OnlineDeviceInfo onlineDeviceInfo) {
                    if (onlineDeviceInfo == null)
                        onFailed(null);
                    else {
                        // The result is cached even if the page has been detached, so a later
                        // visit can skip this request.
                        MdeviceCache.get().setOnlineDeviceInfo(onlineDeviceInfo);
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            logicByLoginProtectStatus();
                        }
                    }
                }

                @Override
                public void onFailed(Object error) {
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            });
        } else {
            mActivity.dismissLoadingBar();
            logicByLoginProtectStatus();
        }
    }

    /**
     * Needs cached online-device info; both callers ensure it. Example: open_protect true gives
     * code 1, then a trusted-device fetch, then initData shows the switch on. open_protect false
     * gives code 3 and calls initData directly, which still fetches trusted devices if none are
     * cached.
     */
    final void logicByLoginProtectStatus() {
        boolean isOpenLoginProtect = MdeviceCache.get().getOnlineDeviceInfo().open_protect;
        if (isOpenLoginProtect) {
            MdeviceCache.get().setDeviceManagment(1);
            getTrustDevice(false);
        } else {
            MdeviceCache.get().setDeviceManagment(3);
            initData();
        }
    }

    /**
     * First step of the fetch chain. isAutoRefresh is true only for a pull refresh, and it is
     * carried through to the last step.
     */
    public void getTrustDevice(final boolean isAutoRefresh) {
        if (!isAutoRefresh) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
        MdeviceApi.getTrustDevice(new ICallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo onlineDeviceInfo) {
                // A null body goes through onFailed, so the user sees the same toast as on a
                // network error.
                if (onlineDeviceInfo == null) {
                    onFailed(null);
                    return;
                }
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // Stored in the field and the cache before the next step, because initData and
                    // stopRecyclerView read them once the chain ends.
                    trustDevices = onlineDeviceInfo;
                    MdeviceCache.get().setTrustDevices(trustDevices);
                    // The loading bar dismissed just above is shown again by this step unless this
                    // is a pull refresh.
                    getOnlineDeviceForAddToTrustList(isAutoRefresh);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    if (isAutoRefresh) {
                        stopRecyclerView(false);
                    }
                }
            }
        });
    }

    /**
     * End of the fetch chain. A pull refresh only reloads the list. Otherwise the whole page is
     * rebuilt from the cache.
     */
    final void doAfterGetTrustDevice(boolean isAutoRefresh) {
        if (isAutoRefresh) {
            stopRecyclerView(true);
        } else {
            initData();
        }
    }

    final void closeLoginProtect() {
        // The loading bar stays up until the request returns, and each result path dismisses it.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.closeDeviceProtect(new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // Code 2 makes initData draw the switch off and hide the list. The cached
                    // trusted list is kept.
                    MdeviceCache.get().setDeviceManagment(2);
                    initData();
                }
            }

            @Override
            public void onFailed(Object error) {
                if (isAdded()) {
                    // On failure the cache code stays unchanged, so the switch keeps its old
                    // state.
                    mActivity.dismissLoadingBar();
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    final void openLoginProtect() {
        // The bar covers the whole open sequence, since success goes straight into getTrustDevice,
        // which shows it again.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.openLoginProtect(new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // Set before refetching, so initData at the end of the chain sees protection
                    // as open and shows the list.
                    MdeviceCache.get().setDeviceManagment(1);
                    // The list is fetched again after opening, so the device list shown comes from
                    // the server and not from an older cached copy.
                    getTrustDevice(false);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    private void getTransformData() {
        Object obj = mActivity.getTransformData();
        // Only a Bundle is read. Any other value leaves the flag false, so the page renders from
        // the cache.
        if (obj instanceof Bundle) {
            isNeedRefreshData = ((Bundle) obj).getBoolean("isNeedRefreshData", false);
        }
    }
    @Override
    public String getPageTag() {
        return PAGE_TAG;
    }

    @Override
    public String getRpage() {
        // Used as the page name in pingbacks: "prot_ok" only when the code is 1, and "prot_cls"
        // for every other value, including 2 and 3.
        return MdeviceCache.get().getDeviceManagment() != 1? "prot_cls" : "prot_ok";
    }

    /**
     * Second fetch in the trust-device chain: only after the fetched device list is stored does
     * the page render or refresh, through doAfterGetTrustDevice. A failure here toasts and, for a
     * pull refresh, stops the refresh header through stopRecyclerView.
     */
    final void getOnlineDeviceForAddToTrustList(final boolean isAutoRefresh) {
        // Here too the loading bar is skipped for a pull refresh, so only the header spinner
        // shows.
        if (!isAutoRefresh) {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        }
        MdeviceApi.getOnlineDeviceForAddToTrustList(new ICallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo onlineDeviceInfo) {
                if (onlineDeviceInfo == null) {
                    onFailed(null);
                    return;
                }
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // This result goes only into the cache. The page's own rendering uses
                    // trustDevices from the previous step.
                    MdeviceCache.get().setAddToTrustDevices(onlineDeviceInfo);
                    doAfterGetTrustDevice(isAutoRefresh);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    // If this step fails after the first one succeeded, trustDevices already holds
                    // the new result but the list is not reloaded. Only the header is stopped.
                    if (isAutoRefresh) {
                        stopRecyclerView(false);
                    }
                }
            }
        });
    }


}
