/*
 * Gender page of the profile editor; tapping either option shows its selection mark, hides the
 * other and saves at once, with no separate confirm. The first option is saved as gender "1" and
 * the second as "0", passed as the third saveInfo argument. After a successful save, onInfoSaved
 * clears the gender-hidden preference and adds BirthdayEditFragment as the next page. The title
 * bar's left text shows the exit tip and finishes the activity without saving.
 */
package app.passport.editinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util6.ToastUtils;

import psdk.view.PTB;

import passport.util.PassportPrefs;

import com.velreren.video.child.R;
import resource.ids.ResStrings;

public class GenderEditFragment extends EditInfoBaseFragment {

    private View firstOptionView;
    private View secondOptionView;

    /**
     * The mark changes before the request returns, so it stays switched even if the save fails.
     */
    private void selectFirstOption() {
        firstOptionView.setVisibility(View.VISIBLE);
        secondOptionView.setVisibility(View.GONE);
        saveInfo("", "", "1");
    }

    private void selectSecondOption() {
        secondOptionView.setVisibility(View.VISIBLE);
        firstOptionView.setVisibility(View.GONE);
        saveInfo("", "", "0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_gender_page, container, false);

        PTB ptb = view.findViewById(R.id.title_bar);
        View firstOption = view.findViewById(R.id.gender_option_first);
        View secondOption = view.findViewById(R.id.gender_option_second);
        firstOptionView = view.findViewById(R.id.gender_first_selected);
        secondOptionView = view.findViewById(R.id.gender_second_selected);

        firstOption.setOnClickListener(v -> selectFirstOption());
        secondOption.setOnClickListener(v -> selectSecondOption());

        ptb.getLeftTextTv().setOnClickListener(v -> {
            ToastUtils.showToast(activity, R.string.edit_info_exit_tip);
            activity.finish();
        });

        return view;
    }

    @Override
    protected void onInfoSaved() {
        PassportPrefs.setGenderHidden(false);
        activity.addFragment(new BirthdayEditFragment(), "MultiEditInfoBirthdayUI", true);
    }
}
