/*
 * Converts a record-operation response body into an RCOperationResp by parsing the bytes to JSON
 * and reading its data, code and msg strings. isSuccessData accepts any non-null result, so a
 * response whose code reports an error still counts as success.
 */
package app.playrecord;

import org.json.JSONObject;
import org.velreren.net.convert.IResponseConvert;

import com.velreren.baselib.utils.JsonUtil;
import converter.JsonConverter;

public class RCOperationRespConverter implements IResponseConvert<RCOperationRespConverter.RCOperationResp> {
    @Override 
    public RCOperationResp convert(byte[] bytes, String rawResponse) {
        // When JsonConverter yields no JSON object, the result is null, which isSuccessData then
        // rejects.
        return parseOperationResp(JsonConverter.toJsonObject(bytes, rawResponse));
    }

    @Override 
    public boolean isSuccessData(RCOperationResp data) {
        return data != null;
    }

    public RCOperationResp parseOperationResp(JSONObject json) {
        if (json == null) {
            return null;
        }
        RCOperationResp resp = new RCOperationResp();
        resp.data = JsonUtil.getString(json, "data");
        resp.code = JsonUtil.getString(json, "code");
        resp.msg = JsonUtil.getString(json, "msg");
        return resp;
    }

    public static class RCOperationResp {
        public String data = "";
        public String code = "";
        public String msg = "";

        public String toString() {
            return "RCOperationResp{code='" + this.code + "', data='" + this.data + "', msg='" + this.msg + "'}";
        }
    }
}
