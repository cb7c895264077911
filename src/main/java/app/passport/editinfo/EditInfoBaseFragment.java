/*
 * Base for the pages of a step-by-step profile editor that runs inside MultiEditInfoActivity.
 * onAttach casts the context to that activity, so any other host throws ClassCastException. The
 * lifecycle overrides report to PageTraceHooks around the super calls. Subclasses call saveInfo,
 * which shows the loading bar and sends the update. Its SaveInfoCallback then calls the subclass's
 * onInfoSaved after a successful save.
 */
package app.passport.editinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.monitor.PageTraceHooks;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

public abstract class EditInfoBaseFragment extends Fragment {

    protected MultiEditInfoActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity =(MultiEditInfoActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onCreateStart(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTraceHooks.onPauseEnd(this);
    }

    @Override
    public void onResume() {
        PageTraceHooks.onResumeStart(this);
        super.onResume();
        PageTraceHooks.onResumeEnd(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void saveInfo(String nickname, String birthday, String gender) {
        activity.showLoadingBar(R.string.psdk_tips_saving, false);
        // The API takes gender before birthday, the reverse of this method's parameters, and the
        // last three values are sent empty.
        PassportExtraApi.updatePersonalInfo(nickname, gender, birthday, "" , "", "", new SaveInfoCallback(this, nickname, birthday, gender));
    }

    protected abstract void onInfoSaved();
}
