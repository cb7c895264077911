/*
 * Grid adapter for the download page: an optional first cell for unfinished downloads, then one
 * cell per DownloadPageModel, then a footer of type 2180 created and bound by BaseRecyclerAdapter.
 * setData decides whether the first cell appears by asking SDKDownloader for the unfinished list,
 * and every model index shifts by one when it does. The view types encode column placement for a
 * two- or three-column grid, chosen by AppConfig.isTwoColumn.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.download.sdk.SDKDownloader;
import com.velreren.video.child.R;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.download.InternalPageChangeListener;
import com.velreren.video.child.model.DownloadPageModel;
import com.velreren.video.child.viewholder.DownloadFirstViewHolder;
import com.velreren.video.child.viewholder.DownloadViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.velreren.video.child.utils.StringUtils;

public class DownloadAdapter extends BaseRecyclerAdapter {
	private Context mContext;
	// viewtype
	private static final int TYPE_EVEN = 400;		// left
	private static final int TYPE_MIDDLE = 401;	// middle
	private static final int TYPE_FIRST = 402;
	private static final int TYPE_RIGHT = 403;

	private boolean mNeedShowFirst;

	private List<DownloadPageModel> mDownloadPageModelList;

	private int mFinishDataSize;

	/**
	 * Boxed flag that is null until setDeleteState runs; it is passed to the holders as it stands.
	 */
	private Boolean  isDeleteState;

	private DownloadPageModel mFirstModel;

	private InternalPageChangeListener mInternalPageChangeListener;

	DownloadFirstViewHolder mViewHolderCheckDownload;

	private Handler mHandler;

	public DownloadAdapter(Context context,Handler handler) {
		mContext = context;
		this.mHandler = handler;
	}

	public void setData(List<DownloadPageModel> obj, DownloadPageModel firstModel) {
		mFirstModel = firstModel;
		mDownloadPageModelList = new ArrayList<>();
		mDownloadPageModelList = obj;
		// Snapshot of the size at setData; later changes to the list do not change getItemCount
		// until setData is called again.
		mFinishDataSize = obj.size();

		// The first cell is shown only when the SDK reports at least one unfinished download.
		if(StringUtils.isEmptyList(SDKDownloader.getInstance().getUnFinishedDownloadList())){
			mNeedShowFirst = false;
		}else{
			mNeedShowFirst = true;
		}

	}


	@Override
	public int getItemCount() {
		// Extra slots for the first cell and the footer: 5 models with the first cell give 7 items
		// (0 first, 1 to 5 models, 6 footer).
		int size = mNeedShowFirst ? mFinishDataSize + 1:mFinishDataSize;
		size = size + 1;
		return size;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		if(viewType == 2180){
			super.onBindViewHolder(holder, position);
		}else{
			if(position ==0 && mNeedShowFirst){
				mViewHolderCheckDownload = (DownloadFirstViewHolder) holder;
				mViewHolderCheckDownload.setDownloadHolderData(mFirstModel,isDeleteState);
			}else{
				DownloadViewHolder viewHolder = (DownloadViewHolder)holder;
				// With the first cell shown, position 3 binds model 2.
				viewHolder.setDownloadHolderData(mNeedShowFirst?mDownloadPageModelList.get(position-1):mDownloadPageModelList.get(position),isDeleteState);
			}
		}


	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		if(viewType == 2180){
			viewHolder = super.onCreateViewHolder(viewGroup,viewType);
		}else{
			View view = null;
			if(viewType==TYPE_FIRST){
				view = LayoutInflater.from(mContext).inflate(R.layout.download_item_first_layout, viewGroup, false);
			}else{
				view = LayoutInflater.from(mContext).inflate(R.layout.download_item_layout, viewGroup, false);
			}
			// TYPE_FIRST gets the first-cell holder; every other type, including position-valued
			// ones, gets a DownloadViewHolder that also receives this adapter.
			viewHolder = viewType == TYPE_FIRST?DownloadFirstViewHolder.newInstance(view,mInternalPageChangeListener,mContext):DownloadViewHolder.newInstance(view,this,mInternalPageChangeListener);
		}
		return viewHolder;
	}

	public void setInternalPageChangeListener(InternalPageChangeListener pageChangeListener) {
		mInternalPageChangeListener = pageChangeListener;
	}

	// 2180 is the footer type; positions not matched below use their own index as view type
	@Override
	public int getItemViewType(int position) {
		int type;
		if(isLastItem(position)){
			type = 2180;
		}else{
			// Two columns: even positions get TYPE_EVEN, odd ones their own index. Three columns:
			// positions 3 and 6 give 400, positions 4 and 7 give 401, and 5 gives 5. Without the
			// first cell, position 0 falls into TYPE_EVEN.
			if(AppConfig.isTwoColumn){
				if(position == 0 && mNeedShowFirst){
					type = TYPE_FIRST;
				}else  if (position % 2 == 0) {
					type = TYPE_EVEN;
				}else{
					type = position;
				}
			}else{
				if (position == 0 && mNeedShowFirst) {
					type = TYPE_FIRST;
				} else if (position % 3 == 0) {
					type = TYPE_EVEN;
				} else if ((position - 1) % 3 == 0) {
					type = TYPE_MIDDLE;
				} else {
					type = position;
				}
			}
		}
		return type;
	}

	public void setDeleteState(boolean isDeleteState){
		this.isDeleteState = isDeleteState;
	}

	/**
	 * Only replaces the model; nothing is redrawn until the caller notifies.
	 */
	public void notifyFirstRefresh(DownloadPageModel firstModel){
		mFirstModel = firstModel;
	}

}
