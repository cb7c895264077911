/*
 * Fetches the filter tag groups and the filtered result list through CartoonRequestManager,
 * keeping the current tag selection in filterMap. filterMap maps keys of the form 'n,field' to a
 * Pair of the selected 'id,label' entry and every entry of that group. It is filled by
 * parseFilterTags from the server response, by initDefaultFilters, or by a LinkedHashMap handed to
 * doRequestDataList. Requests are sent under this object's hashCode, which release uses to cancel
 * them, and the requesting flag blocks a new list request while it is set.
 */
package com.velreren.video.child.mvp.filter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v4.util.SimpleArrayMap;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.net.BaseInfaceTask;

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
import org.velreren.child.tools.CartoonUrlParamTools;

public class FilterDataModel {
    private Context context;
    ResultListener listener;
    /**
     * Set true when a list request is sent; doRequestDataList refuses to start another while it
     * stays true.
     */
    boolean requesting = false;
    /**
     * Last result page, supplying has_next and next_url for next-page requests; null before any
     * result and after release.
     */
    Page page;
    HashMap<String, Pair<String, String[]>> filterMap;

    public FilterDataModel(Context c, ResultListener listener) {
        context = c;
        this.listener = listener;
    }

    public void init() {
        requestFilterTags();
    }

    private void requestFilterTags() {
        CartoonRequestImpl request = new CartoonRequestImpl();
        request.setRequestUrl(
                CartoonUrlParamTools.buildFilterTagUrl(context, BaseInfaceTask.getFilterTagUrl()));
        // Keyed by hashCode so release cancels it along with list requests.
        CartoonRequestManager.getInstance().sendRequest(hashCode(), request,
                new FilterTagCallback(this), new Object[]{});
    }

    /**
     * Expects a 'kvpairs' object whose keys start with a number before a comma and whose values
     * are JSON array strings; the first array element becomes the Pair's selected entry. Any
     * failure, including a missing 'kvpairs' (optJSONObject then returns null), ends in the catch
     * and leaves filterMap null.
     */
    final void parseFilterTags(String response) {
        filterMap = new LinkedHashMap<>();
        JSONObject data;
        try {
            data = new JSONObject(response);
            JSONObject kvPairs = data.optJSONObject("kvpairs");
            String key;
            // Maps each key's leading number to the full key, e.g. '2,type' is stored under 2, so
            // groups can be read back in numeric order.
            SimpleArrayMap<Integer, String> keyIndex = new SimpleArrayMap<>();
            for (Iterator<?> iterator = kvPairs.keys(); iterator.hasNext(); ) {
                key = iterator.next().toString();
                keyIndex.put(Integer.valueOf(key.split(",")[0]), key);
            }

            // Looks up numbers 1 through the key count, so the leading numbers are expected to run
            // from 1 without gaps; with three keys it reads groups 1, 2 and 3.
            for (int i = 0; i < keyIndex.size(); i++) {
                String filterGroup = kvPairs.optString(keyIndex.get(i + 1));
                JSONArray array = new JSONArray(filterGroup);
                String[] idName = new String[array.length()];
                for (int l = 0; l < array.length(); l++) {
                    idName[l] = array.optString(l);
                    Pair pair = new Pair(idName[0], idName);
                    filterMap.put(keyIndex.get(i + 1), pair);
                }
            }

        } catch (Exception e) {
            // Null marks failure; doRequestDataList later replaces a null map with an empty one.
            filterMap = null;
            e.printStackTrace();
        }
    }

    /**
     * Returns false without sending when a request is in flight, or when a next page is asked for
     * but no page with has_next exists; otherwise sends and returns true.
     */
    public boolean doRequestDataList(Map tags, boolean isNextPage) {
        if (requesting) {
            return false;
        }
        // Only a LinkedHashMap replaces the selection, keeping its order; null or any other Map
        // type keeps the current filterMap.
        if (tags != null && (tags instanceof LinkedHashMap)) {
            filterMap = new LinkedHashMap<>(tags);
        }
        if (filterMap == null) {
            filterMap = new LinkedHashMap<>();
        }
        StringBuffer tempUrl;
        if (isNextPage) {
            if (page == null || !page.has_next) {
                return false;
            }
            // The server's next_url is used as is, so tags are not rebuilt for later pages.
            tempUrl = new StringBuffer(page.next_url);
        } else {
            tempUrl = new StringBuffer(BaseInfaceTask.getFilterDataUrl());
            JSONObject tagsObject = new JSONObject();
            for (Map.Entry<String, Pair<String, String[]>> entry : filterMap.entrySet()) {
                try {
                    // Both the selected entry and the key must split into exactly two parts or the
                    // group is left out. For example, key '4,age' with selected '2,<label>' yields
                    // age=<label>, while a selected id of '0' yields age as an empty string.
                    String[] str = entry.getValue().first.split(",");
                    String[] key = entry.getKey().split(",");
                    if (str.length == 2 && key.length == 2) {
                        if (str[0].equals("0")) {
                            tagsObject.put(key[1], "");
                        } else {
                            tagsObject.put(key[1], str[1]);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // First-page URL: the base data URL, then tags set to the JSON object, then
            // page_st=search and an empty need_qc.
            tempUrl.append("?").append("tags").append("=").append(tagsObject.toString());
            tempUrl.append("&").append("page_st").append("=").append(
                    "search").append("&").append("need_qc").append("=").append("");
        }
        // Common parameters are appended for both first and next pages.
        CartoonUrlParamTools.appendCommonParams(tempUrl);

        // Set only once the URL is built, just before sending.
        requesting = true;

        CartoonRequestImpl requset = new CartoonRequestImpl();
        requset.setRequestUrl(tempUrl.toString());
        CartoonRequestManager.getInstance().sendRequest(hashCode(), requset,
                new NegativeClickListener(this,isNextPage), new Object[]{});

        return true;
    }

    /**
     * Receiver of this model's results; release drops the reference to it.
     */
    interface ResultListener {
        void notifyResultUpdata(List<Card> cardList, boolean isAppend);

        void notifyTagsUpdata(Map tagLables);
    }

    /**
     * Cancels every request sent under this object's hashCode and drops listener, context and
     * page.
     */
    public void release() {
        CartoonRequestManager.getInstance().cancleRequest(hashCode());
        listener = null;
        context = null;
        page = null;
    }

    // Built-in tag groups keyed by filter name; the first entry of each group is its default
    final void initDefaultFilters() {
        filterMap = new LinkedHashMap<>();
        Pair orderTypes = new Pair<>("1,\u70ed\u64ad\u699c",
                new String[]{"1,\u70ed\u64ad\u699c", "2,\u4eba\u6c14\u699c", "3,\u72ec\u64ad\u699c",
                "4,\u65b0\u7247\u699c"});
        Pair types = new Pair<>("0,\u5168\u90e8\u7c7b\u578b",
                new String[]{"0,\u5168\u90e8\u7c7b\u578b", "1,\u513f\u6b4c", "2,\u82f1\u8bed", "3,\u7535\u5f71",
                "4,\u7efc\u827a", "5,\u6545\u4e8b", "6,\u53e4\u8bd7"});
        Pair subjects = new Pair<>("0,\u5168\u90e8\u4e3b\u9898",
                new String[]{"0,\u5168\u90e8\u4e3b\u9898", "1,\u767e\u79d1", "2,\u56fd\u5b66", "3,\u624b\u5de5",
                "4,\u8bc6\u5b57", "5,\u6570\u5b66", "6,\u7f8e\u672f", "7,\u821e\u8e48", "8,\u827a\u672f",
                "9,\u6559\u80b2", "10,\u6c7d\u8f66"});
        Pair ages = new Pair<>("0,\u5168\u90e8\u5e74\u9f84\u6bb5",
                new String[]{"0,\u5168\u90e8\u5e74\u9f84\u6bb5", "1,0-3\u5c81", "2,4-6\u5c81", "3,7-10\u5c81",
                "4,11-13\u5c81"});
        Pair areas = new Pair<>("0,\u5168\u90e8\u5730\u533a",
                new String[]{"0,\u5168\u90e8\u5730\u533a", "1,\u5927\u9646", "2,\u6e2f\u53f0", "3,\u6b27\u7f8e",
                "4,\u65e5\u672c"});
        // Keys use the 'n,field' form that doRequestDataList splits, with the part after the comma
        // as the JSON field name, e.g. '3,subject' sends subject. The order-type default has id 1,
        // so its label is sent, while the other defaults have id 0 and send an empty string.
        filterMap.put("1,order_type", orderTypes);
        filterMap.put("2,type", types);
        filterMap.put("3,subject", subjects);
        filterMap.put("4,age", ages);
        filterMap.put("5,area", areas);
    }
}
