/*
 * Holds a session id: the given one when it is non-empty, otherwise a fresh random 32-character
 * string. Only sessionId is kept.
 */
package app.speech2;

import android.text.TextUtils;

import com.iqiyi.iig.shai.ihuman.vacommon.utils.RandomUtils;

public class TaskId {
    public final String sessionId;

    public TaskId(int modelType, String sessionId, String taskId) {
        if (!TextUtils.isEmpty(sessionId)){
            this.sessionId = sessionId;
        } else {
            this.sessionId = generateId();
        }
    }

    public static String generateId() {
        return RandomUtils.randomString(32);
    }
}
