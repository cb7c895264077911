/*
 * Turns a payment-result JSON reply into PayResultData. It accepts either a wrapped form, where
 * "response" holds a "result" object, or the bare result object. Status fields are read from that
 * object, and product, price, gift, red-envelope and location fields from its "data" child.
 * Private helpers build the nested WXHBData, Location and ResultLocation objects, and each helper
 * returns null when its source JSON is absent. A new PayResultData is always returned, so callers
 * check fields rather than the return value.
 */
package com.iqiyi.pay.vippayment.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.vip.models.Location;
import com.iqiyi.pay.vip.models.ResultLocation;
import com.iqiyi.pay.vippayment.models.PayResultData;
import com.iqiyi.pay.vippayment.models.WXHBData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayResultDataParser extends PayBaseParser<PayResultData>
{
    @Override
    @Nullable
    public PayResultData parse(@NonNull JSONObject json)
    {
        PayResultData presultData = new PayResultData();

        JSONObject object = null;

        // Unlike PayDoPayDataParser, no header is read here; respcode and reason have no
        // counterpart in this model.
        if (json.has("response")) {
            JSONObject response = json.optJSONObject("response");
            object = response.optJSONObject("result");
        } else {

            object = json;
        }

        // A missing result object leaves every field at its default.
        if (object != null) {
            presultData.code = object.optString("code");
            presultData.message = object.optString("message");
            if (CommonUtils.isEmpty(presultData.message)) {
                presultData.message = object.optString("msg");
            }

            presultData.payType = object.optString("payType");

            JSONObject dataObject = object.optJSONObject("data");

            if (dataObject != null) {
                presultData.name = dataObject.optString("name");
                presultData.amount = dataObject.optString("amount");
                presultData.pid = dataObject.optString("pid");
                presultData.deadline = dataObject.optString("deadline");
                presultData.unit = dataObject.optString("unit");
                presultData.orderCode = dataObject.optString("orderCode");
                presultData.orderId = dataObject.optString("orderId", "");
                presultData.fee = dataObject.optInt("fee");
                presultData.originalPrice = dataObject.optInt("originalPrice");
                presultData.prompts = dataObject.optString("prompts");
                presultData.monetaryUnit = dataObject.optString("monetaryUnit");

                presultData.vodPrice = dataObject.optInt("vodPrice");
                presultData.vodName = dataObject.optString("vodName");
                presultData.vodDeadline = dataObject.optString("vodDeadline");

                // gifts stays null when the key is absent or the array is empty. It becomes an
                // empty list when every entry is a non-object or has no name.
                if (dataObject.has("gifts"))
                {
                    JSONArray giftArray = dataObject.optJSONArray("gifts");

                    if (giftArray != null && giftArray.length() > 0)
                    {
                        int nCount = giftArray.length();

                        ArrayList<PayResultData.VipGift> gifts = new ArrayList<PayResultData.VipGift>(nCount);

                        for (int i = 0; i < nCount; ++i)
                        {
                            JSONObject gift = giftArray.optJSONObject(i);

                            if (gift != null)
                            {
                                PayResultData.VipGift info = new PayResultData.VipGift(gift);

                                // Entries without a name are skipped before sorting.
                                if (info.isValid())
                                {
                                    gifts.add(info);
                                }
                            }
                        }

                        // Sorts by VipGift.compareTo: unit descending, then amount descending as
                        // text, so "3" ends up ahead of "12" within one unit.
                        Collections.sort(gifts);
                        presultData.gifts = gifts;
                    }
                }

                // Null unless the data object carries a "redLayer" object.
                presultData.wxhbData = readhbData(dataObject);

                presultData.vipType = dataObject.optString("vipType", "");

                JSONObject nodeLocation = dataObject.optJSONObject("nodeLocation");

                if (nodeLocation != null)
                {
                    // Each title is null when its key is missing or not an object.
                    presultData.titleOne = readLocation(nodeLocation.optJSONObject("payResultLocationTitleOne"));
                    presultData.titleTwo = readLocation(nodeLocation.optJSONObject("payResultLocationTitleTwo"));
                    presultData.titleThreeList = readLocationList(nodeLocation.optJSONArray("payResultLocationThree"));

                    JSONArray array = nodeLocation.optJSONArray("payResultLocationOne");
                    // The emptiness check repeats the one inside readResultLocation, so either way
                    // an absent or empty array leaves the list null.
                    if(array!=null && array.length()>0)
                        presultData.firstResultList = readResultLocation(array);
                    JSONArray array2 = nodeLocation.optJSONArray("payResultLocationTwo");
                    if(array2!=null && array2.length()>0)
                        presultData.secResultList =  readResultLocation(array2);
                }
            }
        }


        return presultData;
    }

    /**
     * Copies the "redLayer" child of the data object into WXHBData. Several JSON keys differ from
     * the field names, for example "redIcon" goes to redBgUrl, "redDesc" to redDecs,
     * "redButtonName" to redBtn and "redShareLink" to redShareUrl.
     */
    private WXHBData readhbData(JSONObject object) {

        WXHBData data = null;

        if (object != null) {
            JSONObject layObj = object.optJSONObject("redLayer");
            if (layObj != null) {
                data = new WXHBData();
                data.redBgUrl = layObj.optString("redIcon");
                data.redTitle = layObj.optString("redTitle");
                data.redDecs = layObj.optString("redDesc");
                data.redBtn = layObj.optString("redButtonName");
                data.redShareUrl = layObj.optString("redShareLink");
                data.redShareTitle = layObj.optString("redShareTitle");
                data.redShareDesc = layObj.optString("redShareDesc");
                data.redShareIcon = layObj.optString("redShareIcon");
            }
        }

        return data;
    }

    /**
     * Reads icon, text and url; a null object gives null, which callers store as is.
     */
    private Location readLocation(JSONObject obj) {

        if (obj == null) {
            return null;
        }

        Location location = new Location();
        location.icon = obj.optString("icon");
        location.text = obj.optString("text");
        location.url = obj.optString("url");

        return location;
    }

    /**
     * Returns null for a null or empty array. Otherwise it returns a list holding one Location per
     * object element; non-object elements are skipped, so the list can end up empty.
     */
    private List<Location> readLocationList(JSONArray array) {

        List<Location> list = null;

        if (array == null || array.length() <= 0) {
            return list;
        }

        list = new ArrayList<Location>();

        for (int i = 0; i < array.length(); i++) {

            JSONObject obj = array.optJSONObject(i);

            if (obj != null) {
                Location location = readLocation(obj);
                list.add(location);
            }
        }

        return list;
    }

    /**
     * Same null and empty rules as readLocationList. Each object element becomes a ResultLocation
     * and other elements are skipped.
     */
    private List<ResultLocation> readResultLocation(JSONArray array) {
        List<ResultLocation> list = null;

        if (array == null || array.length() <= 0) {
            return list;
        }

        list = new ArrayList<ResultLocation>();

        for (int i = 0; i < array.length(); i++) {

            JSONObject obj = array.optJSONObject(i);

            if (obj != null) {
                ResultLocation location = new ResultLocation();
                location.icon = obj.optString("icon");
                location.text = obj.optString("text");
                location.url = obj.optString("url");
                location.subheading = obj.optString("subheading");
                location.urlType = obj.optString("urlType");
                location.marketingText = obj.optString("marketingText");
                location.fc = obj.optString("fc");

                location.phone = obj.optString("phone");
                location.needPhone = obj.optString("needPhone");
                location.buttonStyle = obj.optString("buttonStyle");
                location.buttonText = obj.optString("buttonText");
                // The JSON key "targetVipType" fills the vipType field.
                location.vipType = obj.optString("targetVipType");
                location.pingBack = obj.optString("pingBack");
                list.add(location);
            }
        }

        return list;
    }
}
