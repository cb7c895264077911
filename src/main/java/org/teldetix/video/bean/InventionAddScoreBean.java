/*
 * A mutable holder for a tv id and an int value, with plain getters and setters and no checks.
 */
package org.teldetix.video.bean;

public class InventionAddScoreBean {
    private int intValue;
    private String tvId;

    public int getIntValue() {
        return this.intValue;
    }

    public String getTvId() {
        return this.tvId;
    }

    public void setIntValue(int i) {
        this.intValue = i;
    }

    public void setTvId(String str) {
        this.tvId = str;
    }
}
