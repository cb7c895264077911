package com.velreren.financesdk.forpay.pwd.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velreren.financesdk.forpay.base.parser.PayBaseParser;
import com.velreren.financesdk.forpay.pwd.models.WSecuritySettingModel;

import org.json.JSONObject;

/**
 * Turns a JSON response into a `WSecuritySettingModel`. It copies the top-level code and msg, then
 * phone, cardId, real_name, password_set and real_info from the nested "data" object, using the
 * given defaults for missing keys.
 */
public class WSecuritySettingParser extends PayBaseParser<WSecuritySettingModel> {
    /**
     * Despite the annotation, this implementation always returns a new model.
     */
    @Nullable
    @Override
    public WSecuritySettingModel parse(@NonNull JSONObject jsonObject) {
        WSecuritySettingModel model = new WSecuritySettingModel();
        model.code = readString(jsonObject, "code", "");
        model.msg = readString(jsonObject, "msg", "");
        JSONObject data = readObj(jsonObject, "data");
        // Without "data", the model keeps its own defaults, so real_info stays "0". With "data"
        // present, a missing real_info becomes "" and a missing password_set becomes false.
        if (data != null) {
            model.phone = readString(data, "phone", "");
            model.cardId = readString(data, "cardId", "");
            model.real_name = readString(data, "real_name", "");
            model.password_set = readBoolean(data, "password_set", false);
            model.real_info = readString(data, "real_info", "");
        }
        return model;
    }
}
