/*
 * Turns a monthly auto-renew status response into a MonthLyTwStatus in one pass through parse. It
 * takes the top-level code and msg, copies a flat set of fields from the data object, adds the
 * cancel and method tips when a tips object exists, and builds a filtered list of other renewal
 * types. All working state lives in locals of parse.
 */
package com.iqiyi.pay.monthly.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.monthly.models.MonthLyTwStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthLyTwStatusParser extends PayBaseParser<MonthLyTwStatus> {
    @Nullable
    @Override
    public MonthLyTwStatus parse(@NonNull JSONObject jsonObject) {
        MonthLyTwStatus twStatus = new MonthLyTwStatus();
        twStatus.code = readString(jsonObject, "code");
        twStatus.message = readString(jsonObject, "msg");
        JSONObject data = readObj(jsonObject, "data");
        twStatus.status = readString(data, "status");
        twStatus.payTypeName = readString(data, "payTypeName");
        // The JSON key dutType is stored in the model field spelled dutTpye, so renaming either
        // side breaks this mapping.
        twStatus.dutTpye = readInt(data, "dutType");
        twStatus.nextDutTime = readString(data, "nextDutTime");
        twStatus.deadline = readString(data, "deadline");
        twStatus.dutPrice = readString(data, "dutPrice");
        twStatus.uid = readString(data, "uid");
        twStatus.payStatus = readString(data, "payStatus");
        twStatus.statusTip = readString(data, "statusTip");
        twStatus.deadlineTip = readString(data, "deadlineTip");
        twStatus.nextDutTimeTip = readString(data, "nextDutTimeTip");
        twStatus.dutPriceTip = readString(data, "dutPriceTip");
        // Both tips fields are set only when the nested tips object exists; without it they keep
        // whatever value the model starts with.
        JSONObject tips = readObj(data, "tips");
        if (tips != null) {
            twStatus.cancelTips = readString(tips, "cancelTips");
            twStatus.methodTips = readString(tips, "methodTips");
        }
        JSONArray otherDutTypes = readArr(data, "otherDutTypes");
        // The list is created only for an array with at least one entry, so a missing or empty
        // array leaves otherDutTypeList unassigned here rather than empty.
        if (otherDutTypes != null && otherDutTypes.length() > 0) {
            twStatus.otherDutTypeList = new ArrayList<>();
            for (int i = 0; i < otherDutTypes.length(); i++) {
                JSONObject otherDutType = otherDutTypes.optJSONObject(i);
                // Non-object entries and entries whose status is not 1 are skipped. For example,
                // [{status:1,dutType:3},{status:0,dutType:12}] yields one entry with days 3.
                if (otherDutType != null && readInt(otherDutType, "status") == 1) {
                    MonthLyTwStatus.OtherDutType dutType = new MonthLyTwStatus.OtherDutType();
                    dutType.days = readInt(otherDutType, "dutType");
                    twStatus.otherDutTypeList.add(dutType);
                }

            }
        }

        return twStatus;
    }
}
