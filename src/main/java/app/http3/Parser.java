/*
 * Converts raw response bytes from a URL into a typed value.
 */
package app.http3;

public interface Parser<T> {

    T parse(byte[] data, String url) throws Exception;
}
