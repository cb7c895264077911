/*
 * Abstract lookup of a response converter for a requested result class.
 */
package app.response;

import org.velreren.net.convert.IResponseConvert;

public abstract class ConverterFactory {
    public abstract <T> IResponseConvert<T> getConverter(Class<T> clazz);
}
