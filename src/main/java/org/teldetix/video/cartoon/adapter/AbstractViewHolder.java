/*
 * Base class for list view holders tied to one player session. The constructor stores the index,
 * looks up that session's statistics object, keeps the view's context and then calls `initView`.
 * Subclasses look up their child views in `initView` and extend the bind hooks. Because `initView`
 * runs inside the base constructor, any subclass field declared with an initializer would
 * overwrite what `initView` set.
 */
package org.teldetix.video.cartoon.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.merch.PlayerSessionManager;

import com.velreren.video.child.pingback.BabelStatics;

import keep.KeepAnnotation;

import java.util.List;

public abstract class AbstractViewHolder<T> extends RecyclerView.ViewHolder {
    private BabelStatics babelStatistics;
    /**
     * This index selects the session used for statistics here and for playback state in
     * subclasses.
     */
    protected int index;
    protected Context context;
    protected int viewStyle;

    @KeepAnnotation
    public AbstractViewHolder(View view, int i) {
        super(view);
        this.index = i;
        this.babelStatistics = PlayerSessionManager.sharedInstance().getBabelStatics(this.index);
        this.context = view.getContext();
        initView(view);
    }

    public BabelStatics getBabelStatics() {
        return this.babelStatistics;
    }

    @KeepAnnotation
    protected void initView(View view) {
    }

    protected void onViewRecycled() {
    }

    protected void bind(T item, int position, int count, int viewStyle) {
        // Subclasses that override this call `super` so `viewStyle` stays current for their click
        // handling.
        this.viewStyle = viewStyle;
    }

    protected void unRegisterEventBus() {
    }

    protected void bindWithPayloads(T item, int position, int count, int viewStyle, List<Object> payloads) {
        this.viewStyle = viewStyle;
    }

    protected void bindItemState(T item, boolean selected, boolean editMode, int position, int itemOffset, int gridSize) {
    }
}
