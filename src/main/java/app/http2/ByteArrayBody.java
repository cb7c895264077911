/*
 * Wraps a caller-supplied byte array with its own content type prefix and charset, and create
 * turns it into an OkHttp request body with that type.
 */
package app.http2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ByteArrayBody extends AbstractRequestBody<byte[]>{

    public ByteArrayBody(byte[] value, String contentTypePrefix, String charset) {
        this.value = value;
        this.contentTypePrefix = contentTypePrefix;
        this.charset = charset;
    }
   @Override
    public RequestBody create() {
        return okhttp3.RequestBody.create(MediaType.parse(getContentType()), getValue());
    }
    
}
