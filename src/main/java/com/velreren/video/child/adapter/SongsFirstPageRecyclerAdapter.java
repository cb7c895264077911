/*
 * Lists sing songs with headers and an optional footer. View type 1 is the footer, 2 a song row, 3
 * the top header and 4 a permission-tip header. Position 0 is the header, and position 1 becomes
 * the permission header when its item is flagged with -1; these header types apply only while the
 * footer is off. Holders get the presenter and edit state at bind time, and each _B item records
 * its bound position in show_order.
 */
package com.velreren.video.child.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.model.KaraokeModel;
import com.velreren.video.child.mvp.BasePresenter;
import com.velreren.video.child.mvp.sing.SingContract;
import com.velreren.video.child.viewholder.FootViewHolderNormal;
import com.velreren.video.child.viewholder.SongsHeadItemHolder;
import com.velreren.video.child.viewholder.SongsItemHolder;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.item._B;
import com.velreren.video.child.utils.StringUtils;

public class SongsFirstPageRecyclerAdapter extends BaseRecyclerAdapter {
    private List dataList;
    private boolean showFootView;
    protected SingContract.Presenter mBasePresent;
    private boolean editState;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 1: 底部footer, 2: 普通条目, 3: 普通头部, 4: 权限提示头部
        if (this.showFootView && viewType == 1) {
            return new FootViewHolderNormal(LayoutInflater.from(parent.getContext()).inflate(R.layout.footview_simple, parent, false));
        }

        // Both header layouts share SongsHeadItemHolder, which receives the view type along with
        // the inflated layout.
        if (viewType == 4 || viewType == 3) {
            int layoutId = viewType == 3 ? R.layout.sing_song_head_item_layout : R.layout.sing_song_head_permis_layout;
            SongsHeadItemHolder holder = SongsHeadItemHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), viewType);
            holder.setBasePresent(mBasePresent);
            return holder;
        }

        return new SongsItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sing_song_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 1) {
            if (holder instanceof SongsItemHolder) {
                ((SongsItemHolder) holder).setBasePresent(mBasePresent);
                ((SongsItemHolder) holder).setEditState(editState);
                ((SongsItemHolder) holder).setItemData(dataList.get(position),position == 1 || position == findFinishedUploadIndex());
                // Every song row is told whether position 1 holds a permission placeholder,
                // meaning a KaraokeModel with pos -1.
                if (dataList.get(1) != null && dataList.get(1) instanceof KaraokeModel && ((KaraokeModel) dataList.get(1)).pos == -1) {
                    ((SongsItemHolder) holder).setNeedShowPermissionTips(true);
                } else {
                    ((SongsItemHolder) holder).setNeedShowPermissionTips(false);
                }
            } else if (holder instanceof SongsHeadItemHolder) {
                ((SongsHeadItemHolder) holder).setItemData(dataList.get(position));
            }

            // show_order follows the bind position, so it reflects where the item appears on
            // screen.
            if (dataList.get(position) instanceof _B) {
                ((_B) dataList.get(position)).show_order = position;
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = (dataList == null ? 0 : dataList.size());
        return (this.showFootView ? ++count : count);
    }

    private int findFinishedUploadIndex() {
        int index = -1;
        if (StringUtils.isEmpty(dataList)) return index;

        // Scans only when the first item is a KaraokeModel; every item is then cast, so the list
        // must hold KaraokeModel throughout.
        if (dataList.get(0) instanceof KaraokeModel) {
            for (int i = 0; i < dataList.size(); i++) {
                if (((KaraokeModel) dataList.get(i)).uploadStatus >= 7) {
                    return i;
                }
            }
        }
        return index;
    }

    public void setDatas(ArrayList list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    public void insertNewData(ArrayList list) {
        // Appends without notifying, so the caller refreshes the adapter.
        dataList.addAll(list);
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer on, every row except the last is a plain song row, so positions 0 and 1
        // lose their header layouts.
        if (!this.showFootView) {
            if (position == 0) {
                return 3;
            } else if (1 == position && dataList.get(position) != null) {
                if (dataList.get(position) instanceof KaraokeModel) {
                    return ((KaraokeModel) dataList.get(position)).pos == -1 ? 4 : 2;
                } else if (dataList.get(position) instanceof _B) {
                    return ((_B) dataList.get(position)).order != -1 ? 2 : 4;
                }
            }
        } else {
            return (this.showFootView && position == getItemCount() - 1) ? 1 : 2;
        }
        return 2;
    }

    public void setBasePresent(BasePresenter present) {
        this.mBasePresent = (SingContract.Presenter) present;
    }

    public void setEditState(boolean editState) {
        this.editState = editState;
    }

    public boolean isEditState() {
        return editState;
    }
}
