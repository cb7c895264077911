/*
 * Shows the top-level download page as a two-column grid: one summary card for unfinished
 * downloads, then finished downloads grouped by album, plus storage usage text and a delete-mode
 * toggle. showDownloadList reads both lists from the SDKDownloader singleton and groups the
 * finished ones with groupByAlbum. It then pushes fresh data into any open inner page and rebuilds
 * the adapter, using buildPageModel for the summary card. Tapping a card reaches
 * onInternalPageChange, which swaps DownloadFinishFragment or DownloadingFragment into the inner
 * container and records its tag so onBackPressed can pop it. fragmentManager is only set in
 * onActivityCreated, so inner pages can open only after that.
 */
package com.velreren.video.child.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.video.download.sdk.SDKDownloader;
import com.velreren.video.child.R;
import com.velreren.video.child.adapter.DownloadAdapter;
import com.velreren.video.child.listener.InternalPageListener;
import com.velreren.video.child.model.DownloadPageModel;
import logging.Logger;
import com.velreren.video.child.utils.StorageUtils;
import com.velreren.video.child.viewholder.DownloadBaseViewHolder.DownloadInternalPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.preference.PreferenceUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.StringUtils;

public class DownloadFragment extends DownloadBaseFragment implements
		OnClickListener, InternalPageListener {

	/**
	 * Also serves as the tag of the top-level page: currentPageTag equal to TAG means no inner
	 * page is showing.
	 */
	private static final String TAG =  DownloadFragment.class.getSimpleName();
	private TextView capacityUseView;
	private TextView capacityLeftView;
	private RecyclerView recyclerView;
	private ImageView deleteView;
	/**
	 * Kept in step with the delete icon and the adapter's delete state by toggleDeleteState and
	 * resetDeleteState.
	 */
	private boolean deleteMode = false;
	private View emptyLayout;
	/**
	 * albumIds holds album ids in the order they first appear in the finished list, and
	 * albumDownloads holds each album's items. groupByAlbum replaces both on every refresh.
	 */
	List<String> albumIds;
	Map<String, List<DownloadObject>> albumDownloads;
	DownloadAdapter adapter;
	private FragmentManager fragmentManager;
	/**
	 * Both inner-page references are kept so showDownloadList can push refreshed lists into a page
	 * once it has been created.
	 */
	DownloadingFragment downloadingFragment;
	private DownloadFinishFragment finishFragment;
	private String currentPageTag =  TAG;
	/**
	 * Album last opened in the finished page, used on refresh to pick that album's current items.
	 */
	private String selectedAlbumId;
	String lastTitle;

	Handler handler = new DownloadHandler(this);

	private DownloadPageModel createPageModel(DownloadObject downloadObject,
			String title) {
		return buildPageModel(downloadObject, title, false);
	}

	/**
	 * Builds the summary card for unfinished downloads. An empty list yields a model that carries
	 * only the list, with no texts, progress or warning.
	 */
	final DownloadPageModel buildPageModel(DownloadObject downloadObject,
			String title, Boolean toShow) {
		List<DownloadObject> unFinishedDownloads = SDKDownloader.getInstance()
				.getUnFinishedDownloadList();
		DownloadPageModel model = new DownloadPageModel();
		model.setDownloadList(unFinishedDownloads);
		if (!StringUtils.isEmptyList(unFinishedDownloads)) {
			int size = unFinishedDownloads.size();
			String titleText = "";
			// The count label is capped: 5 items give "5个", and 150 give "99+个".
			if (size > 99)
				titleText = "99+个";
			else
				titleText = size + "个";

			model.setTitleText(titleText);
			model.setCountText(titleText);
			
			NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(getActivity().getBaseContext());
			// With a title, the status text starts from the network state, then a failed item
			// overrides it, then low storage overrides that. Low space therefore wins over
			// failure, which wins over network, and each of these sets the warning.
			if(!StringUtils.isEmpty(title)){
				switch(status){
				case OFF:
					model.setStatusText("无网络已暂停");
					model.setWarning(true);
					break;
				case WIFI:
					model.setStatusText(title);
					model.setWarning(false);
					break;
				default:
					model.setStatusText("非wifi" + title);
					model.setWarning(true);
					break;
				}
				
				if (hasFailedDownload(unFinishedDownloads)) {
					model.setStatusText("下载错误");
					model.setWarning(true);
				}
				
				if(!StorageUtils.hasEnoughSpace()){
					model.setStatusText("容量不足暂停");
					model.setWarning(true);
				}
					
				if (downloadObject != null) {
					// Progress is the object's fraction times 100, truncated: 0.375 gives "37". A
					// null object, as passed by createPageModel, gives "0".
					model.setProgress("" + (int) (downloadObject.progress * 100));
				} else
					model.setProgress("0");
			} else{
				// With no title, the status shows the given object's current speed per second,
				// with a warning unless on Wi-Fi.
				if(status != NetworkStatus.WIFI){
					model.setStatusText("非wifi下载 " + StorageUtils.formatSize(downloadObject.speed) + "/S");
					model.setWarning(true);
				} else{
					model.setStatusText("正在下载 " + StorageUtils.formatSize(downloadObject.speed) + "/S");
					model.setWarning(false);
				}
				model.setProgress("" + (int) (downloadObject.progress * 100));
			}
			
			// toShow forces the warning on whatever status was chosen. Through createPageModel it
			// is always false.
			if (toShow)
				model.setWarning(true);
		}

		return model;
	}

	/**
	 * Updates only when getCapacityInfo returns exactly two entries (used, remaining); otherwise
	 * the previous text stays. The null check covers calls such as notifyPageEnter made before
	 * bindViews has run.
	 */
	private void updateCapacityText(){
		if(capacityUseView != null && capacityLeftView != null){
			String[] capacityArray = StorageUtils.getCapacityInfo();
			if(2 == capacityArray.length){
				capacityUseView.setText("已用" + capacityArray[0]);
				capacityLeftView.setText("剩余" + capacityArray[1]);
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.download_layout,
				container, false);
	}

	private void bindViews(View view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.download_recyclerView);
		deleteView = (ImageView) view.findViewById(R.id.download_delete);
		emptyLayout  = view.findViewById(R.id.download_data_empty_layout);
		capacityUseView = (TextView) view.findViewById(R.id.download_title_capacity_use);
		capacityLeftView = (TextView) view.findViewById(R.id.download_title_capacity_left);
	}

	/**
	 * Single pass that keeps first-seen album order. For items in albums A, B, A, albumIds becomes
	 * [A, B] and A's list holds two items. Each list is an ArrayList, which showInternalPage and
	 * showDownloadList rely on when they cast it.
	 */
	private void groupByAlbum(List<DownloadObject> downloads) {
		albumDownloads = new HashMap<String, List<DownloadObject>>();
		albumIds = new ArrayList<String>();
		String albumId;
		for (DownloadObject downloadObject : downloads) {
			albumId = downloadObject.albumId;
			if (albumDownloads.containsKey(albumId))
				albumDownloads.get(albumId).add(downloadObject);
			else {
				albumIds.add(albumId);
				albumDownloads.put(albumId, new ArrayList<DownloadObject>());
				albumDownloads.get(albumId).add(downloadObject);
			}
		}
	}

	/**
	 * Stops at the first FAILED item; an empty list returns false.
	 */
	private  final Boolean hasFailedDownload(List<DownloadObject> datas) {
		Boolean show = false;
		for(int i = 0; i < datas.size(); i++){
			DownloadObject obj = datas.get(i);
			if(obj.status == DownloadStatus.FAILED){
				show = true; break;
			}
		}
		return show;
	}
	
	/**
	 * Only flips state and icon; the caller must call notifyDataSetChanged, as onClick does.
	 */
	private void toggleDeleteState() {
		if (deleteMode) {
			deleteMode = false;
			deleteView.setImageResource(R.drawable.favor_delete);
			adapter.setDeleteState(false);
		} else {
			deleteMode = true;
			deleteView.setImageResource(R.drawable.favor_delete_ok);
			adapter.setDeleteState(true);
		}
	}

	private void setupViews(View view) {
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),
				2, GridLayoutManager.VERTICAL, false));
		// The adapter must exist before showDownloadList runs just below, or the first data load
		// would skip it.
		adapter = new DownloadAdapter(getActivity().getBaseContext(), handler);
		adapter.setInternalPageChangeListener(this);
		recyclerView.setAdapter(adapter);
		showDownloadList();
		deleteView.setImageResource(R.drawable.favor_delete);
		deleteView.setOnClickListener(this);
		
		updateCapacityText();
		
		// Registers a DownloadUIHandler wrapping this fragment with the downloader.
		SDKDownloader.getInstance().setDownloadUIHandler(
				new DownloadUIHandler(this));
	}

	/**
	 * Each branch reuses a fragment found by its tag or creates one, sets its arguments and
	 * replaces the inner container. The page is added to the back stack under its tag.
	 * executePendingTransactions runs the change at once, so the page is attached when this
	 * returns.
	 */
	private void showInternalPage(DownloadInternalPage page, String data) {
		Bundle bundle = new Bundle();
		if (page == DownloadInternalPage.FINISHED) {
			// For the finished page, data is an album id; it is remembered so later refreshes
			// update the same album.
			selectedAlbumId = data;
			List<DownloadObject> FinishData = new ArrayList<DownloadObject>();
			FinishData = albumDownloads.get(data);
			finishFragment = (DownloadFinishFragment) fragmentManager.findFragmentByTag(DownloadFinishFragment.class.getSimpleName());
			if (null == finishFragment) {
				finishFragment = new DownloadFinishFragment();
			}

			bundle.putParcelableArrayList("downloadFinishData",
					(ArrayList<? extends Parcelable>) FinishData);
			// The page title is the first entry getAlbumTitles returns for the album's items.
			bundle.putString("title", StorageUtils.getAlbumTitles(getActivity(), FinishData)[0]);
			finishFragment.setArguments(bundle);
			currentPageTag = DownloadFinishFragment.class.getSimpleName();
			FragmentTransaction trans = fragmentManager.beginTransaction();
			trans.addToBackStack(currentPageTag);
			trans.replace(R.id.download_internal_page_container,
					finishFragment);
			trans.commit();
			fragmentManager.executePendingTransactions();
			
		} else if (page == DownloadInternalPage.DOWNLOADING) {

			downloadingFragment = (DownloadingFragment) fragmentManager
					.findFragmentByTag(DownloadingFragment.class.getSimpleName());
			if (null == downloadingFragment) {
				downloadingFragment = new DownloadingFragment();
			}
			// The downloading page gets an empty bundle; it loads its own list in onCreate.
			downloadingFragment.setArguments(bundle);
			currentPageTag = DownloadingFragment.class.getSimpleName();
			FragmentTransaction trans = fragmentManager.beginTransaction();
			trans.addToBackStack(currentPageTag);
			trans.replace(R.id.download_internal_page_container,
					downloadingFragment);
			trans.commit();
			fragmentManager.executePendingTransactions();

		}
	}

	/**
	 * deleteMode is cleared even before setup, but the icon and adapter are only touched once
	 * setupViews has created the adapter.
	 */
	private void resetDeleteState() {
		this.deleteMode = false;
		if (null != adapter) {
			this.deleteView.setImageResource(R.drawable.favor_delete);
			adapter.setDeleteState(false);
			adapter.notifyDataSetChanged();
		}
	}

	final void showDownloadList() {
		Logger.debug("DownloadDebug", "showDownload method");
		List<DownloadObject> notifyData = new ArrayList<DownloadObject>();
		List<DownloadObject> finishData = new ArrayList<DownloadObject>();

		finishData = SDKDownloader.getInstance().getFinishedDownloadList();
		notifyData = SDKDownloader.getInstance().getUnFinishedDownloadList();
		
		// Whether the delete button or the empty layout shows depends on this stored flag being
		// "1", not on whether the lists are empty.
		if("1".equals(PreferenceUtils.getString(getActivity().getBaseContext(), "KEY_CHILD_DOWNLOAD_OBJECT_EXISTS", "0"))){
			deleteView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			deleteView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		
		// Must run before the finished-page refresh and buildAlbumItems below, since both read the
		// new grouping.
		groupByAlbum(finishData);

		if (finishFragment != null && !StringUtils.isEmpty(selectedAlbumId)) {
			finishData = new ArrayList<DownloadObject>();
			finishData = albumDownloads.get(selectedAlbumId);
			finishFragment.updateList((ArrayList<DownloadObject>) finishData);
		}
		
		if (null != downloadingFragment) {
			downloadingFragment.updateList(notifyData);
		}
		if (null != adapter) {
			// The summary title comes from whether the downloader is running. With a null object
			// this takes buildPageModel's titled branch, so progress reads "0".
			adapter.setData(
					StorageUtils.buildAlbumItems(albumIds, albumDownloads, getActivity()),
			createPageModel(null, SDKDownloader.getInstance().isDownloading() ? "正在下载" : "已暂停"));
			adapter.notifyDataSetChanged();
		}
		
		updateCapacityText();
	}

	@Override
	public void onInternalPageChange(DownloadInternalPage page, String data) {
		showInternalPage(page, data);
	}

	@Override
	public void notifyPageEnter() {
		// Entering the page forwards the event to any inner page, leaves delete mode and refreshes
		// the capacity text.
		if(null != downloadingFragment)
			downloadingFragment.notifyPageEnter();
		if(null != finishFragment)
			finishFragment.notifyPageEnter();
		
		resetDeleteState();
		updateCapacityText();
		super.notifyPageEnter();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// showInternalPage and onBackPressed depend on this; onBackPressed checks it for null.
		fragmentManager = getFragmentManager();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		setupViews(view);
		resetDeleteState();
	}

	@Override
	public boolean onBackPressed() {
		// With an inner page open, the tag is reset and the back stack popped. The event is
		// consumed only if a pop happened; otherwise it goes to the base class.
		if (!TAG.equals(currentPageTag) && null != fragmentManager) {
			currentPageTag = TAG;
			if (fragmentManager.popBackStackImmediate()) {
				return true;
			}
		}
		return super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_delete:
			toggleDeleteState();
			// Redraws all items so they show or hide their delete state.
			adapter.notifyDataSetChanged();
			Logger.debug("DownloadDebug", "" + SDKDownloader.getInstance().isDownloading());
			break;
		default:
			break;
		}
	}

	@Override
	public void resetData() {
	}

}
