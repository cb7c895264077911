/*
 * Adds loadData, which produces a result from a url and method.
 */
package app.response;

import java.io.IOException;

public abstract class LoadableConverter<T> extends BaseResponseConverter<T> {
    public abstract T loadData(String url, String method) throws IOException;
}
