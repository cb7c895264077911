/*
 * Supplies a ViewPager with episode grid pages, one per page key held by the repository. Each
 * position maps to a key. instantiateItem reuses a page from the recycle list when one exists,
 * fills it from stored repository data or asks it to request data, and records it in activePages
 * under its position. destroyItem detaches the view and moves the page back to the recycle list.
 * The page count changes only inside notifyDataSetChanged, so that call must follow any change to
 * the repository's keys, and page events pass through onEvent to the outer listener.
 */
package com.iqiyi.qyplayercardview.view;

import android.support.v4.view.PagerAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.qyplayercardview.event.CardEventListener;
import com.iqiyi.qyplayercardview.event.LocalEventConstants;
import com.iqiyi.qyplayercardview.repositoryv3.EpisodeDataRepository;
import logging.AppLogger;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpisodeViewPageAdapterV3 extends PagerAdapter implements CardEventListener
{
    private EpisodeDataRepository repository;
    private CardEventListener eventListener;
    /**
     * Count reported to the pager; it keeps its last value until notifyDataSetChanged recomputes
     * it from the repository's page keys.
     */
    private int pageCount;

    /**
     * Pages whose views were removed, kept for reuse so the pager does not build a new page on
     * every swipe; they are taken from the front.
     */
    private List<EpisodeGridPage2> recycledPages = new ArrayList<EpisodeGridPage2>();
    private Map<Integer, EpisodeGridPage2> activePages = new HashMap<Integer, EpisodeGridPage2>();

    private SparseIntArray pageIndexMap;


    @Override
    public int getCount()
    {
        int count = this.pageCount;
        if (pageIndexMap == null) {
            pageIndexMap = new SparseIntArray(count);
        }
        return count;
    }


    @Override
    public Object instantiateItem(final ViewGroup container, final int position)
    {
        String pageId = "";
        // A position outside the key list leaves pageId empty, and the page is then filled through
        // requestData unless the repository has data stored under that empty key.
        if ( repository.getPageKeys() != null && position >= 0 && position < repository.getPageKeys().size() ) {
            pageId = repository.getPageKeys().get(position);
        }

        EpisodeGridPage2 page = obtainRecycledPage();

        if (page == null) {
            AppLogger.d("dev0416", "init EpisodeGridPage ; position = ", StringUtils.toStr(position, ""));
            page = new EpisodeGridPage2(repository, this);
        } else {
            AppLogger.d("dev0416", "page != null ; position = ", StringUtils.toStr(position, ""));
        }

        // Stored data is applied directly; otherwise the page is asked to load by the repository's
        // album and video ids.
        if (repository.hasPageData(pageId)) {
            page.setData(repository.getPageData(pageId));
        } else {
            String albumId = repository.getAlbumId();
            String videoId = repository.getVideoId();
            page.requestData(albumId,  videoId);
        }

        View pageView = page.getView();
        container.addView(pageView);
        
        synchronized (activePages) {
            activePages.put(position, page);
        }

        if (!pageView.isDrawingCacheEnabled()) {
            pageView.setDrawingCacheEnabled(true);
        }

        return pageView;
    }


    @Override
    public int getItemPosition(Object object)
    {
        // Returning POSITION_NONE makes the pager destroy and re-instantiate every page on
        // notifyDataSetChanged, so all pages rebind to current repository data.
        return PagerAdapter.POSITION_NONE;
    }

    private EpisodeGridPage2 obtainRecycledPage()
    {
        return !StringUtils.isEmptyList(recycledPages) ? recycledPages.remove(0) : null;
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Example: with 12 page keys the pager gets 12 pages; a null repository or key list gives
        // 0.
        pageCount = (repository == null || repository.getPageKeys() == null) ? 0 : repository.getPageKeys().size();
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((View) object).setDrawingCacheEnabled(false);
        container.removeView((View) object);

        // The page is looked up by position, the same key instantiateItem stored it under; when
        // none is found nothing is recycled.
        EpisodeGridPage2 page = activePages.remove(position);
        AppLogger.d("dev0416", "desotry page ; position = ", StringUtils.toStr(position, ""));

        if (page != null) {
            page.recycle();
            recycledPages.add(page);
        }
    }


    @Override
    public CharSequence getPageTitle(int position)
    {
        return this.repository.getPageTitle(position);
    }


    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }


    @Override
    public boolean onEvent(LocalEventConstants.Event event, Object target)
    {
        if (eventListener != null) {
            eventListener.onEvent(event, target);
        }

        switch (event) {
            // Returning from the full episode view recounts and rebuilds the pages; false is
            // returned in every case.
            case FULL_EPISODE_BACK:
                notifyDataSetChanged();
            break;
        }

        return false;
    }
}
