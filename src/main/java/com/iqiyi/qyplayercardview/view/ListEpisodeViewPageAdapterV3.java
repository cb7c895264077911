/*
 * Supplies a ViewPager with episode list pages, one per page key in an EpisodeDataRepository.
 * instantiateItem maps the position to a key, reuses a page from the recycle list or builds one,
 * fills it from stored data or asks it to request by album and video id, and records it in
 * activePages. destroyItem takes the page out of activePages and puts it back on the recycle list.
 * The page count changes only in notifyDataSetChanged. Page events go up to the outer listener,
 * and broadcasts go down to every active page.
 */
package com.iqiyi.qyplayercardview.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.qyplayercardview.event.CardEventListener;
import com.iqiyi.qyplayercardview.event.EventBroadcastReceiver;
import com.iqiyi.qyplayercardview.event.LocalEventConstants;
import com.iqiyi.qyplayercardview.repositoryv3.EpisodeDataRepository;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListEpisodeViewPageAdapterV3 extends PagerAdapter
    implements EventBroadcastReceiver, CardEventListener
{
    private int displayMode;
    private EpisodeDataRepository repository;
    private Context context;
    /**
     * Held until notifyDataSetChanged recomputes it; getCount returns it unchanged.
     */
    private int pageCount;
    private CardEventListener eventListener;

    private List<EpisodeListPage> recycledPages = new ArrayList<EpisodeListPage>();
    /**
     * Live pages keyed by pager position; onBroadcast walks this map and destroyItem removes from
     * it, both under its lock.
     */
    private Map<Integer, EpisodeListPage> activePages = new HashMap<Integer, EpisodeListPage>();

    @Override
    public int getCount()
    {
        return pageCount;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        String albumId = repository.getAlbumId();
        String videoId = repository.getVideoId();

        String pageId = "";

        // An out-of-range position leaves the key empty, so the page requests its data unless
        // something is stored under the empty key.
        if (repository.getPageKeys() != null && position >= 0 && position < repository.getPageKeys().size()) {
            pageId = repository.getPageKeys().get(position);
        }


        EpisodeListPage page = obtainRecycledPage();


        if (page == null) {
            page = new EpisodeListPage(context, repository, this, displayMode);
        }


        if (repository.hasPageData(pageId)) {
            page.setData(this.repository.getPageData(pageId));
        }

        else {
            page.requestData(albumId, videoId);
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
    public void notifyDataSetChanged()
    {
        int count = 0;
        if ((this.repository != null) && (this.repository.getPageKeys() != null)) {
            count = this.repository.getPageKeys().size();
        }
        pageCount = count;

        super.notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE tells the pager that no page keeps its place, so each data change rebuilds
        // every visible page.
        return PagerAdapter.POSITION_NONE;
    }

    private EpisodeListPage obtainRecycledPage()
    {
        // Recycled pages are reused oldest first; null means a new page must be built.
        return !StringUtils.isEmptyList(this.recycledPages) ? this.recycledPages.remove(0) : null;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((View) object).setDrawingCacheEnabled(false);
        container.removeView((View) object);

        synchronized (activePages) {
            EpisodeListPage page = this.activePages.remove(position);
            page.recycle();
            this.recycledPages.add(page);

        }
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // The page key itself is the title, so the position must lie within the key list.
        return this.repository.getPageKeys().get(position);
    }


    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }


    @Override
    public boolean onEvent(LocalEventConstants.Event event, Object data)
    {
        if (this.eventListener != null) {
            this.eventListener.onEvent(event, data);
        }

        return false;
    }

    @Override
    public boolean onBroadcast(LocalEventConstants.Event event, Object data)
    {

        // Iteration holds the map's lock, and instantiateItem and destroyItem take the same lock,
        // so pages are not added or removed mid-loop.
        synchronized (activePages) {

            for ( Map.Entry<Integer, EpisodeListPage> entry : activePages.entrySet() )
            {
                if ( entry == null )
                    continue;

                EpisodeListPage page = entry.getValue();
                if ( page == null )
                    continue;

                page.onBroadcast(event, data);
            }

        }

        return false;
    }

}
