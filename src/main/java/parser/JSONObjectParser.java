package parser;

import org.json.JSONObject;
import org.velreren.net.convert.IResponseConvert;

import converter.JsonConverter;

/** The reply body as a JSONObject (null when it is not JSON); any parsed object counts as data. */
public class JSONObjectParser implements IResponseConvert<JSONObject> {

    @Override
    public JSONObject convert(byte[] data, String encoding) {
        return JsonConverter.toJsonObject(data, encoding);
    }

    @Override
    public boolean isSuccessData(JSONObject result) {
        return result != null;
    }
}
