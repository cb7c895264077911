package app.dialog4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Extends LinearSnapHelper and routes its overrides through GravitySnapDelegate, which validates gravity.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final GravitySnapDelegate delegate;

    /**
     * @param gravity    If START, will snap the current item to the start of the view.
     *                   If END, will snap the current item to the end of the view.
     *                   If CENTER, will snap the current item to the center of the view.
     *                   If TOP, will snap the current item to the top of the view.
     * @param snapLast   If false, no item is snapped once the list has reached its edge.
     * @param cb Notified of snapped positions, see {@link OnSnapListener}
     */
    public GravitySnapHelper(int gravity, boolean snapLast, @Nullable OnSnapListener cb) {
        // Passing this makes the delegate's position scrolls use calculateDistanceToFinalSnap below, so CENTER falls back to
        // the superclass.
        delegate = new GravitySnapDelegate(gravity, snapLast, cb, this);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // The delegate runs first, so its recyclerView, isRtl and scroll listener are set and the
        // fling listener is cleared before super.attachToRecyclerView.
        delegate.attachToRecyclerView(recyclerView);
        super.attachToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager,
            @NonNull View targetView) {
        // out is null only for CENTER gravity.
        int[] out = delegate.calculateDistanceToFinalSnap(layoutManager, targetView);
        if (out != null) {
            return out;
        } else {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Nothing is returned at the list edge unless snapLast was true.
        return delegate.findSnapView(layoutManager);
    }

    public void smoothScrollToPosition(int position) {
        delegate.smoothScrollToPosition(position);
    }

    /**
     * Called from the idle scroll callback, at most once per 500 ms, with an adapter position.
     */
    public interface OnSnapListener {
        void onSnapPositionChanged(int position);
    }

}
