/*
 * Parses a login reply into a LoginResponse carrying code, message and a list of membership
 * entries. parse creates four empty membership holders up front, so they are set even when data is
 * missing. It then copies code and message and hands the data array to parseUserData. That method
 * stamps the code on each holder and turns each object in the array into one list entry.
 */
package passport.parser;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import passport.http.BaseParser;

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
        // Code and message must be on the response before parseUserData runs, because it copies
        // them onto every holder and entry.
        String code = readString(object, "code");
        String message = readString(object, "message");
        JSONArray data = JsonUtils.optArray(object, "data");
        response.code = code;
        response.msg = message;
        parseUserData(data, response);
        return response;
    }

    /**
     * Each entry of data is one membership of the user; it goes into the response's list of
     * memberships, and every membership holder takes the reply's code. A missing data array leaves
     * the list empty.
     */
    private void parseUserData(JSONArray data, UserInfo.LoginResponse response) {
        response.vip.code = response.code;
        response.tennisVip.code = response.code;
        response.funVip.code = response.code;
        response.sportVip.code = response.code;
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            // Entries that are not objects are skipped rather than failing the whole parse.
            if (item == null) {
                continue;
            }
            UserInfo.VipListBean bean = new UserInfo.VipListBean();
            // Each entry repeats the reply's code and message.
            bean.code = response.code;
            bean.msg = response.msg;
            bean.vipType = readString(item, "vipType");
            bean.vipCategory = readString(item, "vipCategory");
            bean.type = readString(item, "type");
            bean.level = readString(item, "level");
            bean.status = readString(item, "status");
            JSONObject deadline = readObject(item, "deadline");
            // deadline may be an object or a plain value. An object yields its date field,
            // defaulting to empty; otherwise the item's deadline is read as a string.
            bean.deadline = deadline != null ? readStringOrDefault(deadline, "date", "") : readString(item, "deadline");
            // longestDeadline falls back to 0 when it cannot be read.
            bean.longestDeadline = readLong(item, "longestDeadline", 0L);
            bean.surplus = readString(item, "surplus");
            bean.payType = readString(item, "payType");
            bean.paidSign = readString(item, "paidSign");
            bean.autoRenew = readString(item, "autoRenew");
            bean.yearExpire = readString(item, "yearExpire");
            bean.superscript = readString(item, "superscript");
            bean.validFlag = readString(item, "validFlag");
            bean.enabledFlag = readString(item, "enabledFlag");
            response.mVipList.add(bean);
        }
    }
}
