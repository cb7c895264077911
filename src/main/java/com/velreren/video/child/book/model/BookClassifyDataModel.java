/*
 * Loads the filter tags and search results for a picture-book category screen and reports them
 * through DataChangeCallBack. init sends the tag request, whose response goes to
 * ClassifyRequestCallback. doRequestDataList either follows page.next_url for load-more, or builds
 * a fresh search URL with the selected tag values as JSON; the card response goes to
 * DetailRequestCallback. doRequestDataList reads filterTags and page, and release empties and
 * nulls both and drops the callback.
 */
package com.velreren.video.child.book.model;

import android.support.v4.util.Pair;

import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.model.FilterTag;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.child.tools.CartoonUrlParamTools;

/**
 * Book 绘本分类数据模型
 */
public class BookClassifyDataModel {

    /**
     * doRequestDataList indexes this list by order - 1, so it relies on the sort in parseTags and
     * on the orders running 1..n.
     */
    List<FilterTag> filterTags;
    /**
     * has_next and next_url drive load-more; while this is null, load-more requests return false.
     */
    Page page;
    DataChangeCallBack callback;

    public BookClassifyDataModel(DataChangeCallBack callback) {
        this.callback = callback;
    }

    public void release(){
        if(filterTags != null) {
            filterTags.clear();
        }
        this.filterTags = null;
        this.page = null;
        this.callback = null;
    }

    public void init(){
        requestTags();
    }

    private void requestTags() {
        CartoonRequestImpl<List<FilterTag>> impl = new CartoonRequestImpl<>();
        StringBuffer buffer = new StringBuffer("http://books.example/").append("views_bus/3.0/cartoon/pb_tags");
        CartoonUrlParamTools.appendCommonParams(buffer, CartoonGlobalContext.getAppContext(), 3);
        impl.setRequestUrl(buffer.toString());
        CartoonRequestManager.getInstance().sendRequest( null, impl,
                new ClassifyRequestCallback(this));
    }

    /**
     * Keys have the form "order,name" and each value is a string holding a JSON array of
     * "index,label" entries; "3,language" becomes order 3, tag name "language". Any exception,
     * such as a missing "kvpairs" or a key without a comma, yields an empty list.
     */
    final List<FilterTag> parseTags(String tagsData) {
        try {
            /**
             * 标签列表
             * 比如标签格式 3,language : [ 0,全部语言; 1,中文; 2,英文 ]
             */
            JSONObject jsonObject = new JSONObject(tagsData);
            JSONObject pairs = jsonObject.optJSONObject("kvpairs");
            Iterator<String> iterator = pairs.keys();
            List<FilterTag> filterTags = new ArrayList<>();
            FilterTag filterTag;
            while (iterator.hasNext()) {
                filterTag = new FilterTag();
                String key = iterator.next();

                String record = pairs.optString(key, "");
                int orderNo = StringUtils.toInt(key.split(",")[0], 0);
                String tagKeyName = StringUtils.toStr(key.split(",")[1], "");

                filterTag.setOrder(orderNo);
                filterTag.setTagName(tagKeyName);

                JSONArray pairArray = new JSONArray(record);

                List<Pair<Integer, String>> pairList = new ArrayList<>();
                int count = pairArray.length();
                int i = 0;
                while (i < count) {
                    String pairString = pairArray.optString(i);
                    String[] splitPair = pairString.split(",");
                    // "0,label" becomes Pair(0, "label"); the pair's position in the list matches
                    // the select index used later.
                    Pair<Integer, String> pair = new Pair<>(StringUtils.toInt(splitPair[0], 0), splitPair[1]);
                    pairList.add(pair);
                    i++;
                }

                filterTag.setPairList(pairList);
                filterTags.add(filterTag);
            }

            // Sorting by order lets doRequestDataList find a tag at position order - 1.
            Collections.sort(filterTags, new TagOrderComparator());
            return filterTags;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Returns false only for a load-more when no next page exists; every other call sends a
     * request.
     */
    public boolean doRequestDataList(int what,
                                     FilterTag excludeFilterTag, boolean isLoadMore){
        //选中标签筛选项变化先记录下来
        if(filterTags != null) {
            if(excludeFilterTag != null) {
                // The tag's order is a 1-based position: an excluded tag with order 3 updates
                // element 2.
                filterTags.get(excludeFilterTag.getOrder() - 1).setSelectIndex(excludeFilterTag.getSelectIndex());
            }
        }
        StringBuffer buffer = null;
        if (isLoadMore) {
            if (page == null || !page.has_next) return false;
            buffer = new StringBuffer(page.next_url);
        } else {
            //按选中的标签筛选搜索
            buffer = new StringBuffer("http://books.example/").append("views_bus/3.0/cartoon/pb_search");
            // need_qc is sent with an empty value.
            buffer.append("?")
                    .append("page_st").append("=").append("search")
                    .append("&").append("need_qc").append("=");
            if (!CollectionUtils.isNullOrEmpty(filterTags)) {
                JSONObject jsonObj = new JSONObject();
                try {
                    Pair<Integer, String> pair;
                    for (FilterTag filterTag : filterTags) {
                        // Select index 0 is the first ("all") entry and adds no filter; age with
                        // index 2 adds "age" mapped to the label of pair 2.
                        if (filterTag.getSelectIndex() > 0) {
                            pair = filterTag.getPairList().get(filterTag.getSelectIndex());
                            jsonObj.put(filterTag.getTagName(), pair.second);
                        }
                    }
                } catch (JSONException e) {
                }

                // Appended whenever tags exist, even if none are selected, in which case the value
                // is "{}".
                buffer.append("&").append("tags").append("=").append(jsonObj.toString());
            }
        }
        // Load-more URLs taken from next_url also get the common parameters appended.
        CartoonUrlParamTools.appendCommonParams(buffer);
        CartoonRequestImpl<List<Card>> impl = new CartoonRequestImpl<>();
        impl.setRequestUrl(buffer.toString());
        CartoonRequestManager.getInstance().sendRequest(what, impl,
                new DetailRequestCallback(this, isLoadMore));
        return true;
    }

    public interface DataChangeCallBack{
       void notifyTagsUpdata(List<FilterTag> filterTags);
       void notifyResultUpdata(List<Card> lists,boolean isLoadMore);
    }

    /**
     * Default tag data in the exact format parseTags expects: four tags with orders 1 to 4.
     */
    private final String defaultTagsJson = "{\"kvpairs\":{\"3,language\":\"[\\\"0,全部语言\\\",\\\"1,中文\\\",\\\"2,英文\\\"]\",\"4,category\":\"[\\\"0,全部主题\\\",\\\"1,绘本故事\\\",\\\"2,科普知识\\\",\\\"3,动漫卡通\\\",\\\"4,传统文化\\\",\\\"5,英语启蒙\\\"]\",\"1,pay\":\"[\\\"0,全部内容\\\",\\\"1,免费\\\",\\\"2,付费\\\"]\",\"2,age\":\"[\\\"0,全部年龄\\\",\\\"1,0-2岁\\\",\\\"2,3-4岁\\\",\\\"3,5-6岁\\\",\\\"4,7-10岁\\\"]\"},\"req_sn\":1541041517080}}";


}
