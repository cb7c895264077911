/*
 * Parses two server JSON replies, a point-coupon redemption and a remaining-coupon query, into one
 * result object tagged by dataType. Both parsers read code and msg and fill the data fields only
 * when code equals "A00000". Both then call resolveErrorMessage, which sets success and errorMsg.
 */
package ralberex;

import android.text.TextUtils;

import com.velreren.baselib.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipPointConvertData {

    // 兑换返回的状态码
    public String code;
    // 兑换返回的提示文字，不论成功还是失败
    public String msg;

    /**
     * 0 from parseConvertData, 1 from parseSurplusData; when code is missing it selects the error
     * text.
     */
    public int dataType;

    //兑换成功文案
    public String title;

    //兑换成功文案
    public String subTitle;

    //专辑名称
    public String albumName;

    //当前剩余兑换点券（兑换成功返回参数中不包含该信息）
    public int surplus;

    //兑换的点券上限
    public int maxOrder;

    //点券详细信息
    public List<ConvertExtendItem> extendItems;

    /**
     * True only when code is exactly "A00000".
     */
    public boolean success;

    /**
     * Filled on every parsed result, including successful ones.
     */
    public String errorMsg;


    /**
     * An empty code, which also covers a null json, gets the retry-redemption text when dataType
     * is 1 and the network-error text otherwise, and success stays false. Otherwise errorMsg
     * prefers the server msg; for example, code "A00001" with an empty msg gives the network-error
     * text and success false.
     */
    private static void resolveErrorMessage(VipPointConvertData result) {
        if (TextUtils.isEmpty(result.code)) {
            if (result.dataType == 1) {
                result.errorMsg = "兑换失败，请重试";
            } else {
                result.errorMsg = "网络错误，请重试";
            }
            return;
        }

        result.errorMsg = "网络错误，请重试";
        if (!TextUtils.isEmpty(result.msg)) {
            result.errorMsg = result.msg;
        }

        if (TextUtils.equals(result.code, "A00000")) {
            result.success = true;
        }
    }

    /**
     * Fields not read here, including surplus, keep their Java defaults. The data fields stay
     * unset when json is null, when code is not "A00000", or when data is missing.
     */
    public static VipPointConvertData parseConvertData(JSONObject json) {
        VipPointConvertData result = new VipPointConvertData();

        result.dataType = 0;

        if (json != null) {
            result.code = JsonUtil.getString(json, "code");
            result.msg = JsonUtil.getString(json, "msg");
            if (!TextUtils.isEmpty(result.code) && result.code.equals("A00000")) {
                JSONObject dataObj = JsonUtil.getJsonObject(json, "data");
                if (dataObj != null) {
                    result.title = JsonUtil.getString(dataObj, "title");
                    result.subTitle = JsonUtil.getString(dataObj, "subtitle");
                    result.albumName = JsonUtil.getString(dataObj, "albumName");
                    result.maxOrder = JsonUtil.getInt(dataObj, "maxOrder");
                    // extendData holds a JSON array encoded as a string, so it is parsed in a
                    // second step.
                    parseExtendData(result, JsonUtil.getString(dataObj, "extendData"));
                }
            }
        }

        resolveErrorMessage(result);

        return result;
    }

    /**
     * If extendData is empty or not a valid array, extendItems stays null. The list is attached
     * before the loop, so a non-object element stops parsing but keeps the items read so far.
     * Missing keys in an item default to 0 or "".
     */
    private static void parseExtendData(VipPointConvertData result, String extendData) {
        if (result == null || TextUtils.isEmpty(extendData)) {
            return;
        }

        try {
            JSONArray extendListJsonObj = new JSONArray(extendData);
            List<ConvertExtendItem> extendItems = new ArrayList<>();
            result.extendItems = extendItems;
            for (int index = 0; index < extendListJsonObj.length(); index++) {
                JSONObject item = extendListJsonObj.getJSONObject(index);
                if (item != null) {
                    ConvertExtendItem extendItem = new ConvertExtendItem();
                    extendItem.order = item.optInt("order", 0);
                    extendItem.info = item.optString("info", "");
                    extendItem.moreInfo = item.optString("moreInfo", "");
                    extendItems.add(extendItem);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only surplus from data; the redemption fields stay unset.
     */
    public static VipPointConvertData parseSurplusData(JSONObject json) {
        VipPointConvertData result = new VipPointConvertData();

        result.dataType = 1;

        if (json != null) {
            result.code = JsonUtil.getString(json, "code");
            result.msg = JsonUtil.getString(json, "msg");
            if (!TextUtils.isEmpty(result.code) && result.code.equals("A00000")) {
                JSONObject dataObj = JsonUtil.getJsonObject(json, "data");
                if (dataObj != null) {
                    result.surplus = JsonUtil.getInt(dataObj, "surplus");
                }
            }
        }

        resolveErrorMessage(result);

        return result;
    }

    @Override
    public String toString() {
        // Leaves out title, surplus, maxOrder and extendItems.
        return "VipPointConvertData{" +
                "dataType=" + dataType +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", albumName='" + albumName + '\'' +
                ", isSuccess=" + success +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }

    /**
     * One element of the extendData array.
     */
    public static class ConvertExtendItem {
        public int order;
        public String info;
        public String moreInfo;
    }
}
