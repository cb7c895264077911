/*
 * Shows a playback-speed popup with four radio buttons whose values are 150, 125, 100 and 75. The
 * constructor checks the button for the initial speed while settingInitialSpeed is true, so that
 * check is ignored. Later, checking a button sends a click pingback labelled with its factor,
 * passes its integer value to SpeedListener and dismisses the window. Dismissal always reports
 * onDismiss. The popup can be placed above an anchor or to the left of a settings view, and each
 * placement sends a show pingback.
 */
package org.teldetix.video.cartoon.paduiv2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.velreren.video.child.pingback.BabelStatics;

import display.LayoutMetrics;

import pingback.PingbackHelper;

import org.teldetix.video.cartoon.common.BasePopWindow;

import com.velreren.video.child.R;
import res.LayoutRes;

import utils.DeviceUtils;
import app.util6.ScreenUtils;

/**
 * The fields bound by id (mRadioGroup and the three icon images) are required by the binding
 * class's constructor.
 */
public class PadV2SpeedPopWindow extends BasePopWindow {

    @BindView
    RadioButton mRadioButton_150;
    @BindView
    RadioButton mRadioButton_125;
    @BindView
    RadioButton mRadioButton_100;
    @BindView
    RadioButton mRadioButton_75;

    private SpeedListener speedListener;
    /**
     * Order matches the ids 150, 125, 100 and 75. Index 2 (100) is the fallback for unknown ids.
     */
    private final int[] speedValues = new int[] {
            150, 125, 100, 75
    };
    private final String pingbackTag;
    private int selectedSpeed;
    /**
     * True only while the constructor checks the initial button, so onCheckedChanged skips that
     * change.
     */
    private boolean settingInitialSpeed;

    public interface SpeedListener {
        void onSpeedSelected(int speed);

        void onDismiss();
    }

    /**
     * Always starts with the 100 button checked.
     */
    public PadV2SpeedPopWindow(Activity context, BabelStatics s, String pingbackTag, int selectedSpeed) {
        this(context, s, pingbackTag, 100, selectedSpeed);
    }

    /**
     * pingbackTag is assigned after the initial check, which is only safe because onCheckedChanged
     * ignores that check. A null tag becomes "player_set_all".
     */
    public PadV2SpeedPopWindow(Activity context, BabelStatics s, String pingbackTag, int initialSpeed, int selectedSpeed) {
        super(context, LayoutRes.pad_speed_pop, s);
        this.selectedSpeed = selectedSpeed;
        initView();
        // The button is checked after initView, so views are bound. The checked-change handler
        // ignores this initial check, so it sends no pingback and does not dismiss.
        settingInitialSpeed = true;
        checkSpeedButton(initialSpeed);
        settingInitialSpeed = false;
        if (pingbackTag != null) {
            this.pingbackTag = pingbackTag;
        } else {
            this.pingbackTag = "player_set_all";
        }
    }

    /**
     * Unknown ids give 100.
     */
    private int speedValueForId(int id) {
        if (id == R.id.speed_150) {
            return speedValues[0];
        } else if (id == R.id.speed_125) {
            return speedValues[1];
        } else if (id == R.id.speed_100) {
            return speedValues[2];
        } else if (id == R.id.speed_75) {
            return speedValues[3];
        }
        return speedValues[2];
    }

    /**
     * The factor only labels the pingback: speed_125 gives 1.25f and the label "speed_1.25", while
     * unknown ids give "speed_1.0".
     */
    private float speedFactorForId(int id) {
        if (id == R.id.speed_150) {
            return 1.5f;
        } else if (id == R.id.speed_125) {
            return 1.25f;
        } else if (id == R.id.speed_100) {
            return 1.0f;
        } else if (id == R.id.speed_75) {
            return 0.75f;
        }
        return 1.0f;
    }

    /**
     * Any value other than 150, 125 or 75 checks the 100 button, so 110 selects 100.
     */
    private void checkSpeedButton(int initialSpeed) {
        if (initialSpeed == speedValues[0]) {
            mRadioButton_150.setChecked(true);
        } else if (initialSpeed == speedValues[1]) {
            mRadioButton_125.setChecked(true);
        } else if (initialSpeed == speedValues[3]) {
            mRadioButton_75.setChecked(true);
        } else {
            mRadioButton_100.setChecked(true);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        setWidth(activity.getResources().getDimensionPixelOffset(R.dimen.speed_pop_width));

        int deviceType = DeviceUtils.getDeviceType();
        int height;
        // Device types 3 and 4 take the height from LayoutMetrics, and others from ScreenUtils.
        // The pad_pop_width dimension is then subtracted from it.
        if (deviceType == 3 || deviceType == 4) {
            height = LayoutMetrics.getScreenSize()[1];
        } else {
            height = ScreenUtils.getInstance().getScreenHeight();
        }
        setHeight(height - activity.getResources().getDimensionPixelSize(R.dimen.pad_pop_width));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (speedListener != null) {
            speedListener.onDismiss();
        }
    }

    /**
     * Uses the same above-and-centred placement as the rate popup, in window coordinates. The
     * pingback is sent after showing.
     */
    @Override
    public void showAsDropDown(final View anchor) {
        // compute windown location
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] - (getWidth() - anchor.getWidth()) / 2;
        int y = location[1] - getHeight() - activity.getResources().getDimensionPixelOffset(R.dimen.margin_56);
        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
        PingbackHelper.sendShow(getBabelStatics(), pingbackTag);
    }

    /**
     * Uses screen coordinates and places the popup to the left of settingView with their bottoms
     * aligned. With a top of 500, a settingView height of 80 and a popup height of 400, y = 500 -
     * (400 - 80) = 180, so the bottom lands at 580. x leaves a gap of pop_corner_radius.
     */
    public void showAtAnchor(View settingView, View anchor) {
        int[] location = new int[2];
        settingView.getLocationOnScreen(location);
        int y = location[1] - (getHeight() - settingView.getHeight());

        showAtLocation(anchor, Gravity.LEFT | Gravity.TOP,
                (location[0] - getWidth() - activity.getResources().getDimensionPixelOffset(R.dimen.pop_corner_radius)), y);
        PingbackHelper.sendShow(getBabelStatics(), pingbackTag);
    }

    /**
     * Called for both the button being unchecked and the one being checked. Only the checked one
     * acts, so one user choice sends one pingback and one listener call before dismissing.
     */
    @OnCheckedChanged
    protected void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (isChecked && !settingInitialSpeed) {
            float f = speedFactorForId(id);
            PingbackHelper.sendClick(PingbackHelper.buildClick(getBabelStatics(),
                    pingbackTag, "speed_" + f
            ));
            if (speedListener != null) {
                speedListener.onSpeedSelected(speedValueForId(id));
            }
            dismiss();
        }
    }

    /**
     * Set after construction, so the initial check never reaches it.
     */
    public void setSpeedListener(SpeedListener listener) {
        speedListener = listener;
    }
}
