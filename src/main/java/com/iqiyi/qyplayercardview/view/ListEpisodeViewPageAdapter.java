/*
 * Supplies a ViewPager with list-style episode pages built from an EpisodeRepository, with the key
 * set and data chosen from modes on the card. instantiateItem picks the page key for a position,
 * reuses a recycled page or builds one, fills it from stored data, audio data or a request, and
 * records it in activePages; destroyItem moves it back to the recycle list. Broadcasts go out to
 * every active page, and page events are forwarded to the outer listener. The ready flag gates
 * setPendingCallback and refreshFirstPage, which both act on the page at position 0, so
 * setReady(true) has to come before them.
 */
package com.iqiyi.qyplayercardview.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.qyplayercardview.controller.EpisodeController;
import com.iqiyi.qyplayercardview.event.CardEventListener;
import com.iqiyi.qyplayercardview.event.EventBroadcastReceiver;
import com.iqiyi.qyplayercardview.event.LocalEventConstants;
import com.iqiyi.qyplayercardview.repository.EpisodeRepository;
import org.velreren.android.corejar.model.cupid.CupidAd;
import org.velreren.android.corejar.model.cupid.CupidAdItem;
import org.velreren.basecore.card.CardMode;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListEpisodeViewPageAdapter extends PagerAdapter
    implements EventBroadcastReceiver, CardEventListener
{
    private int displayMode = 0;
    private EpisodeRepository repository;
    private Context context;
    /**
     * Stays 0 until notifyDataSetChanged runs, so the pager shows no pages before that call.
     */
    private int pageCount = 0;
    private CardEventListener eventListener;
    private CardMode card;
    private EpisodeController episodeController;
    /**
     * Ad data held for pages not yet built; it is handed to each new page created in
     * instantiateItem.
     */
    private CupidAd<CupidAdItem> pendingCallback;
    private List<ListEpisodePage> recycledPages = new ArrayList<>();
    /**
     * instantiateItem, destroyItem and onBroadcast hold this map's lock while using it.
     */
    private final Map<Integer, ListEpisodePage> activePages = new HashMap<>();
    private boolean ready = false;


    public ListEpisodeViewPageAdapter(Context context, EpisodeRepository repository, CardMode card, CardEventListener eventListener, EpisodeController episodeController, int displayMode)
    {
        this.context = context;
        this.repository = repository;
        this.eventListener = eventListener;
        this.episodeController = episodeController;
        this.card = card;
        this.displayMode = displayMode;
    }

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
        // Card modes 2048 or 4096 select the masked key set and data; mode 512 selects audio data.
        boolean isAlbumMasked = card.hasMode(2048) || card.hasMode(4096);
        boolean displayAudio = card.hasMode(512);
        String pageId = "";
        if ((this.repository.getPageKeys(isAlbumMasked) != null) && (position >= 0) && (position < this.repository.getPageKeys(isAlbumMasked).size()))
        {
            pageId = this.repository.getPageKeys(isAlbumMasked).get(position);
        }

        ListEpisodePage page = obtainRecycledPage();


        if (page == null) {
            page = new ListEpisodePage(context, repository, this, episodeController, card, displayMode);

            // Only newly built pages receive the held ad here; a page taken from the recycle list
            // keeps whatever it had.
            if (pendingCallback != null)
            {
                page.setCupidAd(pendingCallback);
            }
        }


        // Order of choice: non-audio pages use stored data for the key, audio pages use the audio
        // data once the repository reports it ready, and anything else asks the page to request by
        // album and video id.
        if (!displayAudio && this.repository.hasPageData(pageId, isAlbumMasked, displayAudio))
        {
            page.setData(this.repository.getPageData(pageId, isAlbumMasked));
        }

        else if ((displayAudio) && (this.repository.isAudioDataReady()))
        {
            page.setData(this.repository.getAudioPageData(isAlbumMasked));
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

        // The count always comes from the masked key set (true), whatever the card's modes; for
        // example, 5 such keys give pages 0 to 4.
        if ((this.repository != null) && (this.repository.getPageKeys(true) != null)) {
            count = this.repository.getPageKeys(true).size();
        }

        pageCount = count;

        super.notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes every notifyDataSetChanged tear down and rebuild all pages, so each
        // rebinds to the current repository data.
        return PagerAdapter.POSITION_NONE;
    }

    private ListEpisodePage obtainRecycledPage()
    {
        return !StringUtils.isEmptyList(this.recycledPages) ? this.recycledPages.remove(0) : null;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((View) object).setDrawingCacheEnabled(false);
        container.removeView((View) object);
        
        synchronized (activePages) {
            // The page is found under the position instantiateItem stored it with, then queued at
            // the end of the recycle list for reuse.
            ListEpisodePage page = this.activePages.remove(position);
            page.recycle();
            this.recycledPages.add(page);
        }
        
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return this.repository.getPageTitle(position, true);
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

        // Each active page gets the broadcast; the adapter returns false whatever the pages do.
        synchronized (activePages) {
            
            for ( Map.Entry<Integer, ListEpisodePage> entry : activePages.entrySet() )
            {
                if ( entry == null )
                    continue;
                
                ListEpisodePage page = entry.getValue();
                if ( page == null )
                    continue;
                
                page.onBroadcast(event, data);
            }
            
        }

        return false;
    }

    public EpisodeRepository getRepository()
    {
        return this.repository;
    }

    public CardMode getCard() {
        return this.card;
    }

    public void setPendingCallback(CupidAd<CupidAdItem> pendingCallback) {

        // When ready is false the call has no effect. When ready, a live first page gets the ad at
        // once; otherwise the ad is held for pages built later.
        if (ready)
        {
            ListEpisodePage page = activePages.get(0);
            if (page != null) {
                page.setCupidAd(pendingCallback);
            }
            else
                this.pendingCallback = pendingCallback;
        }

    }


    public void refreshFirstPage() {

        ListEpisodePage page = activePages.get(0);
        // Refreshes only when ready is set and the page at position 0 is currently instantiated.
        if ((page != null) && (ready)) {
            page.refresh();
        }
    }

    public void setReady(boolean paramBoolean)
    {
        this.ready = paramBoolean;
    }
}
