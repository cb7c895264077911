package parser;

import app.http3.Parser;

/**
 * A parser that works on the reply as text: the raw bytes are read in the charset the request
 * adapter hands over (the platform default when that one is missing or unknown) and the text goes
 * to parseResponse together with that same value.
 */
public interface ResponseParser<T> extends Parser<T> {

    T parseResponse(String resString, String method) throws Exception;

    @Override
    default T parse(byte[] data, String charset) throws Exception {
        if (data == null) {
            return null;
        }
        String text;
        try {
            text = new String(data, charset);
        } catch (Exception e) {
            text = new String(data);
        }
        return parseResponse(text, charset);
    }
}
