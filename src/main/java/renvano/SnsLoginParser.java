/*
 * Parses the raw JSON reply of an SNS login. The returned LoginResponse carries only code and msg.
 * On A00000 the account data goes to LoginManager, as do the verification tokens for P00801,
 * P00803, P00807 and P01118. P00950 and P00960 go to LoginVerifyManager. Callers branch on the
 * returned code and read the rest from those singletons.
 */
package renvano;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import passport.util.PassportLog;

import org.json.JSONException;
import org.json.JSONObject;

import passport.http.BaseParser;
import app.login.verify.LoginVerifyManager;

/**
 * sns登录
 */
public class SnsLoginParser extends BaseParser<UserInfo.LoginResponse> {

    /**
     * sns登录
     */
    public UserInfo.LoginResponse parseLoginResponse(String jsonString) {
        // A null string returns this response with nothing set. If the JSONObject constructor
        // throws, code and msg also stay unset.
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();

        if (jsonString != null) {
            try {
                // Created up front, but filled and stored only in the A00000 case.
                UserInfo.LoginResponse userResponse = new UserInfo.LoginResponse();
                JSONObject obj = new JSONObject(jsonString);
                String code = readString(obj, "code");
                String msg = readString(obj, "msg");
                response.code = code;
                response.msg = msg;
                JSONObject data = readObject(obj, "data");
                switch (code) {
                    case "A00000":
                        // The cookie is nested as cookie_qencry.value and the user fields sit
                        // under userinfo, the same layout that PhoneThirdpartyLoginRequest reads.
                        JSONObject mCookieQencry = readObject(data, "cookie_qencry");
                        JSONObject mUserInfo = readObject(data, "userinfo");
                        JSONObject mGuidResult = readObject(data, "guidResult");
                        userResponse.setUserId(readString(mUserInfo, "uid"));
                        userResponse.cookie_qencry = readString(mCookieQencry, "value");
                        userResponse.uname = readString(mUserInfo, "nickname");
                        userResponse.phone = readString(mUserInfo, "phoneno");

                        // guidResult is optional; when it is absent, the four guide fields keep
                        // their defaults.
                        if (mGuidResult != null) {
                            userResponse.privilege_content = readString(mGuidResult, "privilege_content");
                            userResponse.choose_content = readString(mGuidResult, "choose_content");
                            userResponse.accept_notice = readString(mGuidResult, "accept_notice");
                            userResponse.bind_type = readString(mGuidResult, "bind_type");
                        }
                        LoginManager.getInstance().setLoginResponse(userResponse);
                        break;
                    case "P00801":
                        if (data != null) {
                            // P00801 keeps the token, phone and area code, and P00803 keeps the
                            // token and email. Both pass the true flag, and missing fields become
                            // empty strings.
                            LoginManager.getInstance().setVerifyToken(readStringOrDefault(data, "token", ""), true);
                            LoginManager.getInstance().setVerifyPhone(readStringOrDefault(data, "phone", ""));
                            LoginManager.getInstance().setVerifyAreaCode(readStringOrDefault(data, "area_code", ""));
                        }
                        break;
                    case "P00803":
                        if (data != null) {
                            LoginManager.getInstance().setVerifyToken(readStringOrDefault(data, "token", ""), true);
                            LoginManager.getInstance().setVerifyEmail(readStringOrDefault(data, "email", ""));
                        }
                        break;
                    case "P00807":
                        if (data != null) {
                            LoginManager.getInstance().setP00807Token(readStringOrDefault(data, "token", ""));
                        }
                        break;
                    case "P00950":
                        // There is no break here. P00950 first resets the verify extra to empty,
                        // then falls into the P00960 branch, so both codes reach
                        // LoginVerifyManager with their own code.
                        LoginManager.getInstance().setVerifyExtra("");
                    case "P00960":
                        //存在二次认证
                        LoginVerifyManager.INSTANCE.parseVerifyData(code, data);
                        break;
                    case "P01118":
                        if (data != null) {
                            LoginManager.getInstance().setP01118Token(readStringOrDefault(data, "token", ""));
                        }
                        break;
                }
            } catch (JSONException e) {
                // Parse errors are only logged. The caller still gets response, with code and msg
                // set if they were read before the failure.
                PassportLog.log("SNSLoginParser---->", e.getMessage());
            }
        }
        return response;
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject json) {
        // Returns null; SNS login replies go through parseLoginResponse.
        return null;
    }
}
