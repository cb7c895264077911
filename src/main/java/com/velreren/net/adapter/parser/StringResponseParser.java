package com.velreren.net.adapter.parser;

import java.nio.charset.Charset;

import app.http3.Parser;

/**
 * Reads the answer as text, in the charset the request hands over (UTF-8 when it names none or
 * an unknown one).
 */
public class StringResponseParser implements Parser<String> {

    @Override
    public String parse(byte[] data, String charset) throws Exception {
        if (data == null) {
            return null;
        }
        Charset cs;
        try {
            cs = charset == null || charset.isEmpty() ? Charset.forName("UTF-8") : Charset.forName(charset);
        } catch (RuntimeException e) {
            cs = Charset.forName("UTF-8");
        }
        return new String(data, cs);
    }
}
