/*
 * Speed tip with type id 5 holding one int speed, which is 0 until set; its setter chains.
 */
package app.player.model;

import app.player.ui.SpeedTextHolder;

public class SpeedTips extends BaseTips<SpeedTextHolder, BaseTips.DefaultLayoutProvider> {
    private int speed;

    public SpeedTips() {
        super(new TipsType(5));
    }

    public int getSpeed() {
        return speed;
    }

    public SpeedTips setSpeed(int speed) {
        this.speed = speed;
        return this;
    }
}
