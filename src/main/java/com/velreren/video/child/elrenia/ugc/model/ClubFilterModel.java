/*
 * Serializable bean for one filter entry: cover, key, name, url and rpage strings, each stored and
 * returned unchanged. It fixes serialVersionUID and also exposes it through a static getter.
 */
package com.velreren.video.child.elrenia.ugc.model;

import java.io.Serializable;

public class ClubFilterModel implements Serializable {
    /**
     * A fixed id keeps serialized forms compatible across builds while the fields stay the same.
     */
    private static final long serialVersionUID = 2447178011767547974L;

    private String filter_cover;
    private String filter_key;
    private String filter_name;
    private String filter_url;
    /**
     * Passed through as is, with no parsing or checks.
     */
    private String rpage;

    /**
     * Static, so it is called on the class and returns the same constant for every instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getFilter_cover() {
        return filter_cover;
    }

    public String getFilter_key() {
        return filter_key;
    }

    public String getFilter_name() {
        return filter_name;
    }

    public String getFilter_url() {
        return filter_url;
    }

    public String getRpage() {
        return rpage;
    }

    public void setFilter_cover(String filter_cover) {
        this.filter_cover = filter_cover;
    }

    public void setFilter_key(String filter_key) {
        this.filter_key = filter_key;
    }

    public void setFilter_name(String filter_name) {
        this.filter_name = filter_name;
    }

    public void setFilter_url(String filter_url) {
        this.filter_url = filter_url;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }
}
