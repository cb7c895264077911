/*
 * Provides the shared loading logic for search pages, while subclasses render results through the
 * abstract hooks. loadHotRecommend requests hot recommendations with the child's sex and a request
 * counter and hands the raw reply to onHotRecommendLoaded. On failure it falls back to
 * loadGuessYouLike. Unless the new search page flag is set, that method parses its reply into a
 * Page, stores it in page and passes the cards to showCards. updateSearchHint, which subclasses
 * can call with parsed recommendations, publishes a hint word through SearchListenerHub.
 */
package app.debug2;

import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.search.SearchListenerHub;

import lanmetra.RequestParams;

import app.ads.CartoonApi;
import app.globals.AppContext;
import app.util6.ImmersionHelper;
import app.util6.TextHelper;
import app.log5.ListUtils;
import app.card.parser.ParserHolder;
import app.mode.PrefsStore;
import app.url2.UrlParamBuilder;

import java.util.HashMap;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;

public abstract class SearchPageBase extends BaseFragmentWithoutBinding {
    public Page page;

    public abstract void reloadData();

    public abstract Page getCurrentPage();

    protected abstract void showCards(List<Card> cardList, boolean isDefault);

    public abstract void showHotWords(List<String> words);

    // A pending hint word wins over the first hot recommendation and is consumed once shown
    protected void updateSearchHint(List<_B> hotRecommends) {
        // Nothing is published unless the list and the first item's meta list are both non-empty.
        if (!ListUtils.isEmpty(hotRecommends) && !ListUtils.isEmpty(hotRecommends.get(0).meta)) {
            if (TextHelper.isNullString(CartoonConstants.SearchHintWord)) {
                String word = hotRecommends.get(0).meta.get(0).text;
                // A text that TextHelper treats as null is replaced by an empty string before it
                // is published.
                if (TextHelper.isNullString(word)) {
                    word = "";
                }
                SearchListenerHub.getInstance().notifyKeywordsLoaded(word);
            } else {
                SearchListenerHub.getInstance().notifyKeywordsLoaded(CartoonConstants.SearchHintWord);
                // Cleared after publishing so the next call falls back to the first hot
                // recommendation.
                CartoonConstants.SearchHintWord = "";
            }
        }
    }

    public abstract void onHotRecommendLoaded(int code, String body);

    public void loadGuessYouLike() {
        if (CartoonConstants.use_new_search_page) {
            // With the new search page enabled no request is made; only the loading view is
            // hidden.
            showLoading(false);
            return;
        }
        showLoading(true);
        RequestParams<String> requestParams = new RequestParams<>();
        StringBuffer cb = new StringBuffer(CartoonApi.baseUrl());
        cb.append("ct_page/guess_you_like");
        UrlParamBuilder.appendDefaultParams(cb);
        cb.append("&").append("load_times").append("=").append(ImmersionHelper.incrementCounter("key_req_num_for_guess_you_like_search", "key_last_time_for_guess_you_like_search", false));
        String url = cb.toString();
        requestParams.setUrl(url);

        CartoonRequestManager.getInstance().send(getRequestTag(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int i, String data) {
                Page page = ParserHolder.getInstance().parsePage(data);
                if (page != null && !TextHelper.isCollectionEmpty(page.cards)) {
                    // The guess-you-like request counter is bumped only after a reply that parses
                    // into a page with cards.
                    ImmersionHelper.incrementCount("key_req_num_for_guess_you_like_search");
                    SearchPageBase.this.page = page;
                    List<Card> viewDatas = page.cards;
                    SearchPageBase.this.showLoading(false);
                    if (! TextHelper.isCollectionEmpty(viewDatas)) {
                        if(viewDatas.get(0) != null){
                            // The first card gets a showBanner flag in mOthers, and the map is
                            // created first if it is missing.
                            if(viewDatas.get(0).mOthers == null){
                                viewDatas.get(0).mOthers = new HashMap<>();
                            }
                            viewDatas.get(0).mOthers.put("showBanner", "true");
                        }
                        SearchPageBase.this.showCards(viewDatas, true);
                    }
                    return;
                }
                // A null page or one without cards is handled like a failure, which only hides the
                // loading view.
                onFail(0, null);
            }

            @Override
            public void onFail(int code, Object msg) {
                SearchPageBase.this.showLoading(false);
            }
        });
    }

    public void loadHotRecommend() {
        showLoading(true);
        RequestParams<String> requestParams = new RequestParams<>();
        StringBuffer cb = new StringBuffer(CartoonApi.secondPageUrl());
        // The English mode preference switches the home parameter to the searchhotrec_eng variant.
        boolean isEnglishMode = PrefsStore.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false);
        UrlParamBuilder.appendHomeParams(cb, AppContext.getContext(), isEnglishMode ? "searchhotrec_eng" : "searchhotrec");
        UrlParamBuilder.appendDefaultParams(cb);
        int count = ImmersionHelper.incrementCounter("key_req_num_for_guess_you_like_new_search", "key_last_time_for_guess_you_like_new_search", false);
        cb.append("&").append("load_times").append("=").append(count);

        UsercontrolDataNew.ChildData curChild = UserControlDataOperator.getInstance().getCurrentChild();
        String sex = "0";
        if (curChild != null) {
            // sex stays "0" when there is no current child, and "0" is also the fallback passed to
            // toStringOrDefault for the child's gender.
            sex = TextHelper.toStringOrDefault(curChild.gender, "0");
        }
        cb.append("&").append("sex").append("=").append(sex);

        String url = cb.toString();
        requestParams.setUrl(url);

        CartoonRequestManager.getInstance().send(getRequestTag(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String body) {
                SearchPageBase.this.onHotRecommendLoaded(code, body);
            }

            @Override
            public void onFail(int code, Object error) {
                // Any failure falls back to guess-you-like, which itself returns early when the
                // new search page flag is set.
                SearchPageBase.this.loadGuessYouLike();
            }
        });
    }
}
