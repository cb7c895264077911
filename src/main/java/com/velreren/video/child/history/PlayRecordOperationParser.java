/*
 * Parses the reply to a play-record operation into an RCOperationResp holding its data, code and
 * msg strings. convert decodes the bytes to a JSONObject through ConvertTool and delegates to
 * parse, which returns null for a null object.
 */
package com.velreren.video.child.history;

import org.json.JSONObject;
import org.velreren.basecore.utils.JsonUtil;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.toolbox.ConvertTool;

public class PlayRecordOperationParser implements IResponseConvert<PlayRecordOperationParser.RCOperationResp> {

    public RCOperationResp parse(JSONObject obj) {
        if (obj == null) return null;
        RCOperationResp resp = new RCOperationResp();
        resp.data = JsonUtil.readString(obj,"data");
        resp.code = JsonUtil.readString(obj,"code");
        resp.msg = JsonUtil.readString(obj,"msg");
        return resp;
    }

    @Override
    public PlayRecordOperationParser.RCOperationResp convert(byte[] data, String encode) {
        JSONObject jobJSONObject = ConvertTool.convertToJSONObject(data, encode);
        return parse(jobJSONObject);
    }

    @Override
    public boolean isSuccessData(PlayRecordOperationParser.RCOperationResp resp) {
        // Any non-null response counts as success, whatever code it carries.
        return resp != null;
    }

    public static class RCOperationResp {
        /**
         * These "" defaults hold only until parse replaces each field with what
         * JsonUtil.readString returns.
         */
        public String code = "";
        public String data = "";
        public String msg = "";


        @Override
        public String toString() {
            return "RCOperationResp{" +
                    "code='" + code + '\'' +
                    ", data='" + data + '\'' +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
