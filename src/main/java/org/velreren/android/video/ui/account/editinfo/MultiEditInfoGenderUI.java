/*
 * Lets the user pick a gender; tapping either row shows its mark, hides the other one and sends
 * the choice at once through updateInfo. After the parent reports success via onSaved, the
 * need-gender flag is cleared and a new MultiEditInfoBirthdayUI fragment is added, so the birthday
 * step follows this one.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.utils.PassportSpUtils;

import org.velreren.android.video.ui.account.R;

public class MultiEditInfoGenderUI extends MultiEditinfoFragment {

    private View boy_choice;
    private View girl_choice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_multieditinfo_gender, null);
        View boyView = view.findViewById(R.id.rl_boy);
        View girlView = view.findViewById(R.id.rl_girl);
        boy_choice = view.findViewById(R.id.boy_choice);
        girl_choice = view.findViewById(R.id.girl_choice);

        boyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBoy();
            }
        });
        girlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickGirl();
            }
        });

        view.findViewById(R.id.phoneTopMyAccountBack).setOnClickListener(new GenderBackClickListener(this));

        return view;
    }

    final void onClickBoy() {
        boy_choice.setVisibility(View.VISIBLE);
        girl_choice.setVisibility(View.GONE);
        // The gender goes in the third argument, "1" for this row, while the other two fields stay
        // empty.
        updateInfo("", "","1");
    }

    final void onClickGirl() {
        girl_choice.setVisibility(View.VISIBLE);
        boy_choice.setVisibility(View.GONE);
        // "0" marks this choice; each tap sends a fresh update, even when the same row is tapped
        // again.
        updateInfo("", "","0");
    }

    @Override
    protected void onSaved() {
        PassportSpUtils.setNeedGender(false);
        // The birthday screen is only reached after the gender save succeeds, since it is created
        // here.
        MultiEditInfoBirthdayUI birthdayUI = new MultiEditInfoBirthdayUI();
        mActivity.addFragment(birthdayUI, "MultiEditInfoBirthdayUI", true);
    }
}
