/*
 * Wraps another PagerAdapter so a pager can scroll without end. While looping is on, the reported
 * count is the wrapped count times a multiplier, and the positions given to instantiateItem,
 * destroyItem and getPageWidth are reduced by modulo before they reach the wrapped adapter. Views
 * that the wrapped adapter creates are cached by real position and dropped when destroyed. After
 * each update, a task is posted to the owning UltraViewPager, if one is set. On the first update
 * that sees a looped count, the callback is asked for a loop check. Observers, saved state and
 * item identity are all handled by the wrapped adapter.
 */
package org.velreren.basecore.widget.ultraviewpager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter that wraps another adapter to support endless scrolling.
 */
class LoopPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * Switches getCount between the multiplied count and the plain wrapped count, and turns on the
     * modulo mapping in toRealPosition.
     */
    private boolean loopEnabled;

    /**
     * Set true at the end of every finishUpdate and never reset here, so the onLoopCheck condition
     * can only pass on the first update.
     */
    private boolean initialized;

    /**
     * Factor by which the wrapped count is multiplied while looping.
     */
    private int loopMultiplier;

    /**
     * Called from setLoopEnabled and finishUpdate without a null check, so it has to be set before
     * either of them can reach it.
     */
    private LoopCallback loopCallback;

    private androidx.viewpager.widget.PagerAdapter wrappedAdapter;

    /**
     * Receives onAdapterDataChanged and the posted refreshTask; both calls are skipped while it is
     * null.
     */
    private UltraViewPager viewPager;
    /**
     * Read from the display metrics on the first instantiateItem and kept afterwards; 0 means it
     * has not been read yet.
     */
    private int screenWidth;

    /**
     * Views created by the wrapped adapter, keyed by real position.
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Posted from finishUpdate, so onAdapterUpdateFinished runs on a later pass of the pager's
     * message queue, after the current update has returned.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null) {
                viewPager.onAdapterUpdateFinished();
            }
        }
    };

    /**
     * Lets the pager react when looping is switched off and when the first update finds a looped
     * count.
     */
    interface LoopCallback {

        void onLoopDisabled();

        void onLoopCheck();
    }

    /**
     * Looping starts off with a multiplier of 400, so a 5-page adapter reports 2000 pages once
     * looping is enabled.
     */
    public LoopPagerAdapter(androidx.viewpager.widget.PagerAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        this.loopMultiplier = 400;
    }


    boolean isLoopEnabled() {
        return loopEnabled;
    }

    void setLoopCallback(LoopCallback loopCallback) {
        this.loopCallback = loopCallback;
    }

    /**
     * An unchanged value does nothing, and onLoopDisabled fires only on a true-to-false switch,
     * after the refresh.
     */
    void setLoopEnabled(boolean loopEnabled) {
        if (this.loopEnabled != loopEnabled) {
            boolean prevEnabled = this.loopEnabled;
            this.loopEnabled = loopEnabled;

            // The page count depends on the looped state, so the data set has to be refreshed.
            notifyDataSetChanged();

            if (prevEnabled && !loopEnabled) {
                // Inform the callback that looping was disabled.
                loopCallback.onLoopDisabled();
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The local holds the real position despite its name. With looping on and 5 pages, virtual
        // positions 2 and 7 both map to key 2, so destroying either one removes that cache entry.
        int virtualPosition = toRealPosition(position);
        wrappedAdapter.destroyItem(container, virtualPosition, object);
        viewCache.remove(virtualPosition);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Passes only when the wrapped adapter has pages and the looped count exceeds them, for
        // example 2000 > 5 with looping on. With looping off, the two counts are equal and no
        // check is requested.
        if (!initialized && wrappedAdapter.getCount() > 0 && getCount() > wrappedAdapter.getCount()) {
            loopCallback.onLoopCheck();
        }
        initialized = true;
        wrappedAdapter.finishUpdate(container);
        if (viewPager != null) {
            viewPager.post(refreshTask);
        }
    }

    @Override
    public int getCount() {
        // An empty wrapped adapter reports 0 even when looping is on. Otherwise, for example, 3
        // pages × 400 gives 1200.
        if (loopEnabled) {
            if (wrappedAdapter.getCount() == 0) {
                return 0;
            }

            return wrappedAdapter.getCount() * loopMultiplier;
        } else {
            return wrappedAdapter.getCount();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Passed through unchanged, so the wrapped adapter alone decides whether existing pages
        // are kept or rebuilt after a data change.
        return wrappedAdapter.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int virtualPosition) {
        // Applies the modulo whether or not looping is on. Below the wrapped count the position is
        // returned as it is, and above it the position wraps, for example 7 % 5 = 2.
        int realPosition = virtualPosition % wrappedAdapter.getCount();
        return wrappedAdapter.getPageTitle(realPosition);
    }

    @Override
    public float getPageWidth(int position) {
        // Mapped to the real position before it is passed to the wrapped adapter.
        return wrappedAdapter.getPageWidth(toRealPosition(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int virtualPosition) {
        // The cast below requires the wrapped adapter to return the page View itself as its item
        // object.
        int realPosition = toRealPosition(virtualPosition);
        if (screenWidth == 0) {
            screenWidth = container.getResources().getDisplayMetrics().widthPixels;
        }
        Object realObject = wrappedAdapter.instantiateItem(container, realPosition);
        viewCache.put(realPosition, (View) realObject);
        return realObject;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return wrappedAdapter.isViewFromObject(view, object);
    }

    @Override
    public void notifyDataSetChanged() {
        if (viewPager != null) {
            viewPager.onAdapterDataChanged();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Registration goes to the wrapped adapter, so changes that it announces reach these
        // observers directly.
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        wrappedAdapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return wrappedAdapter.saveState();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Unlike instantiateItem, the position is forwarded as given and is not mapped to a real
        // one.
        wrappedAdapter.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        wrappedAdapter.startUpdate(container);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

    public androidx.viewpager.widget.PagerAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    /**
     * Real page count, whatever the loop state.
     */
    public int getWrappedCount() {
        return wrappedAdapter.getCount();
    }

    int toRealPosition(int position) {
        // For example, with looping on and 5 pages, 1203 maps to 3. When looping is off or the
        // adapter is empty, the position is returned unchanged, which also avoids dividing by
        // zero.
        if (loopEnabled && wrappedAdapter.getCount() != 0) {
            return position % wrappedAdapter.getCount();
        } else {
            return position;
        }
    }

    /**
     * Expects a real position because the cache is keyed that way, and returns null when no view
     * is stored for it.
     */
    View getCachedView(int position) {
        return viewCache.get(position);
    }
}
