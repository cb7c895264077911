/*
 * Parses a bind-info reply; a null reply gives null. code and msg are always copied. Only for code
 * A00000 with a data object holding guid are the four guide texts read.
 */
package passport.parser;

import com.iqiyi.passportsdk.model.UserBindInfo;

import org.json.JSONObject;

import passport.http.BaseParser;

public class UserBindInfoParser extends BaseParser<UserBindInfo> {
    @Override
    public UserBindInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        UserBindInfo userBindInfo = new UserBindInfo();
        JSONObject j = readObject(jsonObject, "data");
        String code = readString(jsonObject, "code");
        String msg = readString(jsonObject, "msg");
        userBindInfo.code = code;
        userBindInfo.msg = msg;

        // Any other code, or a missing data or guid object, leaves the guide fields at their
        // defaults.
        if ("A00000".equals(code) && j != null) {
            JSONObject guid = readObject(j, "guid");
            if (guid != null) {
                userBindInfo.privilegeContent = readString(guid, "privilege_content");
                userBindInfo.chooseContent = readString(guid, "choose_content");
                userBindInfo.acceptNotice = readString(guid, "accept_notice");
                userBindInfo.bindType = readString(guid, "bind_type");
            }
        }

        return userBindInfo;
    }
}
