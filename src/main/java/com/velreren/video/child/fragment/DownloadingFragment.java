/*
 * Lists unfinished downloads in a two-column grid and lets the user delete items or start and stop
 * all downloads at once. The list is read from the SDKDownloader singleton in onCreate and
 * replaced later through updateList, which DownloadFragment calls on refresh. refreshItem redraws
 * one item by its tvId position. The start-all control checks storage and network: on mobile data,
 * when that is not allowed, it shows a confirmation dialog whose positive button starts the saved
 * pendingDownloads. That dialog reaches this fragment through CommonConstants.dialogListener, set
 * in onViewCreated and cleared in onDestroyView.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iqiyi.video.download.sdk.SDKDownloader;
import com.velreren.video.child.R;
import com.velreren.video.child.adapter.DownloadingAdapter;
import com.velreren.video.child.customdialog.DialogButtonListener;
import com.velreren.video.child.customdialog.DialogHelper;
import com.velreren.video.child.customdialog.SimpleDialogBuilder;
import com.velreren.video.child.customdialog.SimpleDialogFragment;
import logging.Logger;
import com.velreren.video.child.utils.StorageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.CommonConstants;
import org.velreren.android.corejar.network.WifiUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.StringUtils;

public class DownloadingFragment extends DownloadBaseFragment implements OnClickListener, DialogButtonListener {
	private DownloadingAdapter adapter;
	/**
	 * Snapshot from onCreate, used once by setupViews for the first fill.
	 */
	private List<DownloadObject> unfinishedDownloads;
	/**
	 * Saved before the mobile-data dialog so the positive button starts the same list; cleared
	 * after use.
	 */
	private List<DownloadObject> pendingDownloads;
	private RecyclerView recyclerView;
	private ImageView deleteView, backArrowView, controlAllView;
	/**
	 * isAllDownloading chooses the start/stop icon and is resynced from the downloader in
	 * setupViews and refreshItem.
	 */
	private boolean deleteMode = false, isAllDownloading;
	/**
	 * Maps each tvId to its adapter position; rebuilt by every updateList. A duplicate tvId keeps
	 * its last index.
	 */
	private Map<String, Integer> positionByTvId;

	/**
	 * Needs the views and adapter, so it may only run after setupViews, as in onViewCreated.
	 */
	private void resetDeleteState() {
		this.deleteMode = false;
		controlAllView.setVisibility(View.VISIBLE);
		this.deleteView.setImageResource(R.drawable.favor_delete);
		adapter.setDeleteState(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			return inflater.inflate(R.layout.downloading_page_layout, container, false);
	}

	private void bindViews(View view) {
		backArrowView = (ImageView) view
				.findViewById(R.id.downloading_backarrow_iv);
		deleteView = (ImageView) view.findViewById(R.id.downloading_delete);
		recyclerView = (RecyclerView) view
				.findViewById(R.id.downloading_recyclerView);
		controlAllView = (ImageView) view
				.findViewById(R.id.downloading_controlall);
	}

	private void toggleDeleteMode() {
		if (deleteMode) {
			// 退出删除模式
			controlAllView.setVisibility(View.VISIBLE);
			deleteMode = false;
			this.deleteView.setImageResource(R.drawable.favor_delete);
			adapter.setDeleteState(false);
		} else {
			deleteMode = true;
			// The start/stop control is hidden while deleting; INVISIBLE keeps its space in the
			// layout.
			controlAllView.setVisibility(View.INVISIBLE);
			this.deleteView.setImageResource(R.drawable.favor_delete_ok);
			adapter.setDeleteState(true);
		}
	}

	private void setupViews(View view) {
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),
				2, GridLayoutManager.VERTICAL, false));
		// Created before updateList so the first list reaches the adapter.
		adapter = new DownloadingAdapter(getActivity().getBaseContext());
		updateList(this.unfinishedDownloads);
		recyclerView.setAdapter(adapter);
		backArrowView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		controlAllView.setOnClickListener(this);

		// The initial icon follows the downloader's current state.
		if (SDKDownloader.getInstance().isDownloading()) {
			isAllDownloading = true;
			controlAllView.setImageResource(R.drawable.downloading_allstop);
		} else {
			isAllDownloading = false;
			controlAllView.setImageResource(R.drawable.downloading_alldown);
		}
	}

	/**
	 * Stopping has no checks. When starting, the low-storage dialog does not return early, so the
	 * network checks below still run after it.
	 */
	private void toggleAllDownloads() {
		if (isAllDownloading) {
			isAllDownloading = false;
			controlAllView.setImageResource(R.drawable.downloading_alldown);
			SDKDownloader.getInstance().stopAllRunningAndWaitingDownloadTask();
		} else {
			if(!StorageUtils.hasEnoughSpace())
				SimpleDialogFragment.createBuilder(getActivity().getBaseContext(), CommonConstants.dialogFragmentManager)
									.setMessage("剩余储存空间不足，请清理空间后继续").setNeutralButtonText("知道了").show();
			NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(getActivity().getBaseContext());
			switch(status){
			case OFF:
				SimpleDialogFragment.createBuilder(getActivity().getBaseContext(), CommonConstants.dialogFragmentManager)
									.setMessage("网络断掉了，想办法解决吧").setNeutralButtonText("知道了").show();
				DialogHelper.getInstance(getActivity().getBaseContext()).showNetworkTip(getActivity().getBaseContext());
				break;
			case WIFI:
				// On Wi-Fi all waiting tasks are started directly.
				SDKDownloader.getInstance().startAllWaitingDownloadTask();
				isAllDownloading = true;
				controlAllView.setImageResource(R.drawable.downloading_allstop);
				break;
			default:
				// Any other connected network: the unfinished list is captured for the start call
				// or the dialog.
				pendingDownloads = SDKDownloader.getInstance().getUnFinishedDownloadList();
				// The dialog uses request code 10. Breaking out leaves isAllDownloading false
				// until onPositiveButtonClicked runs.
				if(!WifiUtils.isMobileNetworkAllowed(getActivity().getBaseContext())){
					((SimpleDialogBuilder) SimpleDialogFragment
							.createBuilder(getActivity().getBaseContext(), CommonConstants.dialogFragmentManager)
							.setMessage("当前不是WiFi网络，继续下载可能消耗流量费")
							.setPositiveButtonText("继续下载").setNegativeButtonText("取消")
							.setListener(CommonConstants.dialogListener,10)).show();
					break;
				}
				// When mobile data is allowed, downloads start at once, and the icon and
				// isAllDownloading are updated here.
				SDKDownloader.getInstance().startDownload(pendingDownloads);
				isAllDownloading = true;
				controlAllView.setImageResource(R.drawable.downloading_allstop);
				break;
			}
		}
	}

	/**
	 * 更新下载页面RecyclerView列表
	 * 
	 * @param downloads
	 */
	public void updateList(List<DownloadObject> downloads) {
		// An empty list pops the activity's back stack, closing this page when nothing is left.
		// The NullPointerException catch covers a detached fragment with no activity. Only the try
		// is governed by this if; the adapter update below always runs.
		if (StringUtils.isEmptyList(downloads))
			try {
				if (getActivity().getSupportFragmentManager()
						.getBackStackEntryCount() != 0)
					getActivity().getSupportFragmentManager().popBackStack();
			} catch (NullPointerException e) {
			}		
		
		if (null != adapter) {
			adapter.setData(downloads);
			adapter.notifyDataSetChanged();
			Logger.debug("DownloadDebug", "refresh downloading page all");
		}

		positionByTvId = new HashMap<String, Integer>();
		for (int i = 0; i < downloads.size(); i++) {
			positionByTvId.put(downloads.get(i).tvId, i);
		}
	}

	/**
	 * Redraws the item at getItemPosition's index, then resyncs the start/stop icon with the
	 * downloader.
	 */
	public void refreshItem(DownloadObject data) {
		int position = getItemPosition(data);
		adapter.notifyItemChanged(position);
		
		if (SDKDownloader.getInstance().isDownloading()) {
			isAllDownloading = true;
			controlAllView.setImageResource(R.drawable.downloading_allstop);
		} else {
			isAllDownloading = false;
			controlAllView.setImageResource(R.drawable.downloading_alldown);
		}

	}

	/**
	 * Returns 0 when the map is not built yet or the tvId is absent, so an unknown item redraws
	 * the first cell.
	 */
	public int getItemPosition(DownloadObject data) {
		int position = 0;

		if (this.positionByTvId != null) {
			String tvId = data.tvId;
			if (positionByTvId.containsKey(tvId)) {
				position = positionByTvId.get(tvId);
				Logger.debug("DownloadDebug", "refresh downloading page item position:"
						+ position);
			} else {
				Logger.debug("DownloadDebug", "refresh downloading page item not exit");
			}
		}

		return position;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		unfinishedDownloads = SDKDownloader.getInstance()
				.getUnFinishedDownloadList();
	}

	@Override
	public void notifyPageEnter() {
		// Entering the page always leaves delete mode.
		this.resetDeleteState();
		super.notifyPageEnter();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.bindViews(view);
		this.setupViews(view);
		this.resetDeleteState();
		// The listener is shared; the most recent view to be created receives dialog clicks.
		CommonConstants.dialogListener = this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.downloading_backarrow_iv:
			// Back arrow pops the activity's support back stack, returning to the parent page.
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.downloading_controlall:
			toggleAllDownloads();
			break;
		case R.id.downloading_delete:
			toggleDeleteMode();
			// Redraws all items in the new mode.
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		View view = getView();
		// Focus is required for the key listener set below to receive key events.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new BackKeyListener(this));
	}


	@Override
	public void onDestroyView() {
		// Clears the shared listener only if it still points here, so a newer registrant is kept.
		if (CommonConstants.dialogListener == this)
			CommonConstants.dialogListener = null;
		super.onDestroyView();
	}

	@Override
	public void onPositiveButtonClicked(int paramInt) {
		// Starts the list saved before the dialog; the request code is not checked.
		SDKDownloader.getInstance().startDownload(pendingDownloads);
		pendingDownloads = null;
		isAllDownloading = true;controlAllView.setImageResource(R.drawable.downloading_allstop);
	}
	
	@Override
	public void onNegativeButtonClicked(int paramInt) {
		
	}
	@Override
	public void onNeutralButtonClicked(int paramInt) {
		
	}
}
