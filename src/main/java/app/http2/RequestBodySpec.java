/*
 * Contract for request bodies: a content type made from a settable prefix plus charset, and
 * create, which builds the OkHttp RequestBody.
 */
package app.http2;

import okhttp3.RequestBody;

import org.velreren.net.entity.IBody;

public interface RequestBodySpec extends IBody {
    public void setContentTypePrefix(String contentTypePrefix);
    public String getCharset();
    public void setCharset(String charset);
    public RequestBody create();
    public String getContentType();
}
