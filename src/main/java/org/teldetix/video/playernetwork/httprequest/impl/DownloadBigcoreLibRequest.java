/*
 * A request whose method code is overridden to 1 and whose headers are gathered in one table that
 * is handed to the base class.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import com.velreren.video.child.utils.StringUtils;

import java.util.Hashtable;
import java.util.Map;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;

public class DownloadBigcoreLibRequest extends PlayerRequestImpl {

    private Map<String, String> headers = new Hashtable<String, String>();

    @Override
    public int getMethod() {
        return 1;
    }

    public void addHeader(String key, String value) {
        // Empty keys and null values are dropped, which also keeps Hashtable from throwing on a
        // null value; each accepted pair re-sends the same map.
        if (!StringUtils.isEmpty(key) && null != value) {
            headers.put(key, value);
            this.setmHeaders(headers);
        }
    }
}
