package org.velreren.basecard.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Shows adapter items one at a time at the bottom of the frame. Each new item fades in after the
 * items already shown slide up by their own height. Once maxVisibleItems are shown, the oldest
 * fades out as it slides away.
 */
public class VerticalScrollView extends FrameLayout {
    private final Interpolator interpolator = new LinearInterpolator();
    /**
     * Paces the items by sending MSG_ADVANCE back to this view.
     */
    private final ScrollHandler handler = new ScrollHandler(this);

    boolean updatePending, attachedToWindow;
    private int animDuration = 800;
    private int maxVisibleItems = 3;
    private int nextIndex = 0;
    private boolean loop = false;
    private int state = STATE_IDLE;

    /**
     * recycledViews holds holders whose views stay attached and are reused oldest first.
     * activeViews is ordered oldest first. The other three lists collect work for the next
     * startAnimations call, which clears them.
     */
    ArrayList<ViewHolder> recycledViews = new ArrayList<>( 2 );
    ArrayList<ViewHolder> activeViews = new ArrayList<>( 4 );
    ArrayList<ViewHolder> addedViews = new ArrayList<>();
    ArrayList<ViewHolder> fadingViews = new ArrayList<>();
    ArrayList<ViewHolder> removingViews = new ArrayList<>();
    private Adapter adapter;
    private Runnable updateRunnable = new UnlockGestureHelper(this);

    private static final int STATE_IDLE = -1;
    private static final int STATE_STOPPED = 2;
    private static final int MSG_ADVANCE = 2;

    public VerticalScrollView(@NonNull Context context) {
        this(context, null);
    }

    public VerticalScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears the decks.
     */
    public void reset() {
        // removeAllViews also drops every holder view, so after a reset obtainHolder creates fresh
        // ones.
        handler.removeMessages( MSG_ADVANCE );
        state = STATE_IDLE;
        activeViews.clear();
        recycledViews.clear();
        nextIndex = 0;
        removeAllViews();
    }

    @Override
    public void setVisibility(int visibility) {
        // reset when the view is gone
        if (visibility == View.GONE) {
            reset();
        }

        super.setVisibility( visibility );
    }

    /**
     * Runs once per MSG_ADVANCE, and each call that does not stop queues the next one.
     */
    private void advance() {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        if (nextIndex < adapter.getCount()) {
            ViewHolder holder = obtainHolder();
            addHolder(holder);
            // The first item has nothing to slide aside and fades in at once, so it needs one
            // duration. Later items slide and then fade, which takes two. With animDuration 800
            // the waits are 800 ms, then 1600 ms.
            int delay = nextIndex == 0
                    ? animDuration
                    : (animDuration * 2);
            handler.sendEmptyMessageDelayed( MSG_ADVANCE, delay );
            // Incremented only after obtainHolder, which binds position nextIndex.
            nextIndex++;

        } else if (loop) {
            boolean isEmpty = removeOldestHolder();
            if (isEmpty) {
                stop();
            } else {
                handler.sendEmptyMessageDelayed( MSG_ADVANCE, animDuration * 2L );
            }
        } else {
            stop();
        }
    }

    private void stop() {
        handler.removeMessages( MSG_ADVANCE );
        state = STATE_STOPPED;
    }


    private ViewHolder obtainHolder() {
        if (adapter == null) {
            throw new IllegalArgumentException( "Adapter may not be null" );
        }

        ViewHolder holder;
        // New holder views are added once with bottom gravity and are removed only by reset, so
        // recycled ones are already in the layout.
        if (recycledViews.isEmpty()) {
            holder = adapter.createHolder( getContext() );
            LayoutParams params = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
            params.gravity = Gravity.BOTTOM;
            addView( holder.itemView, params );
        } else {
            holder = recycledViews.remove( 0 );
        }

        // Every holder starts invisible and unmoved. A position past getCount() leaves its
        // previous content bound.
        holder.reset();
        adapter.bindHolderIfInRange( holder, nextIndex );
        return holder;
    }


    private void addHolder(ViewHolder holder) {
        // With maxVisibleItems 3, the fourth item sends the first holder to recycledViews and
        // removingViews. The second and third go to fadingViews to slide up, and the fourth waits
        // in addedViews.
        if (activeViews.size() < maxVisibleItems) {
            addedViews.add( holder );
            fadingViews.addAll( activeViews );
            activeViews.add( holder );

        } else {
            // swap out the oldest
            ViewHolder removeHolder = activeViews.remove( 0 );
            recycledViews.add( removeHolder );
            removingViews.add( removeHolder );

            fadingViews.addAll( activeViews );
            addedViews.add( holder );
            activeViews.add( holder );
        }
        scheduleUpdate();
    }

    /**
     * Removes the oldest holder.
     *
     * @return {@code true} if there was no active holder to remove
     */
    private boolean removeOldestHolder() {
        // The removed holder is not put back in recycledViews.
        if (activeViews.isEmpty()) {
            return true;
        } else {
            ViewHolder holder = activeViews.remove( 0 );
            removingViews.add( holder );
            fadingViews.addAll( activeViews );
            scheduleUpdate();
            return false;
        }
    }


    /**
     * Each queued holder animates once per call because the lists are cleared after use. When
     * other views are moving, the fade-in is posted animDuration later on the new item's view, so
     * it starts after the slide ends.
     */
    public void startAnimations() {
        boolean hasOldView = !removingViews.isEmpty();
        boolean hasFadingViews = !fadingViews.isEmpty();
        boolean hasNewHolder = !addedViews.isEmpty();

        if (!hasOldView && !hasFadingViews && !hasNewHolder) {
            return;
        }

        if (hasOldView) {
            for (ViewHolder holder : removingViews) {
                slideOutAndFade( holder );
            }
            removingViews.clear();
        }

        if (hasFadingViews) {
            for (ViewHolder holder : fadingViews) {
                slideOut( holder );
            }
            fadingViews.clear();
        }

        if (hasNewHolder) {
            Runnable runnable = new FadeInRunnable(this);
            if (hasOldView || hasFadingViews) {
                // post delayed
                ViewCompat.postOnAnimationDelayed( addedViews.get( 0 ).itemView,
                        runnable,
                        animDuration );
            } else {
                // run immediately
                runnable.run();
            }
        }
    }

    //
    // Animations
    //

    final void fadeIn(ViewHolder holder) {
        ViewCompat.animate( holder.itemView ).alpha( 1.0f )
                .setDuration( animDuration )
                .setInterpolator( interpolator )
                .start();
    }

    /**
     * Slides the view up by its own height.
     *
     * @param holder the holder of the view to move
     */
    private void slideOut(ViewHolder holder) {
        // The target is relative to the current translation, so a view slid twice ends two of its
        // heights up.
        View view = holder.itemView;
        ViewCompat.animate( view ).translationY( view.getTranslationY() - view.getHeight() )
                .setDuration( animDuration )
                .setInterpolator( interpolator )
                .start();
    }


    /**
     * Slides the view up by its own height while fading it out.
     *
     * @param holder the holder of the view to move
     */
    private void slideOutAndFade(ViewHolder holder) {
        View view = holder.itemView;
        ViewCompat.animate( view ).translationY( view.getTranslationY() - view.getHeight() )
                .alpha(0)
                .setDuration( animDuration )
                .setInterpolator( interpolator )
                .start();
    }


    //
    // Life cycle
    //


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attachedToWindow = true;
        // Clearing updatePending here stops a flag left from before attaching from blocking
        // scheduleUpdate.
        updatePending = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // reset removes queued MSG_ADVANCE messages, so no further items are added while detached.
        reset();

        attachedToWindow = false;
    }

    /**
     * At most one post is made while updatePending is set, and nothing is posted while detached.
     */
    void scheduleUpdate() {
        if (!updatePending && attachedToWindow) {
            ViewCompat.postOnAnimation( this, updateRunnable );
            updatePending = true;
        }
    }

    //
    // Adapter
    //

    /**
     * Holds the view for a entity drawn on the {@link VerticalScrollView}.
     */
    public static abstract class ViewHolder {

        /**
         * The view that will be added to the {@link VerticalScrollView}.
         */
        public ViewGroup itemView;

        public void reset() {
            // Alpha 0 keeps a new or reused view hidden until fadeIn runs.
            itemView.setAlpha( 0 );
            itemView.setTranslationY( 0 );
        }
    }

    /**
     * Adapters create the {@link ViewHolder}s shown by the {@link VerticalScrollView}
     * and bind the data into them.
     */
    public static abstract class Adapter<VH extends ViewHolder> {

        /**
         * Creates a new {@link ViewHolder}.
         *
         * The {@link VerticalScrollView} reuses {@link ViewHolder}s that have been scrolled out.
         *
         * There is no need to set a {@link android.view.ViewGroup.LayoutParams} on the View hierarchy returned here as
         * the {@link VerticalScrollView} will own the {@link android.view.ViewGroup.LayoutParams}.
         *
         * @param context the context of the {@link VerticalScrollView}
         * @return the new holder
         */
        public abstract VH createHolder(Context context);


        /**
         * Binds the data for the given position into the holder.
         *
         * @param holder The {@link ViewHolder} for the view
         * @param position Position of the requested entity
         */
        public abstract void bindHolder(VH holder, int position);

        /**
         * Bind the view for the given {@code position} if there is an item for the given item.
         * @param holder  The {@link ViewHolder} for the view
         * @param position    Position of the requested entity
         */
        public final void bindHolderIfInRange(VH holder, int position) {
            // Positions at or past getCount() are skipped, leaving the holder's previous binding
            // in place.
            if (position < getCount()) {
                bindHolder( holder, position );
            }
        }

        /**
         * The number of items that should be shown.
         *
         * @return The number of items in the entity stream.
         */
        public abstract int getCount();

    }

    /**
     * Simple handler to {@code #advance()} to the next item.
     */
    private static class ScrollHandler extends Handler {
        /**
         * Held weakly so queued delayed messages do not keep the view alive. Messages that arrive
         * after the view is collected are dropped.
         */
        private final WeakReference<VerticalScrollView> viewRef;

        public ScrollHandler(VerticalScrollView view) {
            viewRef = new WeakReference<>( view );
        }

        @Override
        public void handleMessage(Message msg) {
            VerticalScrollView view = viewRef.get();
            if (view == null) {
                return;
            }

            if (msg.what == MSG_ADVANCE) {
                view.advance();
            }
        }
    }
}
