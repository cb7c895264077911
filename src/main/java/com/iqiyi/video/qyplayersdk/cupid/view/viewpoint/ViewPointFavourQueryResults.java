/*
 * Holds a response code and a map from key to a boolean flag. The map starts out empty rather than
 * null, so the parser can fill it in place.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.viewpoint;

import java.util.HashMap;

public class ViewPointFavourQueryResults {
    private String code;

    public HashMap<String, Boolean> getQueryResults() {
        return queryResults;
    }

    public void setQueryResults(HashMap<String, Boolean> queryResults) {
        this.queryResults = queryResults;
    }

    private HashMap<String, Boolean> queryResults = new HashMap<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
