/*
 * Marks each incoming int as above the ScreenLayout limit (maximum card height plus the current
 * mode) or not. It stores the value and that state in two ParamBuilder holders and posts them
 * through EventBusUtils. The state is posted only when it flips, and the value every time.
 */
package app.threshold;

import app.util6.EventBusUtils;
import app.util6.ParamBuilder;

import app.voice3.ScreenLayout;

public final class ThresholdListener implements IntListener {

    /**
     * Starts at 0, so a first value at or below the limit posts no state event.
     */
    private int lastState;
    private final ParamBuilder<Integer> valueHistory = new ParamBuilder<>();
    private final ParamBuilder<Integer> stateHistory = new ParamBuilder<>();

    public ThresholdListener() {
        this.valueHistory.setLimit(4106);
        this.stateHistory.setLimit(4224);
    }

    @Override
    public void onValueChanged(int value) {
        // For example, with a maximum card height of 100 and mode 2, the value 103 gives state 1
        // and the value 102 gives state 0.
        int currentState = value > ScreenLayout.INSTANCE.getMaxCardHeight() + ScreenLayout.INSTANCE.getCurrentMode() ? 1 : 0;
        stateHistory.setValue(currentState);
        valueHistory.setValue(value);
        if (lastState != currentState) {
            lastState = currentState;
            EventBusUtils.post(stateHistory);
        }
        EventBusUtils.post(valueHistory);
    }

}
