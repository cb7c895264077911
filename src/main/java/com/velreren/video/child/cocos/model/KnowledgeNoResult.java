/*
 * Plain data holder for one no-result entry: id, two integer type codes, image, label, click event
 * and a map of extra values. KnowledgeResponse fills it from each element of a no_search_result
 * array. Setters store the given reference without copying it.
 */
package com.velreren.video.child.cocos.model;

import java.util.Map;

public class KnowledgeNoResult {
    private String id;
    private int stype;
    private int ctype;
    private String img;
    private int label;
    private ClickEvent clickEvent;
    private Map<String,Object> other;

    /**
     * Accessor names use the JSON key spelling (_id, click_event), while the fields do not.
     */
    public String get_id() {
        return id;
    }

    public void set_id(String id) {
        this.id = id;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public ClickEvent getClick_event() {
        return clickEvent;
    }

    public void setClick_event(ClickEvent click_event) {
        this.clickEvent = click_event;
    }

    /**
     * Returns the stored map itself, so changes made through it show in this entry.
     */
    public Map<String, Object> getOther() {
        return other;
    }

    public void setOther(Map<String, Object> other) {
        this.other = other;
    }
}
