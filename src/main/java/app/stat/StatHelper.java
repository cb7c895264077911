/*
 * Converts push statistics into PushRequest objects and passes them as one list to
 * StatUtil.statisticMessage, returning its result.
 */
package app.stat;

import android.content.Context;

import app.pushstat.DataMessage;
import app.pushstat.PushRequest;

import com.heytap.mcssdk.utils.StatUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StatHelper {
    /**
     * 发送单条打点
     */
    public static boolean reportSingle(Context context, String value) {
        // A single request built from the app's package name and the given value.
        List<PushRequest> requests = new ArrayList();
        requests.add(new PushRequest(context.getPackageName(), value));
        return StatUtil.statisticMessage(context, requests);
    }

    /**
     * 从 data 读取批量打点
     */
    public static boolean reportBatch(Context context, Map<String, List<DataMessage>> value) {
        // A null map reports nothing and returns false; an empty map still calls statisticMessage,
        // with an empty list.
        if (value == null) {
            return false;
        } else {
            String packageName = context.getPackageName();
            List<PushRequest> requests = new ArrayList();
            Iterator keyIterator = value.keySet().iterator();

            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                List<DataMessage> messages = value.get(key);
                // A key with a null list becomes one bare request carrying just the key. For
                // example, {"a": null, "b": [m1, m2]} yields three requests: one for a and two for
                // b.
                if (messages != null) {
                    Iterator messageIterator = messages.iterator();

                    while (messageIterator.hasNext()) {
                        DataMessage message = (DataMessage) messageIterator.next();
                        // Each message keeps its own type, global id, task id, extra statistics
                        // and data, with the map key attached as well.
                        requests.add(new PushRequest(message.getType(), packageName, message.getGlobalId(), message.getTaskId(), key, null, message.getStatisticsExtra(), message.getData()));
                    }
                } else {
                    requests.add(new PushRequest(packageName, key));
                }
            }

            return StatUtil.statisticMessage(context, requests);
        }
    }
}
