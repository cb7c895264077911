/*
 * Builds the GET URL that asks the login service for account data using the stored auth cookie,
 * and unwraps the reply.
 */
package renvano;

import org.json.JSONObject;

import passport.http.BaseParser;

/**
 * 根据authcookie获取用户登录信息
 */
public class AuthCookieInfoRequest extends BaseParser<JSONObject> {

    public String getAuthCookieUrl() {
        StringBuffer url = new StringBuffer("https://login-service.example/apis/user/get_pa_by_authcookie.action?");
        url.append("authcookie").append("=").append(app.passport2.PassportUtil.getCookieQencry()).append("&");
        return passport.http.CommonParams.buildGetParams(url.toString());
    }

    @Override
    public JSONObject parse(JSONObject json) {
        // Returns the data object as it is; the outer code and msg fields are dropped here.
        JSONObject UserMain = readObject(json, "data");
        return UserMain;
    }
}
