package http;

import app.http3.ValidatingParser;

/**
 * A parser of pay replies that the request adapter can hand the raw bytes to: parse (from
 * Parser) reads them; a reply counts as successful when it parsed to something, unless the parser
 * says otherwise; convert reads the bytes as parse does.
 */
public interface ResponseParser<T> extends ValidatingParser<T> {

    @Override
    default boolean isSuccessData(T data) {
        return data != null;
    }

    default T convert(byte[] data, String charset) throws Exception {
        return parse(data, charset);
    }
}
