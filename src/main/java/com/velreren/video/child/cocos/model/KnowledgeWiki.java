/*
 * Plain data holder for one wiki entry, filled by KnowledgeResponse.parseWikis from each element
 * of the tts.wiki array. It carries an id, two integer type codes, image, a long order value,
 * text, label, a click event and a map of extra values, which is the shape of KnowledgeNoResult
 * plus order and txt. Setters store the given references as they are and getters return them, so
 * the click event and the map stay shared with whoever set them.
 */
package com.velreren.video.child.cocos.model;

import java.util.Map;

public class KnowledgeWiki {
    private String id;
    private int stype;
    private int ctype;
    private String img;
    private long order;
    private String txt;
    private int label;
    private ClickEvent clickEvent;
    private Map<String,Object> other;

    public String get_id() {
        return id;
    }

    /**
     * Named after the JSON key _id; the field itself is id.
     */
    public void set_id(String _id) {
        this.id = _id;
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

    /**
     * Read with optLong, so values beyond int range keep their value, and a missing order gives 0.
     */
    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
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

    public Map<String, Object> getOther() {
        return other;
    }

    public void setOther(Map<String, Object> other) {
        this.other = other;
    }

}
