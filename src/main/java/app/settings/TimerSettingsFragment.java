/*
 * Settings screen with a switch that shows or hides a timer panel, and a TimerSettingView whose
 * changes pop a confirmation dialog. onViewCreated binds the views and the back button; initViews
 * then sets the title and pingback page and sets up the switch before the timer view. The switch
 * state is read from and saved through ParentControlSync. Unlike the base class, the screen also
 * loads on resume. onDestroyView detaches both listeners and drops every view reference.
 */
package app.settings;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.globals.AppContext;
import app.talvadex.ParentControlSync;
import app.player.dialog.ChoiceDialog;
import app.pingback3.PingbackHelper;
import app.timer.OnTimerSettingListener;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.TimerSettingView;

public class TimerSettingsFragment extends BaseSettingsFragment {
    CheckBox switchBox;
    TimerSettingView timerView;
    FontTextView descView;
    TextView titleView;
    View contentView;
    /**
     * True while the switch is being set from stored state, so the listener ignores that
     * programmatic change.
     */
    private boolean changing;

    private void initSwitch() {
        boolean isOpen = ParentControlSync.isPlaylistModeOpen();
        this.changing = true;
        this.switchBox.setChecked(isOpen);
        this.changing = false;
        // Panel visibility is set here from the stored state, since no listener call happens
        // during the initial setChecked.
        setContentVisible(isOpen);
        this.switchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!changing) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(TimerSettingsFragment.this.getBabelStatics2(), "recommend", isChecked ? "on" : "off"));
                    // Saved before the panel is updated, so the panel always mirrors the switch
                    // value just stored.
                    ParentControlSync.saveClubVideoSwitch(isChecked);
                    setContentVisible(isChecked);
                }
            }
        });
    }

    private void initTimerView() {
        this.descView.setText(AppContext.getContext().getResources().getString(2131823870));
        this.descView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.timerView.setStatics(this.getBabelStatics2());
        this.timerView.setListener(new OnTimerSettingListener() {
            @Override
            public void onTimerSettingChanged(boolean v) {
                // The dialog's click listener is empty, so choosing an option runs nothing beyond
                // the dialog's own handling.
                String[] options = new String[]{"", "ok"};
                (new ChoiceDialog(getContext(), TimerSettingsFragment.this.getBabelStatics2())).setStatKey("success_pop").setOptions(options).setPositiveTextRes(0).setMessageRes(2131823708).setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });
    }

    private void initViews() {
        this.titleView.setText(2131822034);
        this.setPingbackPage("club_time_control");
        this.initSwitch();
        this.initTimerView();
    }

    private void setContentVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden panel takes no layout space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        this.contentView.setVisibility(visibility);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.settings_timer_setting;
    }

    @Override
    protected boolean shouldLoadOnResume() {
        // Overrides the base class's false, so this screen also loads on resume.
        return true;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            this.onBackClicked(view);
        }

    }

    @Override
    public void onDestroyView() {
        // Listeners are cleared before the fields are nulled, so neither view calls back into the
        // fragment after teardown. Nulling the fields stops the fragment from holding the
        // destroyed view tree.
        if (this.switchBox != null) {
            this.switchBox.setOnCheckedChangeListener(null);
        }

        if (this.timerView != null) {
            this.timerView.setListener(null);
        }

        this.titleView = null;
        this.timerView = null;
        this.contentView = null;
        this.switchBox = null;
        this.descView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        this.titleView = v.findViewById(R.id.title);
        this.timerView = v.findViewById(R.id.timer_setting_view);
        this.contentView = v.findViewById(R.id.liner);
        this.switchBox = v.findViewById(R.id.check_box);
        this.descView = v.findViewById(R.id.tv_set_desc);
        View backView = v.findViewById(R.id.back);
        if (backView != null) {
            backView.setOnClickListener(this::onClick);
        }

        // Runs last because initViews dereferences every field assigned above.
        this.initViews();
    }
}
