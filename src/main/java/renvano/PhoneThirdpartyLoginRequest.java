/*
 * Logs in with a phone number plus a third-party auth token. buildLoginUrl produces the GET URL
 * and parse reads the reply. On code A00000, parse stores a LoginResponse in the shared
 * LoginManager. The caller gets only the code string back.
 */
package renvano;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;

import org.json.JSONObject;

import passport.http.BaseParser;
import passport.util.PBUtils;

/**
 * 手机号三方token登录请求
 */
public class PhoneThirdpartyLoginRequest extends BaseParser<String> {
    public String buildLoginUrl(String areaCode, String phone, String token) {
        StringBuilder url = new StringBuilder("https://login-service.example/apis/phone/mobile_thirdparty_token_login.action");
        url.append("?");
        url.append("requestType=").append(18).append("&");
        //区号
        url.append("area_code=").append(areaCode).append("&");
        //手机号码
        url.append("cellphoneNumber=").append(phone).append("&");
        // areaCode, phone and token are appended as given, so any escaping has to happen before
        // this call.
        url.append("authCode=").append(token).append("&");
        url.append("serviceId=").append(1).append("&");
        url.append("new_device_login=").append(1);
        // new_device_login ends the fixed part with no separator after it. The '&' is therefore
        // added only when a login token follows, and that token is URL-encoded.
        if (LoginManager.getInstance().hasLoginToken()) {
            url.append("&");
            url.append("token=").append(PBUtils.urlEncode(LoginManager.getInstance().getLoginToken()));
        }
        return passport.http.CommonParams.buildGetParams(url.toString());
    }

    @Override
    public String parse(JSONObject authLogin) {
        if (authLogin == null) {
            return null;
        }
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        String code = readString(authLogin, "code");
        JSONObject data = readObject(authLogin, "data");
        // imgtype is read before the code check. The response reaches LoginManager only on A00000,
        // so on any other code this value is discarded.
        response.imgtype = JsonUtils.readValue(data, "imgtype");
        if ("A00000".equals(code)) {
            JSONObject mCookieQencry = readObject(data, "cookie_qencry");
            JSONObject mUserInfo = readObject(data, "userinfo");
            JSONObject mGuidResult = readObject(data, "guidResult");
            response.setUserId(readString(mUserInfo, "uid"));
            response.cookie_qencry = readString(mCookieQencry, "value");
            response.uname = readString(mUserInfo, "nickname");
            response.phone = readString(mUserInfo, "phoneno");

            if (mGuidResult != null) {
                response.privilege_content = readString(mGuidResult, "privilege_content");
                response.choose_content = readString(mGuidResult, "choose_content");
                response.accept_notice = readString(mGuidResult, "accept_notice");
                response.bind_type = readString(mGuidResult, "bind_type");
            }
            LoginManager.getInstance().setLoginResponse(response);
        }
        // For example, a reply with code P00801 returns "P00801" and leaves LoginManager
        // untouched.
        return code;
    }
}
