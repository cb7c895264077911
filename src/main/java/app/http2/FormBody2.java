/*
 * Sends an already encoded form string as an OkHttp body; the constructor restates the base
 * defaults, so the type stays UTF-8 URL-encoded form data.
 */
package app.http2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FormBody2 extends AbstractRequestBody<String>{
    public FormBody2(String value) {
        super();
        this.value = value;
        this.contentTypePrefix = "application/x-www-form-urlencoded; charset=";
        this.charset = "UTF-8";
    }

   @Override
    public RequestBody create() {
        return okhttp3.RequestBody.create(MediaType.parse(getContentType()), getValue());
    }
    
}
