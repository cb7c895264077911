/*
 * Uploads a third-party authorization token. buildSaveTokenParams builds the signed parameter map
 * for getSaveTokenUrl, and parse turns the reply into state on LoginManager or LoginVerifyManager.
 * The LoginResponse that parse returns carries only code and msg. User data on success and
 * verification tokens on challenge codes go to those singletons, so callers check the code and
 * read the rest there.
 */
package renvano;

import android.text.TextUtils;

import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.LoginDataHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import passport2.VipStatusUtil;
import passport.http.BaseParser;
import app.passport2.PassportBridge;
import app.pingback6.LoginTrace;
import passport.util.FingerPrintHelper;
import app.login.verify.LoginVerifyManager;

/**
 * 三方登录 上传授权token
 */
public class SaveAuthTokenRequest extends BaseParser<UserInfo.LoginResponse> {
    public Map<String, String> buildSaveTokenParams(int snsType, String ouid, String ouname,
                                                    String token, String expire, String pic) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // source carries snsType as a decimal string, so 63 becomes "63".
        paramsMap.put("source", "" + snsType);
        // Type 63 puts the same arguments under other keys: ouname goes to biz_seq and ouid to
        // cert_pwd_data, with mode fixed to R01. Every other type sends ouid and ouname under
        // their own names.
        if (snsType == 63) {
            paramsMap.put("atoken", token);
            paramsMap.put("biz_seq", ouname);
            paramsMap.put("mode", "R01");
            paramsMap.put("cert_pwd_data", ouid);
        } else {
            paramsMap.put("ouid", ouid);
            paramsMap.put("atoken", token);
            paramsMap.put("ouname", ouname);
        }
        paramsMap.put("expire", expire);
        paramsMap.put("verifyPhone", "1");
        paramsMap.put("union_app", PassportBridge.getLoginApi().getUnionApp());
        // icon and hiddenPhone are added only when non-empty, so a null or empty pic leaves the
        // icon key out.
        if (!TextUtils.isEmpty(pic)) {
            paramsMap.put("icon", pic);
        }
        if (!TextUtils.isEmpty(VipStatusUtil.getBoundPhone())) {
            paramsMap.put("hiddenPhone", VipStatusUtil.getBoundPhone());
        }
        paramsMap.put("envinfo", FingerPrintHelper.getBlankFingerprint());
        paramsMap.put("sports_account_merge", "1");
        // This runs after every other put, so it receives the complete map. An entry added later
        // would not be seen by this call.
        passport.http.CommonParams.signParams(paramsMap, getSaveTokenUrl());
        return paramsMap;
    }

    public String getSaveTokenUrl() {
        return "https://login-service.example/apis/thirdparty/save_auth_token.action";
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject saveToken) {
        // Only code and msg are set on this object; success data goes into the separate
        // userResponse below.
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        String code = readString(saveToken, "code");
        String msg = readString(saveToken, "msg");
        response.code = code;
        response.msg = msg;
        // The code and msg are passed to LoginTrace before any branch, including for codes that
        // have no case.
        LoginTrace.getInstance().recordLoginResult(code, msg, "save_auth_token");
        JSONObject data = readObject(saveToken, "data");
        switch (code) {
            case "A00000":
                JSONObject mUserInfo = readObject(data, "userinfo");
                JSONObject mGuidResult = readObject(data, "guid");
                UserInfo.LoginResponse userResponse = new UserInfo.LoginResponse();
                userResponse.setUserId(readString(mUserInfo, "uid"));
                // Unlike the phone and SNS login replies, the cookie here is the plain authcookie
                // string on data, and the guide block is named guid.
                userResponse.cookie_qencry = readString(data, "authcookie");
                userResponse.uname = readString(mUserInfo, "uname");
                userResponse.phone = readString(mUserInfo, "phone");
                if (mGuidResult != null) {
                    userResponse.privilege_content = readString(mGuidResult, "privilege_content");
                    userResponse.choose_content = readString(mGuidResult, "choose_content");
                    userResponse.accept_notice = readString(mGuidResult, "accept_notice");

                    userResponse.bind_type = readString(mGuidResult, "bind_type");
                }
                LoginManager.getInstance().setLoginResponse(userResponse);
                break;
            case "P02040":
                // For P02040 the raw data goes to LoginDataHelper with two empty strings; nothing
                // is stored here.
                LoginDataHelper.handleResponseData(data, "", "");
                break;
            case "P00801":
                if (data != null) {
                    // Verification codes store their token with the true flag, plus phone and area
                    // code for P00801 or email for P00803. readStringOrDefault turns missing
                    // fields into empty strings, and a null data skips all stores.
                    LoginManager.getInstance().setVerifyToken(readStringOrDefault(data, "token", ""), true);
                    LoginManager.getInstance().setVerifyPhone(readStringOrDefault(data, "phone", ""));
                    LoginManager.getInstance().setVerifyAreaCode(readStringOrDefault(data, "area_code", ""));
                }
                break;
            case "P01118":
                if (data != null) {
                    LoginManager.getInstance().setP01118Token(readStringOrDefault(data, "token", ""));
                }
                break;
            case "P00807":
                if (data != null) {
                    LoginManager.getInstance().setP00807Token(readStringOrDefault(data, "token", ""));
                }
                break;
            case "P00803":
                if (data != null) {
                    LoginManager.getInstance().setVerifyToken(readStringOrDefault(data, "token", ""), true);
                    LoginManager.getInstance().setVerifyEmail(readStringOrDefault(data, "email", ""));
                }
                break;
            case "P00950":
            case "P00960":
            case "P00951":
                //存在二次认证
                LoginVerifyManager.INSTANCE.parseVerifyData(code, data);
                break;
        }
        // A code with no case changes no state; the caller gets only code and msg.
        return response;
    }

}
