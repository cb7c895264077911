/*
 * Asks for gender with a radio group. The change, next and close listeners each receive this
 * fragment. onGenderSaved clears the need-gender flag, then opens the birth dialog if that flag is
 * still set, or finishes the activity.
 */
package com.iqiyi.pexui.info.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.psdk.base.R;
import com.iqiyi.pui.lite.LiteBaseFragment;

public class LiteGenderUI extends LiteBaseFragment {

    private View rootView;
    private TextView titleView;
    private ImageView closeView;
    private RadioGroup genderGroup;
    TextView nextButton;

    /**
     * Starts as "-1". Nothing in this class assigns it afterwards.
     */
    String gender = "-1";

    public static void show6(FragmentActivity topActivity) {
        LiteGenderUI liteGenderUI = new LiteGenderUI();
        liteGenderUI.show(topActivity.getSupportFragmentManager(), "LiteGenderUI");
    }

    protected View createView() {
        return View.inflate(liteActivity, R.layout.p_lite_gender, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = createView();
        titleView = rootView.findViewById(R.id.phoneTitle);
        closeView = rootView.findViewById(R.id.phoneSmsBack);
        genderGroup = rootView.findViewById(R.id.p_gender_group);
        nextButton = rootView.findViewById(R.id.p_lite_next);

        titleView.setText(R.string.p_lite_gender);
        genderGroup.setOnCheckedChangeListener(new GenderChangeListener(this));

        nextButton.setOnClickListener(new GenderNextListener(this));
        closeView.setOnClickListener(new GenderCloseListener(this));

        PassportPingback.show("psprt_embed_gend");
        return createDialog(rootView);
    }

    /**
     * Clears the gender flag before routing, so this step is not asked again. It dismisses this
     * dialog before showing the birth dialog, so the two never stack.
     */
    final void onGenderSaved() {
        PassportSpUtils.setNeedGender(false);
        if (PassportSpUtils.isNeedBirth()) {
            dismiss();
            LiteBirthUI.show4((FragmentActivity) liteActivity);
            return;
        }
        finishActivity();
    }

    @Override
    public void onLoginSuccess() {
        // Disables Next while account info loads. initView re-enables it.
        nextButton.setEnabled(false);
        liteActivity.showLoginLoadingBar(getString(R.string.p_getting_info));
    }


    @Override
    public void initView() {
        nextButton.setEnabled(true);
        liteActivity.dismissLoadingBar();
    }

    @Override
    protected void initData() {
        finishActivity();
    }
}
