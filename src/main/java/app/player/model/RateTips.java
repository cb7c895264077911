/*
 * Tip with type id 3 that carries FenleNex values for the default and current entries, flags for
 * multi, auto-switch, locked and hidden, and an int level that starts at 0. Some setters return
 * this while others return void, so a chain must stop before setCurrentRate, setAutoSwitch,
 * setLocked or setHidden.
 */
package app.player.model;

import app.player.ui.RateTextHolder;
import org.teldetix.video.mode.FenleNex;

public class RateTips extends BaseTips<RateTextHolder, BaseTips.DefaultLayoutProvider> {
    private FenleNex defaultRate;
    private FenleNex currentRate;
    private boolean multiRate;
    private boolean autoSwitch;
    private boolean locked;
    private int level = 0;
    private boolean hidden;

    public RateTips() {
        super(new TipsType(3));
        // Every RateTips is marked audio-only when it is constructed.
        setAudioOnly(true);
    }

    public FenleNex getCurrentRate() {
        return currentRate;
    }

    public int getLevel() {
        return level;
    }

    public FenleNex getDefaultRate() {
        return defaultRate;
    }

    public boolean isMultiRate() {
        return multiRate;
    }

    public boolean isAutoSwitch() {
        return autoSwitch;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public RateTips setMultiRate(boolean multiRate) {
        this.multiRate = multiRate;
        return this;
    }

    public void setCurrentRate(FenleNex currentRate) {
        this.currentRate = currentRate;
    }

    public void setAutoSwitch(boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
    }

    public RateTips setLevel(int level) {
        this.level = level;
        return this;
    }

    public RateTips setDefaultRate(FenleNex defaultRate) {
        this.defaultRate = defaultRate;
        return this;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
