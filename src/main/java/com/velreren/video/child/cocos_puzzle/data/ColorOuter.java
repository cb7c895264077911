/*
 * Serializable color group with its own value, VIP flag, order and score strings, an int count and
 * a list of ColorInner entries. The accessors do plain field reads and writes.
 */
package com.velreren.video.child.cocos_puzzle.data;

import java.io.Serializable;
import java.util.List;

public class ColorOuter implements Serializable {


    private String colour_value;
    /**
     * Stored independently of detailInfos, and nothing here keeps it equal to that list's size.
     */
    private int count;
    /**
     * Held by reference, and getDetailInfos returns the same list, so edits made through it change
     * this object.
     */
    private List<ColorInner> detailInfos;
    private String is_vip;
    private String order;
    private String score;

    public String getColour_value() {
        return colour_value;
    }

    public int getCount() {
        return count;
    }

    public List<ColorInner> getDetailInfos() {
        return detailInfos;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getOrder() {
        return order;
    }

    public String getScore() {
        return score;
    }

    public void setColour_value(String colour_value) {
        this.colour_value = colour_value;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDetailInfos(List<ColorInner> detailInfos) {
        this.detailInfos = detailInfos;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
