/*
 * Shows a device-verification screen built on PhoneInputUI, prompting the user to confirm a phone
 * number. onViewCreated takes areaCode and phoneNumber from the hosting activity's transform data
 * on first creation, or from the saved state on recreation, then binds the views, fills the
 * prompts with the formatted number and calls onViewsReady. The submit button starts the inherited
 * SMS request. The second button sends a pingback and opens a two-choice dialog leading to the
 * appeal system, feedback, or a message dialog. onSaveInstanceState writes the same two keys that
 * onViewCreated reads back.
 */
package passport.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pui.util.PBUIHelper;

import account.dialog.ConfirmDialog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

import app.passport2.PassportBridge;

import app.login.phone.PhoneInputUI;

import passport.util.PingbackSender;

public class VerifyDeviceFragment extends PhoneInputUI implements View.OnClickListener{
    private TextView promptView;
    private TextView secondPromptView;
    private TextView newDeviceMsgView;

    @Override
    protected String computePageCode() {
        return "PhoneVerifyPhoneNum";
    }

    @Override
    protected int getAreaType() {
        return 4;
    }

    @Override
    protected int getBaseAction() {
        return 12;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_verify_device;
    }

    /**
     * Returns the raw number without the area code; the formatted form is only used for the
     * on-screen prompt.
     */
    @Override
    protected String getPhoneText() {
        return phoneNumber;
    }

    @Override
    protected String getRpage() {
        return "";
    }

    private void initViews3(){
        // Views are looked up in contentView, so it must be assigned before this runs.
        submitButton = (TextView)contentView.findViewById(R.id.tv_submit);
        // Kept as a local because only its click is needed; onClick treats its id as the appeal
        // action.
        TextView changeAccountView = (TextView)contentView.findViewById(R.id.tv_submit2);
        newDeviceMsgView = (TextView)contentView.findViewById(R.id.tv_newdevice_msg);
        promptView = (TextView)contentView.findViewById(R.id.tv_prompt2);
        secondPromptView = (TextView)contentView.findViewById(R.id.tv_prompt3);

        // Both buttons share this fragment as listener, and onClick tells them apart by view id.
        submitButton.setOnClickListener(this);
        changeAccountView.setOnClickListener(this);
    }

    private String getFormattedPhone() {
        // Both fields may still be null here if the transform data was not a Bundle, so this
        // passes them to the formatter unchecked.
        return PBUIHelper.getFormatNumber(areaCode, phoneNumber);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_submit) {
            startSmsRequest();
        } else if (viewId == R.id.tv_submit2) {
            // The pingback is sent before the dialog opens, so it is recorded even if the user
            // dismisses the dialog.
            PingbackSender.sendPassportPingback("psprt_appeal", getRpage());
            showAppealDialog();
        }
    }

    private void readTransformData() {
        Object data = activity.getTransformData();
        // Any other type of transform data leaves areaCode and phoneNumber as they were.
        if (data instanceof Bundle) {
            Bundle bundle = (Bundle)data;
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
        }
    }

    private void updateTexts() {
        promptView.setText(getString(R.string.psdk_account_verify_phone));
        secondPromptView.setText(getFormattedPhone());
        newDeviceMsgView.setText(R.string.psdk_phone_my_account_primarydevice_mustverify);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones read in onViewCreated, or a recreated fragment would show
        // an empty number.
        super.onSaveInstanceState(outState);
        outState.putString("areaCode", areaCode);
        outState.putString("phoneNumber", phoneNumber);
    }

    private void showAppealDialog() {
        // The first choice opens the appeal flow when it is enabled and otherwise opens feedback
        // with its own pingback; the second choice only shows an informational message dialog.
        ConfirmDialog.createTwoButtonDialog(
                activity,
                activity.getString(R.string.psdk_phone_my_account_verify_device_dialog_title),
                activity.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice1),
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PassportHelper.isOpenAppealSys()) {
                    PassportHelper.jump2Appeal();
                }else {
                    PingbackSender.sendPassportPingback("psprt_go2feedback", getRpage());
                    PassportBridge.getConfigApi().openFeedback(activity);
                }
            }
        },
                activity.getString(R.string.psdk_phone_my_account_verify_device_dialog_choice2),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialog.showMessageDialog(
                                activity,
                                activity.getString(R.string.psdk_phone_my_account_verify_device_dialog_confirm),
                                null,
                                "");
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        // A null state means first creation, so the number comes from the activity; otherwise the
        // saved values win.
        if (savedInstanceState == null) {
            readTransformData();
        }
        else {
            areaCode = savedInstanceState.getString("areaCode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
        }

        // Views must be bound before updateTexts writes into them, and onViewsReady runs last so
        // the base sees both fields and views set.
        initViews3();
        updateTexts();

        onViewsReady();
    }
}
