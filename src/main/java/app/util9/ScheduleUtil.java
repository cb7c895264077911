/*
 * Maps schedule age ranges to course titles. It also reports schedule actions on a card to the
 * server by building a URL with query parameters from the card's extra info and sending it through
 * the shared request manager.
 */
package app.util9;

import android.net.Uri;
import android.text.TextUtils;

import org.velreren.basecore.card.model.item._B;

import app.ads.CartoonApi;
import app.url2.UrlParamBuilder;
import app.util6.TextHelper;
import lanmetra.RequestParams;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

public class ScheduleUtil {
    /**
     * ageRanges, shortTitles and fullTitles are parallel arrays indexed by age group.
     */
    public final static String[] ageRanges = new String[]{"0-2", "3-4", "5+"};
    public final static String[] shortTitles = new String[]{"种子课程0-2岁", "萌芽课程3-4岁", "幼苗课程5岁+"};
    public final static String[] dateLabels = new String[]{"前四", "前三", "前二", "前一", "本", "后一"};
    public final static String[] fullTitles = new String[]{"【种子课程（0-2）】", "【萌芽课程（3-4）】", "【幼苗课程（5岁+）】"};

    /**
     * "3-4" and "5+" select index 1 and 2; any other value, null included, falls back to index 0.
     */
    public static String getFullTitleByAge(String age) {
        if (TextUtils.equals(ageRanges[1], age))
            return fullTitles[1];
        else if (TextUtils.equals(ageRanges[2], age))
            return fullTitles[2];
        else
            return fullTitles[0];
    }

    public static String getShortTitleByAge(String age) {
        if (TextUtils.equals(ageRanges[1], age))
            return shortTitles[1];
        else if (TextUtils.equals(ageRanges[2], age))
            return shortTitles[2];
        else
            return shortTitles[0];
    }

    public static void requestScheduleRecord(int taskId, final _B cardItem, String method, String age, ResponseCallback callback) {
        // A null card returns without sending anything, so the callback is never invoked.
        if (cardItem == null) return;

        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("views_bus/3.0/cartoon/schedules_record");

        UrlParamBuilder.appendDefaultParams(url);

        url.append("&method=").append(Uri.encode(method));
        // Missing schedule_id, schedule_date, topic and tv_id values are sent as "0".
        url.append("&schedule_id=").append(Uri.encode(TextHelper.toStringOrDefault(cardItem.getStrOtherInfo("schedule_id"), "0")));
        url.append("&schedule_date=").append(Uri.encode(TextHelper.toStringOrDefault(cardItem.getStrOtherInfo("schedule_date"), "0")));
        url.append("&topic=").append(Uri.encode(TextHelper.toStringOrDefault(cardItem.getStrOtherInfo("topic"), "0")));
        String tv_id = "0";
        if (cardItem.click_event != null && cardItem.click_event.data != null) {
            tv_id = TextHelper.toStringOrDefault(cardItem.click_event.data.tv_id, "0");
        }
        url.append("&tv_id=").append(Uri.encode(tv_id));
        // For update_age the new age comes from the argument; other methods send the age already
        // stored on the card, which has no "0" default.
        if ("update_age".equals(method)) {
            url.append("&schedule_age=").append(Uri.encode(age));
        } else {
            url.append("&schedule_age=").append(Uri.encode(cardItem.getStrOtherInfo("schedule_age")));
        }

        // taskId and callback are passed through to the request manager unchanged.
        RequestParams params = new RequestParams<>();
        params.setUrl(url.toString());
        CartoonRequestManager.getInstance().send(taskId, params, callback);
    }
}
