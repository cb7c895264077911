/*
 * Collects headers for a request whose method code is fixed at 1, handing the whole map to the
 * base class after each addition.
 */
package app.buy;

import com.velreren.video.child.utils.StringUtils;

import java.util.Hashtable;
import java.util.Map;

import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;

/**
 * Add Headers to Request
 */
public class HeaderRequest<T> extends NoAutoParamsRequest<T> {

    private Map<String, String> headers = new Hashtable<>();


    public void addHeader(String key, String value) {
        // Hashtable rejects nulls, so empty keys and null values are skipped; a repeated key
        // overwrites the earlier value.
        if (StringUtils.isEmpty(key) || value == null) {
            return;
        }
        headers.put(key, value);
        setmHeaders(headers);
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
