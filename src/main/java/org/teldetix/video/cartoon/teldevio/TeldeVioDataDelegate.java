/*
 * Fetches pages of a hot short video play list and hands the usable cards to a DataCallback.
 * loadPlayList builds the request URL from the current video, page token and source, and sends it
 * through CartoonRequestManager; the response is parsed into a Page and filtered by handleCards.
 * Results and failures arrive as onPageStart, onCardsLoaded or onNoData. release cancels the
 * shared request and drops the callback and context, after which loads do nothing.
 */
package org.teldetix.video.cartoon.teldevio;

import android.content.Context;

import app.ads.CartoonApi;
import app.card.parser.ParserHolder;
import app.log5.ListUtils;
import app.url2.UrlParamBuilder;
import app.util6.TextHelper;

import lanmetra.RequestParams;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;

public class TeldeVioDataDelegate {
    /**
     * 0 before any load; loadPlayList sets it to 1 for a fresh load and adds 1 for each auto-play
     * load.
     */
    private int pageNum = 0;
    private boolean hasNext;
    /**
     * One request object is reused by every load, so release has a single request to cancel.
     */
    private RequestParams request;
    private DataCallback callback;
    private Context context;

    public TeldeVioDataDelegate(Context context) {
        this.context = context;
    }

    private void notifyEmpty() {
        if (callback != null) {
            callback.onNoData();
        }
    }

    /**
     * Keeps only cards whose first bItem has click-event data, copying that data's album_id into
     * the card's mOthers map, which is created if absent. An empty input, or no surviving card,
     * gives onNoData instead of onCardsLoaded.
     */
    private void handleCards(List<Card> cards, boolean hasNext) {
        if (ListUtils.isEmpty(cards)) {
            notifyEmpty();
            return;
        }
        List<Card> target = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            if (!ListUtils.isEmpty(card.bItems)) {
                _ITEM item = card.bItems.get(0);
                if (item.click_event != null && item.click_event.data != null) {
                    Map<String, Object> params = card.mOthers;
                    if (params == null) {
                        params = new HashMap<>();
                    }
                    params.put("album_id", item.click_event.data.album_id);
                    card.mOthers = params;
                    target.add(card);
                }
            }
        }
        if (ListUtils.isEmpty(target)) {
            notifyEmpty();
            return;
        }
        if (callback != null) {
            callback.onCardsLoaded(target, pageNum, hasNext);
        }
    }

    public void loadPlayList(String tvId, String pageSt, String fromWhere, boolean isAutoPlay) {
        if (context == null) return;
        // Example: a fresh load sends pg_num=1, then two auto-play loads send 2 and 3.
        if (isAutoPlay) {
            pageNum++;
        } else {
            pageNum = 1;
        }

        if (request == null) {
            request = new RequestParams<>();
        }
        StringBuffer buffer = new StringBuffer(CartoonApi.baseUrl());
        buffer.append("views_show/hot_short_video/play_list");
        UrlParamBuilder.appendDefaultParams(buffer);
        // The current video id is sent both as the current entity and as an exclusion.
        if (!TextHelper.isNullString(tvId)) {
            buffer.append("&");
            buffer.append("current_entity_id").append("=");
            buffer.append(tvId);
            buffer.append("&");
            buffer.append("exclusions").append("=");
            buffer.append(tvId);
        }
        if (!TextHelper.isNullString(pageSt)) {
            buffer.append("&");
            buffer.append("page_st").append("=").append(pageSt);
        }
        if (!TextHelper.isNullString(fromWhere)) {
            buffer.append("&");
            buffer.append("from_where").append("=").append(fromWhere);
        }
        buffer.append("&pg_size=").append("20")
                .append("&pg_num=").append(pageNum);

        request.setUrl(buffer.toString());
        CartoonRequestManager.getInstance().send(context.hashCode(), request, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int stateCode, String content) {
                if (callback != null) {
                    callback.onPageStart(pageNum);
                }
                Page page = ParserHolder.getInstance().parsePage(content);
                if (page != null) {
                    hasNext = page.has_next;
                    handleCards(page.cards, hasNext);
                } else {
                    // Unparseable content and failed requests both end with hasNext false and
                    // onNoData.
                    hasNext = false;
                    notifyEmpty();
                }
            }

            @Override
            public void onFail(int code, Object content) {
                hasNext = false;
                notifyEmpty();
            }
        });

    }

    /**
     * A response still in flight after this finds callback null and reports nothing.
     */
    public void release() {
        if (request != null) {
            CartoonRequestManager.getInstance().cancelRequest(request);
        }
        callback = null;
        context = null;
    }

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    public interface DataCallback {
        void onPageStart(int pageNum);

        void onNoData();

        void onCardsLoaded(List<Card> cards, int pageNum, boolean hasNext);
    }

}
