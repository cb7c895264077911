/*
 * Base class for RecyclerView holders that ClubListAdapter creates by reflection through a
 * (Context, View) constructor and then drives through its bind, attach, detach and recycle hooks,
 * all of which do nothing until a subclass overrides them. The constructor stores the context and
 * immediately calls initView, so view lookup happens once per holder and before any bind. The
 * lifecycle hooks run only if an owner registers the holder as an observer, which the adapter does
 * only when isNeedLifecycleObserver returns true. The adapter injects a shared BabelStatics
 * through setBabelStatics before every bind.
 */
package com.velreren.video.child.elrenia;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velreren.video.child.baseview.AttachListener;
import com.velreren.video.child.pingback.BabelStatics;

import keep.KeepAnnotation;

import java.util.List;

public abstract class AbstractClubViewHolder<T> extends RecyclerView.ViewHolder implements AttachListener, LifecycleObserver {
    protected Context mContext;
    protected BabelStatics mBabelStatics;

    @KeepAnnotation
    public AbstractClubViewHolder(Context context, View itemView) {
        // initView runs inside this constructor, before a subclass's own field initializers and
        // constructor body, so an override must not depend on subclass fields already being set.
        super(itemView);
        mContext = context;
        initView(itemView);
    }

    @KeepAnnotation
    protected void initView(View itemView) {}

    protected void bindView(T data, int position) {}

    /**
     * The adapter calls this overload when payloads are non-empty; the default does nothing, so a
     * subclass that overrides only the two-argument bindView leaves its view unchanged on partial
     * updates.
     */
    protected void bindView(T data, int position, List<Object> payloads) {}

    @Override
    public void onViewAttachedToWindow() {}

    @Override
    public void onViewDetachedFromWindow() {}

    protected void onViewRecycled() {}

    /**
     * Returns false by default, so the adapter does not add the holder to the lifecycle owner.
     */
    public boolean isNeedLifecycleObserver() {
        return false;
    }

    public void sendItemPingback() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {}

    public BabelStatics getBabelStatics() {
        return mBabelStatics;
    }

    public void setBabelStatics(BabelStatics babelStatics) {
        mBabelStatics = babelStatics;
    }

    public void setFullSpan(RecyclerView.LayoutManager layoutManager) {
        // Already-staggered params are switched to full span in place; otherwise, only under a
        // staggered layout manager, new params with -2 (wrap content) for width and height replace
        // the old ones, dropping any earlier size. Under any other layout manager nothing changes.
        if (this.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) this.itemView.getLayoutParams()).setFullSpan(true);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(-2, -2);
            params.setFullSpan(true);
            this.itemView.setLayoutParams(params);
        }
    }
}
