package com.velreren.video.child.model;

import android.support.v4.util.Pair;

import java.util.List;

/**
 * One filter row of a classify screen, e.g. "language": its place among the rows (order, from 1),
 * its request key (tagName), its choices as (value, label) pairs and the index of the chosen one
 * (0, the first choice, means no filter).
 */
public class FilterTag {
    private int order;
    private String tagName;
    private List<Pair<Integer, String>> pairList;
    private int selectIndex;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public List<Pair<Integer, String>> getPairList() {
        return pairList;
    }

    public void setPairList(List<Pair<Integer, String>> pairList) {
        this.pairList = pairList;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
