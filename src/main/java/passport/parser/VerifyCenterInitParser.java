/*
 * Parses a verify-center init reply. The code is always copied, and msg only when the code is not
 * A00000. For A00000 with a data object, it reads the captcha type, the list of available captcha
 * types and the token fields from initData. A00000 without data leaves everything but the code
 * unset.
 */
package passport.parser;

import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.utils.JsonUtils;
import passport.util.PassportLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import passport.http.BaseParser;

public class VerifyCenterInitParser extends BaseParser<VerifyCenterInitResult> {
    @Override
    public VerifyCenterInitResult parse(JSONObject json) {
        VerifyCenterInitResult verifyCenterInitResult = new VerifyCenterInitResult();
        verifyCenterInitResult.setCode(readString(json, "code"));
        if ("A00000".equals(verifyCenterInitResult.getCode())) {
            JSONObject data = readObject(json, "data");
            if (data != null) {
                verifyCenterInitResult.setCaptchaType(readString(data, "captchaType"));
                JSONArray availableCaptchaListJsonArray = JsonUtils.optArray(data, "availableCaptchaList");
                // Set to a new empty list before filling, so on this path it is non-null even when
                // the array is absent.
                verifyCenterInitResult.setAvailableCaptchaList(new ArrayList<>());
                if (availableCaptchaListJsonArray != null) {
                    for (int i = 0; i < availableCaptchaListJsonArray.length(); i++) {
                        try {
                            // Elements that raise JSONException are logged and skipped, so one bad
                            // entry does not lose the others.
                            verifyCenterInitResult.getAvailableCaptchaList().add(availableCaptchaListJsonArray.getString(i));
                        } catch (JSONException e) {
                            PassportLog.log("VerifyCenterInitParser ", e.getMessage());
                        }
                    }
                }

                // The four token fields all come from the nested initData object, not from data
                // itself.
                JSONObject initData = readObject(data, "initData");
                verifyCenterInitResult.setToken(readString(initData, "token"));
                verifyCenterInitResult.setSecondToken(readString(initData, "secondToken"));
                verifyCenterInitResult.setContent(readString(initData, "content"));
                verifyCenterInitResult.setServiceNum(readString(initData, "serviceNum"));
            }
        } else {
            verifyCenterInitResult.setMsg(readString(json, "msg"));
        }
        return verifyCenterInitResult;
    }
}
