/*
 * Base RecyclerView holder for download lists. It keeps the hash code given by its creator, binds
 * ButterKnife views in the constructor, and lets subclasses fill item data.
 */
package org.teldetix.video.cartoon.download.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class DownloadBaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected int mHashCode;
    /**
     * 设置其他私有数据
     */
    protected abstract void setItemData(T t);

    public DownloadBaseViewHolder(View itemView, int hashCode) {
        super(itemView);
        mHashCode = hashCode;
        ButterKnife.bind(this, itemView);
    }
}
