/*
 * Runs a paged keyword search against the mix_search endpoint, parses each response into a Page,
 * tracks the next page number and whether more pages exist, and hands the cards to a
 * CardSearchView. search starts a new query from page 1, while refresh reuses the last keyword to
 * fetch the next page, and only when an earlier response set hasMore. The static accessors let the
 * anonymous response callback read and write the presenter's private state. A loading flag stops a
 * second request from starting until the callback for the current one clears it.
 */
package search;

import android.net.Uri;
import app.ads.CartoonApi;
import app.card.parser.ParserHolder;
import app.log5.ListUtils;
import app.url2.UrlParamBuilder;
import app.util6.TextHelper;
import lanmetra.RequestParams;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

public final class MixSearchPresenter {
    public static final List cardsOf(MixSearchPresenter presenter, Page page, int pageNum, int defaultPageNum) {
        return presenter.sliceCards(page, pageNum, defaultPageNum);
    }



    public static final Page getPage(MixSearchPresenter presenter) {
        return presenter.page;
    }

    public static final void setPage(MixSearchPresenter presenter, Page page) {
        presenter.page = page;
    }

    public static final CardSearchView getListener(MixSearchPresenter presenter) {
        return presenter.listener;
    }

    public static final int getPageNum(MixSearchPresenter presenter) {
        return presenter.pageNum;
    }

    public static final void setPageNum(MixSearchPresenter presenter, int pageNum) {
        presenter.pageNum = pageNum;
    }

    public static final void setHasMore(MixSearchPresenter presenter, boolean hasMore) {
        presenter.hasMore = hasMore;
    }

    public static final void setLoading(MixSearchPresenter presenter, boolean loading) {
        presenter.loading = loading;
    }

    private final List<Card> sliceCards(Page page, int pageNum, int defaultPageNum) {
        if (page == null) {
            return new ArrayList<>();
        } else {
            List<Card> cards = page.cards;
            if (ListUtils.isEmpty(cards)) {
                return new ArrayList<>();
            } else {
                // subList is a view backed by page.cards, so later changes to that list show
                // through; with pageNum 0, as the callback passes, it spans every card, while a
                // pageNum above the list size would throw IndexOutOfBoundsException.
                return cards.subList(pageNum, cards.size());
            }
        }
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    /**
     * Loads the next page for the last keyword; search ignores it unless hasMore was set by an
     * earlier response.
     */
    public void refresh() {
        this.search(true, this.keyword);
    }

    public void search(boolean refresh, String keyword) {
        // While a request is in flight the call is dropped entirely, not queued.
        if (!this.loading) {
            if (this.request == null) {
                this.request = new RequestParams<>();
            }

            RequestParams<?> currentRequest = this.request;
            // If the shared request object reports it is not ready, nothing is sent and loading
            // stays false.
            if (currentRequest != null && !currentRequest.isReady()) {
                return;
            }

            // A new search always proceeds; a continuation proceeds only when hasMore is true, so
            // after the last page refresh does nothing.
            if (!refresh || this.hasMore) {
                this.keyword = keyword;
                // New queries restart at page 1 and clear hasMore until a response says otherwise.
                if (!refresh) {
                    this.pageNum = 1;
                    this.hasMore = false;
                }

                // Set before sending so repeat calls are rejected; each callback method clears it.
                this.loading = true;
                // With keyword cat on page 1 this builds baseUrl +
                // ct_page/mix_search?mix_keyword=cat&mix_search_type=1&function_mode=2&from_type=101&from_subtype=4&pg_num=1&pg_size=20,
                // and appendDefaultParams then adds more; Uri.encode escapes the keyword so spaces
                // or ampersands cannot break the query.
                StringBuffer url = new StringBuffer();
                url.append(CartoonApi.baseUrl());
                url.append("ct_page/mix_search");
                url.append("?");
                url.append("mix_keyword");
                url.append("=");
                url.append(Uri.encode(keyword));
                url.append("&");
                url.append("mix_search_type");
                url.append("=");
                url.append(1);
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
                        MixSearchPresenter.setLoading(MixSearchPresenter.this,false);
                        CardSearchView temp = MixSearchPresenter.getListener(MixSearchPresenter.this);
                        if(temp!=null){
                            temp.onFinish();
                        }
                        if(!refresh){
                            CardSearchView listener = MixSearchPresenter.getListener(MixSearchPresenter.this);
                            if (listener != null) {
                                listener.onRequestFailed();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, String response) {
                        MixSearchPresenter.setLoading(MixSearchPresenter.this, false);
                        if ((response) != null) {
                            Page page = ParserHolder.getInstance().parsePage(response);
                            MixSearchPresenter.setPage(MixSearchPresenter.this, page);
                            // A null parse result is handled as a failure.
                            if (MixSearchPresenter.getPage(MixSearchPresenter.this) == null) {
                                this.onFail(0, null);
                            } else {
                                Page currentPage = MixSearchPresenter.getPage(MixSearchPresenter.this);
                                List<Card> cards = currentPage != null ? currentPage.cards : null;
                                if (cards != null) {
                                    currentPage = MixSearchPresenter.getPage(MixSearchPresenter.this);
                                    List<Card> pageCards = currentPage != null ? currentPage.cards : null;
                                    int size = pageCards != null ? pageCards.size() : 0;
                                    if (size > 0) {
                                        currentPage = MixSearchPresenter.getPage(MixSearchPresenter.this);
                                        String hasNextPage = null;
                                        if (currentPage != null) {
                                            List<Card> firstCards = currentPage.cards;
                                            if (firstCards != null) {
                                                Card firstCard = firstCards.get(0);
                                                if (firstCard != null) {
                                                    // Pagination is read from the has_next_page string
                                                    // on the first card, defaulting to empty when
                                                    // absent.
                                                    hasNextPage = firstCard.getOtherStr("has_next_page", "");
                                                }
                                            }
                                        }

                                        // Only the exact text true advances: after page 1 it sets
                                        // pageNum 2 and hasMore, so the next refresh requests
                                        // pg_num=2; anything else resets to page 1 with no more
                                        // pages.
                                        if (TextHelper.contentEquals(hasNextPage, "true")) {
                                            int nextPageNum = MixSearchPresenter.getPageNum(MixSearchPresenter.this) + 1;
                                            MixSearchPresenter.setPageNum(MixSearchPresenter.this, nextPageNum);
                                            MixSearchPresenter.setHasMore(MixSearchPresenter.this, true);
                                        } else {
                                            MixSearchPresenter.setHasMore(MixSearchPresenter.this, false);
                                            MixSearchPresenter.setPageNum(MixSearchPresenter.this, 1);
                                        }
                                    } else {
                                        MixSearchPresenter.setHasMore(MixSearchPresenter.this, false);
                                        MixSearchPresenter.setPageNum(MixSearchPresenter.this, 1);
                                    }
                                } else {
                                    MixSearchPresenter.setHasMore(MixSearchPresenter.this, false);
                                    MixSearchPresenter.setPageNum(MixSearchPresenter.this, 1);
                                }

                                // Pagination state is already updated here, so a response rejected
                                // below still changes pageNum and hasMore; offset 0 returns every
                                // card.
                                List cardsOf = MixSearchPresenter.cardsOf(MixSearchPresenter.this, MixSearchPresenter.getPage(MixSearchPresenter.this), 0, 0);

                                if (!cardsOf.isEmpty()) {
                                    Card card= (Card) cardsOf.get(0);
                                    // The first card must carry a non-empty bItems list; otherwise
                                    // the whole response is treated as a failure.
                                    if((!(card.bItems ==null))&&card.bItems.size()!=0){
                                        CardSearchView vv = MixSearchPresenter.getListener(MixSearchPresenter.this);
                                        if(vv!=null){
                                            // Delivers the card list, the constant 2 and the
                                            // refresh flag, then onFinish; each call is skipped
                                            // when no listener is set.
                                            vv.onDataReady(cardsOf, 2, refresh);
                                        }
                                        vv = MixSearchPresenter.getListener(MixSearchPresenter.this);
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
     * Page number the next request sends; 1-based and reset to 1 whenever a response ends
     * pagination.
     */
    private int pageNum;
    /**
     * True from sending until a callback runs; gates search.
     */
    private boolean loading;
    /**
     * Set only when the last response said has_next_page true; gates refresh.
     */
    private boolean hasMore;

    private CardSearchView  listener;

    private String keyword;
}
