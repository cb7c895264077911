/*
 * A box with no views or text of its own that always agrees to display. Only the base class
 * layout, margins and background apply.
 */
package app.ui2;

import android.app.Activity;
import android.view.View;

import app.ui.panel.EmptyBoxTrack;
import app.ui.panel.MovieTrack;

public class EmptyBoxHolder extends BoxHolder<EmptyBoxTrack, MovieTrack.PresenterCallback> {

    public EmptyBoxHolder(Activity activity, View parent, View root) {
        super(activity, parent, root);
    }

    @Override
    protected boolean shouldDisplay(EmptyBoxTrack spec) {
        return true;
    }

    @Override
    protected void initView(View parent) {
    }
}
