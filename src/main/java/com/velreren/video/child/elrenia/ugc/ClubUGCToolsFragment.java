/*
 * Shows a list of ClubDanceModel items in a five-column vertical grid and lets the host refresh it
 * or trigger a click on one item. The adapter and the RecyclerView may become available in either
 * order. setData creates the adapter and attaches it if the view already exists, and onViewCreated
 * attaches it if data arrived first. onDestroy drops both references, so a later setData builds a
 * new adapter.
 */
package com.velreren.video.child.elrenia.ugc;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel;
import com.velreren.video.child.elrenia.ugc.viewholder.ClubUGCModelViewHolder;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import com.velreren.video.child.R;

import java.util.ArrayList;
import java.util.List;

public class ClubUGCToolsFragment extends BaseChildFragment {

	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;

	private BaseNewRecyclerAdapter<ClubDanceModel> adapter;

	/**
	 * Both refresh methods do nothing until setData has created the adapter.
	 */
	public void refreshAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();

	}

	public void refreshItem(int position) {
		if (adapter != null)
			adapter.notifyItemChanged(position);
	}

	/**
	 * The adapter is created only on the first call; later calls keep it and only replace its
	 * statics and data. A null list is swapped for an empty one so the adapter always receives a
	 * list.
	 */
	public void setData(List<ClubDanceModel> list, BabelStatics fatherStatics, Context c) {
		if (adapter == null) {
			adapter = new BaseNewRecyclerAdapter<>(c, 1116, "dhw_sv_camera");
			if (mRecyclerView != null) {
				mRecyclerView.setAdapter(adapter);
			}
		}
		adapter.setBabelStatics(fatherStatics);
		if (list == null) {
			list = new ArrayList<>();
		}
		adapter.setData(list);
	}

	public void playItemAt(final int position) {
		if (mRecyclerView == null)
			return;
		mRecyclerView.scrollToPosition(position);
		// the holder only exists once the scroll has been laid out
		mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener inside the callback makes it run only once; if the holder
				// at position is still missing or of another type, nothing is clicked.
				mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
				if (holder instanceof ClubUGCModelViewHolder) {
					logging.Logger.log("UGCRecordActivity", "click viewholder = " + position);
					((ClubUGCModelViewHolder) holder).itemView.performClick();
				}
			}
		});
	}

	@Override
	protected boolean isLoadOnDemand() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.club_ugc_tools_fragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter = null;
		mRecyclerView = null;
	}

	@Override
	public boolean onTouch(View root, MotionEvent event) {
		return false;
	}

	@Override
	public void onViewCreated(View contentView, Bundle savedInstanceState) {
		super.onViewCreated(contentView, savedInstanceState);
		GridLayoutManagerWrap manager = new GridLayoutManagerWrap(getContext(), 5, RecyclerView.VERTICAL, false);
		manager.setTag(ClubUGCToolsFragment.class.getName());
		mRecyclerView.setLayoutManager(manager);
		if (adapter != null) {
			mRecyclerView.setAdapter(adapter);
		}
	}
}
