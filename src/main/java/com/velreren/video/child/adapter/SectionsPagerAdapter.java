/*
 * Builds every page fragment once, up front, and serves them to the pager by position from a
 * SparseArray keyed 0..n-1, so getItem never creates fragments and getCount is the array size.
 * Below API level JELLY_BEAN_MR2 both the page count and the bottom-navigation icon mapping switch
 * to a shorter legacy layout that has no sing page. selectPage drives the fragments' enter and
 * leave hooks, remembers the current page in currentPosition and sends a statistics event for some
 * positions.
 */
package com.velreren.video.child.adapter;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.manager.FragmentRegistry;
import com.velreren.video.child.fragment.BaseFragment;
import com.velreren.video.child.fragment.PageFragmentFactory;
import logging.Logger;
import com.velreren.video.child.utils.StatisticsUtils;
import com.velreren.video.child.utils.VersionUtils;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Filled only in the constructor with contiguous keys, so its size equals the page count and
	 * key i holds the fragment for pager position i.
	 */
	private final SparseArray<BaseFragment> fragments;
	/**
	 * Defaults to 0, so the first selectPage call for another page sends onPageLeave to page 0.
	 */
	private int currentPosition;

	public SectionsPagerAdapter(FragmentManager fm) {
		super(fm);
		fragments = new SparseArray<BaseFragment>();
		// Because the flag is cleared here, the ternary below picks AppConfig.pageCount;
		// legacyPageCount then replaces it on older API levels.
		AppConfig.hasExtraPage = false;
		int pageSize = AppConfig.hasExtraPage ? AppConfig.extraPageCount : AppConfig.pageCount;
		if(!VersionUtils.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)){
			pageSize = AppConfig.legacyPageCount;
		}
		for (int i = 0; i < pageSize; i++) {
			BaseFragment fragment = PageFragmentFactory.createFragment(i);
			FragmentRegistry.getInstance().register(fragment);
			fragments.put(i, fragment);
		}
	}

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	/**
	 * Returns null for a position outside 0..getCount()-1, since SparseArray.get yields null for a
	 * missing key.
	 */
	public BaseFragment getFragment(int position) {
		Logger.debug("SectionsPagerAdapter", "---getItem--");
		return fragments.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Logger.debug("SectionsPagerAdapter", "---destroyItem--");
		// The first page is never destroyed.
		if (position==0) {
			return;
		}
		super.destroyItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Logger.debug("SectionsPagerAdapter", "---instantiateItem--");
		return super.instantiateItem(container, position);
	}

	@Override
	public CharSequence getPageTitle(int position) {

		if (!isEmpty(fragments)) {
			// The title is the simple name of the runtime class of the fragment at this position.
			return fragments.get(position).getClass().getSimpleName();
		} else {
			return super.getPageTitle(position);
		}
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	/**
	 * Returns 0 when the position has no icon. The legacy mapping shifts by one after the
	 * favourites page: position 2 gives the download icon there but the sing icon here.
	 */
	public int getNavigateIconRes(int position) {
		int redId = 0;
		if(!VersionUtils.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)){
			return getNavigateIconResLegacy(position);
		}
		switch (position) {
		case 0:
			redId = R.drawable.navigate_home_selector;
			break;
		case 1:
			redId = R.drawable.navigate_favor_selector;
			break;
		case 2:
			redId = R.drawable.navigate_sing_selector;
			break;
		case 3:
			redId = R.drawable.navigate_download_selector;
			break;
		case 4:
			redId = R.drawable.navigate_vip_selector;
			break;
		case 5:
			redId = R.drawable.navigate_center_activity_selector;
			break;

		default:
			break;
		}
		return redId;
	}
	private int getNavigateIconResLegacy(int position) {
		int redId = 0;
		switch (position) {
		case 0:
			redId = R.drawable.navigate_home_selector;
			break;
		case 1:
			redId = R.drawable.navigate_favor_selector;
			break;
		case 2:
			redId = R.drawable.navigate_download_selector;
			break;
		case 3:
			redId = R.drawable.navigate_vip_selector;
			break;
		case 4:
			redId = R.drawable.navigate_center_activity_selector;
			break;

		default:
			break;
		}
		return redId;
	}

	public boolean isPageLoaded(int position) {
		boolean pageLoaded = false;
		// False when the array is empty or the position is at or past its size; otherwise the
		// fragment reports its own loaded state.
		if (!isEmpty(fragments) && position < fragments.size()) {
			pageLoaded = fragments.get(position).isDataLoaded();
		}
		return pageLoaded;
	}

	public void notifyPageRefresh(int position, boolean shouldRefresh, boolean reLoad) {
		if (!isEmpty(fragments) && position < fragments.size()) {
			fragments.get(position).notifyRefresh(shouldRefresh, reLoad);
		}
	}

	/**
	 * The newly selected page gets onPageEnter before the previous one gets onPageLeave; selecting
	 * the current page again re-enters it without a leave call, and the statistics event is still
	 * sent.
	 */
	public void selectPage(int position) {
		if (!isEmpty(fragments) && position < fragments.size()) {
			fragments.get(position).onPageEnter();
			if (currentPosition != position) {
				fragments.get(currentPosition).onPageLeave();
				currentPosition = position;
			}
			trackPageStat(position);
		}
	}

	/**
	 * Position 0 and positions above 3 send nothing; position 3 sends the VIP or the activity
	 * event depending on AppConfig.showVipPage.
	 */
	private void trackPageStat(int pagePosition) {
		if (pagePosition == 1) {
			StatisticsUtils.sendEvent(0, null, null, null, "dhw_Home_Collect");
		} else if (pagePosition == 2) {
			StatisticsUtils.sendEvent(0, null, null, null, "dhw_Home_Download");
		} else if (pagePosition == 3) {
			if (AppConfig.showVipPage) {
				StatisticsUtils.sendEvent(0, null, null, null, "dhw_Home_VIP");
			} else {
				StatisticsUtils.sendEvent(0, null, null, null, "dhw_Home_Activity");
			}
		}
	}

	/**
	 * Treats null the same as an empty array, so callers need only one check.
	 */
	private boolean isEmpty(final SparseArray sparseArray) {
		if (sparseArray == null || sparseArray.size() == 0) {
			return true;
		}
		return false;
	}
}
