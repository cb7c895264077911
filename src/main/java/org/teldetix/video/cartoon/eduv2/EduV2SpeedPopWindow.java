/*
 * Lets the user pick one of four speed values from radio buttons and reports the pick. The
 * constructor checks the button for the current speed while a flag is set, so that first check
 * sends no pingback and calls no listener. After that, checking a button maps its id to a value,
 * sends a click pingback, calls the SpeedListener and dismisses the popup. The height comes from
 * the CPU level, and there are two placement methods: beside an anchor or above it.
 */
package org.teldetix.video.cartoon.eduv2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.velreren.video.child.pingback.BabelStatics;

import app.util9.PlayerSizeUtil;

import com.velreren.video.child.R;

import com.velreren.video.child.pingback.PingbackSender;

import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;

import org.teldetix.video.cartoon.common.BasePopWindow;

public class EduV2SpeedPopWindow extends BasePopWindow {

    private final String pingbackKey;
    private int playerId;

    @BindView(R.id.speed_150)
    RadioButton mRadioButton_150;
    @BindView(R.id.speed_125)
    RadioButton mRadioButton_125;
    @BindView(R.id.speed_100)
    RadioButton mRadioButton_100;
    @BindView(R.id.speed_75)
    RadioButton mRadioButton_75;

    /**
     * Position matters: speedFromId and checkSpeedRadio index this array by slot, with slot 2
     * (100) as the fallback.
     */
    private final int[] speedValues = {150, 125, 100, 75};

    private SpeedListener listener;

    /**
     * True only while the constructor checks the initial button; onCheckedChanged returns early
     * while it is set.
     */
    private boolean checkingInitialSpeed;

    /**
     * checkSpeedRadio runs before the listener can be set, so the initial check triggers no
     * callback. The initial check is also skipped by the check handler, so it sends no click.
     */
    public EduV2SpeedPopWindow(Activity context, BabelStatics pingbackBabelStatics, String pingbackKey, int curSpeed, int playerId) {
        super(context, R.layout.speed_pop_window, pingbackBabelStatics);
        this.playerId = playerId;
        initView();
        if (pingbackKey != null) {
            // pingbackKey is assigned after initView, so nothing reached from initView may read
            // it. A null key falls back to change_beisu.
            this.pingbackKey = pingbackKey;
        } else {
            this.pingbackKey = "change_beisu";
        }
        checkingInitialSpeed = true;
        checkSpeedRadio(curSpeed);
        checkingInitialSpeed = false;
    }

    /**
     * Starts with 100 checked.
     */
    public EduV2SpeedPopWindow(Activity context, BabelStatics pingbackBabelStatics, String pingbackKey, int playerId) {
        this(context, pingbackBabelStatics, pingbackKey, 100, playerId);

    }

    public void setSpeedListener(SpeedListener listener) {
        this.listener = listener;
    }

    /**
     * An unknown id falls back to 100.
     */
    private int speedFromId(int id) {
        if (id == R.id.speed_150) {
            return speedValues[0];
        } else if (id == R.id.speed_125) {
            return speedValues[1];
        } else if (id == R.id.speed_100) {
            return speedValues[2];
        } else if (id == R.id.speed_75) {
            return speedValues[3];
        } else {
            return speedValues[2];
        }
    }

    /**
     * Any value not listed, for example 200 or 0, checks the 100 button.
     */
    private void checkSpeedRadio(int speed) {
        if (speed == speedValues[0]) {
            mRadioButton_150.setChecked(true);
        } else if (speed == speedValues[1]) {
            mRadioButton_125.setChecked(true);
        } else if (speed == speedValues[3]) {
            mRadioButton_75.setChecked(true);
        } else {
            mRadioButton_100.setChecked(true);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setWidth(activity.getResources().getDimensionPixelOffset(R.dimen.speed_pop_width));
        int height;
        int type = DeviceUtils2.getCpuLevel();
        // CPU levels 3 and 4 take their height from the player size. All other levels use the
        // screen height.
        if (type == 3 || type == 4) {
            // Height source by CPU level: levels 3 and 4 use the player size for this playerId,
            // and every other level uses the full screen height.
            height = PlayerSizeUtil.getPlayerSize(activity, playerId)[1];
        } else {
            height = ScreenUtils.getInstance().getScreenHeight();    //保底处理
        }
        setHeight(height - activity.getResources().getDimensionPixelSize(R.dimen.rate_pop_width));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (this.listener != null) {
            this.listener.onDismiss();
        }
    }

    /**
     * Uses screen coordinates. The popup's right edge sits left of the anchor with a corner_radius
     * gap, and its bottom lines up with the anchor's bottom: for an anchor at y 800 and 60 high
     * with a 500-high popup, top = 800 - (500 - 60) = 360.
     */
    public void showAtAnchor(View anchorView, View baseView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int top = location[1] - (getHeight() - anchorView.getHeight());

        showAtLocation(baseView, Gravity.TOP | Gravity.LEFT, location[0] - getWidth() - activity.getResources().getDimensionPixelOffset(R.dimen.corner_radius), top);
        PingbackSender.sendBlockShow(getBabelStatics(), pingbackKey);
    }

    @OnCheckedChanged({R.id.speed_150, R.id.speed_125, R.id.speed_100, R.id.speed_75})
    protected void onCheckedChanged(CompoundButton radioButton, boolean isChecked) {
        int id = radioButton.getId();
        // Events for a button being unchecked are ignored, and so is the silent initial check made
        // in the constructor.
        if (!isChecked || checkingInitialSpeed) return;
        int speed = speedFromId(id);
        // The click label ends with the numeric value, for example change_beisu_125.
        PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics(), pingbackKey, "change_beisu_" + speed));
        if (this.listener != null) {
            this.listener.onSpeedSelected(speed);
        }
        dismiss();
    }

    /**
     * Centers the popup horizontally over the anchor and places it above the anchor with a gap,
     * using window coordinates.
     */
    @Override
    public void showAsDropDown(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] - (getWidth() - anchor.getWidth()) / 2; //居中
        int y = location[1] - getHeight() - activity.getResources().getDimensionPixelOffset(R.dimen.pop_vertical_offset);
        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
        PingbackSender.sendBlockShow(getBabelStatics(), pingbackKey);
    }

    public interface SpeedListener {
        void onSpeedSelected(int speedValue);

        void onDismiss();
    }
}
