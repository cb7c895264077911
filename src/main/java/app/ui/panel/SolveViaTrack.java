/*
 * Panel model of TipsType 6 for CountdownBoxHolder holding a SolveViaOptConfig; its only
 * constructor requires a width, so the 1000 default never applies.
 */
package app.ui.panel;

import app.player.model.TipsType;

import player.rate.SolveViaOptConfig;

import app.ui2.CountdownBoxHolder;

public class SolveViaTrack extends MovieTrack<CountdownBoxHolder, MovieTrack.PresenterCallback> {
    private SolveViaOptConfig tracker;

    public SolveViaTrack(int width) {
        super(new TipsType(6), width);
    }

    public SolveViaOptConfig getTracker() {
        return tracker;
    }

    public void setTracker(SolveViaOptConfig tracker) {
        this.tracker = tracker;
    }
}
