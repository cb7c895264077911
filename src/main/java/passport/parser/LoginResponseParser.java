package passport.parser;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import passport.http.BaseParser;

/**
 * All four VIP objects are attached before parsing, so they are present even when data is absent.
 * The response reads the "message" key, not "msg".
 */
public class LoginResponseParser extends BaseParser<UserInfo.LoginResponse> {
    @Override
    public UserInfo.LoginResponse parse(JSONObject object) {
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        UserInfo.Vip vip = new UserInfo.Vip();
        UserInfo.TennisVip tennisVip = new UserInfo.TennisVip();
        UserInfo.FunVip funVip = new UserInfo.FunVip();
        UserInfo.SportVip sportVip = new UserInfo.SportVip();
        response.vip = vip;
        response.tennisVip = tennisVip;
        response.funVip = funVip;
        response.sportVip = sportVip;
        String code = readString(object, "code");
        String message = readString(object, "message");
        JSONArray data = JsonUtils.optArray(object, "data");
        response.code = code;
        response.msg = message;
        parseUserData(data, response);
        return response;
    }
}
