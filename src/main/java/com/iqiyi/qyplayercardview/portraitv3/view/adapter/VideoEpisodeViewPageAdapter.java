/*
 * A ViewPager adapter that shows one EpisodeGridPage per page of episodes. destroyItem resets each
 * page it removes and puts it in a recycle list, and instantiateItem takes from that list before
 * building a new page, so only a few pages exist at once. activePages maps each shown position to
 * its page. The data each page gets depends on displayType and on whether the repository has
 * already loaded.
 */
package com.iqiyi.qyplayercardview.portraitv3.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.qyplayercardview.portraitv3.view.EpisodeGridPage;
import com.iqiyi.qyplayercardview.repositoryv3.EpisodeDataRepository;

import java.util.List;
import java.util.Map;

import logging.AppLogger;
import com.velreren.video.child.utils.StringUtils;

public class VideoEpisodeViewPageAdapter extends PagerAdapter
{
	private int pageCount;
	private int displayType;
	private EpisodeDataRepository dataRepository;
	private EpisodeItemListener listener;
	private Map<Integer, EpisodeGridPage> activePages;
	private List<EpisodeGridPage> recycledPages;
    /**
     * Created lazily in getCount, sized to the page count at that moment.
     */
    private SparseIntArray pageIndexes;

	@Override
	public int getCount()
	{
	    int size = pageCount;
        if (pageIndexes == null)
        {
            pageIndexes = new SparseIntArray(size);
        }
		return size;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page's view itself, so a plain identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		String sourceCid = dataRepository.getSourceCid();
		String tvId = dataRepository.getTvId();
		String order = "";
		// A position outside the order list leaves the order empty.
		if (dataRepository.getOrderList() != null && position >= 0 && position < dataRepository.getOrderList().size()) {
			order = (String) dataRepository.getOrderList().get(position);
		}
		EpisodeGridPage page = takeRecycledPage();
		View pageView = null;
		if (page == null) {
			AppLogger.d("zs0416", "init EpisodeGridPage ; position = ", StringUtils.toStr(Integer.valueOf(position), ""));
			page = new EpisodeGridPage(this.dataRepository, this.displayType, this.listener);
		} else {
			AppLogger.d("zs0416", "page != null ; position = ", StringUtils.toStr(Integer.valueOf(position), ""));
		}
		pageView = page.getView();
		container.addView(pageView);
		this.activePages.put(Integer.valueOf(position), page);
	    // The drawing cache stays on while the page is attached and is switched off again in
	    // destroyItem.
	    if (!pageView.isDrawingCacheEnabled()) {
            pageView.setDrawingCacheEnabled(true);
        }
		int type = this.displayType;
        // Any type other than 0x200 takes episodes for this page's order. Type 0x200 uses the
        // repository's loaded data when there is some, and otherwise asks the page to load by cid
        // and tv id.
        if (type != 0x200) {
            page.setData(dataRepository.getEpisodesByOrder(order));
        } else if (0x200 == type && this.dataRepository.isDataLoaded()) {
            page.setData(this.dataRepository.getLoadedData());
        } else {
			page.requestData(sourceCid, tvId);
        }
		return pageView;
	}

	// forces every page to be rebuilt on notifyDataSetChanged
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}

	private EpisodeGridPage takeRecycledPage() {
		if (!StringUtils.isEmpty(this.recycledPages)) {
			// Takes from the front of the list; returns null when nothing is pooled, so the caller
			// builds a new page.
			return (EpisodeGridPage) this.recycledPages.remove(0);
		}
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
        ((View) object).setDrawingCacheEnabled(false);
		container.removeView((View) object);
		EpisodeGridPage removedPage = (EpisodeGridPage) this.activePages.remove(Integer.valueOf(position));
		AppLogger.d("zs0416", "desotry page ; position = ", StringUtils.toStr(Integer.valueOf(position), ""));
		if (removedPage != null) {
			// Reset before pooling so a reused page starts empty until setData or requestData
			// fills it.
			removedPage.reset();
			this.recycledPages.add(removedPage);
		}
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return dataRepository.getPageTitle(position);
	}
}
