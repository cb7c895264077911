/*
 * Panel model of TipsType 0 for EmptyBoxHolder with no data of its own; the no-argument form gets
 * width 1000.
 */
package app.ui.panel;

import app.player.model.TipsType;

import app.ui2.EmptyBoxHolder;

public class EmptyBoxTrack extends MovieTrack<EmptyBoxHolder, MovieTrack.PresenterCallback> {
    public EmptyBoxTrack() {
        super(new TipsType(0));
    }

    public EmptyBoxTrack(int width) {
        super(new TipsType(0), width);
    }
}
