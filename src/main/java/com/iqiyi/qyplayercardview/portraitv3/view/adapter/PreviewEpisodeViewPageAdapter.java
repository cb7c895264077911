/*
 * Pager adapter for preview pages, one per title in a PreviewDataRepository. It reuses PreviewPage
 * objects from a caller-supplied recycled list and tracks live pages by position in a
 * caller-supplied map. instantiateItem reuses or creates a page, resets it, and gives it its
 * position, the preview data for its title and a PreviewPageCallback; destroyItem resets the page
 * and returns it to the list. The count follows the repository's titles directly, and
 * POSITION_NONE makes every data change rebuild all pages.
 */
package com.iqiyi.qyplayercardview.portraitv3.view.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import com.iqiyi.qyplayercardview.portraitv3.view.PreviewPage;
import com.iqiyi.qyplayercardview.repositoryv3.preview.PreviewDataRepository;

import com.velreren.video.child.utils.StringUtils;

public class PreviewEpisodeViewPageAdapter extends PagerAdapter {
    private Activity activity;
    PreviewDataRepository repository;
    PreviewSelectListener selectListener;
    private List<PreviewPage> recycledPages;
    private Map<Integer, PreviewPage> activePages;

    public PreviewEpisodeViewPageAdapter(Activity activity, List<PreviewPage> recycledPages, Map<Integer, PreviewPage> activePages) {
        this.activity = activity;
        this.recycledPages = recycledPages;
        this.activePages = activePages;
    }

    @Override
    public int getCount() {
        // The count is read from the repository on each call, so it is 0 while the repository or
        // its title list is null.
        if (repository != null && repository.getTitles() != null) {
            return repository.getTitles().size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no repository, no page is created and nothing is added to the container.
        if (repository == null)
            return null;

        PreviewPage pageView = obtainRecycledPage();
        View view;
        if (pageView == null) {
            // A new page receives the data for this title at creation, but the data is also set
            // again below, because a recycled page may have been built for a different title.
            pageView = new PreviewPage(activity, repository.getPreviewData(repository.getTitles().get(position)), repository.getTitles(), repository);
        }
        // Reset runs for new and recycled pages alike before the page is shown.
        pageView.reset();
        view = pageView.getView();
        container.addView(view);
        pageView.setPosition(position);
        activePages.put(position, pageView);

        if (!view.isDrawingCacheEnabled()) {
            view.setDrawingCacheEnabled(true);
        }

        pageView.setPreviewData(repository.getPreviewData(repository.getTitles().get(position)));

        // A new callback is made on every instantiation with the current position, so a reused
        // page reports its new position.
        pageView.setPageCallback(new PreviewPageCallback(this, position));

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((View) object).setDrawingCacheEnabled(false);
        container.removeView((View) object);
        PreviewPage pageView = activePages.remove(position);
        // A position with no map entry is skipped; otherwise the page is reset and returned to the
        // pool for reuse.
        if (pageView != null) {
            pageView.reset();
            recycledPages.add(pageView);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so each notifyDataSetChanged rebuilds
        // all live pages.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return repository.getTitles().get(position);
    }

    private PreviewPage obtainRecycledPage() {
        // Pages are taken from the front of the list, in the order they were recycled.
        if (!StringUtils.isEmptyList(recycledPages)) {
            return recycledPages.remove(0);
        }
        return null;
    }
}
