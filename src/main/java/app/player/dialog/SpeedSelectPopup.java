/*
 * Shows a popup with four radio buttons for picking playback speed as a percentage: 150, 125, 100
 * or 75. The constructor inflates the binding, sizes the window and checks the button for the
 * current speed; a guard flag makes that first check do nothing. A later check by the user maps
 * the button to a speed, sends a pingback, tells the listener and dismisses the popup, and
 * dismissing also calls the listener's onDismiss. showBesideView and showAsDropDown place the
 * popup relative to a view and send a block pingback.
 */
package app.player.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;
import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import app.util9.PlayerSizeUtil;
import ui.binding.RadioGroupBinding;

public class SpeedSelectPopup extends BasePopup {
    private final String blockName;
    private final RadioGroupBinding binding;
    // Playback speeds in percent, in the order of the 150/125/100/75 buttons
    private final int[] speedValues = new int[]{150, 125, 100, 75};
    private int selectedSpeed;
    private SpeedSelectListener selectedListener;
    private boolean checkingInitialSpeed;

    public interface SpeedSelectListener {
        void onDismiss();

        void onSpeedSelected(int i);
    }

    /**
     * Maps a radio id to its speed: radio_third is 150 and radio_first is 100. Any unknown id also
     * gives 100.
     */
    private int speedFromViewId(int id) {
        if (id == R.id.radio_third) {
            return this.speedValues[0];
        }
        if (id == R.id.radio_second) {
            return this.speedValues[1];
        }
        if (id == R.id.radio_first) {
            return this.speedValues[2];
        }
        return id == R.id.radio_fourth ? this.speedValues[3] : this.speedValues[2];
    }

    /**
     * Does the reverse of speedFromViewId: any speed other than 150, 125 or 75 checks firstRadio,
     * so 110 is shown as 100.
     */
    private void checkSpeedButton(int speed) {
        if (speed == this.speedValues[0]) {
            this.binding.thirdRadio.setChecked(true);
        } else if (speed == this.speedValues[1]) {
            this.binding.secondRadio.setChecked(true);
        } else if (speed == this.speedValues[3]) {
            this.binding.fourthRadio.setChecked(true);
        } else {
            this.binding.firstRadio.setChecked(true);
        }
    }

    @Override
    public void dismiss() {
        // onDismiss runs after every dismiss, including the one that follows a pick, so the
        // listener gets onSpeedSelected and then onDismiss.
        super.dismiss();
        if (this.selectedListener != null) {
            this.selectedListener.onDismiss();
        }
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        // All four buttons share one listener, and onSpeedChecked tells them apart by view id.
        CompoundButton.OnCheckedChangeListener checkedListener = this::onSpeedChecked;
        this.binding.thirdRadio.setOnCheckedChangeListener(checkedListener);
        this.binding.secondRadio.setOnCheckedChangeListener(checkedListener);
        this.binding.firstRadio.setOnCheckedChangeListener(checkedListener);
        this.binding.fourthRadio.setOnCheckedChangeListener(checkedListener);
        setWidth(activity.getResources().getDimensionPixelOffset(R.dimen.speedPopupWidth));
        int cpuLevel = DeviceUtils2.getCpuLevel();
        // A CPU level of 3 or 4 bases the height on the portrait video height, and any other level
        // on the full screen height; the inset is subtracted in both cases.
        int height = cpuLevel == 3 || cpuLevel == 4 ? PlayerSizeUtil.getPortraitVideoSize(activity)[1] : ScreenUtils.getInstance().getScreenHeight();
        setHeight(height - activity.getResources().getDimensionPixelSize(R.dimen.speedPopupHeightInset));
    }

    protected void onSpeedChecked(CompoundButton buttonView, boolean isChecked) {
        // Calls with isChecked false are ignored, and so are checks made while the constructor
        // sets the starting button.
        if (isChecked && !checkingInitialSpeed) {
            int speed = speedFromViewId(buttonView.getId());
            // The event name ends in the speed, so picking 125 sends "change_beisu_125".
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), this.blockName, "change_beisu_" + speed));
            if (this.selectedListener != null) {
                this.selectedListener.onSpeedSelected(speed);
            }
            dismiss();
        }
    }

    public void setSpeedListener(SpeedSelectListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void showBesideView(View selectedView, View parent) {
        int[] viewLocation = new int[2];
        selectedView.getLocationOnScreen(viewLocation);
        // Puts the popup left of the view, with the side margin as the gap, and lines up the
        // bottom edges. For a view at y=800 that is 100 tall and a popup 600 tall, y is 300, so
        // the popup ends at 900.
        showAtLocation(parent, Gravity.LEFT | Gravity.TOP, viewLocation[0] - getWidth() - activity.getResources().getDimensionPixelOffset(R.dimen.speedPopupSideMargin), viewLocation[1] - (getHeight() - selectedView.getHeight()));
        PingbackHelper.sendBlock(getStatics(), this.blockName);
    }

    @Override
    public void showAsDropDown(View anchor) {
        int[] viewLocation = new int[2];
        anchor.getLocationInWindow(viewLocation);
        // Centres the popup above the anchor in window coordinates. For an anchor at x=500 that is
        // 100 wide and a popup 300 wide, x is 400; y sits the popup's height plus the bottom
        // margin above the anchor.
        showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, viewLocation[0] - ((getWidth() - anchor.getWidth()) / 2), viewLocation[1] - (getHeight() + activity.getResources().getDimensionPixelOffset(R.dimen.speedPopupBottomMargin)));
        PingbackHelper.sendBlock(getStatics(), this.blockName);
    }

    public SpeedSelectPopup(Activity context, BabelStatics statics, String blockName, int speed, int selectedSpeed) {
        // Inflates the binding once, so the super constructor and the binding field hold the same
        // instance.
        this(context, statics, blockName, speed, selectedSpeed, RadioGroupBinding.inflate(context.getLayoutInflater()));
    }

    private SpeedSelectPopup(Activity context, BabelStatics statics, String blockName, int speed, int selectedSpeed, RadioGroupBinding binding) {
        super(context, binding, statics);
        this.binding = binding;
        this.selectedSpeed = selectedSpeed;
        // setupWindow attaches the check listeners, so the starting check below reaches
        // onSpeedChecked and has to be guarded.
        setupWindow();
        // The initial check is skipped by onSpeedChecked, so it sends no pingback and does not
        // dismiss.
        checkingInitialSpeed = true;
        checkSpeedButton(speed);
        checkingInitialSpeed = false;
        // A null blockName falls back to "change_beisu", the same prefix used by the per-speed
        // event names.
        if (blockName != null) {
            this.blockName = blockName;
        } else {
            this.blockName = "change_beisu";
        }
    }

    public SpeedSelectPopup(Activity context, BabelStatics statics, String blockName, int selectedSpeed) {
        // Starts with the 100 button checked.
        this(context, statics, blockName, 100, selectedSpeed);
    }
}
