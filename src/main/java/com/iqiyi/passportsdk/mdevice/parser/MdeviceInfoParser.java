/*
 * Builds an MdeviceInfo from a reply's data object only when code equals A00000 and data is an
 * object; any other reply yields null. device_state, account_state, has_phone and area_code come
 * straight from data. account_in_process is filled from the nested object of that name only when
 * that object is present, so callers must allow it to stay unset.
 */
package com.iqiyi.passportsdk.mdevice.parser;

import passport.http.BaseParser;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;

import org.json.JSONObject;

public class MdeviceInfoParser extends BaseParser<MdeviceInfo> {

    @Override
    public MdeviceInfo parse(JSONObject object) {
        MdeviceInfo mdeviceInfo = null;
        String code = readString(object, "code");
        JSONObject data = readObject(object, "data");
        if ("A00000".equals(code) && data != null) {
            mdeviceInfo = new MdeviceInfo();
            mdeviceInfo.device_state = readInt(data, "device_state", 0);
            mdeviceInfo.account_state = readInt(data, "account_state", 0);
            mdeviceInfo.has_phone = readBoolean(data, "has_phone", false);
            mdeviceInfo.area_code = readString(data, "area_code");
            JSONObject object1 = readObject(data, "account_in_process");
            if (object1 != null) {
                MdeviceInfo.Account_in_process account_in_process = new MdeviceInfo.Account_in_process();

                account_in_process.ret = readBoolean(object1, "ret", false);
                account_in_process.status = readInt(object1, "status", 0);

                mdeviceInfo.account_in_process = account_in_process;
            }
        }
        return mdeviceInfo;
    }
}
