/*
 * Phone-number page that shows the bound number and wires the change-phone, verify-phone and
 * device-list entries. How the change-phone entry behaves depends on pageAction. pageAction, the
 * phone and the area code come from the activity's transform Bundle on first creation and from
 * saved state after recreation, and they are reread when the page is shown again. Actions 4 and 5
 * first need main-device info in MdeviceCache, fetched if missing. They then either replace this
 * page with the change-phone page or fall back to action 2; every other action only updates the
 * buttons.
 */
package app.account.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mdevice.MdeviceCache;
import org.velreren.android.video.ui.account.util.PassportHelper;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import app.util6.ToastUtils;
import com.iqiyi.pui.util.PBUIHelper;

import uipage.BaseFragment;

import http3.Callback2;

import app.passport2.PassportBridge;
import app.passport2.PassportUtil;

import org.velreren.android.video.ui.account.UiId;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

/**
 * 手机号页面，提供换绑与验证手机号的入口。
 */
public class PhoneSecurityPage extends BaseFragment {

    private String phoneNumber;
    private String areaCode;
    /**
     * Bundle.getInt gives 0 when the key is missing. 0 leaves the page unset, 2 and 3 disable
     * change-phone with different texts, 4 and 5 try to open change-phone at once, and any other
     * value enables it.
     */
    private int pageAction;

    private TextView changePhoneButton;
    private TextView verifyPhoneButton;
    private TextView phoneNumberView;
    private TextView deviceListButton;
    /**
     * Assigned in onViewCreated before bindViews, which depends on it.
     */
    private View rootView = null;

    private void bindViews() {
        changePhoneButton = rootView.findViewById(R.id.changePhoneButton);
        verifyPhoneButton = rootView.findViewById(R.id.verifyPhoneButton);
        phoneNumberView = rootView.findViewById(R.id.phoneNumberText);
        deviceListButton = rootView.findViewById(R.id.deviceListButton);
    }

    private String formatPhoneNumber(String areaCode, String phone) {
        return PBUIHelper.getFormatNumber(areaCode, phone);
    }

    /**
     * If the transform data is not a Bundle, the fields keep their current values. Missing keys
     * give null strings and action 0.
     */
    private void readTransformData() {
        Object object = activity.getTransformData();
        if (object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            pageAction = bundle.getInt("page_action_vcode");
        }
    }

    private void updateButtons() {
        // Action 0 skips all setup, so the phone number text and the button listeners are left
        // unset.
        if (pageAction == 0) {
            return;
        }
        // Both 2 and 3 disable the button and make it unclickable; only the text differs.
        if (pageAction == 2) {
            changePhoneButton.setEnabled(false);
            changePhoneButton.setText(R.string.changePhoneDisabled);
            changePhoneButton.setClickable(false);
        } else if (pageAction == 3) {
            changePhoneButton.setEnabled(false);
            changePhoneButton.setText(R.string.changePhoneRestricted);
            changePhoneButton.setClickable(false);
        } else {
            changePhoneButton.setEnabled(true);
            changePhoneButton.setText(R.string.changePhone);
            changePhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isMdeviceChangePhone", true);
                    bundle.putInt("page_action_vcode", pageAction);
                    activity.openUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
                }
            });
        }
        // The number shown comes from the page's fields, while the verify button sends
        // PassportUtil's current area code and phone instead.
        phoneNumberView.setText(formatPhoneNumber(areaCode, phoneNumber));
        verifyPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("areaCode", PassportUtil.getAreaCode());
                bundle.putString("phoneNumber", PassportUtil.getPhone());
                activity.openUIPage(UiId.VERIFY_PHONE_NUM.ordinal(), bundle);
            }
        });
        deviceListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceManagerFragment.openPrimaryDevicePage(activity);
            }
        });
    }

    private void checkMdeviceAndShow() {
        // Only actions 4 and 5 need main-device info before anything is shown.
        if (pageAction == 4 || pageAction == 5) {
            if (MdeviceCache.getInstance().getMdeviceInfo() == null) {
                activity.showLoginLoadingBar(activity.getString(R.string.loading));
                MdeviceApiNew.getMdeviceInfo(new Callback2<MdeviceInfoNew>() {
                    @Override
                    public void onSuccess(MdeviceInfoNew mdeviceInfoNew) {
                        // A null body is treated as a failure, so the loading bar is dismissed and
                        // the buttons fall back to action 2.
                        if (mdeviceInfoNew == null) {
                            onFailed(null);
                            return;
                        }
                        // The info is cached before the isAdded check, so a later visit can use it
                        // even if this page is gone.
                        MdeviceCache.getInstance().setMdeviceInfo(mdeviceInfoNew);
                        if (!isAdded()) {
                            return;
                        }
                        activity.dismissLoadingBar();
                        openChangePhone();
                    }

                    @Override
                    public void onFailed(Object error) {
                        if (!isAdded()) {
                            return;
                        }
                        activity.dismissLoadingBar();
                        ToastUtils.showToast(activity, R.string.requestFailed);
                        // With no device info this device is not known to be the main one, so the
                        // page stays with change-phone disabled (action 2, as in openChangePhone);
                        // the number, verify and device-list entries still work.
                        pageAction = 2;
                        updateButtons();
                    }
                });
            } else {
                // With cached info, no request or loading bar is needed.
                openChangePhone();
            }
        } else {
            updateButtons();
        }
    }

    private void openChangePhone() {
        // Opens change-phone only when the editing feature is enabled. replaceUIPage swaps this
        // page out instead of stacking on it.
        if (PassportHelper.isOpenEditPhoneAndMDevice()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isMdeviceChangePhone", true);
            bundle.putInt("page_action_vcode", pageAction);
            activity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), true, bundle);
        } else {
            pageAction = 2;
            updateButtons();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.phoneSecurityPage;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is shown again, its data is reread and the buttons refreshed without
        // repeating the device check. Action 4 or 5 then just enables the change button.
        if (!hidden) {
            readTransformData();
            updateButtons();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page's state so that a recreated page does not depend on the activity's
        // transform data.
        outState.putInt("page_action_vcode", pageAction);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bindViews();
        // A null savedInstanceState means first creation.
        if (savedInstanceState == null) {
            readTransformData();
        } else {
            pageAction = savedInstanceState.getInt("page_action_vcode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        }
        checkMdeviceAndShow();
    }
}
