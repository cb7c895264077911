/*
 * Text converter: convert decodes the response bytes according to the MIME type, and loadData
 * returns the url argument unchanged.
 */
package app.response;

import java.io.IOException;

import converter.JsonConverter;

class StringResponseConverter extends LoadableConverter<String> {
    @Override
    public String loadData(String url, String method) throws IOException {
        return url;
    }

    @Override
    public String convert(byte[] data, String mimeType) {
        return JsonConverter.decode(data, mimeType);
    }
}
