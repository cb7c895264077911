/*
 * Shows a popup of four playback speeds (150, 125, 100 and 75 percent) as radio buttons and
 * reports the chosen percentage. The constructor sizes the window, then checks the button for the
 * starting speed with selectingInitialSpeed set, so that programmatic check is ignored. After
 * that, any newly checked button sends a pingback under eventKey, notifies the SpeedListener and
 * dismisses the popup.
 */
package app.url3;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import app.player.dialog.BasePopup;
import app.pingback3.PingbackHelper;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import app.util9.PlayerSizeUtil;

import com.velreren.video.child.pingback.BabelStatics;

public class SpeedPopWindow extends BasePopup {
    public interface SpeedListener {
        /**
         * @param ratePos 倍速百分比，如 100，125
         */
        void onSpeedSelected(int ratePos);

        void onDismiss();
    }

    /**
     * Index order matches the id lookups: 0 is 150, 1 is 125, 2 is 100 (the fallback) and 3 is 75.
     */
    private final int[] speedValues = {150, 125, 100, 75};
    RadioButton rate100Button;
    RadioButton rate75Button;
    RadioButton rate125Button;
    RadioButton rate150Button;
    private final String eventKey;
    private SpeedListener listener;
    /**
     * Passed to PlayerSizeUtil as the player key when sizing on CPU levels 3 and 4.
     */
    private int playerMode;
    private boolean selectingInitialSpeed;

    public SpeedPopWindow(Activity context, BabelStatics statics, String eventKey, int playerMode) {
        // Starts with 100 selected.
        this(context, statics, eventKey, 100, playerMode);
    }

    public SpeedPopWindow(Activity context, BabelStatics statics, String eventKey, int ratePos, int playerMode) {
        super(context, R.layout.player_speed_popup, statics);
        this.playerMode = playerMode;
        initViews();
        // onSpeedChecked ignores this initial check, so it sends no pingback and does not dismiss.
        selectingInitialSpeed = true;
        selectSpeedButton(ratePos);//初始化选项
        selectingInitialSpeed = false;
        // A null key falls back to change_beisu; it is assigned after the initial selection, which
        // sends no pingback and so does not read it.
        this.eventKey = eventKey != null ? eventKey : "change_beisu";
    }

    /**
     * Any unknown view id maps to 100.
     */
    private int speedFromId(int viewId) {
        if (viewId == R.id.rate150Id) {
            return speedValues[0];
        }
        if (viewId == R.id.rate125Id) {
            return speedValues[1];
        }
        if (viewId == R.id.rate100Id) {
            return speedValues[2];
        }
        if (viewId == R.id.rate75Id) {
            return speedValues[3];
        }
        return speedValues[2];
    }

    private void bindViews(View view) {
        rate100Button = (RadioButton) view.findViewById(R.id.rate100Id);
        rate75Button = (RadioButton) view.findViewById(R.id.rate75Id);
        rate125Button = (RadioButton) view.findViewById(R.id.rate125Id);
        rate150Button = (RadioButton) view.findViewById(R.id.rate150Id);
        // One listener serves all four buttons; uncheck events arrive as well and onSpeedChecked
        // ignores them.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SpeedPopWindow.this.onSpeedChecked(buttonView, isChecked);
            }
        };
        rate150Button.setOnCheckedChangeListener(listener);
        rate125Button.setOnCheckedChangeListener(listener);
        rate100Button.setOnCheckedChangeListener(listener);
        rate75Button.setOnCheckedChangeListener(listener);
    }

    /**
     * Any value other than 150, 125 or 75 checks the 100 button; e.g. 110 selects 100.
     */
    private void selectSpeedButton(int ratePos) {
        if (ratePos == speedValues[0]) {
            rate150Button.setChecked(true);
            return;
        }
        if (ratePos == speedValues[1]) {
            rate125Button.setChecked(true);
            return;
        }
        if (ratePos == speedValues[3]) {
            rate75Button.setChecked(true);
            return;
        }
        rate100Button.setChecked(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    protected void initViews() {
        super.initView();

        bindViews(getContentView());
        setWidth(activity.getResources().getDimensionPixelOffset(
                R.dimen.speed_popup_width));
        // On CPU levels 3 and 4 the base is the player height for playerMode, otherwise the screen
        // height; the vertical margin is subtracted in both cases.
        final int cpuLevel = DeviceUtils2.getCpuLevel();
        final int height = ((cpuLevel == 3 || cpuLevel == 4) ? PlayerSizeUtil.getPlayerSize(activity, this.playerMode)[1]
                : ScreenUtils.getInstance().getScreenHeight()) - activity.getResources().getDimensionPixelSize(
                R.dimen.speed_popup_vertical_margin);
        setHeight(height);
    }

    /**
     * The pingback block is change_beisu_ plus the percentage, e.g. change_beisu_125.
     */
    protected void onSpeedChecked(CompoundButton btn, boolean isChecked) {
        int btnId = btn.getId();
        if (isChecked && !selectingInitialSpeed) {
            int rate = speedFromId(btnId);
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), eventKey, "change_beisu_" + rate));
            if (listener != null) {
                listener.onSpeedSelected(rate);
            }
            dismiss();
        }
    }

    public void setListener(SpeedListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Uses the same centering as the quality popup; the block pingback is sent after showing.
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] - (getWidth() - anchor.getWidth()) / 2;
        int y = location[1] - getHeight() - activity.getResources().getDimensionPixelOffset(
                R.dimen.speed_popup_bottom_margin);
        showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x, y);
        PingbackHelper.sendBlock(getStatics(), eventKey);
    }

    /**
     * Uses screen coordinates and places the popup a side margin to the left of the anchor with
     * bottom edges aligned: y = anchorTop - (popupHeight - anchorHeight).
     */
    public void showBesideAnchor(View anchor, View parent) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int y = location[1] - (getHeight() - anchor.getHeight());
        int x = location[0] - getWidth() - activity.getResources().getDimensionPixelOffset(
                R.dimen.speed_popup_side_margin);
        showAtLocation(parent, Gravity.TOP | Gravity.LEFT, x, y);
        PingbackHelper.sendBlock(getStatics(), eventKey);
    }
}
