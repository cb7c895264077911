/*
 * Maps a nickname update reply to a result string and records side data in shared state. The
 * candidate nickname is cleared on every call and set again only for P00600 with a non-empty
 * candidate. A00000 yields "success", A00006 a fixed message, and other codes the reply's msg or a
 * fixed fallback. For P00141, the retry time is stored per restricted field.
 */
package passport.parser;

import app.login2.AccountInfoHolder;

import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;

import org.json.JSONObject;

import passport.http.BaseParser;
import passport.util.PBUtils;
import passport.util.PassportPrefs;

public class NickNameParser extends BaseParser<String> {
    @Override
    public String parse(JSONObject json) {
        // Cleared first so a candidate from an earlier reply never outlives it.
        AccountInfoHolder.getInstance().setCandidateNickname("");
        String code = readString(json, "code");
        String msg = null;
        JSONObject data;
        switch (code) {
            case "A00000":
                return "success";
            case "P00600":
            {
                data = JsonUtils.optObject(json, "data");
                String candidateNick = JsonUtils.optString(data, "candidateNick");
                if (!PBUtils.isEmpty(candidateNick)) {
                    AccountInfoHolder.getInstance().setCandidateNickname(candidateNick);
                }
                return "P00600";
            }
            case "A00006":
                return "输入的昵称或个性签名不合法";
            default:
                if (json.has("msg")) {
                    msg = readString(json, "msg");
                } else {
                    msg = "服务器异常";
                }
                if ("P00181".equals(code)) {
                    // For example, msg x becomes P00181#x.
                    msg = "P00181#" + msg;
                }
                if ("P00141".equals(code)) {
                    data = JsonUtils.optObject(json, "data");
                    long nextTime = PBUtils.parseLongOrZero(JsonUtils.optString(data, "nextTime"));
                    String limitField = JsonUtils.optString(data, "restrictField");
                    PassportLog.log("LiteUpdateInfoParser", "passport limit time : " + limitField + " , " + nextTime);
                    // Only a positive nextTime is stored: ICON goes to slot 1, NICKNAME to 0 and
                    // SELF_INTRO to 2. A nextTime that fails to parse becomes 0 and is ignored, as
                    // is any other field name.
                    if ("ICON".equals(limitField) && nextTime > 0) {
                        PassportPrefs.setNextUpdateTime(1, nextTime);
                    } else if ("NICKNAME".equals(limitField) && nextTime > 0) {
                        PassportPrefs.setNextUpdateTime(0, nextTime);
                    } else if ("SELF_INTRO".equals(limitField) && nextTime > 0) {
                        PassportPrefs.setNextUpdateTime(2, nextTime);
                    }
                }
                return msg;
        }

    }
}
