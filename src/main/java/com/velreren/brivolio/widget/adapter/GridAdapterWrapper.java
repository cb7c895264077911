package com.velreren.brivolio.widget.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The grid layout's view of a mix adapter: the items of the wrapped adapter, cut to whole rows of
 * the grid's current column count unless a half-filled last row is allowed (setHalfRow(true));
 * fewer items than one row are all shown.
 * Data changes of the wrapped adapter are passed on.
 */
public class GridAdapterWrapper<VH extends RecyclerView.ViewHolder> extends BaseMixAdapter<VH> {

    private final BaseMixAdapter<VH> wrapped;
    private int columns = 1;
    private boolean halfRow;

    public GridAdapterWrapper(BaseMixAdapter<VH> wrapped) {
        this.wrapped = wrapped;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** The grid's column count (at least 1). */
    public void setColumns(int columns) {
        this.columns = Math.max(1, columns);
    }

    /** Whether a last row that is not full is shown. */
    public void setHalfRow(boolean halfRow) {
        this.halfRow = halfRow;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = wrapped.getItemCount();
        if (halfRow || count < columns) {
            return count;
        }
        return count - count % columns;
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }
}
