package org.velreren.net.convert;

/**
 * Turns the body of an answer into the request's result, and says whether that result is
 * success data (a result that is not counts as a failure of the request).
 */
public interface IResponseConvert<T> {

    /** @param encoding the charset of the body, from the answer's Content-Type or "UTF-8" */
    T convert(byte[] data, String encoding) throws Exception;

    boolean isSuccessData(T result);
}
