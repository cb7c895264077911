/*
 * Shows a display-only seek bar inside the given container: onCreateView inflates the layout and
 * adds it, setProgressValues sets the max, progress and secondary progress, and release removes
 * the view again.
 */
package ad.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.velreren.video.child.R;

public class ProgressBarComponent extends BaseUiComponent {
    private final String pingbackKey = "dhw_player_en";
    SeekBar seekBar;
    private int maxValue;
    private View progressView;

    protected ProgressBarComponent(Activity activity, int playerId, ViewGroup container){
        super(activity, playerId, container);
    }

    @Override
    protected void onCreateView(ViewGroup container) {
        progressView = View.inflate(activity, R.layout.progressBarLayout, null);
        container.addView(progressView);
        seekBar = progressView.findViewById(R.id.progressSeekBar);
    }

    public void updateProgress(boolean autoReset, int value){
        // Reuses the max from the previous setProgressValues call, which is 0 before any such
        // call, with no offset.
        setProgressValues(value, maxValue, 0);
    }

    public void setProgressValues(long secondaryProgress, long totalDuration, long progressOffset) {
        // All values are cast to int, and secondary progress is progress plus offset. Example:
        // progress 30, total 100 and offset 5 give progress 30 and secondary 35 out of a max of
        // 100.
        maxValue = (int)totalDuration;
        seekBar.setMax((int)totalDuration);
        seekBar.setProgress((int)secondaryProgress);
        seekBar.setSecondaryProgress((int)(secondaryProgress + progressOffset));
        // The bar is display-only, touches are swallowed
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    protected void release() {
        // Removes the inflated bar from the container when both exist, then drops the activity
        // reference.
        if (container != null && progressView != null) {
            container.removeView(progressView);
        }
        activity = null;
    }
}
