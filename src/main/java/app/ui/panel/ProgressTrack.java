/*
 * Text panel of TipsType 5 for TextColorBoxHolder holding progress and volume; the constructor
 * marks every instance persistent.
 */
package app.ui.panel;

import app.player.model.TipsType;

import app.ui2.TextColorBoxHolder;

public class ProgressTrack extends TextPanelBase<TextColorBoxHolder> {
    private int progress;
    private int volume;

    public ProgressTrack() {
        super(new TipsType(5));
        setPersistent(true);
    }

    public int getProgress() {
        return progress;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
