package com.velreren.video.child.cocos.model;

import java.io.Serializable;

/**
 * What tapping a knowledge card does: its text, the kind of action (type), the target to open and
 * the click statistics to send.
 */
public class ClickEvent implements Serializable {
    private String txt;
    private int type;
    private ClickData data;
    private ClickStatistics statistics;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ClickData getData() {
        return data;
    }

    public void setData(ClickData data) {
        this.data = data;
    }

    public ClickStatistics getStatistics() {
        return statistics;
    }

    public void setStatistics(ClickStatistics statistics) {
        this.statistics = statistics;
    }
}
