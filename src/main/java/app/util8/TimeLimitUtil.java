/*
 * Tracks how long a timed request has left by saving its send time and an offset in shared
 * preferences under keys given by the caller, so the count carries over between calls.
 * clearTimeRecords removes both keys. If a key is empty, that value is neither read nor written.
 */
package app.util8;

import android.content.Context;
import android.text.TextUtils;

import paycontext.AppContextHolder;

import com.iqiyi.basepay.util.SharedPreferencesUtil;

/** Utility class for time limit operations. */
public class TimeLimitUtil {

    public static long remainingTime(Context context, long initDuration, long requestSendAt, String storageKey,
            String storageKeyRemaining) {

        if (context == null) {
            context = AppContextHolder.getInstance().appContext;
        }

        // 返回剩余时间(毫秒)
        long remainingAt = 0;
        // 请求发送时的系统时间
        long sendAt = requestSendAt;

        // 缓存中获取上一个请求发送时的系统时间
        long storedSendAt = 0;
        // A non-positive initDuration returns 0 before anything is read or written.
        if (initDuration <= 0) {
            return remainingAt;
        }

        // 系统时间
        long systemCurAt = System.currentTimeMillis();
        if (!TextUtils.isEmpty(storageKey)) {
            String storedSendAtStr = SharedPreferencesUtil.get(context, storageKey, "", false);
            storedSendAt = parseLongOrDefault(storedSendAtStr, 0);
        }
        // A requestSendAt of 0 or less is replaced by the current time.
        sendAt = requestSendAt > 0 ? requestSendAt : systemCurAt;

        // 如果缓存中的时间和本次请求发送的时间不一样，则将本次发送时间记录到缓存中并使用最新的时间计算剩余时间(毫秒)
        if (storedSendAt != sendAt) {
            if (!TextUtils.isEmpty(storageKey)) {
                SharedPreferencesUtil.save(context, storageKey, String.valueOf(sendAt), false);
            }
            if (!TextUtils.isEmpty(storageKeyRemaining)) {
                // The stored offset is the gap between now and the send time, which is 0 when
                // sendAt was taken from the clock.
                SharedPreferencesUtil.save(context, storageKeyRemaining, String.valueOf(systemCurAt - sendAt), false);
            }
            remainingAt = initDuration - sendAt;
        }
        else {
            String storedRemainingStr = "";
            int storedRemaining = 0;
            if (!TextUtils.isEmpty(storageKeyRemaining)) {
                storedRemainingStr = SharedPreferencesUtil.get(context, storageKeyRemaining, "", false);
                // The offset is parsed as an int, so a stored value outside int range reads as 0.
                storedRemaining = ParseUtil.parseIntOrDefault(storedRemainingStr, 0);
            }
            // For a repeat of the same send time, initDuration 10000, now 5000 and a stored offset
            // of 200 give 5200.
            remainingAt = initDuration - systemCurAt + storedRemaining;
        }

        return remainingAt;
    }

    /**
     * Long.parseLong also throws NumberFormatException for null, so a missing preference yields
     * the default.
     */
    private static long parseLongOrDefault(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static void clearTimeRecords(Context context, String storageKey, String storageKeyRemaining) {

        if (context == null) {
            context = AppContextHolder.getInstance().appContext;
        }

        if (!TextUtils.isEmpty(storageKey)) {
            SharedPreferencesUtil.remove(context, storageKey, false);
        }
        if (!TextUtils.isEmpty(storageKeyRemaining)) {
            SharedPreferencesUtil.remove(context, storageKeyRemaining, false);
        }
    }
}
