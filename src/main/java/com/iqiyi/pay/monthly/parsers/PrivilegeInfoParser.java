/*
 * Reads a privilege query response into a PrivilegeInfo holding the code, the msg and, when data
 * exists, daysurpluschance and conditionId.
 */
package com.iqiyi.pay.monthly.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.monthly.models.PrivilegeInfo;

import org.json.JSONObject;

public class PrivilegeInfoParser extends PayBaseParser<PrivilegeInfo>{
    @Nullable
    @Override
    public PrivilegeInfo parse(@NonNull JSONObject jsonObject) {
        PrivilegeInfo privilegeInfo = new PrivilegeInfo();
        privilegeInfo.code = readString(jsonObject, "code");
        privilegeInfo.msg = readString(jsonObject, "msg");
        JSONObject data = readObj(jsonObject, "data");
        // Without a data object, daysurpluschance and conditionId keep their model defaults.
        if (data != null) {
            privilegeInfo.daysurpluschance = readInt(data, "daysurpluschance");
            privilegeInfo.conditionId = readString(data, "conditionId");
        }
        return  privilegeInfo;
    }
}
