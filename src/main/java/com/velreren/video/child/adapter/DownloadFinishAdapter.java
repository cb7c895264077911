/*
 * Grid adapter for the finished downloads of one album: an optional header cell at position 0
 * built from DownloadUtils.buildHeaders, then one cell per DownloadObject, then a footer of type
 * 2180 handled by BaseRecyclerAdapter. setData picks the album id and decides whether the header
 * is shown; the index mapping in onBindViewHolder shifts by one when it is. View types follow the
 * same column scheme as the other download grid, chosen by AppConfig.isTwoColumn.
 */
package com.velreren.video.child.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.utils.DownloadUtils;
import com.velreren.video.child.viewholder.DownloadFinishFirstViewHolder;
import com.velreren.video.child.viewholder.DownloadFinishViewHolder;

import java.util.List;

import org.velreren.video.module.download.exbean.DownloadObject;
import com.velreren.video.child.utils.StringUtils;

public class DownloadFinishAdapter extends BaseRecyclerAdapter {

	// viewtype
	private static final int TYPE_EVEN = 400;		// left
	private static final int TYPE_MIDDLE = 401;	// middle
	private static final int TYPE_FIRST = 402;

	private List<DownloadObject> mDownloadObjects;

	public boolean isDeleteState;

	private String mAid;

	private boolean mNeedShowFirst;

	public DownloadFinishAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<DownloadObject> obj) {
		mDownloadObjects = obj;
		// Takes the album id from the first object; an empty list keeps the id from the previous
		// call.
		if(!StringUtils.isEmptyList(mDownloadObjects)){
			// Reads element 0 only when the list has at least one item.
			mAid = mDownloadObjects.get(0).albumId;
		}
		if(mDownloadObjects != null){
			// Any size other than one, including zero, shows the header; a single object shows it
			// only when its album id differs from its tv id. A null list leaves the previous
			// decision unchanged.
			mNeedShowFirst = mDownloadObjects.size() == 1?
					  !mDownloadObjects.get(0).getAlbumId().equals(mDownloadObjects.get(0).getTVId()):
					  true;
		}
	}

	@Override
	public int getItemCount() {
		int size = 0;
		if(mNeedShowFirst){
			// With the header, the count is size + 2: 3 objects give 5 items (0 header, 1 to 3
			// objects, 4 footer). Without it, the count is size + 1.
			size = StringUtils.isEmptyList(mDownloadObjects)?0:mDownloadObjects.size();
			size += 1;
			size += 1;
		}else{
			size = StringUtils.isEmptyList(mDownloadObjects)?0:mDownloadObjects.size();
			size += 1;
		}

		return size;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		if(viewType == 2180){
			viewHolder = super.onCreateViewHolder(viewGroup,viewType);
		}else{
			View view = null;
			// getItemViewType returns TYPE_FIRST for position 0 even when there is no header, so
			// this check makes that position use the normal item layout and holder.
			if(viewType==TYPE_FIRST && mNeedShowFirst){
				view = LayoutInflater.from(mContext).inflate(R.layout.download_finish_item_first_layout, viewGroup, false);
			}else{
				view = LayoutInflater.from(mContext).inflate(R.layout.download_finish_item_layout, viewGroup, false);
			}
			viewHolder = (viewType == TYPE_FIRST && mNeedShowFirst)?DownloadFinishFirstViewHolder.newInstance(view):DownloadFinishViewHolder.newInstance(view,mContext);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		if(viewType == 2180){
			super.onBindViewHolder(holder,position);
		}else{
			if(mNeedShowFirst){
				if(position ==0 ){
					DownloadFinishFirstViewHolder viewHolder = (DownloadFinishFirstViewHolder) holder;
					// The header gets the album id and the first entry built by buildHeaders from
					// the full list.
					viewHolder.setData(mAid, DownloadUtils.buildHeaders(null,mDownloadObjects)[0]);
				}else{
					DownloadFinishViewHolder viewHolder = (DownloadFinishViewHolder) holder;
					// With the header shown, position 1 binds object 0.
					viewHolder.setData(mDownloadObjects.get(position-1),isDeleteState);
				}
			}else{
				DownloadFinishViewHolder viewHolder = (DownloadFinishViewHolder) holder;
				viewHolder.setData(mDownloadObjects.get(position),isDeleteState);
			}

		}
	}


	// 2180 is the footer type; positions not matched below use their own index as view type
	@Override
	public int getItemViewType(int position) {
		int type;
		if(isLastItem(position)){
			type = 2180;
		}else{
			if(AppConfig.isTwoColumn){
				// Position 0 is TYPE_FIRST whether or not the header is shown; the check in
				// onCreateViewHolder decides which layout it gets.
				if(position == 0){
					type = TYPE_FIRST;
				}else  if (position % 2 == 0) {
					type = TYPE_EVEN;
				}else{
					type = position;
				}
			}else{
				if(position == 0){
					type = TYPE_FIRST;
				}else  if (position % 3 == 0) {
					type = TYPE_EVEN;
				}else if((position-1) % 3 == 0){
					type = TYPE_MIDDLE;
				}else{
					type = position;
				}
			}
		}
		return type;
	}

	public void setDeleteState(boolean isDeleteState) {
		this.isDeleteState = isDeleteState;
	}
}
