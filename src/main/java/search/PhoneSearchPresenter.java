/*
 * Pages through keyword results from the phone ct_search endpoint and forwards parsed cards to a
 * CardSearchView, with the same request, pagination and failure flow as MixSearchPresenter except
 * that the next-page signal comes from the parsed Page's has_next field. search with refresh false
 * begins at page 1; refresh repeats the stored keyword for the following page once hasMore is set.
 * The callback reaches private fields only through the static accessors, and the loading flag
 * keeps one request outstanding at a time.
 */
package search;

import android.net.Uri;
import app.ads.CartoonApi;
import app.card.parser.ParserHolder;
import app.log5.ListUtils;
import app.url2.UrlParamBuilder;
import lanmetra.RequestParams;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

public final class PhoneSearchPresenter {
    public static final List cardsOf(PhoneSearchPresenter presenter, Page page, int pageNum, int defaultPageNum) {
        return presenter.sliceCards(page, pageNum, defaultPageNum);
    }

    public static final Page getPage(PhoneSearchPresenter presenter) {
        return presenter.page;
    }

    public static final void setPage(PhoneSearchPresenter presenter, Page page) {
        presenter.page = page;
    }

    public static final CardSearchView getListener(PhoneSearchPresenter presenter) {
        return presenter.listener;
    }

    public static final int getPageNum(PhoneSearchPresenter presenter) {
        return presenter.pageNum;
    }

    public static final void setPageNum(PhoneSearchPresenter presenter, int pageNum) {
        presenter.pageNum = pageNum;
    }

    public static final void setHasMore(PhoneSearchPresenter presenter, boolean hasMore) {
        presenter.hasMore = hasMore;
    }

    public static final void setLoading(PhoneSearchPresenter presenter, boolean loading) {
        presenter.loading = loading;
    }

    /**
     * An empty page or card list yields a fresh ArrayList; otherwise a subList view from pageNum
     * to the end, which the callback always asks for from 0.
     */
    private final List<Card> sliceCards(Page page, int pageNum, int defaultPageNum) {
        if (page == null) {
            return new ArrayList<>();
        } else {
            List<Card> cards = page.cards;
            if (ListUtils.isEmpty(cards)) {
                return new ArrayList<>();
            } else {
                return cards.subList(pageNum, cards.size());
            }
        }
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    /**
     * Does nothing unless hasMore is set and no request is pending; then it fetches pageNum for
     * the keyword from the last search.
     */
    public void refresh() {
        this.search(true, this.keyword);
    }

    public void search(boolean refresh, String keyword) {
        // A call during an outstanding request is ignored rather than queued.
        if (!this.loading) {
            if (this.request == null) {
                this.request = new RequestParams<>();
            }

            RequestParams<?> currentRequest = this.request;
            // An unready request aborts before any state changes.
            if (currentRequest != null && !currentRequest.isReady()) {
                return;
            }

            // Fresh searches always run; next-page loads require hasMore, which stops refresh
            // after the final page.
            if (!refresh || this.hasMore) {
                this.keyword = keyword;
                // Starting over resets to the first page and assumes no further pages until the
                // response decides.
                if (!refresh) {
                    this.pageNum = 1;
                    this.hasMore = false;
                }

                // Marked busy before building and sending; both onFail and onSuccess clear it
                // first.
                this.loading = true;
                // With keyword dog on page 3 the query part is
                // ct_page_phone/ct_search?keyword=dog&function_mode=2&from_type=101&from_subtype=4&pg_num=3&pg_size=20,
                // after which appendDefaultParams appends shared parameters; unlike the mix search
                // there is no search-type parameter and the keyword goes in keyword.
                StringBuffer url = new StringBuffer();
                url.append(CartoonApi.baseUrl());
                url.append("ct_page_phone/ct_search");
                url.append("?");
                url.append("keyword");
                url.append("=");
                url.append(Uri.encode(keyword));
                url.append("&");
                url.append("function_mode");
                url.append("=");
                url.append(2);
                url.append("&");
                url.append("from_type");
                url.append("=");
                url.append(101);
                url.append("&");
                url.append("from_subtype");
                url.append("=");
                url.append("4");
                url.append("&pg_num=");
                url.append(this.pageNum);
                url.append("&pg_size=");
                url.append(20);
                UrlParamBuilder.appendDefaultParams(url);
                currentRequest = this.request;
                if (currentRequest != null) {
                    currentRequest.setUrl(url.toString());
                }

                CartoonRequestManager.getInstance().send(this.hashCode(), this.request, (new ResponseCallback<String>() {
                    @Override
                    public void onFail(int statusCode, Object response) {
                        PhoneSearchPresenter.setLoading(PhoneSearchPresenter.this,false);
                        CardSearchView temp = PhoneSearchPresenter.getListener(PhoneSearchPresenter.this);
                        if(temp!=null){
                            temp.onFinish();
                        }
                        if(!refresh){
                            CardSearchView listener = PhoneSearchPresenter.getListener(PhoneSearchPresenter.this);
                            if (listener != null) {
                                listener.onRequestFailed();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, String response) {
                        PhoneSearchPresenter.setLoading(PhoneSearchPresenter.this, false);
                        if ((response) != null) {
                            Page page = ParserHolder.getInstance().parsePage(response);
                            PhoneSearchPresenter.setPage(PhoneSearchPresenter.this, page);
                            // A null parsed page goes through the failure path.
                            if (PhoneSearchPresenter.getPage(PhoneSearchPresenter.this) == null) {
                                this.onFail(0, null);
                            } else {
                                Page currentPage = PhoneSearchPresenter.getPage(PhoneSearchPresenter.this);
                                List<Card> cards = currentPage != null ? currentPage.cards : null;
                                if (cards != null) {
                                    currentPage = PhoneSearchPresenter.getPage(PhoneSearchPresenter.this);
                                    List<Card> pageCards = currentPage != null ? currentPage.cards : null;
                                    int size = pageCards != null ? pageCards.size() : 0;
                                    if (size > 0) {
                                        currentPage = PhoneSearchPresenter.getPage(PhoneSearchPresenter.this);
                                        // has_next on the Page decides pagination: true moves
                                        // pageNum from, say, 1 to 2 and sets hasMore; false, like
                                        // an empty or missing card list, returns to page 1 with
                                        // hasMore cleared.
                                        if(currentPage != null && currentPage.has_next){
                                            int nextPageNum = PhoneSearchPresenter.getPageNum(PhoneSearchPresenter.this) + 1;
                                            PhoneSearchPresenter.setPageNum(PhoneSearchPresenter.this, nextPageNum);
                                            PhoneSearchPresenter.setHasMore(PhoneSearchPresenter.this, true);
                                        } else{
                                            PhoneSearchPresenter.setHasMore(PhoneSearchPresenter.this, false);
                                            PhoneSearchPresenter.setPageNum(PhoneSearchPresenter.this, 1);
                                        }
                                    } else {
                                        PhoneSearchPresenter.setHasMore(PhoneSearchPresenter.this, false);
                                        PhoneSearchPresenter.setPageNum(PhoneSearchPresenter.this, 1);
                                    }
                                } else {
                                    PhoneSearchPresenter.setHasMore(PhoneSearchPresenter.this, false);
                                    PhoneSearchPresenter.setPageNum(PhoneSearchPresenter.this, 1);
                                }

                                // Runs after pageNum and hasMore are set, so even a response
                                // rejected below leaves the updated pagination behind; offset 0
                                // keeps all cards.
                                List cardsOf = PhoneSearchPresenter.cardsOf(PhoneSearchPresenter.this, PhoneSearchPresenter.getPage(PhoneSearchPresenter.this), 0, 0);

                                if (!cardsOf.isEmpty()) {
                                    Card card= (Card) cardsOf.get(0);
                                    // Results count only if the first card has a non-empty bItems
                                    // list; a missing or empty one is reported as a failure.
                                    if((!((card.bItems ==null))) && card.bItems.size()!=0){
                                        CardSearchView vv = PhoneSearchPresenter.getListener(PhoneSearchPresenter.this);
                                        if(vv!=null){
                                            // The listener gets the cards, the constant 2 and the
                                            // refresh flag, then onFinish; either call is skipped
                                            // if no listener is set.
                                            vv.onDataReady(cardsOf, 2, refresh);
                                        }
                                        vv = PhoneSearchPresenter.getListener(PhoneSearchPresenter.this);
                                        if(vv!=null){
                                            vv.onFinish();
                                        }
                                    } else{
                                        this.onFail(0, null);
                                    }
                                } else{
                                    this.onFail(0, null);
                                }
                            }
                        }
                    }
                }));
            }
        }
    }

    public void setListener(CardSearchView listener) {
        this.listener = listener;
    }

    private RequestParams<?>  request;
    private Page page;
    /**
     * Next page to request, starting at 1.
     */
    private int pageNum;
    /**
     * Busy flag spanning send to callback.
     */
    private boolean loading;
    /**
     * Whether the last response reported has_next; refresh depends on it.
     */
    private boolean hasMore;

    private CardSearchView  listener;

    /**
     * Last keyword sent, reused by refresh.
     */
    private String keyword;
}
