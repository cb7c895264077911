/*
 * Requests "guess you like" recommendation pages from the standard, pad, phone and search
 * endpoints and delivers the parsed cards through a RecommendCallback. Each method builds its URL
 * from the base URL and the default parameters, then adds a load_times value that
 * ImmersionHelper.incrementCounter computes from a request key and a time key. On a non-empty
 * page, the counter for the request key is incremented and the first card is marked to show a
 * banner. An unparseable or empty page is treated as a failure, and every failure delivers an
 * empty card list. Requests are keyed by this object's hashCode.
 */
package com.velreren.video.child.user_traces.mvp;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import app.ads.CartoonApi;
import app.card.parser.ParserHolder;
import lanmetra.RequestParams;
import app.url2.UrlParamBuilder;
import app.util6.ImmersionHelper;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

public class RecommendRequester {
    //猜你喜欢请求回调
    public interface RecommendCallback {
        void updateRecommendContent(List<Card> cardList);
    }

    /**
     * Shortcut for the non-pad endpoint.
     */
    public void requestRecommend(String sourceType, int type, final RecommendCallback recommendCallback) {
        requestRecommendCards(sourceType, type, recommendCallback, false);
    }

    /**
     * The resource_type parameter is added only when sourceType is non-empty. The pad endpoint
     * also asks for a single page of 64.
     */
    public void requestRecommendCards(String sourceType, final int type, final RecommendCallback callback, boolean pad) {
        RequestParams params = new RequestParams();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append(pad ? "ct_page_pad/guess_you_like" : "ct_page/guess_you_like");
        if (!StringUtils.isNullString(sourceType)) {
            url.append("?resource_type=").append(sourceType);
        }
        UrlParamBuilder.appendDefaultParams(url);
        // The keys include the type, so each type keeps its own count. For example, type 2 uses
        // "key_req_num_for_guess_you_like_2".
        String key = "key_req_num_for_guess_you_like_" + type;
        String timeKey = "key_last_time_for_guess_you_like_" + type;
        url.append("&load_times=" + ImmersionHelper.incrementCounter(key, timeKey, false));
        if (pad) {
            //pad推荐添加分页参数
            url.append("&pg_num=1").append("&pg_size=64");
        }
        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int compat, String s) {
                Page page = ParserHolder.getInstance().parsePage(s);
                // Routing an empty page into onFail means the caller gets the same empty list as
                // for a network failure.
                if (page == null || StringUtils.isCollectionEmpty(page.cards)) {
                    onFail(0, null);
                    return;
                }
                // The count only increases after a page that actually contains cards.
                ImmersionHelper.incrementCount(key);
                List<Card> cards = page.cards;
                //设置第一张卡片显示Banner
                Card card = cards.get(0);
                if (card != null) {
                    // mOthers is created here when it is missing, so the flag can always be stored
                    // on the first card.
                    if (card.mOthers == null) {
                        card.mOthers = new HashMap<>();
                    }
                    card.mOthers.put("showBanner", "true");
                }
                //调用回调
                if (callback != null) {
                    callback.updateRecommendContent(cards);
                }
            }

            @Override
            public void onFail(int status, Object statusInfo) {
                // Unlike onSuccess, this path calls the callback without checking it for null.
                callback.updateRecommendContent(new ArrayList<Card>());
            }
        });
    }

    /**
     * 搜索页面请求推荐卡
     */
    public void requestSearchRecommend(final RecommendCallback callback) {
        RequestParams params = new RequestParams();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("ct_page/guess_you_like");
        UrlParamBuilder.appendDefaultParams(url);
        String key = "key_req_num_for_guess_you_like_search";
        String timeKey = "key_last_time_for_guess_you_like_search";
        //添加参数区分数据源
        url.append("&load_times=" + ImmersionHelper.incrementCounter(key, timeKey, false)).append("&from_where=search");
        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int compat, String s) {
                Page page = ParserHolder.getInstance().parsePage(s);
                if (page == null || StringUtils.isCollectionEmpty(page.cards)) {
                    onFail(0, null);
                    return;
                }
                ImmersionHelper.incrementCount(key);
                List<Card> cards = page.cards;
                //设置第一张卡片显示Banner
                Card card = cards.get(0);
                if (card != null) {
                    if (card.mOthers == null) {
                        card.mOthers = new HashMap<>();
                    }
                    card.mOthers.put("showBanner", "true");
                }
                //调用回调
                if (callback != null) {
                    callback.updateRecommendContent(cards);
                }
            }

            @Override
            public void onFail(int status, Object statusInfo) {
                callback.updateRecommendContent(new ArrayList<Card>());
            }
        });
    }

    /**
     * Always requests page 1 with 64 items. It uses the same type-based keys as
     * requestRecommendCards, so the phone and standard endpoints share one load counter per type.
     */
    public void requestPhoneRecommend(String sourceType, final int type, final RecommendCallback callback) {
        RequestParams params = new RequestParams();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("ct_page_phone/guess_you_like");
        if (!StringUtils.isNullString(sourceType)) {
            url.append("?resource_type=").append(sourceType);
        }
        UrlParamBuilder.appendDefaultParams(url);
        String key = "key_req_num_for_guess_you_like_" + type;
        String timeKey = "key_last_time_for_guess_you_like_" + type;
        url.append("&load_times=" + ImmersionHelper.incrementCounter(key, timeKey, false)).append("&pg_num=1").append("&pg_size=64");
        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int compat, String s) {
                Page page = ParserHolder.getInstance().parsePage(s);
                if (page == null || StringUtils.isCollectionEmpty(page.cards)) {
                    onFail(0, null);
                    return;
                }
                ImmersionHelper.incrementCount(key);
                List<Card> cards = page.cards;
                //设置第一张卡片显示Banner
                Card card = cards.get(0);
                // The banner flag is set in the same way as in the other two requests, so callers
                // can treat the results from all three the same way.
                if (card != null) {
                    if (card.mOthers == null) {
                        card.mOthers = new HashMap<>();
                    }
                    card.mOthers.put("showBanner", "true");
                }
                //调用回调
                if (callback != null) {
                    callback.updateRecommendContent(cards);
                }
            }

            @Override
            public void onFail(int status, Object statusInfo) {
                callback.updateRecommendContent(new ArrayList<Card>());
            }
        });
    }
}
