/*
 * Plain container with no behaviour: a titled list of ItemDetail nodes, a separate blocked item,
 * an int block reason, flags and several string lists.
 */
package com.iqiyi.iig.shai.ihuman.vasdk.core.model;

import java.util.List;

public class ItemList {
    public int blockReason;
    public String title;
    public List<ItemDetail> nodes;
    public boolean isRecommend;
    public String extend;
    public ItemDetail blocked;
    public boolean isPreciseSearch;
    public List<String> queries;
    public List<String> starsInQuery;
    public List<String> channelInQuery;
    public List<String> cateInQuery;
    public List<String> titlesInQuery;

}
