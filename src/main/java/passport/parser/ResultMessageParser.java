/*
 * Maps a reply code to a message string. A00000 gives "success" and A00006 a fixed message; any
 * other code gives the reply's msg, or a fixed fallback when msg is absent, with P00181# put in
 * front for code P00181.
 */
package passport.parser;

import org.json.JSONObject;

import passport.http.BaseParser;

public class ResultMessageParser  extends BaseParser<String> {
    @Override
    public String parse(JSONObject jsonObject) {
        String msg = null;
        String code = readString(jsonObject, "code");
        switch (code) {
            case "A00006":
                return "输入的昵称或个性签名不合法";
            case "A00000":
                return "success";
            default:
                break;
        }
        if (jsonObject.has("msg")) {
            msg = readString(jsonObject, "msg");
        } else {
            msg = "服务器异常";
        }
        if ("P00181".equals(code)) {
            msg = "P00181#" + msg;
        }
        return msg;
    }
}
