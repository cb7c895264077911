/*
 * Shows the account's bound phone number and enables or disables the button for changing it,
 * depending on an entry action code. The code, number and area code come from saved instance state
 * after recreation and otherwise from the activity's transfer data; all three are saved again in
 * onSaveInstanceState. isFromH5OrNative resolves codes 4 and 5: it makes sure device info is in
 * MdeviceCache, fetching it behind a loading bar if needed. It then either replaces this page with
 * the change-phone page when PassportHelper.isOpenEditPhoneAndMDevice allows it, or falls back to
 * code 2. Every other code goes straight to initView.
 */
package org.velreren.android.video.ui.account.mdevice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.utils.FormatStringUtils;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class PhoneNumberUI extends A_BaseUIPage {
    public static final String PAGE_TAG = "PhoneNumberUI";
    public static final int PAGE_ACTION_ISMDEVICE = 1;
    public static final int PAGE_ACTION_NOTMDEVICE = 2;
    public static final int PAGE_ACTION_MDEVICE_DANGER = 3;
    public static final int PAGE_ACTION_FROM_H5 = 4;
    public static final int PAGE_ACTION_FROM_NATIVE = 5;
    /**
     * Zero means no action; initView then returns without touching any view.
     */
    int mPageAction;
    private View includeView = null;
    private TextView tv_submit;
    private TextView tv_submit2;
    private TextView tv_primarydevice_text2;
    private TextView tv_primarydevice_text3;
    private String phoneNumber;
    private String areaCode;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_phonenumber;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.includeView = view;
        findViews();
        // After recreation, the saved values win and transfer data is not read.
        if (savedInstanceState != null) {
            mPageAction = savedInstanceState.getInt("page_action_vcode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        } else {
            getTransformData();
        }
        // Must run after mPageAction is known, since it branches on the action code.
        isFromH5OrNative();
        PViewConfig.apply(mActivity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page_action_vcode", mPageAction);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-reads the transfer data and redraws, but skips isFromH5OrNative, so codes 4 and 5
            // reach initView's final branch and enable the modify button.
            getTransformData();
            initView();
        }
    }


    private void findViews() {
        tv_submit = (TextView) includeView.findViewById(R.id.tv_submit);
        tv_submit2 = (TextView) includeView.findViewById(R.id.tv_submit2);
        tv_primarydevice_text2 = (TextView) includeView.findViewById(R.id.tv_primarydevice_text2);
        tv_primarydevice_text3 = (TextView) includeView.findViewById(R.id.tv_primarydevice_text3);
    }

    /**
     * 根据不同入口进入的手机号页面
     */
    final void initView() {
        // Also reached after a failed fetch in isFromH5OrNative, which resets the code to 0 so
        // that the views keep their inflated state.
        if (mPageAction == 0) {
            return;
        }
        if (mPageAction == PAGE_ACTION_NOTMDEVICE) {//普通设备
            tv_submit.setEnabled(false);
            tv_submit.setText(R.string.psdk_phone_my_account_primarydevice_cantset);
            tv_submit.setClickable(false);
        } else if (mPageAction == PAGE_ACTION_MDEVICE_DANGER) {//高风险设备
            tv_submit.setEnabled(false);
            tv_submit.setText(R.string.psdk_phone_my_account_primarydevice_danger);
            tv_submit.setClickable(false);
        } else {
            tv_submit.setEnabled(true);
            tv_submit.setText(R.string.psdk_account_phonenumber_modify);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isMdeviceChangePhone", true);
                    mActivity.openUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
                }
            });
        }
        // The formatted number and both remaining listeners are set for every non-zero action,
        // including the disabled-button cases.
        tv_primarydevice_text2.setText(getFormatPhone(areaCode, phoneNumber));
        tv_submit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The verify page gets the phone and area code from PassportUtil, not from the
                // fields loaded into this page.
                bundle.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
                bundle.putString("phoneNumber", PassportUtil.getUserPhone());
                mActivity.openUIPage(UiId.VERIFY_PHONE_NUM.ordinal(), bundle);
            }
        });
        tv_primarydevice_text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Passport.client().startOnlineServiceActivity(mActivity);
            }
        });
    }

    private String getFormatPhone(String areaCode, String phone) {
        return FormatStringUtils.getFormatNumber(areaCode, phone);
    }

    private void getTransformData() {
        Object obj = mActivity.getTransformData();
        // When the data is not a Bundle, the fields keep their earlier values; a missing
        // page_action_vcode key yields 0.
        if (obj != null && obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            mPageAction = bundle.getInt("page_action_vcode");
        }
    }

    private void isFromH5OrNative() {
        if (mPageAction == PAGE_ACTION_FROM_H5 || mPageAction == PAGE_ACTION_FROM_NATIVE) {
            // The network is used only when no device info is cached yet; both branches then make
            // the same decision.
            if (MdeviceCache.get().getMdeviceInfo() == null) {
                mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
                MdeviceApi.getMdeviceInfo(new ICallback<MdeviceInfo>() {
                    @Override
                    public void onSuccess(MdeviceInfo obj) {
                        if (obj == null) {
                            onFailed(null);
                        } else {
                            MdeviceCache.get().setMdeviceInfo(obj);
                            if (isAdded()) {
                                mActivity.dismissLoadingBar();
                                if (PassportHelper.isOpenEditPhoneAndMDevice()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isMdeviceChangePhone", true);
                                    mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), true, bundle);
                                } else {
                                    // Falls back to code 2, which disables the modify button and
                                    // shows the cannot-set text.
                                    mPageAction = PAGE_ACTION_NOTMDEVICE;
                                    initView();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object obj) {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            Passport.basecore().toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                            // A toast explains the failure, and resetting the code to 0 makes
                            // initView return immediately.
                            mPageAction = 0;
                            initView();
                        }
                    }
                });
            } else {
                // When the device info is already cached, the page takes the same route as the
                // network branch, without a request.
                if (PassportHelper.isOpenEditPhoneAndMDevice()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isMdeviceChangePhone", true);
                    mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), true, bundle);
                } else {
                    mPageAction = PAGE_ACTION_NOTMDEVICE;
                    initView();
                }
            }
        } else {
            // Codes other than 4 and 5 need no device info and are drawn directly.
            initView();
        }
    }
}
