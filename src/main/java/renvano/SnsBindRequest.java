/*
 * Turns the raw reply of an SNS bind call into a returned code. On A00000 it also adds an
 * SNSBindInfo entry to the current user's mBindMap.
 */
package renvano;

import com.iqiyi.passportsdk.model.SNSBindInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import passport.http.BaseParser;

/**
 * sns绑定
 */
public class SnsBindRequest extends BaseParser<String> {

    /**
     * sns绑定
     */
    public String bindSnsAccount(int mSnsType, String jsonString) {
        // Null input returns null rather than an empty code. A JSONException returns whatever code
        // was read before it, otherwise "".
        if (jsonString == null) {
            return null;
        }
        String ret = "";
        try {
            JSONObject obj = new JSONObject(jsonString);
            ret = readString(obj, "code");
            if ("A00000".equals(ret)) {
                SNSBindInfo snsInfo = new SNSBindInfo();
                JSONObject response = readObject(obj, "data");
                snsInfo.setAtoken(readString(response, "access_token"));
                snsInfo.setSnstype(mSnsType);
                snsInfo.setOuid(readString(response, "ouid"));
                snsInfo.setUname(readString(response, "ouname"));

                // mBindMap is created on first use. Entries are keyed by the SNS type as a string,
                // so binding the same type again replaces the earlier entry.
                if (app.passport2.PassportBridge.getCurrentUser().mBindMap == null) {
                    app.passport2.PassportBridge.getCurrentUser().mBindMap = new HashMap<>();
                }
                app.passport2.PassportBridge.getCurrentUser().mBindMap.put(mSnsType + "", snsInfo);
            }


            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
            return ret;
        }
    }

    @Override
    public String parse(JSONObject obj) {
        // Bind replies are parsed through bindSnsAccount; this override returns null.
        return null;
    }
}
