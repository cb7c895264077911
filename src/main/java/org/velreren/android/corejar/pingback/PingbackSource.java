/*
 * Holds the page, block and seat a request came from, and appends them to a URL through
 * UrlParamUtils as the from_rpage, from_block and from_rseat parameters.
 */
package org.velreren.android.corejar.pingback;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.teldetix.video.playernetwork.httprequest.UrlParamUtils;

public class PingbackSource implements Serializable {
    public String rpage = "";
    public String block = "";
    public String rseat = "";

    /**
     * 在后面添加from_rpage等字段
     */
    public static String appendSourceParams(String url, PingbackSource source) {
        // LinkedHashMap keeps the parameters in insertion order. With a null source the map stays
        // empty, and the URL is still passed through appendParams.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (source != null) {
            params.put("from_rpage", source.rpage);
            params.put("from_block", source.block);
            params.put("from_rseat", source.rseat);
        }
        return UrlParamUtils.appendParams(url, params);
    }

}
