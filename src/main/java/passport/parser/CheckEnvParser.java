/*
 * Turns a check-environment reply into a result object. The code is always copied; only for code
 * A00000 are level, secure page, auth type and token read from data. Any other code copies just
 * msg instead.
 */
package passport.parser;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.utils.JsonUtils;

import org.json.JSONObject;

import passport.http.BaseParser;

public class CheckEnvParser extends BaseParser<CheckEnvResult> {
    @Override
    public CheckEnvResult parse(JSONObject json) {
        CheckEnvResult checkEnvResult = new CheckEnvResult();
        checkEnvResult.setCode(readString(json, "code"));
        if ("A00000".equals(checkEnvResult.getCode())) {
            JSONObject data = readObject(json, "data");
            checkEnvResult.setLevel(JsonUtils.optInt(data, "level"));
            checkEnvResult.setSecurePage(JsonUtils.optInt(data, "secure_page"));
            checkEnvResult.setAuthType(JsonUtils.optInt(data, "auth_type"));
            checkEnvResult.setToken(readString(data, "token"));
        } else {
            checkEnvResult.setMsg(readString(json, "msg"));
        }
        return checkEnvResult;
    }
}
