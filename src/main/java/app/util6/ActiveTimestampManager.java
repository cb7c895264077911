/*
 * Tracks which days the app was active and derives a consecutive-day streak from them, keeping the
 * list as JSON in PrefsStore. recordTodayActive loads the list through loadTimestamps, trims stale
 * entries from its tail, prepends today's day start if it is missing, and writes the list back
 * through saveTimestamps. getConsecutiveActiveDays reads the same list and walks it from the
 * front. Both methods rely on the list staying newest-first, with today at index 0. Without an app
 * context nothing is read or written.
 */
package app.util6;

import android.content.Context;

import app.globals.AppContext;
import logging.Logger2;
import app.mode.PrefsStore;
import app.util9.DateUtil;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 活跃时间戳管理器
 *
 * 记录和计算连续活跃天数，数据保存在 PrefsStore 中。
 *
 * 存储格式（device_active_timestamps）：
 * - 存储最近 40 天的时间戳（毫秒），新时间戳插入到最前面
 * - 所有时间戳都是当天 0 点的毫秒数
 *
 * 连续活跃天数计算规则：
 * - 从最新时间戳（列表第一个）开始检查
 * - 最新时间戳必须是今天（当天 0 点）
 * - 依次检查时间戳是否连续（第 n 个 = 今天 - (n-1) * 86400000）
 * - 一旦发现不连续，立即停止检查
 * - 连续活跃天数 = 连续的时间戳个数
 *
 * 连续活跃天数显示规则：
 * - 如果连续活跃天数 > 30，则显示为 ((连续活跃天数-1) % 30) + 1
 * - 31 天显示 1 天，32 天显示 2 天，以此类推
 */
public final class ActiveTimestampManager {
    private static final String TAG = "ActiveTimestampManager";
    private static final String KEY = "device_active_timestamps";
    /**
     * One day in milliseconds (86,400,000), used both for the expiry cutoff and for the expected
     * start of each earlier day.
     */
    private static final long DAY_MS = 24L * 60L * 60L * 1000L;
    /**
     * Age limit in days for kept entries; the list is only trimmed when recordTodayActive runs.
     */
    private static final int MAX_DAYS = 40;

    /**
     * Process-wide singleton; the private constructor makes this the only instance.
     */
    public static final ActiveTimestampManager INSTANCE = new ActiveTimestampManager();

    /**
     * One shared Gson serves both the read and the write of the stored JSON array.
     */
    private static final Gson gson = new Gson();

    private ActiveTimestampManager() {
    }

    /**
     * 记录今天的活跃时间（毫秒级别 0 点时间戳）
     */
    public void recordTodayActive() {
        // Copied into a mutable list because loadTimestamps can return Kotlin's immutable empty
        // list.
        List<Long> timestamps = CollectionsKt.toMutableList(loadTimestamps());
        long todayZero = DateUtil.getDayStart(System.currentTimeMillis());
        // Only entries strictly earlier than this cutoff are dropped, so an entry exactly MAX_DAYS
        // days before today's start is kept.
        long expireTime = todayZero - (MAX_DAYS * DAY_MS);

        // 清理过期的时间戳（超过 40 天前的数据）
        while (!timestamps.isEmpty() && CollectionsKt.last(timestamps) < expireTime) {
            // Removes from the tail only, which works because newest-first order puts the oldest
            // entries last; trimming stops at the first in-range entry seen from the end.
            timestamps.remove(CollectionsKt.getLastIndex(timestamps));
            Logger2.info(TAG, "Removed old timestamp, remaining: " + timestamps.size());
        }

        // 如果今天还没记录，添加到列表最前面
        if (timestamps.isEmpty() || CollectionsKt.first(timestamps) != todayZero) {
            // Inserted at index 0 so the list stays newest-first; the check above prevents a
            // second entry for today when this runs several times in one day.
            timestamps.add(0, todayZero);
            Logger2.info(TAG, "Added today's timestamp: " + todayZero + ", total: " + timestamps.size());
        }

        // Saved even when nothing changed, which rewrites the same JSON.
        saveTimestamps(timestamps);
    }

    /**
     * 获取连续活跃天数（毫秒级别 0 点时间戳比较）
     *
     * 规则：
     * 1. 从最新时间戳（列表第一个）开始检查
     * 2. 最新时间戳必须是今天（当天 0 点）
     * 3. 依次检查后续时间戳，必须连续（前一个 - 后一个 = DAY_MS）
     * 4. 一旦不连续，立即返回当前连续天数
     */
    public int getConsecutiveActiveDays() {
        List<Long> timestamps = loadTimestamps();
        if (timestamps.isEmpty()) {
            Logger2.info(TAG, "getConsecutiveActiveDays: no timestamps, return 0");
            return 0;
        }

        // Uses the same DateUtil.getDayStart value that recordTodayActive stores, so today's entry
        // matches by exact equality.
        long todayZero = DateUtil.getDayStart(System.currentTimeMillis());
        long mostRecent = CollectionsKt.first(timestamps);

        // 如果最新记录不是今天，连续活跃天数为 0
        if (mostRecent != todayZero) {
            Logger2.info(TAG, "getConsecutiveActiveDays: today not recorded, return 0");
            return 0;
        }

        int consecutiveDays = 1;
        int count = timestamps.size();

        // 从最新时间戳开始（索引 0）依次向后遍历
        for (int i = 1; i < count; i++) {
            // Index i must hold today's start minus i days; with today T, index 2 must equal T -
            // 172,800,000.
            long expectedTime = todayZero - (i * DAY_MS);
            long actualTime = timestamps.get(i);

            // 检查当前时间戳是否等于预期的连续时间
            if (actualTime == expectedTime) {
                consecutiveDays++;
            } else {
                // 一旦不连续，立即停止检查
                break;
            }
        }

        // 应用取模逻辑：如果连续天数 > 30，显示为 ((连续天数-1) % 30) + 1
        int result = consecutiveDays;
        // Wraps long streaks into the range 1..30: 31 gives (30 % 30) + 1 = 1, 45 gives (44 % 30)
        // + 1 = 15, and 30 stays 30.
        if (consecutiveDays > 30) {
            result = ((consecutiveDays - 1) % 30) + 1;
        }

        Logger2.info(TAG, "getConsecutiveActiveDays: rawDays=" + consecutiveDays + ", result=" + result);
        return result;
    }

    /**
     * Returns an empty list when there is no app context, no stored value, JSON that fails to
     * parse, or a JSON null, so callers never receive null.
     */
    public List<Long> loadTimestamps() {
        Context appContext = AppContext.getContext();
        if (appContext == null) {
            return CollectionsKt.emptyList();
        }

        String json = PrefsStore.getString(appContext, KEY, "");
        if (json == null || json.length() == 0) {
            return CollectionsKt.emptyList();
        }

        try {
            // The token supplies the generic element type, so Gson produces Long elements for the
            // JSON numbers.
            Type type = new ActiveTimestampListType().getType();
            List<Long> list = gson.fromJson(json, type);
            return list != null ? list : CollectionsKt.emptyList();
        } catch (Exception e) {
            Logger2.error(TAG, "Failed to parse timestamps: " + e.getMessage());
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Skips the write without notice when no app context is available, so that day's record is
     * lost.
     */
    private void saveTimestamps(List<Long> timestamps) {
        Context appContext = AppContext.getContext();
        if (appContext == null) {
            return;
        }

        String json = gson.toJson(timestamps);
        PrefsStore.put(appContext, KEY, json);
        Logger2.info(TAG, "Saved " + timestamps.size() + " timestamps");
    }
}
