/*
 * Turns a privilege response into a PrivilegeInfo that holds only its code and msg strings; any
 * other fields in the JSON are ignored.
 */
package com.iqiyi.peltetro.autorenew.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.peltetro.autorenew.model.PrivilegeInfo;

import org.json.JSONObject;

public class PrivilegeInfoParser extends PayBaseParser<PrivilegeInfo> {

    @Override
    public PrivilegeInfo parse(JSONObject json) {
        PrivilegeInfo info = new PrivilegeInfo();
        info.code = readString(json, "code");
        info.msg = readString(json, "msg");
        return info;
    }

}
