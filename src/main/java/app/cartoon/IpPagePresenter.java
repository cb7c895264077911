/*
 * Loads an IP home page and filtered card lists and passes the parsed cards to the CardListView
 * held in the field named presenter. loadHome sends the first card's bItems as the header list and
 * passes a second card, if present, to setCard. It then sends the cards from the has_tab index on.
 * loadFilter calls onUserVisibilityChanged(true) before its request and false when it ends, then
 * sends all cards at once. Both requests are keyed by hashCode, so release can cancel them before
 * clearing the receiver.
 */
package app.cartoon;

import app.ads.CartoonApi;
import app.card.parser.ParserHolder;
import app.cartoon.view.IpPageView;
import app.cartoon.view.CardListView;
import lanmetra.RequestParams;
import app.log5.ListUtils;
import app.url2.UrlParamBuilder;
import com.velreren.video.child.utils.StringUtils;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import java.util.List;

import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;

/**
 * 频道IP主页
 */
public class IpPagePresenter implements IpPageView {
    /**
     * Set in the constructor and null after release. It is checked before each call, so late
     * responses reach nothing.
     */
    private CardListView presenter;

    public IpPagePresenter(CardListView presenter) {
        this.presenter = presenter;
    }

    /**
     * Example: an id of 42 gives the path "ct_page/cartoon_ip_page_v2/home?character_qipuId=42"
     * plus the default params. An id rejected by isNullString sends the bare path.
     */
    @Override
    public void loadHome(String ipQipuId) {
        RequestParams request = new RequestParams();
        StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
        sb.append("ct_page/cartoon_ip_page_v2/home");
        if (!StringUtils.isNullString(ipQipuId)) {
            sb.append("?").append("character_qipuId").append("=").append(ipQipuId);
        }
        UrlParamBuilder.appendDefaultParams(sb);
        request.setUrl(sb.toString());
        CartoonRequestManager.getInstance().send(hashCode(), request, new ResponseCallback<String>() {
            @Override
            public void onFail(int code, Object msg) {
                hideLoadingView();
            }

            @Override
            public void onSuccess(int code, String response) {
                Page page = ParserHolder.getInstance().parsePage(response);
                // A body that fails to parse is routed through onFail, so it ends the same way as
                // a network failure.
                if (page == null) {
                    onFail(code, response);
                    return;
                }
                List<Card> cards = page.cards;
                if (ListUtils.isEmpty(cards)) {
                    hideLoadingView();
                    return;
                }
                Card card = cards.get(0);
                List<_B> bItems = card.bItems;
                if (presenter != null) {
                    // With the default start of 1, this same card is also the first card of the
                    // tail list.
                    if (cards.size() > 1) {
                        presenter.setCard(cards.get(1));
                    }
                    presenter.onPageLoaded(page, bItems, isSubshowType(cards.get(0)));
                }
                // start stays 1 when the page has no kv pairs, and otherwise comes from has_tab,
                // defaulting to 1. Example: four cards with has_tab 1 send cards 1 to 3, and
                // has_tab 0 sends all four, including the header card.
                int start = 1;
                JSONObject kvPairMap = page.kvpairsMap;
                if (kvPairMap != null) {
                    start = kvPairMap.optInt("has_tab", 1);
                }
                List<Card> cardList = tailCards(page, start);
                notifyCards(cardList);
            }
        });
    }

    /**
     * cardItem must be non-null, because it is dereferenced without a check. Its click-event data
     * supplies the optional character id and filter type. Example: with only filter_type a, the
     * path is "ct_page/cartoon_ip_page_v2/filter?filter_type=a".
     */
    public void loadFilter(_B cardItem) {
        if (presenter != null) {
            presenter.onUserVisibilityChanged(true);
        }
        RequestParams request = new RequestParams();
        StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
        sb.append("ct_page/cartoon_ip_page_v2/filter");
        if (cardItem.click_event != null && cardItem.click_event.data != null) {
            if (!StringUtils.isNullString(cardItem.click_event.data.character_qipuId)) {
                // filter_type is appended with "&" after the character id, or with "?" when there
                // is none.
                sb.append("?").append("character_qipuId").append("=").append(cardItem.click_event.data.character_qipuId);
            }
            if (!StringUtils.isNullString(cardItem.click_event.data.filter_type)) {
                sb.append(sb.indexOf("?") < 0 ? "?" : "&").append("filter_type").append("=").append(cardItem.click_event.data.filter_type);
            }
        }
        UrlParamBuilder.appendDefaultParams(sb);
        request.setUrl(sb.toString());
        CartoonRequestManager.getInstance().send(hashCode(), request, new ResponseCallback<String>() {
            @Override
            public void onFail(int code, Object msg) {
                hideLoadingView();
            }

            @Override
            public void onSuccess(int code, String response) {
                Page page = ParserHolder.getInstance().parsePage(response);
                if (page == null) {
                    onFail(code, response);
                    return;
                }
                List<Card> cards = page.cards;
                if (ListUtils.isEmpty(cards)) {
                    hideLoadingView();
                    return;
                }
                if (presenter != null) {
                    // Ends the state set at the top of loadFilter before handing over the cards.
                    presenter.onUserVisibilityChanged(false);
                    presenter.onCardsReceived(cards);
                }
            }
        });
    }

    /**
     * Returns a subList view backed by page.cards. It returns null for a missing page, no cards,
     * or a start index that ListUtils rejects.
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
     * True only when subshow_type equals 658. loadHome passes this flag for the first card to
     * onPageLoaded.
     */
    private boolean isSubshowType(Card card) {
        return card.subshow_type == 658;
    }

    private void notifyCards(List<Card> cards) {
        if (presenter != null) {
            presenter.onCardsReceived(cards);
        }
    }

    /**
     * Shared end path for failures and empty pages. It signals the view but delivers no cards.
     */
    private void hideLoadingView() {
        if (presenter != null) {
            presenter.onUserVisibilityChanged(false);
        }
    }

    /**
     * Cancels the requests keyed by this object's hashCode, then drops the receiver.
     */
    @Override
    public void release() {
        CartoonRequestManager.getInstance().cancelByKey(hashCode());
        presenter = null;
    }
}
