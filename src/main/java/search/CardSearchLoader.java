/*
 * Loads searchable card pages and their filter groups over HTTP for a search screen. Filter groups
 * live in the shared filters map, which is keyed by group and holds a pair of the selected entry
 * and all entries. They come from the tags endpoint through loadFilters, from built-in defaults,
 * or from a map the caller passes. fetchCards turns the selected entries into a JSON tags
 * parameter, adds paging and age parameters, and hands the parsed cards to the LoaderCallback. The
 * loading flag lets only one card request run at a time, and pageNum together with the last Page
 * drives load-more requests.
 */
package search;

import android.content.Context;

import androidx.core.util.Pair;

import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.httpmanager.CartoonRequestManager;

import app.card.parser.ParserHolder;

import app.url2.UrlParamBuilder;

import app.ads.CartoonApi;

import lanmetra.RequestParams;

import app.util6.TextHelper;

import androidx.collection.ArrayMap;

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

public class CardSearchLoader {

    /**
     * Page number sent with the next load-more request. It is advanced after each page that has a
     * next page, and reset to 1 otherwise or by resetPage.
     */
    private int pageNum = 1;
    private LoaderCallback callback;
    private Context context;
    private Page page;
    /**
     * Set just before a card request is sent and cleared in both of its callbacks. While it is
     * true, fetchCards refuses new requests.
     */
    private boolean loading = false;
    /**
     * Last tag type queried. A change, with no explicit tags, resets filters to the defaults for
     * the new type.
     */
    private String tagType = "album";
    private boolean ageControlEnabled = false;
    private int ageControl;
    /**
     * Maps a group key to a pair of (selected "index,label" entry, all entries of the group); for
     * example "2,age" maps to ("0,...", ["0,...", "1,...", ...]).
     */
    HashMap<String, Pair<String, String[]>> filters;

    public interface LoaderCallback {
        void onFiltersLoaded(Map filterValues);

        void onCardsLoaded(List<Card> cards, boolean isLoadMore, String category);
    }

    private final String sDefaultJson = "{\"kvpairs\":{\"3,language\":\"[\\\"0,全部语言\\\",\\\"1,中文\\\",\\\"2,英文\\\"]\",\"4,category\":\"[\\\"0,全部主题\\\",\\\"1,绘本故事\\\",\\\"2,科普知识\\\",\\\"3,动漫卡通\\\",\\\"4,传统文化\\\",\\\"5,英语启蒙\\\"]\",\"1,pay\":\"[\\\"0,全部内容\\\",\\\"1,免费\\\",\\\"2,付费\\\"]\",\"2,age\":\"[\\\"0,全部年龄\\\",\\\"1,0-2岁\\\",\\\"2,3-4岁\\\",\\\"3,5-6岁\\\",\\\"4,7-10岁\\\"]\"},\"req_sn\":1541041517080}}";
    private final String fallbackFilterJson = "{\"code\": 0,\"kvpairs\": {\"2,age\": \"[\\\"0,全部年龄\\\",\\\"1,0-3岁\\\",\\\"2,4-6岁\\\",\\\"3,7岁以上\\\"]\",\"3,subject\": \"[\\\"0,全部分类\\\",\\\"1,儿歌\\\",\\\"2,冒险\\\",\\\"3,英语\\\",\\\"4,百科\\\",\\\"5,国学\\\",\\\"6,益智\\\",\\\"7,玩具\\\",\\\"8,识字\\\",\\\"9,数学\\\",\\\"10,手工\\\",\\\"11,美术\\\",\\\"12,舞蹈\\\",\\\"13,音乐\\\",\\\"14,运动\\\",\\\"15,冒险\\\",\\\"16,其他\\\"]\",\"1,dhw_vip\": \"[\\\"0,全部类型\\\",\\\"1,VIP\\\",\\\"2,免费\\\"]\"},\"req_sn\": 1676960739599}";

    /**
     * Package-level accessors that let other classes in this package read and change the loader's
     * private state.
     */
    static Page getPage(CardSearchLoader cardSearchLoader) {
        return cardSearchLoader.page;
    }

    static LoaderCallback getCallback(CardSearchLoader cardSearchLoader) {
        return cardSearchLoader.callback;
    }

    static int getPageNum(CardSearchLoader cardSearchLoader) {
        return cardSearchLoader.pageNum;
    }

    static void setLoading(CardSearchLoader cardSearchLoader, boolean z) {
        cardSearchLoader.loading = z;
    }

    static void setPage(CardSearchLoader cardSearchLoader, Page page) {
        cardSearchLoader.page = page;
    }

    static void setPageNum(CardSearchLoader cardSearchLoader, int i) {
        cardSearchLoader.pageNum = i;
    }

    static void applyDefaultFilters(CardSearchLoader cardSearchLoader) {
        cardSearchLoader.buildDefaultFilters();
    }

    static void applyFilterJson(CardSearchLoader cardSearchLoader, String str) {
        cardSearchLoader.parseFilterJson(str);
    }

    public CardSearchLoader(Context context, LoaderCallback loaderCallback) {
        this.context = context;
        this.callback = loaderCallback;
    }

    /**
     * Requests the filter groups for the given tag type and always reports a filter map to the
     * callback, falling back to built-in groups when the request or the parse yields nothing.
     */
    private void requestFilters(final String str) {
        RequestParams requestParams = new RequestParams<>();
        requestParams.setUrl(UrlParamBuilder.buildUrlWithParams(this.context, CartoonApi.tagsUrl(str, "")));
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onFail(int i, Object obj) {
                if (CardSearchLoader.this.callback != null) {
                    // The "album" type gets the hard-coded groups; every other type gets the
                    // fallback JSON.
                    if ("album".equals(str)) {
                        CardSearchLoader.this.buildDefaultFilters();
                    } else {
                        CardSearchLoader.this.parseFilterJson(CardSearchLoader.this.fallbackFilterJson);
                    }
                    CardSearchLoader.this.callback.onFiltersLoaded(CardSearchLoader.this.filters);
                }
            }

            @Override
            public void onSuccess(int i, String str) {
                if (CardSearchLoader.this.callback != null) {
                    CardSearchLoader.this.parseFilterJson(str);
                    // onFail replaces the filters with the fallback set and notifies the listener
                    // itself, so this path returns before the callback below.
                    if (CardSearchLoader.this.filters == null || CardSearchLoader.this.filters.size() == 0) {
                        onFail(0, "");
                        return;
                    }
                    CardSearchLoader.this.callback.onFiltersLoaded(CardSearchLoader.this.filters);
                }
            }
        });
    }

    /**
     * Groups built here use plain keys without an "index," prefix, so buildQueryUrl adds none of
     * them to the tags JSON; their first entry is the "all" choice.
     */
    private void buildDefaultFilters() {
        this.filters = new LinkedHashMap<>();
        this.filters.put("pay", new Pair("0,全部类型", new String[]{"0,全部类型", "1,VIP", "2,免费"}));
        this.filters.put("age", new Pair("0,全部年龄", new String[]{"0,全部年龄", "1,0-3岁", "2,4-6岁", "3,7-10岁", "4,11岁以上"}));
        this.filters.put("subject", new Pair("0,全部分类", new String[]{"0,全部分类", "1,儿歌", "2,故事", "3,英语", "4,百科", "5,国学", "6,手工", "7,识字", "8,数学", "9,美术", "10,舞蹈", "11,音乐", "12,诗词", "13,运动", "14,口才", "15,其他"}));
    }

    /**
     * Builds the base search URL. Other parameters are appended with "&", which relies on tag_type
     * already starting the query string.
     */
    public static String buildSearchUrl(String str) {
        return CartoonApi.baseUrl() + "ct_page/ct_search_v2?tag_type=" + str;
    }

    /**
     * Builds the search URL for a tag type; a non-empty str2 is used as the tags value exactly as
     * given, and the filters are ignored.
     */
    private StringBuffer buildQueryUrl(String str, String str2) {
        StringBuffer stringBuffer = new StringBuffer(buildSearchUrl(str));
        JSONObject jSONObject = new JSONObject();
        if (!this.tagType.equals(str)) {
            this.tagType = str;
            if (TextHelper.isNullString(str2)) {
                if ("album".equals(str)) {
                    buildDefaultFilters();
                } else {
                    parseFilterJson("{\"code\": 0,\"kvpairs\": {\"2,age\": \"[\\\"0,全部年龄\\\",\\\"1,0-3岁\\\",\\\"2,4-6岁\\\",\\\"3,7岁以上\\\"]\",\"3,subject\": \"[\\\"0,全部分类\\\",\\\"1,儿歌\\\",\\\"2,冒险\\\",\\\"3,英语\\\",\\\"4,百科\\\",\\\"5,国学\\\",\\\"6,益智\\\",\\\"7,玩具\\\",\\\"8,识字\\\",\\\"9,数学\\\",\\\"10,手工\\\",\\\"11,美术\\\",\\\"12,舞蹈\\\",\\\"13,音乐\\\",\\\"14,运动\\\",\\\"15,冒险\\\",\\\"16,其他\\\"]\",\"1,dhw_vip\": \"[\\\"0,全部类型\\\",\\\"1,VIP\\\",\\\"2,免费\\\"]\"},\"req_sn\": 1676960739599}");
                }
            }
        }
        if (TextHelper.isNullString(str2)) {
            // Only selected entries with a non-"0" index become tags. For example, key "2,age"
            // with selected entry "1,X" adds "age":"X", while index "0" means "all" and adds
            // nothing.
            for (Map.Entry<String, Pair<String, String[]>> value : this.filters.entrySet()) {
                try {
                    String[] split = ((String) ((Pair) value.getValue()).first).split(",");
                    String[] split2 = value.getKey().split(",");
                    if (split.length == 2 && split2.length == 2 && !split[0].equals("0")) {
                        jSONObject.put(split2[1], split[1]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // These two fields are added to every query, and also when no filter is selected.
            jSONObject.put("order_type", "热播榜");
            jSONObject.put("area", "");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        if (TextHelper.isNullString(str2)) {
            str2 = jSONObject.toString();
        }
        return stringBuffer.append("&").append("tags").append("=").append(str2).append("&").append("page_st").append("=").append("search").append("&").append("need_qc").append("=").append("");
    }

    /**
     * Rebuilds filters from a response whose "kvpairs" object maps "index,name" keys to JSON-array
     * strings of "index,label" entries. The first entry of each array becomes the selected one.
     * Any parse error sets filters to null, which callers treat like an empty result.
     */
    private void parseFilterJson(String str) {
        this.filters = new LinkedHashMap<>();
        try {
            JSONObject optJSONObject = new JSONObject(str).optJSONObject("kvpairs");
            String obj;
            Pair pair;
            // keys look like "index,name"; groups are ordered by their index
            ArrayMap objectMap = new ArrayMap<>();
            Iterator keys = optJSONObject.keys();
            while (keys.hasNext()) {
                obj = keys.next().toString();
                objectMap.put(Integer.valueOf(obj.split(",")[0]), obj);
            }
            int i = 0;
            // Groups are looked up by indexes 1 through the number of keys, so the keys are
            // expected to be numbered from 1 with no gaps. A missing index ends in an exception
            // and null filters.
            while (i < objectMap.size()) {
                i++;
                String optString = optJSONObject.optString((String) objectMap.get(Integer.valueOf(i)));
                JSONArray jSONArray2 = new JSONArray(optString);
                String[] strArr2 = new String[jSONArray2.length()];
                for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                    strArr2[i2] = jSONArray2.optString(i2);
                    pair = new Pair(strArr2[0], strArr2);
                    this.filters.put((String) objectMap.get(i), pair);
                }
            }
        } catch (Exception e) {
            this.filters = null;
            e.printStackTrace();
        }
    }

    /**
     * Starts a card request and returns true only when it was sent. It returns false while another
     * request is running, or when a load-more has no next page, in which case the callback still
     * gets null cards.
     */
    public boolean fetchCards(Map map, final String str, final boolean z, String str2) {
        if (this.loading) {
            return false;
        }
        // Only a LinkedHashMap from the caller replaces the filters, because its order decides the
        // order of the tags. Other maps are ignored.
        if (map != null && (map instanceof LinkedHashMap)) {
            this.filters = new LinkedHashMap(map);
        }
        if (this.filters == null) {
            this.filters = new LinkedHashMap();
        }
        StringBuffer buildQueryUrl;
        if (z) {
            // Load-more needs a previous page that reports a next one; otherwise it ends at once
            // with null cards.
            if (this.page == null || !this.page.has_next) {
                this.loading = false;
                if (this.callback == null) {
                    return false;
                }
                this.callback.onCardsLoaded(null, z, str);
                return false;
            }
            buildQueryUrl = buildQueryUrl(str, str2);
            buildQueryUrl.append("&pg_num=");
            buildQueryUrl.append(this.pageNum);
            buildQueryUrl.append("&pg_size=");
            buildQueryUrl.append("20");
            // The server's next_url is appended as-is after the paging parameters.
            if (!TextHelper.isNullString(this.page.next_url)) {
                buildQueryUrl.append(this.page.next_url);
            }
        } else {
            buildQueryUrl = buildQueryUrl(str, str2);
        }
        if (this.ageControlEnabled) {
            buildQueryUrl.append("&age_control=");
            buildQueryUrl.append(this.ageControl);
        }
        UrlParamBuilder.appendDefaultParams(buildQueryUrl);
        this.loading = true;
        RequestParams requestParams = new RequestParams<>();
        requestParams.setUrl(buildQueryUrl.toString());
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onFail(int i, Object obj) {
                CardSearchLoader.this.loading = false;
                if (CardSearchLoader.this.callback != null) {
                    CardSearchLoader.this.callback.onCardsLoaded(null, z, str);
                }
            }

            @Override
            public void onSuccess(int i, String response) {
                CardSearchLoader.this.loading = false;
                if (CardSearchLoader.this.callback != null && response != null) {
                    CardSearchLoader.this.page = ParserHolder.getInstance().parsePage(response);
                    // A missing page or missing card list is reported as a failure, with null
                    // cards, through onFail.
                    if (CardSearchLoader.this.page == null || CardSearchLoader.this.page.cards == null) {
                        onFail(0, "");
                        return;
                    }
                    CardSearchLoader cardSearchLoader = CardSearchLoader.this;
                    // For example, with pageNum 2 and has_next true, the next load-more asks for
                    // page 3; without a next page it returns to 1.
                    cardSearchLoader.pageNum = cardSearchLoader.page.has_next ? cardSearchLoader.pageNum + 1 : 1;
                    for (Card card : CardSearchLoader.this.page.cards) {
                        // Every card with statistics is tagged with fixed source type and subtype
                        // values before delivery.
                        if (card.statistics != null) {
                            card.statistics.from_type = "101";
                            card.statistics.from_subtype = "5";
                        }
                    }
                    CardSearchLoader.this.callback.onCardsLoaded(CardSearchLoader.this.page.cards, z, str);
                }
            }
        });
        return true;
    }

    public void loadFilters(String str) {
        requestFilters(str);
    }

    public void resetPage() {
        this.pageNum = 1;
    }
}
