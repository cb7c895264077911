/*
 * Drives a search results screen: it fetches filter tag choices, runs paged mixed searches with
 * the selected filters and falls back to guess-you-like cards, handing results to a
 * SearchResultView2. Network calls go through CartoonRequestManager keyed by this object's
 * hashCode, so release can cancel them together. mFilterMap is shared state: loadFilterTags fills
 * it from the server's kvpairs and passes it to the view, and loadMixSearch replaces it with the
 * tags the view sends back before encoding it into the mix_tags parameter. Paging state in
 * mPageNum, mHasNextPage and mLoading is updated in callbacks and gates later loadMixSearch calls.
 * When a first-page search fails, the page held by the hosting SearchActivity is rendered instead,
 * or recommendations are requested.
 */
package com.velreren.video.child.mvp.search;

import android.content.Context;
import android.net.Uri;

import androidx.core.util.Pair;

import com.velreren.video.child.activity.SearchActivity;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import app.ads.CartoonApi;
import androidx.collection.ArrayMap;
import app.globals.AppContext;
import app.device5.UrlParams;
import app.download2.DownloadModuleHelper;
import app.log5.ListUtils;
import logging.Logger2;
import app.card.parser.ParserHolder;
import com.velreren.video.child.pingback.PingbackSender;
import app.player.setup.PumaPlayerInitializer;
import app.utils.SharedPrefs;
import lanmetra.RequestParams;
import app.url2.UrlParamBuilder;
import app.util6.ImmersionHelper;
import app.util6.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

public class SearchPresenter {
    interface SearchResultView2 {
        void showCards(List<Card> cards, boolean append, String searchType);

        void showError();

        void showGuessCards(List<Card> cards);

        void showFilters(Map filters);
    }

    private SearchResultView2 mView;
    Page mSearchPage;
    /**
     * Category key "index,name" mapped to a Pair of the selected "id,label" choice and all
     * choices; every map this class creates is a LinkedHashMap, so category order is kept.
     */
    HashMap<String, Pair<String, String[]>> mFilterMap;

    /**
     * Builds a JSON object keyed by the part of each category key after the comma and valued by
     * the selected id; for key "2,age" with selection "3,5-6岁" it writes {"age":"3"}, an id of "0"
     * becomes an empty string, and keys or selections that don't split into exactly two parts are
     * skipped.
     */
    private String buildMixTagsJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Pair<String, String[]>> entry : mFilterMap.entrySet()) {
            try {
                Pair<String, String[]> value = entry.getValue();
                String[] values = value.first.split(",");
                String key = entry.getKey();
                String[] keys = key.split(",");
                if (values.length != 2 || keys.length != 2) {
                    continue;
                }
                if (values[0].equals("0")) { // 全部
                    json.put(keys[1], "");
                } else {
                    json.put(keys[1], values[0]);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json.toString();
    }

    /**
     * Returns the first card whose subshow_type matches the current mSearchType; a null list, any
     * other search type or no match gives null.
     */
    private Card findBannerCard(List<Card> cards) {
        if(cards == null){
            return null;
        }

        for (int i = 0; i < cards.size(); i++) {
            /*
            * 1代表长视频，banner卡片的subshow_type为505
            */
            if (mSearchType == 1 && cards.get(i).subshow_type == 505) {
                return cards.get(i);
            }
            /*
            * 2代表短视频，banner卡片的subshow_type为503
            */
            if (mSearchType == 2 && cards.get(i).subshow_type == 503) {
                return cards.get(i);
            }
            /*
            * 3时banner卡片的subshow_type为506或507
            */
            if (mSearchType == 3 && (cards.get(i).subshow_type == 506
                    || cards.get(i).subshow_type == 507)) {
                return cards.get(i);
            }
        }
        return null;
    }

    /**
     * Same shape as the kvpairs response parseKvPairs reads: category keys "index,name" mapped to
     * a JSON array, held as a string, of "id,label" choices.
     */
    private final String mKvPairsJson = "" +
            "{\"kvpairs\":{" +
            "\"3,language\":\"[\\\"0,全部语言\\\",\\\"1,中文\\\",\\\"2,英文\\\"]\"," +
            "\"4,category\":\"[\\\"0,全部主题\\\",\\\"1,绘本故事\\\",\\\"2,科普知识\\\",\\\"3,动漫卡通\\\",\\\"4,传统文化\\\",\\\"5,英语启蒙\\\"]\"," +
            "\"1,pay\":\"[\\\"0,全部内容\\\",\\\"1,免费\\\",\\\"2,付费\\\"]\"," +
            "\"2,age\":\"[\\\"0,全部年龄\\\",\\\"1,0-2岁\\\",\\\"2,3-4岁\\\",\\\"3,5-6岁\\\",\\\"4,7-10岁\\\"]\"" +
            "},\"req_sn\":1541041517080}}";

    /**
     * Rebuilds mFilterMap from the response's kvpairs object. Keys are first stored by the number
     * before their comma and then read back in the order 1 to n, so map order follows those
     * numbers, not the JSON order. Each value string is itself a JSON array that becomes the
     * choice array, and its first choice is the initial selection. Any exception, such as a
     * missing kvpairs object or a non-numeric index, leaves mFilterMap null.
     */
    private void parseKvPairs(String json) {
        mFilterMap = new LinkedHashMap<>();
        try {
            JSONObject object = new JSONObject(json).optJSONObject("kvpairs");
            ArrayMap<Integer, String> keyMap = new ArrayMap<Integer, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                int index = Integer.valueOf(key.split(",")[0]);
                keyMap.put(index, key);
            }

            for (int i = 0; i < keyMap.size(); i++) {
                String kvs = object.optString(keyMap.get(i + 1));
                JSONArray values = new JSONArray(kvs);

                String[] tmpValues = new String[values.length()];
                for (int j = 0; j < values.length(); j++) {
                    tmpValues[j] = values.optString(j);
                    Pair<String, String[]> pairValue = new Pair<String, String[]>(tmpValues[0], tmpValues);
                    mFilterMap.put(keyMap.get(i + 1), pairValue);
                }
            }
        } catch (Exception e) {
            mFilterMap = null;
            e.printStackTrace();
        }
    }

    private int mSearchType;

    /**
     * Type 1 maps to "album" and type 2 to "short_video"; any other type gives an empty string for
     * the tags URL.
     */
    private String getSearchTypeName() {
        if (mSearchType == 1) { //搜长视频
            return "album";
        } else if (mSearchType == 2) {
            return "short_video";
        }
        return "";
    }

    public void loadFilterTags(int searchType) {
        // Stored here and also read later by findBannerCard, createBannerCard and reportExposure.
        mSearchType = searchType;
        RequestParams params = new RequestParams();
        params.setUrl(UrlParamBuilder.buildUrlWithParams(mContext, CartoonApi.tagsUrl(getSearchTypeName(), "search")));
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                if (mView == null) {
                    return;
                }
                parseKvPairs(response);
                // An empty or failed parse goes to onFail, which shows null filters.
                if (mFilterMap == null || mFilterMap.size() == 0) {
                    onFail(0, "");
                    return;
                }
                mView.showFilters(mFilterMap);
            }

            @Override
            public void onFail(int code, Object obj) {
                if (mView == null) {
                    return;
                }
                mView.showFilters(null);
            }

        });
    }

    /**
     * Cancels every request sent under this presenter's key and drops the page and context; after
     * this, refreshFromActivity returns at once because the cast context is null.
     */
    public void release() {
        CartoonRequestManager.getInstance().cancelByKey(hashCode());
        mSearchPage = null;
        mContext = null;
    }

    private Context mContext;

    public SearchPresenter(Context context, SearchResultView2 view) {
        mContext = context;
        mView = view;
    }

    /**
     * Requests recommendations with load_times taken from ImmersionHelper.incrementCounter under
     * the guess-you-like keys. A parsed page also bumps the stored request count. A null parse
     * still reaches renderPage, which then shows nothing, and failures are ignored.
     */
    public void loadGuessYouLike() {
        final RequestParams params = new RequestParams();
        StringBuffer urlBuffer = new StringBuffer(CartoonApi.baseUrl());
        urlBuffer.append("ct_page/guess_you_like");

        //url拼接基本参数
        UrlParamBuilder.appendDefaultParams(urlBuffer);
        urlBuffer.append("&load_times=" + ImmersionHelper.incrementCounter("key_req_num_for_guess_you_like_searchresult", "key_last_time_for_guess_you_like_searchresult", false));

        params.setUrl(urlBuffer.toString());

        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                Page page = ParserHolder.getInstance().parsePage(response);
                if(page != null){
                    ImmersionHelper.incrementCount("key_req_num_for_guess_you_like_searchresult");
                }
                renderPage(page);
            }

            @Override
            public void onFail(int code, Object obj) {

            }
        });
    }

    /**
     * 第一个卡片是个占位图
     */
    private void renderPage(Page page) {
        // The placeholder is built before the null check but is shown only when the page has
        // cards; the list is the placeholder first, then the matching banner card if any.
        final List<Card> preCards = new ArrayList<>();
        preCards.add(0, createBannerCard());

        if (page == null || page.cards == null) {
            return;
        }
        Card bannerCard = findBannerCard(page.cards);
        if (bannerCard != null) {
            if(bannerCard.mOthers == null)
                bannerCard.mOthers = new HashMap<>();
            // Sets showBanner to "true" in the card's extras, creating the map when it is absent,
            // before placing the card second.
            bannerCard.mOthers.put("showBanner","true");
            preCards.add(1,bannerCard);
        }

        mView.showCards(preCards, false, mSearchType + "");
        reportExposure();
    }

    /**
     * Placeholder card with subshow_type 3300, named for search type 1 or 2; any other type leaves
     * the name unset.
     */
    private Card createBannerCard() {
        Card card = new Card();
        card.subshow_type = 3300;
        switch (mSearchType) {
            case 1:
                card.name = "longVideo";
                break;
            case 2:
                card.name = "shortVideo";
                break;
        }
        return card;
    }

    /**
     * Ignores size and returns the page's cards from start to the end as a subList view backed by
     * the page; a null page or an empty list gives a new empty list.
     */
    protected List<Card> getCardsFrom(Page page, int start, int size) {
        if (page != null) {
            List<Card> cards = page.cards;
            if (ListUtils.isEmpty(cards)) {
                return new ArrayList<>();
            }

            return cards.subList(start, cards.size());
        }
        return new ArrayList<>();
    }

    /**
     * Fetches a card page from the URL plus default parameters and passes its cards to
     * showGuessCards, or null when the page doesn't parse, has no cards or the request fails; a
     * null response body shows nothing.
     */
    public void loadCards(String url) {
        StringBuffer urlBuffer = new StringBuffer();

        urlBuffer.append(url);
        //url拼接基本参数
        UrlParamBuilder.appendDefaultParams(urlBuffer);

        final RequestParams params = new RequestParams();
        params.setUrl(urlBuffer.toString());

        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                if (response != null) {
                    Page page = ParserHolder.getInstance().parsePage(response);
                    if(page == null && mView != null){
                        mView.showGuessCards(null);
                        return;
                    }
                    List<Card> cards = getCardsFrom(page, 0, 0);
                    if(mView != null){
                        if (cards.isEmpty()) {
                            mView.showGuessCards(null);
                        } else {
                            mView.showGuessCards(cards);
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, Object obj) {
                if (mView == null) {
                    return;
                }
                mView.showGuessCards(null);
            }
        });
    }

    /**
     * Page to request next; it advances only after a response reports another page.
     */
    private int mPageNum = 1;
    public boolean mHasNextPage = false;

    /**
     * Returns without a request while one is in flight, when the shared RequestParams isn't ready,
     * or when more is asked for with no next page. A fresh search (more false) restarts at page 1.
     * Only a LinkedHashMap of tags replaces mFilterMap, so non-null tags of another map type still
     * send mix_tags encoded from the previous selections.
     */
    public void loadMixSearch(boolean more, Map tags, int searchType, String keyword, String source) {
        if (mLoading) {
            return;
        }
        if (mRequest == null) {
            mRequest = new RequestParams();
        }
        if (!mRequest.isReady() || (more && !mHasNextPage)) {
            return;
        }

        if (tags != null && tags instanceof LinkedHashMap) {
            mFilterMap = new LinkedHashMap<>(tags);
        }
        if (mFilterMap == null) {
            mFilterMap = new LinkedHashMap<>();
        }
        if (!more) {
            mPageNum = 1;
            mHasNextPage = false;
        }

        // Set before the request is built and cleared in both callbacks, so calls made while it is
        // set are dropped rather than queued.
        mLoading = true;

        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(CartoonApi.baseUrl());
        urlBuffer.append("ct_page/mix_search");
        urlBuffer.append("?");
        urlBuffer.append("mix_keyword");
        urlBuffer.append("=");
        // Uri.encode escapes the keyword so spaces and reserved characters don't break the query
        // string.
        urlBuffer.append(Uri.encode(keyword));
        urlBuffer.append("&");

        urlBuffer.append("mix_search_type");
        urlBuffer.append("=");
        urlBuffer.append(mixSearchType(searchType));

        if (tags != null) {
            urlBuffer.append("&");
            urlBuffer.append("mix_tags");
            urlBuffer.append("=");
            urlBuffer.append(buildMixTagsJson());
        }

        urlBuffer.append("&");
        urlBuffer.append("from_type");
        urlBuffer.append("=");
        urlBuffer.append(101);

        urlBuffer.append("&");
        urlBuffer.append("from_subtype");
        urlBuffer.append("=");
        urlBuffer.append(source);

        //分页条件
        urlBuffer.append("&pg_num=");
        urlBuffer.append(mPageNum);

        urlBuffer.append("&pg_size=");
        //类型4时每页21个item，其他每页20个
        urlBuffer.append(searchType == 4 ? 21 : 20);

        //url拼接基本参数
        UrlParamBuilder.appendDefaultParams(urlBuffer);

        mRequest.setUrl(urlBuffer.toString());

        CartoonRequestManager.getInstance().send(hashCode(), mRequest, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                mLoading = false;

                if (response != null) {
                    mSearchPage = ParserHolder.getInstance().parsePage(response);

                    if (mSearchPage == null) {
                        onFail(0, null);
                        return;
                    }

                    if (mSearchPage.cards != null && mSearchPage.cards.size() > 0) {
                        Card bCard = mSearchPage.cards.get(0);
                        // Next-page state comes from the first card's has_next_page extra: on
                        // "true" the page number advances, so after page 1 the next more-load asks
                        // for page 2; otherwise paging resets to 1.
                        if (TextHelper.contentEquals(bCard.getOtherStr("has_next_page", ""), "true")) {
                            mPageNum = mPageNum + 1;
                            mHasNextPage = true;
                        } else {
                            mHasNextPage = false;
                            //如果没有有数据了，重置
                            mPageNum = 1;
                        }
                    } else {
                        mHasNextPage = false;
                        //如果没有有数据了，重置
                        mPageNum = 1;
                    }
                    //从kvpairs里面取acp字段
                    if(mSearchPage.kvpairsMap != null)
                        handleQiyiCom(mSearchPage.kvpairsMap.optInt("acp",0));

                    final List<Card> cards = getCardsFrom(mSearchPage, 0, 0);
                    // A first card without items counts as a failure, so an empty page takes the
                    // same fallback as a parse failure.
                    if (cards.size() == 0 || cards.get(0).bItems == null
                            || cards.get(0).bItems.size() == 0) {
                        onFail(0, null);
                        return;
                    }
                    // more tells the view whether to append or replace; the search type is passed
                    // as a string.
                    mView.showCards(cards, more, searchType + "");
                }
            }

            @Override
            public void onFail(int code, Object obj) {
                mLoading = false;
                if (mView == null) {
                    return;
                }

                // A failed first page falls back to the activity's page or to recommendations,
                // while a failed later page only reports an error.
                if(!more){
                    refreshFromActivity();
                }else {
                    mView.showError();
                }
            }
        });
    }

    /**
     * With acp 1 it sets the global acpMode, stores the current time under KEY_QIYI_COM, reapplies
     * player state and calls DownloadModuleHelper.enableQiyiCom; any other value changes nothing.
     */
    private void handleQiyiCom(int acp){
        //acp = 1时acpMode修改为1，并写入sp
        if(acp == 1){
            UrlParams.acpMode = 1;
            SharedPrefs.putDefaultLong(AppContext.getContext(), "KEY_QIYI_COM", System.currentTimeMillis());
            PumaPlayerInitializer.getInstance().applyPlayerState(AppContext.getContext());
            Logger2.log("QIYICOM", "checkQIYICOM>>QIYICOM = search key");
            DownloadModuleHelper.enableQiyiCom();
        }
    }

    /**
     * Created once and reused for every mix search; its readiness gates new searches.
     */
    private RequestParams mRequest;

    /**
     * 将搜索类型转换为请求参数mix_search_type的值
     */
    private int mixSearchType(int type) {
        // Search type 2 maps to 3, and every other type, 1 included, maps to 1.
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 3;
            default:
                return 1;
        }
    }

    private boolean mLoading = false;

    /**
     * Treats mContext as the SearchActivity and does nothing when it is null or finishing.
     */
    private void refreshFromActivity() {
        //数据异常时，使用activity请求返回的数据
        SearchActivity activity = (SearchActivity) mContext;
        if(activity == null || activity.isFinishing()){
            return;
        }

        Page page = activity.getCurrentPage();
        if(page == null){
            loadGuessYouLike();
        }else {
            renderPage(page);
        }
    }

    private void reportExposure() {
        String[] block = new String[]{
                "dhw_fig_donghua_cainixihuan",
                "dhw_fig_xiaoqixing_cainixihuan",
        };

        // Block names are indexed by mSearchType - 1, so only types 1 and 2 send an exposure
        // pingback; type 2, for example, sends the second name.
        if (mSearchType > 0 && mSearchType <= 2) {
            PingbackSender.sendBlockShow("dhw_fig",block[mSearchType-1],0);
        }
    }
}
