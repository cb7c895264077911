/*
 * Base for response converters: subclasses supply convert, and every converted result counts as
 * successful data.
 */
package app.response;

import java.io.IOException;

import org.velreren.net.convert.IResponseConvert;

public abstract class BaseResponseConverter<T> implements IResponseConvert<T> {
    @Override
    public abstract T convert(byte[] b, String s) throws IOException;

    @Override
    public boolean isSuccessData(T obj) {
        return true;
    }
}
