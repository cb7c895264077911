/*
 * Maps a child's age bucket, one of the strings in AGE_CLASSES_NUM, to course titles and an index.
 * It also derives the bucket from an age in months kept in shared preferences, parses the kvpairs
 * object of a response, and sends a schedules_record request built from a card item. The three
 * AGE_CLASSES arrays are parallel: index 0, 1 and 2 describe the same bucket in each, and
 * getAgeNum returns that index.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.IRequestCallBack;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.tools.CartoonUrlParamTools;

/**
 * 课程表数据工具类
 */
public class SchedulesDataUtil {

    public static final String AGE_CLASSES_TITLE[] = {"【种子课程（0-2）】","【萌芽课程（3-4）】","【幼苗课程（5岁+）】"};
    public static final String CHOOSE_CLASSES_TITLE[] = {"种子课程0-2岁","萌芽课程3-4岁","幼苗课程5岁+"};
    public static final String AGE_CLASSES_NUM[] = {"0-2", "3-4","5+"};
    /** 近些天 */
    public static final String WEEK_NAMES[] = {"前四", "前三", "前二", "前一", "本", "后一"};

    private static final String SP_AGE_OF_MONTH = "AGE_OF_MONTH";

    /**
     * Anything other than "3-4" or "5+", null included, falls back to index 0. getChooseTitle and
     * getAgeNum use the same rule.
     */
    public static String getAgeMsg(String ageStr) {
        if (TextUtils.equals(AGE_CLASSES_NUM[1], ageStr)) {
            return AGE_CLASSES_TITLE[1];
        } else if (TextUtils.equals(AGE_CLASSES_NUM[2], ageStr)) {
            return AGE_CLASSES_TITLE[2];
        } else {
            return AGE_CLASSES_TITLE[0];
        }
    }

    public static String getChooseTitle(String ageStr) {
        if (TextUtils.equals(AGE_CLASSES_NUM[1], ageStr)) {
            return CHOOSE_CLASSES_TITLE[1];
        } else if (TextUtils.equals(AGE_CLASSES_NUM[2], ageStr)) {
            return CHOOSE_CLASSES_TITLE[2];
        } else {
            return CHOOSE_CLASSES_TITLE[0];
        }
    }

    public static int getAgeNum(String ageStr) {
        if (TextUtils.equals(AGE_CLASSES_NUM[1], ageStr)) {
            return 1;
        } else if (TextUtils.equals(AGE_CLASSES_NUM[2], ageStr)) {
            return 2;
        } else {
            return 0;
        }
    }

    public static String getChildAge() {
        Context context = CartoonGlobalContext.getAppContext();
        // 61 is used when nothing is stored, which lands in "5+". The bounds are inclusive: 24
        // months gives "0-2", 25 to 48 give "3-4", and 49 and up give "5+".
        int ageOfMonth = SPUtils.getInt(context, SP_AGE_OF_MONTH, 61);

        String ageStr = AGE_CLASSES_NUM[2];
        if (ageOfMonth <= 24) {
            ageStr = AGE_CLASSES_NUM[0];
        } else if (ageOfMonth <= 48) {
            ageStr = AGE_CLASSES_NUM[1];
        }
        return ageStr;
    }

    /**
     * Returns null when strResult is not valid JSON or has no kvpairs object.
     */
    public static JSONObject getResultKvpairs(String strResult) {
        JSONObject catalogJson = null;
        try {
            JSONObject resultJson = new JSONObject(strResult);
            catalogJson = resultJson.optJSONObject("kvpairs");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return catalogJson;
    }

    /**
     * The "update_age" method sends updateAge as schedule_age, and any other method sends the
     * card's own schedule_age. Values are URL encoded before they are appended.
     */
    public static void requestSchedulesRecord(int hashCode, _B cardItem, String scheduleOrUpdate, String updateAge, IRequestCallBack requestCallBack) {
        StringBuffer url = new StringBuffer("http://kids.media.example/")
                .append("views_bus/3.0/cartoon/schedules_record");
        CartoonUrlParamTools.appendCommonParams(url);
        url.append("&method=").append(Uri.encode(scheduleOrUpdate));
        url.append("&schedule_id=")
                .append(Uri.encode(StringUtils.toStr(cardItem.getStrOtherInfo("schedule_id"), "0")))
                .append("&schedule_date=")
                .append(Uri.encode(StringUtils.toStr(cardItem.getStrOtherInfo("schedule_date"), "0")))
                .append("&topic=")
                .append(Uri.encode(StringUtils.toStr(cardItem.getStrOtherInfo("topic"), "0")))
                .append("&tv_id=")
                .append(Uri.encode(StringUtils.toStr(cardItem.click_event.data.tv_id, "0")));
        // Only the exact method "update_age" sends updateAge. For any other method, schedule_age
        // is read from the card and, unlike the fields above, is not passed through
        // StringUtils.toStr.
        if ("update_age".equals(scheduleOrUpdate)) {
            url.append("&schedule_age=").append(Uri.encode(updateAge));
        } else {
            url.append("&schedule_age=").append(Uri.encode(cardItem.getStrOtherInfo("schedule_age")));
        }
        CartoonRequestImpl request = new CartoonRequestImpl<>();
        request.setRequestUrl(url.toString());
        // hashCode goes to the request manager with the request, and the response arrives through
        // requestCallBack.
        CartoonRequestManager.getInstance().sendRequest(hashCode, request, requestCallBack);
    }


}
