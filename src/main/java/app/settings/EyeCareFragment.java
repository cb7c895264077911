/*
 * Shows the eye care settings with two toggles, blue light and sitting posture, whose on/off state
 * is each view's selected flag, persisted in PrefsStore. loadEyeCareState restores both toggles
 * from preferences, defaulting to off, and shows the feature layout only when a magnetic sensor is
 * present. A tap flips the tapped toggle through applyEyeCareOption, which logs the change,
 * updates the view and saves it. It then hands both current states to TalvaDexManager. Only the
 * blue light change also posts a sticky event.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.globals.AppContext;
import app.talvadex.TalvaDexManager;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;

public class EyeCareFragment extends BaseSettingsFragment {
    TextView titleView;
    /**
     * The selected flags of the two toggle views are what applyEyeCareOption reads back, so they
     * must stay in step with the saved preferences.
     */
    TextView blueLightView;
    TextView sittingPostureView;
    RelativeLayout featureLayout;

    /**
     * Applies a toggle: sends the pingback, updates the view, saves the preference and passes both
     * current states to TalvaDexManager.
     */
    private void applyEyeCareOption(int id, boolean b) {
        // The pingback block is "on" when the new state is true and "off" otherwise, for example
        // "off" when switching blue light off.
        String str = (b) ? "on" : "off";
        if (id == R.id.eyecare_blue_switch) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "blue_light", str));
            blueLightView.setSelected(b);
            PrefsStore.put(AppContext.getAppContext(), "EYES_BLUE_WAVE", b);
            // A sticky event is posted for the blue light toggle only; the posture toggle just
            // saves its preference.
            EventBusUtils.postSticky2(new ParamBuilder<>().setLimit(4097).setValue(b));
        } else if (id == R.id.eyecare_sitting_switch) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "sitting", str));
            sittingPostureView.setSelected(b);
            PrefsStore.put(AppContext.getAppContext(), "EYES_SITTING_POSTURE", b);
        }
        // Both views are read after the update, so the untouched toggle passes its current state;
        // turning blue light on while posture is off passes (true, false).
        TalvaDexManager.getInstance().saveBlueWaveAndPosture(blueLightView.isSelected(),
                sittingPostureView.isSelected());
    }

    private void loadEyeCareState() {
        titleView.setText(R.string.settings_eyecare);
        setPingbackPage("parents_control");
        blueLightView.setSelected(PrefsStore.getBoolean(AppContext.getAppContext(), "EYES_BLUE_WAVE", false));
        // The feature layout is GONE, not just hidden, when no magnetic sensor is found, so it
        // takes no space.
        featureLayout.setVisibility(ScreenUtils.getInstance().isMagneticSensorPresent(AppContext.getAppContext()) ? View.VISIBLE : View.GONE);
        sittingPostureView.setSelected(PrefsStore.getBoolean(AppContext.getAppContext(), "EYES_SITTING_POSTURE", false));
    }

    @Override
    protected int getLayoutResId() {
        return DeviceUtils2.isLargeScreen() ? R.layout.v_eyecare_2_layout : R.layout.v_eyecare_layout;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.title_back) {
            if (id == R.id.eyecare_blue_switch || id == R.id.eyecare_sitting_switch) {
                // The new state is the opposite of the view's current selection, so a selected
                // toggle is switched off.
                applyEyeCareOption(view.getId(), !view.isSelected());
                return;
            }
            // Taps on any other view are ignored.
            return;
        }
        onBackClicked(view);
    }

    /**
     * These lifecycle overrides only call the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        titleView = view.findViewById(R.id.title_text);
        blueLightView = view.findViewById(R.id.eyecare_blue_switch);
        sittingPostureView = view.findViewById(R.id.eyecare_sitting_switch);
        featureLayout = view.findViewById(R.id.eyecare_feature_layout);
        // Both switches are bound without a null check, so each layout variant must contain them;
        // only the back button is optional.
        blueLightView.setOnClickListener(this::onClick);
        sittingPostureView.setOnClickListener(this::onClick);
        View backButton = view.findViewById(R.id.title_back);
        if (backButton != null) {
            backButton.setOnClickListener(this::onClick);
        }
        loadEyeCareState();
    }
}
