package com.iqiyi.pbui.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.pbui.lite.LiteVerifyPhoneUI;
import com.iqiyi.pui.util.PBUIHelper;
import com.iqiyi.psdk.res.R;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;

/**
 * The phone page (verify a phone by an SMS code) on its layout: binds the region, the phone input
 * and the action button, submits by sending the code, and gives the page action.
 */
public class PhoneUiHelper {

    private final Activity activity;
    private final LiteVerifyPhoneUI ui;

    public PhoneUiHelper(Activity activity, LiteVerifyPhoneUI ui) {
        this.activity = activity;
        this.ui = ui;
    }

    /**
     * Binds the page's views in the content: the action button submits, the region opens the area
     * code list (answered on request code 0), and the button is enabled by a valid number.
     */
    public View wrapContent(View content) {
        ui.regionText = (TextView) content.findViewById(R.id.region_text);
        ui.phoneInput = (EditText) content.findViewById(R.id.phone_input);
        ui.actionButton = (TextView) content.findViewById(R.id.action_button);
        ui.actionButton.setOnClickListener(ui.submitListener);
        ui.regionText.setOnClickListener(v -> {
            PBUIHelper.hideSoftkeyboard(activity);
            Intent intent = new Intent(activity, AreaCodeListActivity.class);
            intent.putExtra("KEY_STYLE", 1);
            intent.putExtra("KEY_AREA_TYPE", 1);
            ui.startActivityForResult(intent, 0);
        });
        ui.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ui.actionButton.setEnabled(ui.isInputValid());
            }
        });
        ui.restoreInput();
        ui.actionButton.setEnabled(ui.isInputValid());
        return content;
    }

    /**
     * Results of other pages: the page opens none but the area code list and the slide check,
     * which it handles itself, so nothing is left to do here.
     */
    public void onActivityResult(Intent data, int requestCode) {
    }

    /** Sends the SMS code to the number typed. */
    public void submit() {
        ui.requestLogin(true, false);
    }

    /** The phone page verifies a phone. */
    public int getTitleResId() {
        return RequestTypeMapper.PAGE_ACTION_VERIFICATIONPHONE;
    }
}
