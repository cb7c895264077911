package app.ui.panel;

import player.rate.SolveViaOptConfig;

import app.ui2.CountdownBoxHolder;

public class SolveViaTrack extends MovieTrack<CountdownBoxHolder, MovieTrack.PresenterCallback> {
    private SolveViaOptConfig tracker;

    /**
     * Only a caller-supplied width is accepted.
     */
    public SolveViaTrack(int width) {
        super(new PanelConfig(6), width);
    }

    public SolveViaOptConfig getTracker() {
        return tracker;
    }

    public void setTracker(SolveViaOptConfig tracker) {
        this.tracker = tracker;
    }
}
