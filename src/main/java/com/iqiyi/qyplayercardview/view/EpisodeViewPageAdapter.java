/*
 * Supplies the pages of an episode ViewPager, each page being an EpisodeGridPage view. The page
 * count comes only from setPageCount. instantiateItem reuses a recycled page or creates one,
 * tracks it by position, and either fills it from episodes the repository already holds or starts
 * a load. destroyItem detaches the view and returns its page to the recycle list. As a
 * CardEventListener it forwards every event outward and rebuilds all pages on FULL_EPISODE_BACK.
 */
package com.iqiyi.qyplayercardview.view;

import android.support.v4.view.PagerAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.qyplayercardview.R;
import com.iqiyi.qyplayercardview.event.CardEventListener;
import com.iqiyi.qyplayercardview.event.LocalEventConstants;
import com.iqiyi.qyplayercardview.repository.EpisodeRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.AppLogger;
import org.velreren.basecore.card.CardMode;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;

public class EpisodeViewPageAdapter extends PagerAdapter implements CardEventListener {
	/**
	 * Defaults to 0, so the pager shows no pages until setPageCount is called.
	 */
	private int pageCount;
	private List<EpisodeGridPage> recycledPages = new ArrayList<EpisodeGridPage>();
	private Map<Integer, EpisodeGridPage> activePages = new HashMap<Integer, EpisodeGridPage>();

	private EpisodeRepository repository;
	private CardEventListener eventListener;
	private CardMode cardProvider;
	private SparseIntArray sizeCache;

	public EpisodeViewPageAdapter(EpisodeRepository repository, CardEventListener eventListener, 
			CardMode cardProvider) {
		this.repository = repository;
		this.eventListener = eventListener; 
		this.cardProvider = cardProvider;
	}

	@Override
	public int getCount() {
		int groups = pageCount;

		if (sizeCache == null) {
			sizeCache = new SparseIntArray(groups);
		}

		return groups;
	}

	/**
	 * The height is rows × (item height + 5dp). For example, with 3 rows, a 100px item height and
	 * 5dp converting to 15px, the result is 3×100 + 15×3 = 345.
	 */
	public int computeHeight(ViewGroup firstPage, int position) {
		int number = repository.getRowCount(cardProvider.hasFlag(2048));
		int H = (int) firstPage.getContext().getResources().getDimension(R.dimen.player_episode_grid_item_height_55);
		AppLogger.debug("zs0416", "row = " , number , "; height = " , H * number);
		return H * number + ViewInflater.dip2px(firstPage.getContext(), 5.0F) * number;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String loadId = repository.getLoadId();
		String runtimeParams = repository.getRuntimeParams();
		String tabTitle = "";
		// An index outside the tab-title list leaves the title empty, and that empty title is then
		// used for the episode lookups below.
		if (repository.getTabTitles(cardProvider.hasFlag(2048)) != null 
				&& position >= 0 
				&& position < repository.getTabTitles(cardProvider.hasFlag(2048)).size()) {
			tabTitle = (String) repository.getTabTitles(cardProvider.hasFlag(2048)).get(position);
		}
		
		EpisodeGridPage page = takeRecycledPage();
		if (page == null) {
			AppLogger.info("zs0416", "init EpisodeGridPage ; position = ", position);
			page = new EpisodeGridPage(repository, this, cardProvider);
		} else {
			AppLogger.info("zs0416", "page != null ; position = ", position);
		}
		
		View v = page.getPageView();
		
		container.addView(v);
		// Pages are tracked by position so that destroyItem can find the page to recycle.
		activePages.put(position, page);
		if (!v.isDrawingCacheEnabled()) {
			v.setDrawingCacheEnabled(true);
		}
		
		// Without flag 512, the tab's episodes are shown when the repository has them. With flag
		// 512, all loaded episodes are shown. In every other case the page loads with the
		// repository's load id and runtime params.
		if (!cardProvider.hasFlag(512) 
				&& repository.hasTabEpisodes(tabTitle, cardProvider.hasFlag(2048), cardProvider.hasFlag(512))) {
			page.showEpisodes(repository.getTabEpisodes(tabTitle, cardProvider.hasFlag(2048)));
		} else if (cardProvider.hasFlag(512) && repository.hasLoadedEpisodes()) {
			page.showEpisodes(repository.getAllEpisodes(cardProvider.hasFlag(2048)));
		} else {
			page.loadEpisodes(loadId, runtimeParams);
		}

		// The view itself is the page key, which matches the identity check in isViewFromObject.
		return v;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every page
		// rather than keep any of them.
		return POSITION_NONE;
	}

	private EpisodeGridPage takeRecycledPage() {
		if (!StringUtils.isEmptyList(recycledPages)) {
			// The oldest recycled page is taken first.
			return recycledPages.remove(0);
		}

		return null;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((View) object).setDrawingCacheEnabled(false);
		container.removeView((View) object);
		// The page is null when nothing is tracked at this position, and then nothing is recycled.
		EpisodeGridPage page = activePages.remove(position);
		
		AppLogger.info("zs0416", "desotry page ; position = ", position);
		
		if (page != null) {
			page.recycle();
			recycledPages.add(page);
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return repository.getPageTitle(position, cardProvider.hasFlag(2048));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Every event is forwarded to the outer listener first, and only FULL_EPISODE_BACK also
	 * rebuilds the pages. The method always returns false.
	 */
	@Override
	public boolean onEvent(LocalEventConstants.Event event, Object obj) {
		if (eventListener != null) {
			eventListener.onEvent(event, obj);
		}
		
		switch (event) {
			case FULL_EPISODE_BACK:
				notifyDataSetChanged();
				
				break;
			default:
		}

		return false;
	}


    public EpisodeRepository getRepository() {
        return repository;
    }

    public CardMode getCardProvider() {
        return cardProvider;
    }
}
