/*
 * Shows collection items (QidanInfor) in a RecyclerView with a trailing footer and handles
 * deleting them. notifyItemDelete removes items from the view and gathers them in a pending list.
 * deleteData then sends all their keys to CollectionController in one request. The callback's
 * result reaches onDelResult, which drops the items from the local cache on success and signals
 * the Handler with message 155. The Handler also receives 151 whenever a removal leaves the list
 * empty.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import logging.Logger;
import com.velreren.video.child.viewholder.FavorPageItemHolder;
import com.velreren.video.child.viewholder.FootViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.model.QidanInfor;
import org.velreren.android.video.controllerlayer.collection.CollectionCallback;
import org.velreren.android.video.controllerlayer.collection.CollectionController;
import com.velreren.video.child.utils.StringUtils;

public class FavorPageRecylerAdapter extends BaseRecyclerAdapter {
    /**
     * Holds the very list object passed to setData, since a cast does not copy, and
     * notifyItemDelete removes from it in place.
     */
    private ArrayList<QidanInfor> mFavorDatasCur;
    /**
     * Items removed from the view that are waiting for deleteData; the list is created on the
     * first removal.
     */
    private List<QidanInfor> mDeleteList;
    private static final int TYPE_ZERO = 0;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private Handler mHandler;
    private boolean isDeleteState;

    public FavorPageRecylerAdapter(Context xContext, Handler handler) {
        mContext = xContext;
        mHandler = handler;
    }

    @Override
    public int getItemCount() {
        Logger.d("FavorPageRecylerAdapter", "getItemCount");
        // one extra item for the footer
        int count = (mFavorDatasCur != null) ? 1 + mFavorDatasCur.size() : 0;
        // A null list yields no rows at all, while a non-null empty list still yields the single
        // footer row.
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int holderType = getItemViewType(position);
        if (holderType != 2180) {
            FavorPageItemHolder favorHolder = (FavorPageItemHolder) holder;
            // Each item's position is written into it here; notifyItemDelete looks the item up in
            // the list instead of using that stored index.
            QidanInfor qidanInfor = mFavorDatasCur.get(position);
            qidanInfor.position = position;
            favorHolder.setItemData(qidanInfor, isDeleteState);
        } else {
            ((FootViewHolder) holder).resetViewHeight(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type except the footer's 2180 builds an item holder, and that holder receives this
        // adapter.
        return viewType == 2180 ? FootViewHolder.newInstance(LayoutInflater.from(mContext).inflate(R.layout.common_footitem, parent, false)) : FavorPageItemHolder.newInstance(LayoutInflater.from(mContext).inflate(R.layout.favorpage_item_layout, parent, false), this);
    }

    public void setData(List<QidanInfor> data) {
        // The cast requires an ArrayList; any other List implementation throws ClassCastException
        // here.
        mFavorDatasCur = (ArrayList) data;
    }

    public ArrayList<QidanInfor> getData() {
        return mFavorDatasCur;
    }

    @Override
    public int getItemViewType(int position) {
        Logger.d("FavorPageRecylerAdapter", "getItemViewType");
        // Non-footer rows use their position as view type, so each item has its own type and a
        // recycled holder only returns to the position matching that type.
        return (getItemCount() - 1 == position) ? 2180 : position;
    }

    @Override
    public boolean isLastItem(int position) {
        // The last index is recomputed from getItemCount, so with a null list (count 0) no
        // position counts as last.
        return getItemCount() - 1 == position;
    }

    /**
     * Removes the item at its current index in the list and keeps it in mDeleteList for
     * deleteData. Message 151 is sent once the list is empty.
     */
    public void notifyItemDelete(QidanInfor deleteDate) {
        if ((deleteDate != null) && (mFavorDatasCur.size() > 0)) {
            // indexOf matches by equals, so the removal hits the item's current place even after
            // earlier removals have shifted positions.
            int index = mFavorDatasCur.indexOf(deleteDate);
            if (index >= 0) {
                mFavorDatasCur.remove(index);
                notifyItemRemoved(index);
            }
            if (mDeleteList == null) {
                mDeleteList = new ArrayList<QidanInfor>();
            }
            // The item is queued for server deletion whether or not it was found in the list.
            mDeleteList.add(deleteDate);
        }

        // This check runs even when nothing was removed, so a call on an already empty list also
        // sends 151.
        if (isDataEmpty() && mHandler != null) {
            mHandler.sendEmptyMessage(151);
        }
    }


    public void clearDeleteCacheData() {
        if (mDeleteList != null) {
            mDeleteList.clear();
        }
    }

    public boolean isDataEmpty() {
        return mFavorDatasCur == null || mFavorDatasCur.size() == 0;
    }

    public void setDeleteState(boolean isDeleteState) {
        this.isDeleteState = isDeleteState;
    }

    public void deleteData() {
        List<QidanInfor> data = mDeleteList;
        if (StringUtils.isEmptyList(data)) {
            return;
        }

        // Builds keyType@keyId pairs joined by commas. For example, items with keyType 1 and keyId
        // 100, and keyType 2 and keyId 200, give 1@100,2@200. Null entries add no pair.
        StringBuilder params = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {
            QidanInfor qidanInfor = data.get(i);
            if (qidanInfor != null) {
                params.append(qidanInfor.keyType).append("@").append(qidanInfor.keyId);
                if (i != data.size() - 1) {
                    params.append(",");
                }
            }
        }

        String listPostIds = params.toString();
        // The remote delete starts only when the sync request manager accepts the
        // TAG_COLLECTION_REQUEST tag. Otherwise nothing is sent and no result message follows.
        if (QYVideoLib.mSyncRequestManager.addRequest("TAG_COLLECTION_REQUEST")) {
            DeleteCollectionCallBack callBack = new DeleteCollectionCallBack(this);
            CollectionController.getInstance().deleteCollections(listPostIds, callBack);
        }
    }

    /**
     * Static nested callback that holds an explicit adapter reference; both outcomes are routed to
     * onDelResult.
     */
    private static class DeleteCollectionCallBack implements CollectionCallback {
        private FavorPageRecylerAdapter adapter;

        public DeleteCollectionCallBack(FavorPageRecylerAdapter adapter) {
            this.adapter = adapter;
        }

        public void onSuccess() {
            adapter.onDelResult(true);
        }

        public void onError() {
            adapter.onDelResult(false);
        }
    }

    /**
     * Local cache entries are deleted only after the server reports success, and message 155 is
     * sent on both outcomes. mDeleteList is not cleared here; clearDeleteCacheData empties it.
     */
    final void onDelResult(boolean success) {
        String TAG = "FavorPageFragment";
        Log.d(TAG, "onDelResult success=" + success);
        if (success) {
            // 从删除列表绑定本地缓存删除
            CollectionController.getInstance().deleteLocalCollections(mDeleteList);
        }
        // 最终通知ui
        mHandler.sendEmptyMessage(155);
    }
}
