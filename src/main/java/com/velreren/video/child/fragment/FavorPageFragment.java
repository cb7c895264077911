/*
 * Shows the user's favourites in a grid and lets them be refreshed or edited. loadFavorData picks
 * one of two sources: when online and logged in, a server request whose answer goes to
 * favorCallback; otherwise local loader 1, whose result reaches onLoadFinished and is pushed into
 * FavorAdapter. Loading runs on every onResume, on every onPageEnter and on refresh taps while
 * online. Edit mode is kept in isEditMode and mirrored into the adapter, and most paths that
 * change the data or enter the page leave edit mode through resetEditState.
 */
package com.velreren.video.child.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.velreren.video.child.R;
import com.velreren.video.child.adapter.FavorAdapter;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.loader.FavorCursorLoader;
import logging.Logger;
import com.velreren.video.child.viewholder.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.model.QidanInfor;
import org.velreren.android.video.controllerlayer.UserInfoController;
import org.velreren.android.video.controllerlayer.favor.Callback;
import org.velreren.android.video.controllerlayer.favor.FavorApiControler;

public class FavorPageFragment extends BaseFragment implements
		LoaderCallbacks<Object>, OnClickListener {

	/**
	 * Sent as the data-type filter argument of the server request in fetchFavorFromServer.
	 */
	private final static String DATA_TYPES = "1,2,7";

	ImageView refreshView;
	private ImageView deleteView;
	private RecyclerView recyclerView;
	FavorAdapter adapter;
	/**
	 * Mirrors the adapter's edit mode; set only by toggleEditMode and cleared by onCreateLoader,
	 * by resetEditState and by updateEmptyState when the list is empty.
	 */
	private boolean isEditMode;
	private RotateAnimation rotateAnimation;
	private View emptyView;

	/**
	 * Handed to the FavorAdapter in setupRecyclerView and built around this fragment.
	 */
	private final Handler handler = new FavorHandler(this);
	/**
	 * Receives the server response requested in fetchFavorFromServer; results on that path do not
	 * pass through onLoadFinished.
	 */
	Callback<QidanInfor> favorCallback = new FavorLoaderCallback(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.debug("FavorPageFragment", "onHiddenChanged hidden=" + hidden);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.e("FavorPageFragment",
				"setUserVisibleHint isVisibleToUser=" + isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container supplies layout params only; attachToRoot is false because the
		// FragmentManager adds the returned view itself.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.favorpage_layout, container, false);
		return view;
	}

	@Override
	public void onResume() {
		Logger.debug("FavorPageFragment", "onResume isNeedGetData=" + isNeedGetData);
		// Data is reloaded on every resume, before the superclass's onResume runs.
		loadFavorData();
		super.onResume();
	}

	/**
	 * Must run before setupRecyclerView, which dereferences all four views found here.
	 */
	private void bindViews(View view) {
		recyclerView = (RecyclerView) view
				.findViewById(R.id.favorpage_recyclerView);
		refreshView = (ImageView) view.findViewById(R.id.favor_refresh);
		deleteView = (ImageView) view.findViewById(R.id.favor_delete);
		emptyView = view.findViewById(R.id.favor_data_empty_layout);
	}

	private void setupRecyclerView(View view) {
		recyclerView.setHasFixedSize(true);
		// Three columns by default and two when AppConfig.useTwoColumnGrid is set; the same count
		// is passed to the span lookup.
		int spanCount = 3;
		if (AppConfig.useTwoColumnGrid) {
			spanCount = 2;
		}
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity()
				.getBaseContext(), spanCount, OrientationHelper.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// With no item animator, the full notifyDataSetChanged redraws used throughout this class
		// apply without change animations.
		recyclerView.setItemAnimator(null);
		SpacesItemDecoration decoration = new SpacesItemDecoration(
				getActivity().getApplicationContext());
		recyclerView.addItemDecoration(decoration);
		adapter = new FavorAdapter(getActivity().getBaseContext(), handler);
		recyclerView.setAdapter(adapter);

		layoutManager.setSpanSizeLookup(new FavorSpanSizeLookup(this, spanCount));

		refreshView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.debug("FavorPageFragment", "onActivityCreated--onActivityCreated");
	}

	private void loadFavorData() {
		// The network fetch is used only while online and logged in; otherwise the local loader
		// runs, and it is skipped when the fragment is detached from its activity.
		if (shouldFetchFromServer()) {
			fetchFavorFromServer();
		} else if (getActivity() != null) {
			// initLoader reuses loader 1 if it already exists instead of starting another, so
			// repeated calls do not stack loaders.
			getLoaderManager().initLoader(1, null, FavorPageFragment.this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		setupRecyclerView(view);
	}

	private boolean shouldFetchFromServer() {
		return !isOffline() && UserInfoController.isLogin(null);
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		Log.d("FavorPageFragment", "onCreateLoader ");
		// A newly created loader starts the page outside edit mode.
		isEditMode = false;
		return new FavorCursorLoader(getActivity().getApplicationContext());
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		Log.d("FavorPageFragment", "onLoadFinished ");
		// Results that are not lists are ignored and leave the adapter unchanged.
		if (data instanceof List<?>) {
			ArrayList favorList = (ArrayList) data;
			adapter.setData(favorList);
			adapter.notifyDataSetChanged();
			// After each load the empty state is recomputed and edit mode is left.
			refreshViews();
		}
	}

	/**
	 * Does nothing before setupRecyclerView has created the adapter. An empty list shows the empty
	 * layout, hides delete, shows refresh and drops edit mode; a non-empty list leaves refresh
	 * visibility as it is.
	 */
	final void updateEmptyState() {
		if (adapter != null) {
			if (adapter.isDataEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
				deleteView.setVisibility(View.INVISIBLE);
				refreshView.setVisibility(View.VISIBLE);
				isEditMode = false;
			} else {
				emptyView.setVisibility(View.GONE);
				deleteView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.favor_refresh:
			// While offline only the tip is shown: no spin and no reload.
			if(isOffline()){
				showOfflineTip();
			} else {
				// Created once and reused: one 800 ms full turn about the icon's centre, with the
				// pivot at 0.5 of its own width and height.
				if (rotateAnimation == null) {
					rotateAnimation = new RotateAnimation(0, 360,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f,
							RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					rotateAnimation.setDuration(800);
				}
				Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
				rotateAnimation.setInterpolator(accelerateDecelerateInterpolator);
				refreshView.startAnimation(rotateAnimation);
				loadFavorData();
			}
			break;

		case R.id.favor_delete:
			toggleEditMode();
			// The adapter redraws in its new mode, then the empty-state check can hide delete
			// again when the list has no items.
			adapter.notifyDataSetChanged();
			updateEmptyState();
			break;

		default:
			break;
		}
	}

	/**
	 * Leaving edit mode also calls exitEditMode, which repeats the icon and visibility reset and
	 * notifies the adapter a second time.
	 */
	private void toggleEditMode() {
		if (isEditMode) {
			isEditMode = false;
			deleteView.setImageResource(R.drawable.favor_delete);
			refreshView.setVisibility(View.VISIBLE);
			adapter.setEditMode(false);
			exitEditMode();
		} else {
			isEditMode = true;
			deleteView.setImageResource(R.drawable.favor_delete_ok);
			refreshView.setVisibility(View.INVISIBLE);
			adapter.setEditMode(true);
		}
	}

	/**
	 * Null checks let it run before onViewCreated has bound the views, for example from
	 * onPageEnter.
	 */
	private void resetEditState() {
		isEditMode = false;
		if (deleteView != null) {
			deleteView.setImageResource(R.drawable.favor_delete);
		}
		if (refreshView != null) {
			refreshView.setVisibility(View.VISIBLE);
		}
		if (adapter != null) {
			adapter.setEditMode(false);
			adapter.notifyDataSetChanged();
		}
	}

	final void exitEditMode() {
		resetEditState();
	}

	@Override
	public void onPause() {
		Logger.debug("FavorPageFragment", "onPause ");
		super.onPause();
		// isNeedGetData comes from BaseFragment; in this class it is only logged in onResume,
		// cleared here and set by notifyRefresh.
		isNeedGetData = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPageHidden() {

	}

	@Override
	public void onPageEnter() {
		Logger.debug("FavorPageFragment", "notifyPageEnter ");
		resetEditState();
		loadFavorData();
	}

	private void refreshViews() {
		updateEmptyState();
		resetEditState();
	}

	private void fetchFavorFromServer() {
		Logger.debug("FavorPageFragment", "getFavorDataFromServer-- ");
		FavorApiControler.getInstance().requestFavorData(0, 100, 0, DATA_TYPES, favorCallback);
	}

	@Override
	public void notifyRefresh(boolean shouldRefresh, boolean reLoad) {
		Logger.debug("FavorPageFragment", "notifyRefresh ");
		if (shouldFetchFromServer()) {
			fetchFavorFromServer();
		}
		isNeedGetData = true;
	}

}
