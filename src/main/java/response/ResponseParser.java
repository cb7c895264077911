package response;

import java.nio.charset.Charset;

import app.http3.Parser;

/**
 * A parser that reads the answer as text: the bytes are decoded (UTF-8 unless the answer names
 * another charset) and handed to convert.
 */
public abstract class ResponseParser<T> implements Parser<T> {

    /**
     * @param response the answer's text
     * @param errorStr a description of a failure, or null for a normal answer
     */
    public abstract T convert(String response, String errorStr);

    @Override
    public T parse(byte[] data, String charset) throws Exception {
        String text = data == null ? "" : new String(data, charsetOf(charset));
        return convert(text, null);
    }

    private static Charset charsetOf(String name) {
        try {
            return name == null || name.isEmpty() ? Charset.forName("UTF-8") : Charset.forName(name);
        } catch (RuntimeException e) {
            return Charset.forName("UTF-8");
        }
    }
}
