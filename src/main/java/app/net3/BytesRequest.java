/*
 * A Volley request that yields the raw response body as a byte array and sends headers supplied by
 * the caller. Volley calls parseNetworkResponse and then deliverResponse, which passes the bytes
 * through notifyListener to the listener when one was given.
 */
package app.net3;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class BytesRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> listener;

    private final HashMap<String, String> headers;

    public BytesRequest(int method, String url, HashMap<String, String> headers,
            Response.Listener<byte[]> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.headers = headers;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The body is returned unchanged, and the cache entry is derived from the response
        // headers.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    public HashMap<String, String> getHeaderMap() {
        return headers;
    }

    protected void notifyListener(byte[] response) {
        if(listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected void deliverResponse(byte[] response) {
        notifyListener(response);
    }


    @Override
    public Map<String, String> getHeaders() {
        // Returns the same map passed to the constructor, so edits made to that map before sending
        // are seen.
        return getHeaderMap();
    }
}
