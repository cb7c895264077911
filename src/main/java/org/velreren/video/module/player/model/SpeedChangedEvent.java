/*
 * Carries a playback speed as an int under the SPEED_CHANGED code. isSpeedChangedEvent recognises
 * it by its class, not by that code.
 */
package org.velreren.video.module.player.model;

public class SpeedChangedEvent extends PlayerEvent{

    private int speed;

    public SpeedChangedEvent(int speed) {
        super(SPEED_CHANGED);
        this.speed = speed;
    }

    public int getSpeed() {
        return speed;
    }

    @Override
    public String toString() {
        return "SpeedChangedEvent{" +
                "mSpeed=" + speed +
                "} ";
    }
}
