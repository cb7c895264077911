/*
 * Pager adapter that builds one episode list page per page title in an EpisodeDataRepository. It
 * reuses EpisodePage objects from a caller-supplied recycled list and tracks live pages by
 * position in a caller-supplied map. instantiateItem fills a page from cached episodes, or from
 * favourites when showFavoriteOnly is set, and otherwise asks the page to load; destroyItem
 * recycles the page back into the list. The page count changes only when notifyDataSetChanged
 * recounts the titles.
 */
package com.iqiyi.qyplayercardview.portraitv3.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import com.iqiyi.qyplayercardview.portraitv3.PortraitCallback;
import com.iqiyi.qyplayercardview.portraitv3.view.adapter.BackKeyHandler;
import com.iqiyi.qyplayercardview.repositoryv3.EpisodeDataRepository;

import com.velreren.video.child.utils.StringUtils;

public class ListEpisodeViewPageAdapter extends PagerAdapter {

    private EpisodeDataRepository repository;

    private Context context;

    private int cardStyle = 0;
    private BackKeyHandler listener;

    private boolean showFavoriteOnly = false;
    private boolean needsRefresh = false;
    private PortraitCallback callback;
    /**
     * Cached page count; it stays 0 until notifyDataSetChanged runs, even when titles exist.
     */
    private int itemCount = 0;
    /**
     * Shared with the caller: destroyItem appends pages here, and instantiateItem takes them from
     * the front.
     */
    private List<EpisodePage> recycledPages;
    private Map<Integer, EpisodePage> activePages;

    public ListEpisodeViewPageAdapter(Context context, List<EpisodePage> recycledPages, Map<Integer, EpisodePage> activePages) {
        this.context = context;
        this.recycledPages = recycledPages;
        this.activePages = activePages;
    }

    public EpisodeDataRepository getRepository() {
        return repository;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return repository.getPageTitles().get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String collectionId = repository.getCollectionId();
        String albumId = repository.getAlbumId();
        String starId = "";
        // A missing title list or an out-of-range position leaves the id empty, and the empty id
        // is then used for the repository lookup.
        if (repository.getPageTitles() != null && position >= 0 && position < repository.getPageTitles().size()) {
            starId = repository.getPageTitles().get(position);
        }

        EpisodePage pageView = obtainRecycledPage();
        View view;
        if (pageView == null) {
            pageView = new EpisodePage(context, repository, cardStyle, listener, callback);
            // Only newly created pages get the refresh mark; recycled pages are reused as they
            // are.
            if(needsRefresh) {
                pageView.markNeedsRefresh();
            }
        }

        // Outside favourites-only mode, cached episodes for the title are used; in that mode, the
        // favourite list is used; when the chosen source has nothing, the page loads by collection
        // and album id.
        if (!showFavoriteOnly && repository.hasEpisodes(starId)) {
            pageView.setEpisodes(repository.getEpisodes(starId));
        } else if( showFavoriteOnly && repository.hasFavoriteEpisodes()){
            pageView.setEpisodes(repository.getFavoriteEpisodes());
        } else {
            pageView.loadEpisodes(collectionId, albumId);
        }

        view = pageView.getView();
        container.addView(view);

        // The shared map is synchronized on itself here and in destroyItem.
        synchronized (activePages) {
            activePages.put(position, pageView);
        }

        if (!view.isDrawingCacheEnabled()) {
            view.setDrawingCacheEnabled(true);
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Example: five page titles give a count of 5; a null title list gives 0, so the pager
        // shows no pages.
        this.itemCount = repository.getPageTitles() != null ? repository.getPageTitles().size() : 0;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so each notifyDataSetChanged destroys
        // and re-instantiates all live pages.
        return POSITION_NONE;
    }

    private EpisodePage obtainRecycledPage() {
        if (!StringUtils.isEmptyList(recycledPages)) {
            // Pages are taken from the front of the list, in the order they were recycled.
            return recycledPages.remove(0);
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((View) object).setDrawingCacheEnabled(false);
        container.removeView((View) object);
        synchronized (activePages) {
            EpisodePage pageView = activePages.remove(position);
            // The page is reset through recycle before it goes back into the pool.
            pageView.recycle();
            recycledPages.add(pageView);
        }
    }
}
