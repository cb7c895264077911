/*
 * Shows the user's formatted phone number with three action buttons, where the primary button's
 * state depends on an integer action code. The code, number and area code come from saved state on
 * recreation, otherwise from the activity's transfer data, and are read again from transfer data
 * whenever the page is shown. checkVerifyState runs once on creation. Codes 4 and 5 either fetch
 * device info when it is not cached, switch to the change-phone page, or fall back to code 2. Any
 * other code goes straight to updateButtons.
 */
package com.iqiyi.pexui.mdevice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pbui.util.PBProtocolUtils;
import com.iqiyi.psdk.base.R;
import com.iqiyi.pui.base.PUIPage;

public class PhoneNumberUI extends PUIPage
{
    private TextView primaryButton;
    private TextView secondaryButton;
    private TextView tertiaryButton;
    private TextView numberView;

    private String phoneNumber;
    private String areaCode;

    /**
     * 0 leaves the buttons untouched, 2 and 3 disable the primary button with different texts, and
     * any other value enables it.
     */
    int verifyAction;
    private View rootView = null;

    @Override
    protected int getContentLayoutId()
    {
        return R.layout.pphone_account_set_phone_number_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        initViews();

        if (savedInstanceState != null)
        {
            // Keys match onSaveInstanceState; a missing int key yields 0.
            verifyAction = savedInstanceState.getInt("page_action_vcode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        }
        else
        {
            readArguments();
        }

        checkVerifyState();

        org.velreren.android.video.ui.account.view.PViewConfig.apply(mActivity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Read back under the same keys in onViewCreated.
        outState.putInt("page_action_vcode", verifyAction);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            // checkVerifyState is not run here, so a code of 4 or 5 reaches the enabled branch of
            // updateButtons.
            readArguments();
            updateButtons();
        }
    }

    private void initViews()
    {
        primaryButton = (TextView) rootView.findViewById(R.id.pformer_phone_action);
        secondaryButton = (TextView) rootView.findViewById(R.id.pnew_phone_action);
        numberView = (TextView) rootView.findViewById(R.id.pold_phone_number_text);
        tertiaryButton = (TextView) rootView.findViewById(R.id.pphone_action_switch);
    }

    final void updateButtons()
    {
        // With code 0 nothing is set: no number text and no listeners on any of the three buttons.
        if (verifyAction == 0) return;
        if (verifyAction == 2)
        {
            primaryButton.setEnabled(false);
            primaryButton.setText(R.string.psdk_old_phone_is_verifying);
            primaryButton.setClickable(false);
        }
        else if (verifyAction == 3)
        {
            primaryButton.setEnabled(false);
            primaryButton.setText(R.string.psdk_modify_is_submit);
            primaryButton.setClickable(false);
        }
        else
        {
            primaryButton.setEnabled(true);
            primaryButton.setText(R.string.psdk_modify_phone_text_4_action);
            // A new listener is attached on each call with an enabling code.
            primaryButton.setOnClickListener(new PrimaryButtonClickListener(this));
        }

        // Runs for every nonzero code, so the number and the other two listeners are set even when
        // the primary button is disabled.
        numberView.setText(formatNumber(areaCode, phoneNumber));
        secondaryButton.setOnClickListener(new SecondaryButtonClickListener(this));
        tertiaryButton.setOnClickListener(new TertiaryButtonClickListener(this));
    }

    private String formatNumber(String areaCode, String phoneNumber)
    {
        return PBProtocolUtils.getFormatNumber(areaCode, phoneNumber);
    }

    private void readArguments()
    {
        Object data = mActivity.getTransformData();
        if (data != null && data instanceof Bundle)
        {
            // Missing keys give null strings and action 0; a non-Bundle leaves the fields as they
            // were.
            Bundle bundle = (Bundle) data;
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            verifyAction = bundle.getInt("page_action_vcode");
        }
    }

    private void checkVerifyState()
    {
        // Actions 4 and 5 need device info. If it is not cached, it is fetched and the callback
        // takes over. Otherwise the cached info takes the callback's route without a request.
        if (verifyAction == 4 || verifyAction == 5)
        {
            if (com.iqiyi.passportsdk.mdevice.MdeviceCache.getInstance().getMdeviceInfo() == null)
            {
                mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
                com.iqiyi.passportsdk.mdevice.MdeviceApi.getMdeviceInfo(new VerifyStateCallback(this));
            }
            else if (org.velreren.android.video.ui.account.util.PassportHelper.isOpenEditPhoneAndMDevice())
            {
                // The current page is replaced, and the flag "isMdeviceChangePhone" is passed as
                // true.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMdeviceChangePhone", true);
                mActivity.replaceUIPage(org.velreren.android.video.ui.account.UiId.CHANGE_PHONE.ordinal(), true, bundle);
            }
            else
            {
                // Example: code 5 with cached info and the feature closed becomes 2, so the
                // primary button shows the verifying text and is disabled.
                verifyAction = 2;
                updateButtons();
            }
        }
        else
        {
            // Example: code 3 disables the primary button with the submitted text.
            updateButtons();
        }
    }
}
