/*
 * Text box for a ProgressTrack. Once the base binding succeeds, it colours subtitleView from
 * getVolume and subtitle2View from getProgress, leaving a colour unchanged when its value is 0.
 */
package app.ui2;

import android.app.Activity;
import android.view.View;

import app.ui.panel.ProgressTrack;

public class TextColorBoxHolder extends TextBoxHolder<ProgressTrack> {

    public TextColorBoxHolder(Activity activity, View parent, View root) {
        super(activity, parent, root);
    }

    private boolean applyTextColors(ProgressTrack spec) {
        int color = spec.getVolume();
        if (color != 0) {
            subtitleView.setTextColor(color);
        }
        color = spec.getProgress();
        if (color != 0) {
            subtitle2View.setTextColor(color);
        }
        return true;
    }

    @Override
    protected boolean shouldDisplay(ProgressTrack spec) {
        return super.shouldDisplay(spec) && applyTextColors(spec);
    }
}
