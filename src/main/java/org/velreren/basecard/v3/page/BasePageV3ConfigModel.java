/*
 * Extends the page config with change tracking and update decisions for V3 pages. The isChange
 * flag ties several methods together: while it is set, getCardModels hides the cache, shouldUpdate
 * and shouldResetPage return true, and the stored expiry is -1. Storing new cards through
 * setCacheCardModels clears the flag again. Pause and card-click events go to a PageUpdateControl
 * built around this instance, and the data-change receiver is registered when page statistics
 * start.
 */
package org.velreren.basecard.v3.page;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecard.v3.adapter.CardAdapter;
import org.velreren.basecard.v3.cardmodel.CardModel;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecore.widget.ptr.utils.RecyclerViewUtils;
import app.globals.AppContext;
import org.velreren.net.Request;

public abstract class BasePageV3ConfigModel<T extends Page, B> extends BasePageConfig<T, B> implements Serializable {

    private boolean mForceRefresh;
    private final PageUpdateControl pageUpdateControl = new PageUpdateControl(this);
    private boolean canScrollToFirst = true;

    protected static String TAG = BasePageV3ConfigModel.class.getSimpleName();

    public static final int SHOULD_UPDATE_OCCASION_SCROLL_IDLE = 0;

    public static final int SHOULD_UPDATE_OCCASION_RESUME = 1;
    boolean isFeedShow;

    @Override
    public void onPagePause() {
        pageUpdateControl.onPagePause();
    }

    @Override
    public void onCardClicked() {
        pageUpdateControl.onCardClicked();
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.mForceRefresh = forceRefresh;
    }

    public boolean isForceRefresh() {
        return mForceRefresh;
    }

    public boolean shouldUpdate(int occasion) {
        boolean shouldPullData = false;

        // Only the resume occasion consults PageUpdateControl; scroll-idle and any other value
        // fall to default and leave the pull flag false.
        switch (occasion) {

            case SHOULD_UPDATE_OCCASION_RESUME:
                shouldPullData = pageUpdateControl.shouldUpdateOnResume();
                break;
            default:
                break;

        }


        // A pending data change forces an update on any occasion.
        boolean b = shouldPullData || isChange;

        return b;
    }

    @Override
    public void setCacheCardModels(List cell) {

        super.setCacheCardModels(cell);

        // Fresh cards are now cached, so the change flag is cleared; setDataChange(false) does not
        // touch the stored expiry.
        setDataChange(false);
    }

    @Override
    public List<CardModel> getCardModels() {
        // While data is marked changed, the cached list is reported as absent, so callers load
        // again instead of showing the old cards.
        return isChange ? null : super.getCardModels();
    }

    public void setScrollToFirstItemWhileUpdate(boolean canScroll2First) {

        canScrollToFirst = canScroll2First;
    }

    @Override
    public Request.CACHE_MODE getCacheMode(long expiredMillis) {
        return super.getCacheMode(expiredMillis);
    }

    @Override
    public String getCacheKey(String url) {
        return super.getCacheKey(url);
    }

    @Override
    public String preBuildUrl(Context context, String url) {
        return super.preBuildUrl(context, url);
    }

    public long getExpiredMillis(String pageUrl) {
        long expiredTime = getExpiredTime(pageUrl);
        // Same conversion as loadPageData: 2 minutes gives 120000 ms, and any negative result
        // becomes Long.MIN_VALUE.
        long expiredMillis = expiredTime * 60L * 1000L;
        if (expiredMillis < 0) {
            expiredMillis = Long.MIN_VALUE;
        }
        return expiredMillis;
    }

    public boolean canScrollToFirstItemWhileUpdate() {

        return canScrollToFirst;
    }

    @Override
    public boolean shouldResetPage(String pageUrl) {
        // A pending change forces a reset even when the URL is the same.
        return isChange || super.shouldResetPage(pageUrl);
    }

    final int getFirstVisiblePosition(ViewGroup listView) {
        // A view that is neither an AbsListView nor a RecyclerView reports position 0.
        int pos = 0;
        if (listView instanceof AbsListView) {
            pos = ((AbsListView) listView).getFirstVisiblePosition();
        } else if (listView instanceof RecyclerView) {
            pos = RecyclerViewUtils.getFirstVisiblePosition((RecyclerView) listView);
        }

        return pos;
    }

    final int getLastVisiblePosition(ViewGroup listView) {
        int pos = 0;
        if (listView instanceof AbsListView) {
            pos = ((AbsListView) listView).getLastVisiblePosition();
        } else if (listView instanceof RecyclerView) {
            pos = RecyclerViewUtils.getLastVisiblePosition((RecyclerView) listView);
        }

        return pos;
    }

    public void triggerCardShowPingback(final PageContext<T> pageContext, final Page page, final ViewGroup listView, final CardAdapter cardAdapter) {

        // Without an activity there is no decor view to post to, so the pingback is skipped.
        if (pageContext.getActivity() == null) {
            return;
        }
        // Posting queues CardShowPingbackTask on the UI thread's message queue instead of running
        // it inside this call.
        pageContext.getActivity().getWindow().getDecorView().post(new CardShowPingbackTask(this, cardAdapter, listView, pageContext, page));
    }

    @Override
    public void onPageStatisticsStart(PageContext pageContext, Context context, T statistics) {
        super.onPageStatisticsStart(pageContext, context, statistics);
        // Receiver registration is tied to the start of page statistics; registReceiver itself
        // blocks repeat registration.
        registReceiver(statistics);
    }

    @Override
    public void onPageStatisticsEnd(PageContext pageContext, Context context, T statistics) {
    }

    public void invalidCacheTime() {
        // Sets the change flag, which also writes -1 as the page's expiry.
        this.setDataChange(true);
    }


    @Override
    public void release(PageContext pageContext) {
        super.release(pageContext);
        if (receiver != null) {
            // Besides the application-context unregistration done in super, the receiver is also
            // removed from LocalBroadcastManager whenever it exists.
            LocalBroadcastManager.getInstance(AppContext.appContext).unregisterReceiver(receiver);
        }
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
