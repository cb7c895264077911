/*
 * Sends a JSON string as an OkHttp body typed "application/json; charset=UTF-8" unless setCharset
 * or setContentTypePrefix change it before create is called.
 */
package app.http2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonBody extends AbstractRequestBody<String>{


    public JsonBody(String json) {
        super();
        this.value = json;
        this.contentTypePrefix = "application/json; charset=";
        this.charset = "UTF-8";
    }

    @Override
    public RequestBody create() {
        return okhttp3.RequestBody.create(MediaType.parse(getContentType()), getValue());
    }

   
    
}
