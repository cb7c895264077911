/*
 * Shows a progress bar for picture-in-picture playback and implements PipProgressController. The
 * constructor inflates the layout into the given parent and sets the bar's maximum to the player's
 * duration. show, hide and setProgress then act on that view, and each does nothing when the
 * container id was not found after inflation.
 */
package app.pip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.player11.ContextHelper;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;

public class PipProgressView implements PipProgressController {
    private Context context;
    private View rootView;
    private ProgressBar progressBar;
    private PipController playerContext;
    private ViewGroup parent;

    public PipProgressView(Context context, ViewGroup parent, PipController playerContext) {
        // Inflation uses the application context taken from the given context rather than the
        // context itself.
        this.context = ContextHelper.getApplicationContext(context);
        this.parent = parent;
        this.playerContext = playerContext;
        inflateView();
    }

    private void inflateView() {
        // Passing true attaches the inflated layout to parent, which is why the container is then
        // looked up by id within parent.
        LayoutInflater.from(context).inflate(DrawableIdsSetB.pipProgressLayout, parent, true);
        rootView = parent.findViewById(R.id.pipProgressContainer);
        if (rootView != null) {
            progressBar = rootView.findViewById(R.id.pipProgressBar);
            // The maximum is set once, from the duration at construction, and narrowed to int.
            // Progress passed later must use the same unit as getDuration.
            progressBar.setMax((int) playerContext.getDuration());
        }

    }

    @Override
    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setProgress(long progress) {
        if (progressBar != null) {
            // The long progress value is narrowed to int before it reaches the bar, which keeps it
            // within 0..max.
            progressBar.setProgress((int) progress);
        }
    }
}
