/*
 * Base RecyclerView holder keeping the int position that subclasses pass to player handler and
 * session calls.
 */
package app.download.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected int position;

    public BaseViewHolder(View itemView, int position) {
        super(itemView);
        this.position = position;
    }
}
