/*
 * Response listener whose onResponse does nothing; subclasses receive data together with headers
 * via onHeadersResponse.
 */
package app.http3;

import java.util.List;
import java.util.Map;

/**
 * 需要感知Response Header
 */
public abstract class HeaderAwareListener<T> implements ResponseListener<T> {

    @Override
    public void onResponse(T responseData) {
    }

    /**
     * 数据返回回调
     */
    public abstract void onHeadersResponse(T responseData, Map<String, List<String>> headers);
}
