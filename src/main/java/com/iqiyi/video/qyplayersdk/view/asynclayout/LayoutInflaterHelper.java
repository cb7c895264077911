package com.iqiyi.video.qyplayersdk.view.asynclayout;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

/**
 * Inflates layouts ahead of time off the main thread ({@link #asyncInflate}) and hands each
 * inflated view out once ({@link #getView}); a layout that is not ready yet is inflated on the
 * spot. Use it on the main thread.
 */
public class LayoutInflaterHelper {
    private final Context mContext;
    private final SparseArray<View> mInflatedViews = new SparseArray<>();
    private AsyncLayoutInflater mAsyncLayoutInflater;

    public LayoutInflaterHelper(Context context) {
        mContext = context;
    }

    /**
     * Starts inflating the layout in the background; the view is kept until {@link #getView}
     * takes it.
     */
    public void asyncInflate(final int layoutId, @Nullable ViewGroup parent) {
        if (mAsyncLayoutInflater == null) {
            mAsyncLayoutInflater = new AsyncLayoutInflater(mContext);
        }
        mAsyncLayoutInflater.inflate(layoutId, parent, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                mInflatedViews.put(resid, view);
            }
        });
    }

    /**
     * @return the view inflated ahead of time for this layout (handed out only once), or a newly
     *         inflated one when none is ready
     */
    public View getView(Context context, int layoutId) {
        View view = mInflatedViews.get(layoutId);
        if (view != null && view.getParent() == null) {
            mInflatedViews.remove(layoutId);
            return view;
        }
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
