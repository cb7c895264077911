/*
 * Encodes a map of string pairs into URL-encoded form bytes once, at construction, and create
 * sends those bytes as an OkHttp body. Pairs are joined in the map's iteration order, and a null
 * or empty map gives an empty body.
 */
package app.http2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MapFormBody extends AbstractRequestBody<byte[]>{

    public MapFormBody(Map<String, String> param) {
        if (param == null || param.size() <= 0) {
            this.value = null;
        } else {
            // Here getCharset returns the field's UTF-8 default unless a subclass overrides it; a
            // later setCharset changes the header but not these bytes.
            this.value = encodeForm(param, this.getCharset());
        }
    }
    
    private byte[] encodeForm(Map<String, String> param, String charset){
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = param.keySet().iterator();
        while (iterator.hasNext()) {
         
            try {
             String key = iterator.next(), value = param.get(key);
            // A pair with a null key or a null value is skipped without any error.
            if (key != null && value != null) {
                    stringBuilder.append(URLEncoder.encode(key, charset));
                    stringBuilder.append('=');
                    stringBuilder.append(URLEncoder.encode(value, charset));
                    stringBuilder.append('&');
                }
          } catch (UnsupportedEncodingException e) {
                    // Should never happen as UTF-8 is always supported
                    throw new RuntimeException("Encoding not supported: " + charset, e);
                    }
        }
        String raw = stringBuilder.toString();
        // Drops the trailing separator, so a map iterating a=1 then b="x y" gives "a=1&b=x+y".
        return (raw.endsWith("&") ? raw.substring(0, raw.length() - 1) : raw).getBytes();
    }
     @Override
    public RequestBody create() {
        byte[] body = getValue();
        // A null payload from an empty map is sent as a zero-length body rather than passed on as
        // null.
        return okhttp3.RequestBody.create(MediaType.parse(getContentType()), body == null ? new byte[0] : body);
    }
    
}
