/*
 * Loads card pages over HTTP for the special-area screens and hands the parsed results to a
 * SpecialListView. Each loader builds a URL in a StringBuffer, appends the default parameters,
 * sends it keyed by this object's hashCode and parses the body with ParserHolder. Header items
 * reach the view through onPageLoaded and the card tail through onCardsLoaded, via renderPage,
 * tailCards and notifyCards. Failures and unusable responses go through hideLoading instead. The
 * stored page, pageNum and the loading flag are shared by all loaders, so paging in loadCards
 * depends on the page stored by an earlier load.
 */
package app.cartoon;

import android.text.TextUtils;

import app.ads.CartoonApi;
import app.card.parser.ParserHolder;
import app.cartoon.view.SpecialListView;
import app.cartoon.view.SpecialPresenter;
import lanmetra.RequestParams;
import app.log5.ListUtils;
import app.url2.UrlParamBuilder;
import app.util6.AppUtil;
import com.velreren.video.child.utils.StringUtils;

import com.iqiyi.muses.scrap.DebugLog;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import java.util.List;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

/**
 * 首页专区 核心页面
 */
public class CardListPresenter implements SpecialPresenter {
    /**
     * Set in the constructor and cleared by release. Every call into the view is guarded by a null
     * check, so callbacks arriving after release reach nothing.
     */
    private SpecialListView view;
    /**
     * Shared only by loadSpecialPage and loadPlaylist. It is created on first use and then reused,
     * and a send through it that is not ready yet is cancelled before its URL is replaced.
     */
    private RequestParams request;
    /**
     * Last stored page, read by hasNext, getPage, loadIfEmpty and the next_url branch of a "more"
     * load. loadAudioHome, loadKnowledgePage, loadSpecialPage and loadCards store into it;
     * loadPlaylist renders its page without storing it.
     */
    private Page page;
    /**
     * Page counter for loadCards: the last page number loaded. A non-"more" load sets it back to
     * 1 once its response arrives.
     */
    private int pageNum = 1;
    /** True while a first-page load shows its loading state; the host pager keeps still then. */
    private boolean loading;

    public CardListPresenter(SpecialListView view) {
        this.view = view;
    }

    /**
     * The first card's bItems go to onPageLoaded with mode 1, and the cards from index 1 on go to
     * onCardsLoaded with the response's has_next. A page holding a single card passes a null card
     * list, because tailCards rejects index 1.
     */
    @Override
    public void loadAudioHome() {
        RequestParams request = new RequestParams();
        StringBuffer sb = CartoonApi.audioHomeUrl();
        UrlParamBuilder.appendDefaultParams(sb);
        request.setUrl(sb.toString());
        CartoonRequestManager.getInstance().send(hashCode(), request, new ResponseCallback<String>() {
            @Override
            public void onFail(int code, Object msg) {
                hideLoading();
            }

            @Override
            public void onSuccess(int code, String response) {
                if (view == null) {
                    return;
                }
                Page page = ParserHolder.getInstance().parsePage(response);
                if (page == null || ListUtils.isEmpty(page.cards)) {
                    hideLoading();
                    return;
                }
                List<Card> cards = page.cards;
                if (ListUtils.isEmpty(cards)) {
                    hideLoading();
                    return;
                }
                Card card = cards.get(0);
                List<_B> bItems = card.bItems;
                if (view != null) {
                    view.onPageLoaded(page, bItems, 1);
                }
                int start = 1;
                List<Card> cardList = tailCards(page, start);
                notifyCards(cardList, page.has_next);
                // Storing the page makes hasNext report its has_next and makes loadIfEmpty do
                // nothing afterwards.
                CardListPresenter.this.page = page;
            }
        });
    }

    /**
     * Follows the same steps as loadAudioHome, but passes mode 2 to onPageLoaded and always
     * reports false to onCardsLoaded. hasNext() still returns the stored page's own has_next.
     */
    @Override
    public void loadKnowledgePage() {
        RequestParams request = new RequestParams();
        StringBuffer sb = CartoonApi.knowledgeSecondPageUrl();
        UrlParamBuilder.appendDefaultParams(sb);
        request.setUrl(sb.toString());
        CartoonRequestManager.getInstance().send(hashCode(), request, new ResponseCallback<String>() {
            @Override
            public void onFail(int code, Object msg) {
                hideLoading();
            }

            @Override
            public void onSuccess(int code, String response) {
                if (view == null) {
                    return;
                }
                Page page = ParserHolder.getInstance().parsePage(response);
                if (page == null || ListUtils.isEmpty(page.cards)) {
                    hideLoading();
                    return;
                }
                List<Card> cards = page.cards;
                if (ListUtils.isEmpty(cards)) {
                    hideLoading();
                    return;
                }
                Card card = cards.get(0);
                List<_B> bItems = card.bItems;
                if (view != null) {
                    view.onPageLoaded(page, bItems, 2);
                }
                int start = 1;
                List<Card> cardList = tailCards(page, start);
                notifyCards(cardList, false);
                CardListPresenter.this.page = page;
            }
        });
    }

    /**
     * Builds the request URL from cardItem's click event and its other map, then loads either the
     * first page or the next one. Each key is appended as "&name=value" only when its value is
     * non-empty and not the text "null". The exceptions are to_audio_model and mix_keyword, which
     * only need to be non-empty, and from_where and paging_support, which are always appended.
     */
    @Override
    public void loadCards(_B cardItem, final boolean isMore) {
        // With no item, nothing is sent and the loading state is left unchanged.
        if (cardItem == null) {
            return;
        }
        RequestParams request = new RequestParams();
        StringBuffer sb = buildBaseUrl(cardItem);
        // buildBaseUrl may return a URL without a query, so "?" is added here. The first pair
        // after it then reads "?&name=value".
        if (!sb.toString().contains("?")) {
            sb.append("?");
        }
        // Without an other map, only the click-event from params, pg_num and the default params
        // are added.
        if (!ListUtils.isMapEmpty(cardItem.other)) {
            String tagValue = cardItem.other.get("tag_value");
            if (!TextUtils.isEmpty(tagValue) && !TextUtils.equals(tagValue, "null")) {
                // tags is the only value encoded here: AppUtil.queryToJson combines tag_value with
                // age, and the result is URL-encoded. Every other value is appended exactly as
                // stored.
                sb.append("&").append("tags").append("=")
                        .append(StringUtils.urlEncode(AppUtil.queryToJson(tagValue, cardItem.other.get("age"))));
            }
            String special_play_list_order = cardItem.other.get("special_play_list_order");
            if (!TextUtils.isEmpty(special_play_list_order) && !TextUtils.equals(special_play_list_order, "null")) {
                sb.append("&").append("special_play_list_order").append("=")
                        .append(special_play_list_order);
            }
            String data_filters = cardItem.other.get("data_filters");
            if (!TextUtils.isEmpty(data_filters) && !TextUtils.equals(data_filters, "null")) {
                sb.append("&").append("data_filters").append("=")
                        .append(data_filters);
            }
            String resource_id = cardItem.other.get("resource_id");
            if (!TextUtils.isEmpty(resource_id) && !TextUtils.equals(resource_id, "null")) {
                sb.append("&").append("resource_id").append("=")
                        .append(resource_id);
            }

            // On a "more" load where the previous page gave a next_url, it is appended verbatim in
            // place of recommend_key, so it must already begin with "&".
            if (isMore && page != null && !TextUtils.isEmpty(page.next_url)) {
                DebugLog.d("next_url_sepical: ", page.next_url);
                sb.append(page.next_url);
            } else {
                String recommendKey = cardItem.other.get("recommend_key");
                if (!TextUtils.isEmpty(recommendKey) && !TextUtils.equals(recommendKey, "null")) {
                    sb.append("&").append("recommend_key").append("=")
                            .append(recommendKey);
                }
            }

            String rpage_entrance = cardItem.other.get("rpage_entrance");
            if (!TextUtils.isEmpty(rpage_entrance) && !TextUtils.equals(rpage_entrance, "null")) {
                sb.append("&").append("rpage_entrance").append("=")
                        .append(rpage_entrance);
            }

            String lang = cardItem.other.get("lang");
            if (!TextUtils.isEmpty(lang) && !TextUtils.equals(lang, "null")) {
                sb.append("&").append("lang").append("=")
                        .append(lang);
            }

            // from_where is appended without the emptiness check that the other keys get.
            String from_where = cardItem.other.get("from_where");
            sb.append("&").append("from_where").append("=")
                    .append(from_where);

            String from_type = cardItem.other.get("from_type");
            if (!TextUtils.isEmpty(from_type) && !TextUtils.equals(from_type, "null")) {
                sb.append("&").append("from_type").append("=")
                        .append(from_type);
            }

            String from_subtype = cardItem.other.get("from_subtype");
            if (!TextUtils.isEmpty(from_subtype) && !TextUtils.equals(from_subtype, "null")) {
                sb.append("&").append("from_subtype").append("=")
                        .append(from_subtype);
            }
            sb.append("&").append("paging_support").append("=")
                    .append(cardItem.getStrOtherInfo("paging_support"));

            String to_audio_model = cardItem.other.get("to_audio_model");
            if (!TextUtils.isEmpty(to_audio_model)) {
                sb.append("&").append("to_audio_model").append("=")
                        .append(to_audio_model);
            }

            String mix_keyword = cardItem.other.get("mix_keyword");
            if (!TextUtils.isEmpty(mix_keyword)) {
                sb.append("&").append("mix_keyword").append("=")
                        .append(mix_keyword);
            }
        }
        if (cardItem.click_event != null) {
            appendFromParams(cardItem.click_event.data, sb);
        }
        // A "more" load asks for the page after pageNum; pageNum only moves once the response
        // arrives, so a failed request is retried with the same page number.
        final int requestPage = isMore ? pageNum + 1 : 1;
        // Example: with pageNum 3, a "more" load sets requestPage to 4 and appends "&pg_num=4". A
        // first-page load uses requestPage 1, sends no pg_num, and turns the loading state on
        // until the response or failure clears it.
        if (isMore) {
            sb.append("&").append("pg_num").append("=").append(requestPage);
        } else {
            loading = true;
            if (view != null) {
                view.onLoadingChanged(true);
            }
        }
        UrlParamBuilder.appendDefaultParams(sb);
        request.setUrl(sb.toString());
        CartoonRequestManager.getInstance().send(hashCode(), request, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String s) {
                // Only a body that fails to parse ends in hideLoading. A parsed page with no cards
                // still reaches notifyCards.
                Page temp = ParserHolder.getInstance().parsePage(s);
                if (temp == null) {
                    hideLoading();
                    return;
                }
                // The first page replaces the stored page; later pages merge into it. Only the new
                // cards are sent to the view, so the view is expected to append them. A second
                // "more" load for a page already merged is dropped.
                if (requestPage > 1 && requestPage != pageNum + 1) {
                    return;
                }
                pageNum = requestPage;
                if (requestPage == 1) {
                    page = temp;
                } else {
                    // Precondition: a page must already be stored by an earlier first-page load,
                    // because the merge writes into it.
                    page.has_next = temp.has_next;
                    page.next_url = temp.next_url;
                    if (!StringUtils.isCollectionEmpty(temp.cards)) {
                        page.cards.addAll(temp.cards);
                    }
                }
                notifyCards(temp.cards, temp.has_next);
            }

            @Override
            public void onFail(int i, Object o) {
                hideLoading();
            }
        });
    }

    /**
     * Chooses the URL by click type: 45 gives the special page URL and any other type gives the
     * special list URL. The query always starts "?page_st=<pagest>&from_where=new_special_page".
     * The response is rendered by renderPage and then replaces the stored page.
     */
    @Override
    public void loadSpecialPage(String pagest, _B cardItem) {
        // Cancelling before reuse keeps a response from a previous loadSpecialPage or loadPlaylist
        // call from pairing with the shared request once its URL has changed.
        if (request != null) {
            if (!request.isReady()) {
                CartoonRequestManager.getInstance().cancelRequest(request);
            }
        } else {
            request = new RequestParams();
        }
        StringBuffer sb;
        if (cardItem.click_event.type == 45) {
            sb = new StringBuffer(CartoonApi.ctSpecialPageUrl());
        } else {
            sb = new StringBuffer(CartoonApi.ctSpecialListUrl());
        }
        sb.append("?").append("page_st").append("=").append(pagest)
                .append("&").append("from_where").append("=").append("new_special_page");
        if (cardItem.click_event != null) {
            appendFromParams(cardItem.click_event.data, sb);
        }
        UrlParamBuilder.appendDefaultParams(sb);
        request.setUrl(sb.toString());
        CartoonRequestManager.getInstance().send(hashCode(), request, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String s) {
                if (view == null) {
                    return;
                }
                Page temp = ParserHolder.getInstance().parsePage(s);

                if (temp == null || ListUtils.isEmpty(temp.cards)) {
                    hideLoading();
                    return;
                }
                // The page is stored only after renderPage returns. A view that calls hasNext or
                // getPage from inside its callbacks therefore still sees the previous page.
                renderPage(temp);
                page = temp;
            }

            @Override
            public void onFail(int i, Object o) {
                hideLoading();
            }
        });
    }

    /**
     * The id comes from cardItem._id, or else from the click event's playlist_id. The type comes
     * from the click event's raw JSON. A non-empty type is sent as playlist_type and takes
     * precedence; otherwise playlist_id is sent, always with pg_num=1. Example: with no type and
     * id p1, the query starts "?playlist_id=p1&pg_num=1".
     */
    @Override
    public void loadPlaylist(_B cardItem) {
        if (cardItem == null) {
            return;
        }
        String playlist_id = cardItem._id;
        if (StringUtils.isNullString(playlist_id)) {
            if (cardItem.click_event != null && cardItem.click_event.data != null) {
                playlist_id = cardItem.click_event.data.playlist_id;
            }
        }
        String playlist_type = getPlaylistType(cardItem);
        // Nothing is sent, and no loading state changes, when both the type and the id are empty.
        if (TextUtils.isEmpty(playlist_type) && TextUtils.isEmpty(playlist_id)) {
            return;
        }
        if (request != null) {
            if (!request.isReady()) {
                CartoonRequestManager.getInstance().cancelRequest(request);
            }
        } else {
            request = new RequestParams();
        }
        StringBuffer sb = new StringBuffer(CartoonApi.ctSpecialPlaylistUrl());
        sb.append("?")
                .append(StringUtils.isNullString(playlist_type) ? "playlist_id" : "playlist_type")
                .append("=")
                .append(StringUtils.isNullString(playlist_type) ? playlist_id : playlist_type)
                .append("&")
                .append("pg_num")
                .append("=")
                .append("1");

        if (!ListUtils.isMapEmpty(cardItem.other)) {
            String tag_value = cardItem.other.get("tag_value");
            // tag_value is appended raw here, unlike the JSON-encoded tags value that loadCards
            // sends.
            if (!TextUtils.isEmpty(tag_value) && !TextUtils.equals("null", tag_value)) {
                sb.append("&").append("tag_value").append("=")
                        .append(tag_value);
            }
        }
        if (cardItem.click_event != null) {
            appendFromParams(cardItem.click_event.data, sb);
        }
        UrlParamBuilder.appendDefaultParams(sb);
        request.setUrl(sb.toString());

        CartoonRequestManager.getInstance().send(hashCode(), request, new ResponseCallback<String>() {
            @Override
            public void onFail(int code, Object msg) {
                hideLoading();
            }

            @Override
            public void onSuccess(int code, String data) {
                if (view == null) {
                    return;
                }
                // This local variable shadows the field, so the stored page, and with it hasNext
                // and loadCards paging, stays as it was.
                Page page = ParserHolder.getInstance().parsePage(data);
                if (page == null || ListUtils.isEmpty(page.cards)) {
                    hideLoading();
                    return;
                }
                renderPage(page);
            }
        });
    }

    private String getPlaylistType(_B cardItem) {
        // A missing click_event, parse errors and an empty text all give "".
        if (cardItem.click_event == null) {
            return "";
        }
        String jsonText = cardItem.click_event.originDataJsonText;
        if (!TextUtils.isEmpty(jsonText)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                // optString returns "" when the key is absent, so JSON without playlist_type also
                // yields "".
                return jsonObject.optString("playlist_type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * This is the shared end path for failures and unusable pages. It releases isScrollLocked even
     * when no cards arrive.
     */
    private void hideLoading() {
        loading = false;
        if (view != null) {
            view.onLoadingChanged(false);
        }
    }

    /**
     * Reads the layout flags from the page's kv pairs. With has_tab 1, card 0 supplies the title
     * list and the brand card moves to index 1. has_tr_mark is passed to updateBrandCard and also
     * shifts the tail start past that card. Example: has_tab 1 and has_tr_mark 1 give titles from
     * card 0, brand card 1 and list cards from 2. With both flags 0, there are no titles, the
     * brand card is 0 and the list starts at 0.
     */
    private void renderPage(Page page) {
        List<_B> titleList = null;
        JSONObject kvPairMap = page.kvpairsMap;
        int start = 0;
        int has_tr_mark = start;

        if (kvPairMap != null) {
            start = kvPairMap.optInt("has_tab", 0);
            has_tr_mark = kvPairMap.optInt("has_tr_mark", 0);
        }
        if (start == 1) {
            List<Card> cards = page.cards;
            // A one-card page fails this check, so only the loading state is cleared and the view
            // receives nothing.
            if (!ListUtils.isValidIndex(cards, start)) {
                hideLoading();
                return;
            }
            Card card = cards.get(0);
            titleList = card.bItems;
        }

        if (view != null) {
            view.onPageLoaded(page, titleList, 0);
            // With has_tab 1, a page with only one card has already returned above.
            view.updateBrandCard(has_tr_mark == 1, page.cards.get(start));
        }
        List<Card> cardList = tailCards(page, start + has_tr_mark);
        notifyCards(cardList, page.has_next);
    }

    /**
     * Cancels the requests sent with this presenter's hashCode as key and detaches the view. The
     * stored page, pageNum and the shared request are kept.
     */
    @Override
    public void release() {
        CartoonRequestManager.getInstance().cancelByKey(hashCode());
        view = null;
    }

    /**
     * Clears the loading flag before calling the view. The card list may be null when tailCards
     * found nothing after the header cards.
     */
    private void notifyCards(List<Card> cards, boolean hasNext) {
        loading = false;
        if (view != null) {
            view.onCardsLoaded(cards, hasNext);
            view.onLoadingChanged(false);
        }
    }

    /**
     * Returns a subList view backed by page.cards, not a copy. It returns null for a missing page,
     * an empty card list, or a start index that ListUtils.isValidIndex rejects.
     */
    private List<Card> tailCards(Page page, int start) {
        if (page == null || ListUtils.isEmpty(page.cards)) {
            return null;
        }
        if (!ListUtils.isValidIndex(page.cards, start)) {
            return null;
        }
        return page.cards.subList(start, page.cards.size());
    }

    /**
     * Adds nothing for null data. Each value is appended only when non-empty, and is not checked
     * for the text "null".
     */
    private void appendFromParams(EVENT.Data data, StringBuffer sb) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.from_type)) {
                sb.append("&").append("from_type").append("=")
                        .append(data.from_type);
            }
            if (!TextUtils.isEmpty(data.from_subtype)) {
                sb.append("&").append("from_subtype").append("=")
                        .append(data.from_subtype);
            }
        }
    }

    /**
     * Returns false until a page is stored. After that it returns the stored page's has_next,
     * which each merged "more" page overwrites.
     */
    public boolean hasNext() {
        if (page == null) {
            return false;
        }
        return page.has_next;
    }

    /** Whether the page is still loading its first cards, during which the pager must not swipe. */
    public boolean isScrollLocked() {
        return loading;
    }

    public Page getPage() {
        return page;
    }

    /**
     * Replacing the page does not reset pageNum, so a following "more" load still asks for pageNum
     * + 1.
     */
    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * Matches the click type first and open_type second. 116 with open_type 5 gives the special
     * second page with page_st=search. 45 with open_type 1 gives the special sub page with the
     * event's page_st. 67 and 69 give the audio home and audio search URLs with nothing appended.
     * Every other case, including a null item or event, gives the search URL with page_st=search.
     * Example: type 45 with open_type 2 falls through to the search URL.
     */
    private StringBuffer buildBaseUrl(_B cardItem) {
        StringBuffer baseUrl = null;
        if (cardItem != null && cardItem.click_event != null) {
            if (cardItem.click_event.type == 116) {
                if (cardItem.click_event.data != null && cardItem.click_event.data.open_type == 5) {
                    baseUrl = CartoonApi.specialSecondPageUrl();
                    baseUrl.append("?").append("page_st").append("=").append("search");
                    return baseUrl;
                }
            }
            if (cardItem.click_event.type == 45) {
                if (cardItem.click_event.data != null && cardItem.click_event.data.open_type == 1) {
                    baseUrl = CartoonApi.specialSubPageUrl();
                    baseUrl.append("?").append("page_st").append("=").append(cardItem.click_event.data.page_st);
                    return baseUrl;
                }
            }
            if (cardItem.click_event.type == 67) {
                baseUrl = CartoonApi.audioHomeUrl();
                return baseUrl;
            }
            if (cardItem.click_event.type == 69) {
                baseUrl = CartoonApi.audioSearchUrl();
                return baseUrl;
            }
        }
        baseUrl = new StringBuffer(CartoonApi.searchUrl());
        baseUrl.append("?").append("page_st").append("=").append("search");
        return baseUrl;
    }

    /**
     * Starts a first-page loadCards only while no page is stored. Once a loader or setPage has
     * stored a page, this does nothing.
     */
    public void loadIfEmpty(_B cardItem) {
        if (page == null) {
            loadCards(cardItem, false);
        }
    }
}
