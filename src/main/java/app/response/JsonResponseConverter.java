/*
 * Converter producing JSONObject results: convert parses response bytes using their MIME type, and
 * loadData hands the url argument to JsonConverter.parse.
 */
package app.response;

import java.io.IOException;

import org.json.JSONObject;

import converter.JsonConverter;

class JsonResponseConverter extends LoadableConverter<JSONObject> {
    @Override
    public JSONObject loadData(String url, String method) throws IOException {
        return JsonConverter.parse(url);
    }

    @Override
    public JSONObject convert(byte[] data, String mimeType) {
        return JsonConverter.toJsonObject(data, mimeType);
    }
}
