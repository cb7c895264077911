/*
 * Shared base for request bodies that holds the typed payload and builds the content type by
 * appending the charset to a prefix that subclasses or setters may replace.
 */
package app.http2;

public abstract class AbstractRequestBody<T> implements RequestBodySpec{
    protected T value = null;
    protected String contentTypePrefix = "application/x-www-form-urlencoded; charset=";
    protected String charset = "UTF-8";
    
    @Override
    public void setContentTypePrefix(String contentTypePrefix) {
        this.contentTypePrefix = contentTypePrefix;
    }
    @Override
    public String getCharset() {
        return this.charset;
    }

    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    public T getValue() {
        return this.value;
    }

    @Override
    public String getContentType(){
        // With the defaults this yields "application/x-www-form-urlencoded; charset=UTF-8", and
        // changing either part changes the header of every later create call.
        return this.contentTypePrefix+getCharset();
    }

}
