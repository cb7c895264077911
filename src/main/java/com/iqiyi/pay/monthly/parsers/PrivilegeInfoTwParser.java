/*
 * Reads a privilege response into a PrivilegeInfoTw, or returns null. A result is returned only
 * when the integer code is 0 and a privilegeInfo object exists. It then holds an image list from
 * privilegeInfo.items plus batchNo and amount from privilegeInfo.buy_tw.
 */
package com.iqiyi.pay.monthly.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import passport.util.ExceptionLogger;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.monthly.models.PrivilegeInfoTw;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivilegeInfoTwParser extends PayBaseParser<PrivilegeInfoTw> {
    @Nullable
    @Override
    public PrivilegeInfoTw parse(@NonNull JSONObject jsonObject) {
        PrivilegeInfoTw privilegeInfoTw = new PrivilegeInfoTw();
        // The code is compared as an int, so any non-zero code skips all parsing and falls through
        // to the null return.
        if (readInt(jsonObject, "code") == 0) {
            JSONObject data = readObj(jsonObject, "privilegeInfo");
            if (data != null) {
                JSONArray items = readArr(data, "items");
                // The list is created once privilegeInfo exists, so a returned result never has a
                // missing imageItems.
                privilegeInfoTw.imageItems = new ArrayList<>();
                // items comes from readArr and may be null, in which case imageItems stays empty.
                for (int i = 0; items != null && i < items.length(); i++) {
                    // getJSONObject throws for non-object elements; the exception is logged and
                    // that element is skipped, so imageItems can be shorter than items.
                    try {
                        JSONObject itemObj = items.getJSONObject(i);
                        PrivilegeInfoTw.ImageItem imageItem = new PrivilegeInfoTw.ImageItem();
                        imageItem.imageUrl = readString(itemObj, "img");
                        // The description value is stored as the link URL.
                        imageItem.linkUrl = readString(itemObj, "description");
                        privilegeInfoTw.imageItems.add(imageItem);
                    } catch (Exception e) {
                        ExceptionLogger.log(e);
                    }
                }
                // batchNo and amount come from the buy_tw object inside privilegeInfo.
                JSONObject goBuy = readObj(data, "buy_tw");
                privilegeInfoTw.batchNo = readString(goBuy, "batchNo");
                privilegeInfoTw.amount  = readString(goBuy, "amount");
                return privilegeInfoTw;
            }

        }
        // null means either a non-zero code or a missing privilegeInfo object, and callers cannot
        // tell the two apart from the return value.
        return null;
    }
}
