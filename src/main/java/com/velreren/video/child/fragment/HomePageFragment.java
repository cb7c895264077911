/*
 * Home screen fragment that shows a header with the baby's portrait, name and age, a horizontal
 * role list, a vertically paged main list, a top ad banner and an optional one-time info tip. Data
 * arrives through the LoaderManager: loader 0 (HomePageDataLoader) either reloads both adapters or
 * appends a page addressed by nextPath, and loader 3 (PlayRcDataLoader) supplies play records to
 * the main adapter. Pull-to-refresh, notifyRefresh and paging all restart loader 0 with different
 * argument bundles, and onLoadFinished tells the results apart through refreshingMain. The flags
 * canLoadMore and refreshPending keep to one page request and one full reload at a time. Views are
 * bound in onViewCreated before onActivityCreated starts the loaders, because every loader
 * callback uses the adapters, refreshLayout and scrollListener.
 */
package com.velreren.video.child.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.video.child.R;
import com.velreren.video.child.SearchActivity;
import com.velreren.video.child.adapter.BaseChildAdapter;
import com.velreren.video.child.adapter.ChildAdapterWithHeadFooter;
import com.velreren.video.child.adapter.RoleListAdapter;
import com.velreren.video.child.addata.AdCache;
import com.velreren.video.child.adhost.AdHost;
import com.velreren.video.child.card.CardDimens;
import com.velreren.video.child.common.AppGlobals;
import com.velreren.video.child.common.PreferenceStore;
import com.velreren.video.child.customdialog.DialogCallback;
import com.velreren.video.child.home.callback.HomeLoadCallback;
import com.velreren.video.child.listener.LoadMoreScrollListener;
import com.velreren.video.child.loader.BasicLoader;
import com.velreren.video.child.loader.HomePageDataLoader;
import com.velreren.video.child.loader.PlayRcDataLoader;
import com.velreren.video.child.pullrefresh.ClassicFrameLayout;
import com.velreren.video.child.setting.SettingActivity;
import com.velreren.video.child.utils.BirthdayUtils;
import com.velreren.video.child.utils.BitmapUtils;
import logging.Logger;
import com.velreren.video.child.utils.PingbackUtils;
import com.velreren.video.child.utils.ViewHelper;
import com.velreren.video.child.view.LinearLayoutManagerWrapper;
import com.velreren.video.child.view.PasswordPopupWindow;
import com.velreren.video.child.viewholder.HomeItemDecoration;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.util.TextUtils;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.basecore.card.model.item._AD;

public class HomePageFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Object>, View.OnClickListener, DialogCallback {
	private HomePageDataLoader homePageLoader;
	private BasicLoader playRcLoader;
	private RecyclerView recyclerView;
	private RecyclerView rollRecyclerView;
	private TextView woodTv;
	private ImageView portraitImg, settingImg, searchImg, infoTipImg;
	private BaseChildAdapter rollAdapter, mainAdapter;
	private View loadingView, emptyView;
	private RelativeLayout recommendView;
	private SimpleDraweeView adBannerView;
	private ClassicFrameLayout refreshLayout;
	LoadMoreScrollListener scrollListener;
	/**
	 * refreshingMain is true only while a next-page request from loadLibData is running, so
	 * onLoadFinished treats that result as an append rather than a full reload; dialogShowing is
	 * cleared in onNeutralButtonClicked.
	 */
	boolean dialogShowing = false, refreshingMain;
	private final AtomicBoolean canLoadMore = new AtomicBoolean(true);
	/**
	 * Address of the next page passed to loader 0; any non-empty value lets loadMoreData request a
	 * page, and it is reset to "Null" whenever paging restarts from the top.
	 */
	private String nextPath = "Null";
	private boolean refreshPending = false;// 网络刷新任务是否执行中

	PasswordPopupWindow passwordPopup;

	@Override
	public void onResume() {
		Logger.v("HomePageFragment", "--onResume=");
		super.onResume();
		// Portrait and name are re-read from preferences on every resume, so changes made on other
		// screens appear when the user returns.
		refreshContent();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.homepage_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.v("HomePageFragment", "--onActivityCreated-- ");
		// The loading view stays up until afterLoadDataFinished hides it on the first loader-0
		// result; both loaders start with null arguments.
		ViewHelper.setLoadingVisible(loadingView, true);
		getLoaderManager().initLoader(0, null, this);
		getLoaderManager().initLoader(3, null, this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		setupViews();
	}

	private void initViews(View view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.homepage_recyclerView);
		loadingView = view.findViewById(R.id.homepage_loading);
		woodTv = (TextView) view.findViewById(R.id.homepage_wood_tv);
		portraitImg = (ImageView) view.findViewById(R.id.homepage_protrait_img);
		settingImg = (ImageView) view.findViewById(R.id.homepage_setting_img);
		searchImg = (ImageView) view.findViewById(R.id.homepage_search_img);
		rollRecyclerView = (RecyclerView) view.findViewById(R.id.homepage_rolerecyclerView);
		recommendView = (RelativeLayout) view.findViewById(R.id.home_recommendview);
		refreshLayout = (ClassicFrameLayout) view.findViewById(R.id.refreshlayout);
		emptyView = view.findViewById(R.id.homepage_empty_data_layout);
		// The banner view is looked up only on phones; on tablets adBannerView stays null, so
		// updateTopBanner does nothing.
		if (!AppGlobals.IS_TABLET) {
			adBannerView = (SimpleDraweeView) view.findViewById(R.id.homepage_ad_draweeview);
			if (adBannerView != null) {
				adBannerView.setOnClickListener(adClickListener);
			}
		}
		showInfoTip(view);
	}

	private void setupViews() {
		 playWoodAnimation();
		rollRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getActivity().getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
		rollAdapter = new RoleListAdapter();
		rollRecyclerView.setAdapter(rollAdapter);

		updatePortrait();
		settingImg.setOnClickListener(this);
		searchImg.setOnClickListener(this);

		LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getActivity().getBaseContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new HomeItemDecoration());
		mainAdapter = new ChildAdapterWithHeadFooter(getActivity().getBaseContext());
		layoutManager.setSmoothScrollbarEnabled(true);
		// Measuring with 0,0 (UNSPECIFIED) gives the header's natural height, which the card
		// layout and the pull-refresh header offset both use.
		recommendView.measure(0, 0);
		CardDimens.headerHeight = recommendView.getMeasuredHeight();
		recyclerView.setAdapter(mainAdapter);

		int recommendVieHeight = recommendView.getMeasuredHeight();
		if (refreshLayout != null) {
			refreshLayout.setHeaderOffset(recommendVieHeight);
			refreshLayout.setRefreshHandler(new HomeRefreshHandler(this));
		}

		// MeasureSpec.getSize strips the mode bits from AT_MOST and leaves 0, so this is the same
		// unspecified measure used elsewhere; the height feeds the scroll listener.
		settingImg.measure(View.MeasureSpec.getSize(View.MeasureSpec.AT_MOST), View.MeasureSpec.getSize(View.MeasureSpec.AT_MOST));
		scrollListener = new HomeScrollListener(this, recommendView, settingImg.getMeasuredHeight());
		recyclerView.setOnScrollListener(scrollListener);
		emptyView.setOnClickListener(new EmptyViewClickListener(this));
		updateTopBanner();
		// 数据加载完成前禁止下拉刷新
		setRefreshEnabled(false);
		if (!AppGlobals.IS_TABLET) {
			PingbackUtils.sendPagePingback(0, null, "home_page", null, null, null);// 首页曝光
		}
	}

	private void playWoodAnimation() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_in);
		animation.setAnimationListener(new WoodAnimationListener(this));
		woodTv.startAnimation(animation);
	}

	/**
	 * Shows the tip only when no age is stored yet, within 259200000 ms (72 hours) of the stored
	 * SHOW_TIME, and at most once per calendar day.
	 */
	private void showInfoTip(View view) {
		String ageMonth = (String) PreferenceStore.get(getActivity().getBaseContext(), "age_month_params", "");
		if (!TextUtils.isEmpty(ageMonth)) {
			return;
		}
		long now = System.currentTimeMillis();
		// When SHOW_TIME was never stored the default is now, so the difference is 0 and the tip
		// can still show.
		long firstTime = (Long) PreferenceStore.get(getActivity().getApplicationContext(), "SHOW_TIME", now);
		if (now - firstTime > 259200000L) {
			return;
		}
		Date date = new Date(now);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String stringDate = sdf.format(date);
		String isShowToday = (String) PreferenceStore.get(getActivity().getBaseContext(), "TODAY_IS_SHOW", "");
		// Today's date as yyyy-MM-dd is saved before inflating, so a second call on the same day
		// returns here.
		if (!stringDate.equals(isShowToday)) {
			PreferenceStore.put(getActivity().getApplicationContext(), "TODAY_IS_SHOW", stringDate);
		} else {
			return;
		}
		ViewStub stub = (ViewStub) view.findViewById(R.id.homepage_info_tip_img_stub);
		View inflated = stub.inflate();
		infoTipImg = (ImageView) inflated.findViewById(R.id.home_info_tip_img);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) infoTipImg.getLayoutParams();
		settingImg.measure(0, 0);
		// The tip is pulled up by 43% of the settings icon height; for example, a 100 px icon
		// gives a top margin of -43.
		double offset = -settingImg.getMeasuredHeight() * 0.43;
		lp.topMargin = (int) offset;
		infoTipImg.setLayoutParams(lp);
	}

	private void refreshContent() {
		updatePortrait();
		updateBabyName();
	}

	/**
	 * The path is cached in AppGlobals.portraitFilePath and read from preferences only while that
	 * is empty; the image is decoded at the portrait dimension for both width and height.
	 */
	private void updatePortrait() {
		if (TextUtils.isEmpty(AppGlobals.portraitFilePath)) {
			AppGlobals.portraitFilePath = (String) PreferenceStore.get(QYVideoLib.s_globalContext, "photo_path", "");
		}
		if (!TextUtils.isEmpty(AppGlobals.portraitFilePath)) {
			Drawable portraitDrawable = BitmapUtils.loadDrawable(AppGlobals.portraitFilePath,
					QYVideoLib.s_globalContext.getResources()
							.getDimensionPixelSize(R.dimen.homepage_protrait_img_size),
					QYVideoLib.s_globalContext.getResources()
							.getDimensionPixelSize(R.dimen.homepage_protrait_img_size), false);
			if (portraitDrawable != null && portraitImg != null) {
				portraitImg.setImageDrawable(portraitDrawable);
			}
		} else {
			if (portraitImg != null) {
				// Without a photo a default drawable is chosen by gender: "1" (also the default)
				// selects baby_default_portrait, and any other value selects the other drawable.
				Object gender = PreferenceStore.get(QYVideoLib.s_globalContext, "baby_gender", "1");
				if ("1".equals(gender)) {
					portraitImg.setImageResource(R.drawable.baby_default_portrait);
				} else {
					portraitImg.setImageResource(R.drawable.baby_default_portrait_femal);
				}
			}
		}
	}

	private void updateBabyName() {
		if (getActivity() == null) {
			return;
		}
		String username = (String) PreferenceStore.get(QYVideoLib.s_globalContext, "baby_name", "");
		// A blank stored name is replaced by a fixed default word, so the null and blank check
		// below always passes.
		if (TextUtils.isBlank(username)) {
			username = "我";
		}
		if (username != null && !TextUtils.isBlank(username)) {
			// Names longer than four characters are cut and marked; for example, "Alexander"
			// becomes "Alex...".
			if (username.length() > 4) {
				username = username.substring(0, 4) + "...";
			}
		}
		String homeBabyTitleOrigin = getResources().getString(R.string.home_baby_name);
		String babyNameText = String.format(homeBabyTitleOrigin, username);
		String dateString = (String) PreferenceStore.get(QYVideoLib.s_globalContext, "age_month_params", "");
		SpannableStringBuilder spanContent = new SpannableStringBuilder(babyNameText);
		// With an age stored, refreshAge runs on the birthday at midnight and then
		// age_month_params is read again rather than reusing dateString; without one, a prompt to
		// set the age is appended instead.
		if (!android.text.TextUtils.isEmpty(dateString)) {
			Object birthdayStr = PreferenceStore.get(getContext(), "baby_birthday", "2001-01-30");
			String mBirthdayTime = birthdayStr + " 00:00:00";
			BirthdayUtils.refreshAge(getContext(),
					BirthdayUtils.parseTime(getContext(), mBirthdayTime));
			spanContent.append((String) PreferenceStore.get(QYVideoLib.s_globalContext, "age_month_params", ""));
		} else {
			spanContent.append(getResources().getString(R.string.home_setage_tip));
		}
		// Only the appended age or prompt text, from the end of the formatted name to the end, is
		// drawn at the smaller text size.
		spanContent.setSpan(
				new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_size_smaller)),
				babyNameText.length(), spanContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		woodTv.setText(spanContent);
	}

	private void showFootView(boolean show) {
		Logger.v("HomePageFragment", "showFootView:" + show);
		if (mainAdapter != null) {
			mainAdapter.setFooterVisible(show);
		}
	}

	// 加载更多数据
	private void loadMoreData(boolean isForceLoad) {
		Logger.d("HomePageFragment", "loadMoreData  ,show=" + isForceLoad);
		if (!android.text.TextUtils.isEmpty(nextPath)) {
			Logger.d("HomePageFragment", "loadMoreData isHaveMoreData ");
			showFootView(true);
			loadLibData();
		} else {
			Logger.d("HomePageFragment", "loadMoreData  no more data ");
			showFootView(false);
		}
	}

	// 请求下一页数据
	private void loadLibData() {
		Logger.v("HomePageFragment", "loadLibData   mNextPath " );
		// canLoadMore lets only one page request run at a time. It is turned back on in
		// onLoadFinished once loader 0 delivers a result.
		if (canLoadMore.get()) {
			refreshingMain = true;
			scrollListener.setLoading(true);
			canLoadMore.set(false);
			Bundle args = new Bundle();
			// Paging uses type 0, 48 items per page and refresh=true, with refresh_address telling
			// the loader which page to fetch.
			args.putInt("type", 0);
			args.putInt("pagesize", 48);// 每页的个数
			args.putBoolean("refresh", true);
			args.putString("refresh_address", nextPath);
			getLoaderManager().restartLoader(0, args, this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.v("HomePageFragment", "--onActivityResult--");
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		Logger.v("HomePageFragment", "loaderId," + loader.getId() + "--onLoadFinished-- ");
		// Every loader-0 result ends the loading UI first, whether or not it succeeded. A Boolean
		// result is then handled according to refreshingMain: an append or a full reload.
		if (loader.getId() == 0) {
			afterLoadDataFinished();
			if (data != null && data instanceof Boolean) {
				boolean backSuc = (Boolean) data;
				// Append branch: on success the new items are shown and the loader's next address
				// is saved. Both flags are cleared even on failure so paging can be tried again.
				if (refreshingMain) {
					if (backSuc) {
						hideEmptyView();
						mainAdapter.notifyMoreDataLoaded();
						nextPath = homePageLoader.getNextPath();// 保存最新地址
					}
					refreshingMain = false;
					canLoadMore.set(true);
				} else {
					Logger.i("HomePageFragment", "null == data  ||  !data instanceof Boolean  backSuc=" + backSuc);
					if (backSuc) {
						// Full reload branch: both adapters are rebuilt, and the hosting activity
						// is told only when it implements HomeLoadCallback. A false result shows
						// the empty view instead.
						rollAdapter.notifyDataRefreshed();
						mainAdapter.notifyDataRefreshed();
						hideEmptyView();
						if (getActivity() instanceof HomeLoadCallback) {
							((HomeLoadCallback) getActivity()).onHomeDataLoaded(true);
						}
					} else {
						showEmptyView();
					}
					refreshPending = false;
				}
			} else {
				// A null or non-Boolean result counts as failure, and all three request flags are
				// reset so that both paging and pull-to-refresh work again.
				Logger.i("HomePageFragment", "null == data  or   !data instanceof Boolean");
				showEmptyView();
				refreshingMain = false;
				canLoadMore.set(true);
				refreshPending = false;
			}
		} else if (loader.getId() == 3) {
			// Loader 3 delivers the play-record list, which is handed to the main adapter
			// unchecked.
			mainAdapter.setPlayRecordData((List) data);
		}
	}

	/**
	 * Pull-to-refresh stays disabled from setupViews until this first runs, so the user cannot
	 * refresh before initial data arrives.
	 */
	private void afterLoadDataFinished() {
		Logger.v("ChildAdapterHeadFooter", "afterLoadDataFinished ");
		showFootView(false);
		refreshLayout.refreshComplete();
		scrollListener.setLoading(false);
		ViewHelper.setLoadingVisible(loadingView, false);
		setRefreshEnabled(true);
	}

	@Override
	protected void showEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void hideEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {
		Logger.v("HomePageFragment", "--onLoaderReset--");
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		Logger.v("HomePageFragment", "--onCreateLoader--id=" + id);
		// The id-0 loader is kept in homePageLoader because onLoadFinished reads its next path and
		// notifyRefresh sets its force-refresh flag. A PlayRcDataLoader is built only for id 3,
		// and other ids return whatever playRcLoader holds.
		if (id == 0) {
			homePageLoader = new HomePageDataLoader(getActivity().getBaseContext(), args);
			return homePageLoader;
		} else {
			if (id == 3) {
				playRcLoader = new PlayRcDataLoader(getActivity().getBaseContext());
			}
			return playRcLoader;
		}

	}

	/**
	 * Moves the recommend header vertically by offset pixels; notifyRefresh puts it back at 0.
	 */
	final void setRecommendOffset(int offset) {
		if (recommendView != null) {
			recommendView.setTranslationY(offset);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.homepage_setting_img:
				// When a parental password is stored, settings open only through the password
				// popup; otherwise SettingActivity starts directly, with the openSettingFromHome
				// flag set.
				CharSequence psd = (CharSequence) PreferenceStore.get(v.getContext(), "PARENTAL_PWD", "");
				if (!TextUtils.isBlank(psd)) {
					showPasswordPopup(v);
				} else {
					ViewHelper.openSettingFromHome = true;
					launchActivity(null, SettingActivity.class);
				}
				// Tapping settings removes the info tip for good by hiding it and dropping the
				// reference, so onPageShow also skips it.
				if (infoTipImg != null) {
					infoTipImg.setVisibility(View.GONE);
					infoTipImg = null;
				}
				PingbackUtils.sendClickPingback(0, null, null, null, "dhw_Home_Set");
				break;
			case R.id.homepage_search_img:
				launchActivity(null, SearchActivity.class);
				PingbackUtils.sendClickPingback(0, null, null, null, "dhw_Home_Search");
				break;
		}
	}

	private void launchActivity(Bundle b, Class<? extends Activity> c) {
		Intent intent = new Intent();
		intent.setClass(getActivity().getBaseContext(), c);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (b != null) {
			intent.putExtras(b);
		}
		getActivity().startActivity(intent);
	}

	/**
	 * When the base class reports refresh is blocked, its handler runs and the pull header is
	 * closed at once. Otherwise a reload starts only if none is pending; refreshPending is cleared
	 * when loader 0 reports back.
	 */
	final void onRefresh() {
		Logger.v("HomePageFragment", "--onRefresh---");
		if (isRefreshBlocked()) {
			onRefreshBlocked();
			refreshLayout.refreshComplete();
		} else if (!refreshPending) {
			refreshPending = true;
			reloadData();
		}
	}

	private void reloadData() {
		// A full reload uses type 1 with refresh=false, resets paging to its start value and
		// reloads play records as well.
		nextPath = "Null";
		Bundle extra = new Bundle();
		extra.putInt("type", 1);
		extra.putBoolean("refresh", false);
		getLoaderManager().restartLoader(0, extra, this);
		getLoaderManager().restartLoader(3, null, this);
	}

	@Override
	public void onPositiveButtonClicked(int fragmentId) {

	}

	@Override
	public void onNegativeButtonClicked(int fragmentId) {

	}

	@Override
	public void onNeutralButtonClicked(int fragmentId) {
		dialogShowing = false;
		Logger.i("HomePageFragment", "onNeutralButtonClicked   ");
	}

	private void setRefreshEnabled(boolean enable) {
		if (refreshLayout != null) {
			if (enable) {
				refreshLayout.setEnabled(true);
			} else {
				refreshLayout.setEnabled(false);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.v("HomePageFragment", "--onDestroyView=");
		// Loaders are destroyed by these ids when the view goes away.
		getLoaderManager().destroyLoader(771);
		getLoaderManager().destroyLoader(774);
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.v("HomePageFragment", "--onStart=");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.v("HomePageFragment", "--isVisibleToUser=" + isVisibleToUser);
	}

	@Override
	public boolean onBackPressed() {
		boolean consume = false;
		// An open password popup takes the back press: its dismiss listener is removed first, so
		// PopupDismissListener does not run, and the popup is dropped so the next open builds a
		// new one.
		if (passwordPopup != null && passwordPopup.isShowing()) {
			passwordPopup.setOnDismissListener(null);
			passwordPopup.dismiss();
			passwordPopup = null;
			consume = true;
		} else {
			consume = super.onBackPressed();
		}
		return consume;
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.v("HomePageFragment", "--onStop=");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.v("HomePageFragment", "--onPause=");
	}

	@Override
	public void resetData() {
		Logger.v("HomePageFragment", "--resetData=");
	}

	@Override
	public void notifyRefresh(boolean isForceRefresh, boolean isRefreshRC) {
		Logger.v("HomePageFragment", "--notifyRefresh--- refresh="  + isForceRefresh + ",isRefreshRC=" + isRefreshRC);
		// Sets the loader's force-refresh flag and, when the list exists, jumps to the top and
		// restarts paging from the beginning.
		if (null != homePageLoader) {
			homePageLoader.setForceRefresh(isForceRefresh);
		}
		if (recyclerView != null) {
			recyclerView.scrollToPosition(0);
			nextPath = "Null";
		}

		// Play records are reloaded only while the fragment is attached, and hasPendingLoad is set
		// before the restart.
		if (isRefreshRC && getActivity() != null) {
			hasPendingLoad = true;
			getLoaderManager().restartLoader(3, null, this);
		}
		if (isForceRefresh) {
			refreshContent();
			// 加载首页数据
			Bundle args = new Bundle();
			args.putBoolean("refresh", false);
			// A forced refresh rebuilds the header text and restarts loader 0 with getdata_fromnet
			// set. getLoaderManager throws IllegalStateException when the fragment is not
			// attached, and catching it keeps that case from crashing.
			args.putBoolean("getdata_fromnet", true);
			try {
				getLoaderManager().restartLoader(0, args, this);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			setRecommendOffset(0);
		}
	}

	private void showPasswordPopup(View parent) {
		// The popup is built once, shown at the bottom of the root view and reused on later taps,
		// until onBackPressed drops it.
		if (null == passwordPopup) {
			LayoutInflater inflater = LayoutInflater.from(getActivity().getBaseContext());
			View v = inflater.inflate(R.layout.setting_password_popupview,
					null);
			passwordPopup = new PasswordPopupWindow(v, false);
			passwordPopup.showAtLocation(parent.getRootView(), Gravity.BOTTOM, 0, 0);
			passwordPopup.setAnimationStyle(R.style.popwindow_anim_style);
			passwordPopup.setOnDismissListener(new PopupDismissListener(this));
		} else {
			passwordPopup.showAtLocation(parent.getRootView(), Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onPageShow() {
		super.onPageShow();
		// The tip is removed as soon as an age exists in preferences, matching the condition
		// showInfoTip checks before showing it.
		if (infoTipImg != null && infoTipImg.getVisibility() == View.VISIBLE) {
			String ageMonth = (String) PreferenceStore.get(getActivity().getBaseContext(), "age_month_params", "");
			if (!TextUtils.isEmpty(ageMonth)) {
				infoTipImg.setVisibility(View.GONE);
				infoTipImg = null;
			}
		}
	}

	final void updateTopBanner() {
		if (adBannerView != null) {
			// Only the first cached ad is used. When the activity is an AdHost, the ad keeps a
			// soft reference to it, and the ad is stored as the view's tag.
			List<_AD> topAdData = AdCache.getAds(451);
			if (topAdData != null && topAdData.size() > 0) {
				_AD ad = topAdData.get(0);
				if(getActivity() instanceof AdHost){
					ad.w = new SoftReference(getActivity());
				}
				adBannerView.setTag(ad);
				// The banner is shown only when the ad has a non-blank image address. If the
				// address is blank, the banner's visibility stays as it was, while an empty or
				// null list hides it.
				if (ad != null && !TextUtils.isBlank(ad.p)) {
					adBannerView.setVisibility(View.VISIBLE);
					adBannerView.setImageURI(Uri.parse(ad.p));
					Logger.v("HomePageFragment", "set top banner..");
				}
			} else {
				Logger.d("HomePageFragment", "no top banner.." + (topAdData == null ? "null" : topAdData.size()));
				adBannerView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDataUpdated(Object obj) {
		// Updates may come from another thread, so the refresh is posted to the UI thread, and it
		// is skipped once the fragment has no activity.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new UiRefreshRunnable(this));
		}
	}

}
