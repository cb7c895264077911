/*
 * Counts play time per player page, keyed by the page's simple class name, and keeps all counts as
 * one JSON map of page name to count in PrefsStore under VIDEO_PLAY_TIME. obtain picks or builds
 * the tracker for a page and makes it the active one in TrackerHolder. recordPlay raises that
 * tracker's live count, save merges the count into the stored map, and pause stops its timer and
 * records the time. The constructor, a per-tracker Timer and getElapsed at 00:00 all call
 * checkTimeout, which zeroes every count when MarkUtil.isSameDay(startTime) is false. Totals come
 * either from the live tracker (getElapsed, getTotal) or from the stored JSON alone
 * (getStoredTotal).
 */
package app.player.lock;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.globals.AppContext;
import app.debug3.DebugFlags;
import app.mode.PrefsStore;
import app.util6.MarkUtil;
import app.util6.TextHelper;
import org.teldetix.video.cartoon.ui.CartoonPlayerViewController;
import org.teldetix.video.cartoon.ui.PlayerUiAdapter;

public class PlayTimeTracker {
    /**
     * Simple class name of the page last passed to obtain, shared by all trackers; getTotal and
     * pause read it.
     */
    private static String currentPage = "";
    /**
     * One cached tracker per page name; pause leaves a null value, so a later obtain for that page
     * builds a new tracker that reloads from PrefsStore.
     */
    private static Map<String, PlayTimeTracker> trackers = new HashMap<>();
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * Time of the last day-change check; checkTimeout compares it with MarkUtil.isSameDay and then
     * moves it to now.
     */
    private long startTime;

    /**
     * Page counts as loaded from PrefsStore; also the lock object for resetPlayTimes and save.
     */
    private Map<String, Integer> playTimes;
    /**
     * Live count for pageKey, in recordPlay steps; save writes it under pageKey.
     */
    private int playTime;
    private TimerTask timerTask;
    private Timer timer;
    private String pageKey;

    // Holds the tracker of the page that is currently active.
    private static class TrackerHolder {
        private static PlayTimeTracker instance;

        static PlayTimeTracker get() {
            return instance;
        }

        static void set(PlayTimeTracker tracker) {
            instance = tracker;
        }
    }

    private PlayTimeTracker(String page) {
        pageKey = page;
        // The start time saved by pause lets the checkTimeout at the end catch a day that changed
        // while paused; -1 means none was stored.
        startTime = PrefsStore.getLong(AppContext.getContext(), "VIDEO_PLAY_START_TIME", -1L);
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }
        String str = (String) PrefsStore.get(AppContext.getContext(), "VIDEO_PLAY_TIME", "");
        if (TextHelper.isNullString(str)) {
            playTimes = new HashMap<>();
        } else {
            com.google.gson.reflect.TypeToken<HashMap<String, Integer>> typeToken = new com.google.gson.reflect.TypeToken<HashMap<String, Integer>>() {};
            try {
                playTimes = new com.google.gson.Gson().fromJson(str, typeToken.getType());
            } catch (JsonSyntaxException e) {
                // Unparseable JSON starts from an empty map, so earlier counts are not reloaded.
                playTimes = new HashMap<>();
            }
        }
        PlayCountTracker.INSTANCE.loadAll();
        if (!playTimes.containsKey(page) || playTimes.get(page) == null) {
            playTime = 0;
        } else {
            playTime = playTimes.get(page);
        }
        startTimer();
        checkTimeout();
    }

    /**
     * Each tracker starts its own Timer thread. pause cancels the task and the Timer, and the next
     * recordPlay starts them again.
     */
    private void startTimer() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                checkTimeout();
            }
        };
        // Re-check the day change once a minute.
        timer = new Timer();
        // The first run has no delay, so checkTimeout runs at once on the timer thread as well as
        // in the constructor; it is synchronized, so the two runs do not interleave.
        timer.schedule(timerTask, 0L, 60000L);
    }

    /**
     * Drops the stored counts, every cached tracker and the active tracker, then resets
     * PlayTaskManager and PlayCountTracker.
     */
    public static void clearAll() {
        PrefsStore.put(AppContext.getContext(), "VIDEO_PLAY_TIME", "");
        if (trackers != null) {
            trackers.clear();
        }
        TrackerHolder.set(null);
        PlayTaskManager.INSTANCE.reset();
        PlayCountTracker.INSTANCE.clearAll();
    }

    public static long getElapsed() {
        if (TrackerHolder.get() == null) {
            return 0L;
        }
        // HH:mm yields "hour:minute", so parts[0] is the hour and parts[1] the minute; "00:00"
        // gives 0 and 0.
        String formatted = TIME_FORMAT.format(new Date());
        if (!TextUtils.isEmpty(formatted) && formatted.contains(":")) {
            String[] parts = formatted.split(":");
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            // At midnight run the day-change check before reading the total.
            if (hour == 0 && minute == 0) {
                TrackerHolder.get().checkTimeout();
            }
        }
        return TrackerHolder.get().getTotal();
    }

    public static PlayTimeTracker obtain(PlayerUiAdapter page) {
        String page2 = page.getClass().getSimpleName();
        // Switching pages swaps in the cached tracker for the new page, or null if there is none;
        // asking again for the current page keeps the active tracker.
        if (!TextHelper.contentEquals(PlayTimeTracker.currentPage, page2)) {
            TrackerHolder.set(trackers.get(page2));
        }
        if (TrackerHolder.get() == null) {
            TrackerHolder.set(new PlayTimeTracker(page2));
            trackers.put(page2, TrackerHolder.get());
        }
        PlayTimeTracker.currentPage = page2;
        return TrackerHolder.get();
    }

    // Sum of all stored pages when total is set, else only the cartoon player page.
    public static long getStoredTotal(boolean total) {
        String str = (String) PrefsStore.get(AppContext.getContext(), "VIDEO_PLAY_TIME", "");
        if (TextHelper.isNullString(str)) {
            return 0L;
        }
        com.google.gson.reflect.TypeToken<HashMap<String, Integer>> typeToken = new com.google.gson.reflect.TypeToken<HashMap<String, Integer>>() {};
        Map<String, Integer> playTimes = null;
        try {
            playTimes = new com.google.gson.Gson().fromJson(str, typeToken.getType());
        } catch (JsonSyntaxException jsonSyntaxException) {
            jsonSyntaxException.printStackTrace();
        }
        if (total) {
            if (playTimes == null) {
                return 0L;
            }
            int totalTime = 0;
            for (Map.Entry<String, Integer> entry : playTimes.entrySet()) {
                // Entries with a null or empty key are skipped in the sum.
                if (entry.getKey() == null || entry.getKey().isEmpty()) {
                    continue;
                }
                totalTime += playTimes.get(entry.getKey());
            }
            return totalTime;
        } else {
            String page = CartoonPlayerViewController.class.getSimpleName();
            if (playTimes == null || !playTimes.containsKey(page) || playTimes.get(page) == null) {
                return 0L;
            }
            return playTimes.get(page);
        }
    }

    public static long getTotalPlayTime() {
        return getStoredTotal(true);
    }

    /**
     * Sets every known page to 0 rather than removing it, then empties the stored JSON, so the
     * next save reads no stored map and writes the zeroed one.
     */
    private void resetPlayTimes() {
        synchronized (playTimes) {
            Iterator<String> iterator = playTimes.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                playTimes.put(key, 0);
            }
        }
        PrefsStore.put(AppContext.getContext(), "VIDEO_PLAY_TIME", "");
        PlayTaskManager.INSTANCE.resetTaskStatus();
    }

    public synchronized void checkTimeout() {
        if (!MarkUtil.isSameDay(startTime)) {
            playTime = 0;
            resetPlayTimes();
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Live playTime plus the stored value of every page other than currentPage, whose stored value
     * playTime replaces; with playTime 30, playTimes {A:25, B:10} and currentPage A, the total is
     * 40.
     */
    public int getTotal() {
        if (playTimes == null) {
            return 0;
        }
        int total = playTime;
        Iterator<Map.Entry<String, Integer>> iterator = playTimes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            if (!currentPage.equals(entry.getKey())) {
                total += entry.getValue();
            }
        }
        return total;
    }

    public void save() {
        if (playTimes == null) {
            playTimes = new HashMap<>();
        }
        synchronized (playTimes) {
            // Counts of the other pages are refreshed from the stored map, and the live count is
            // stored under this tracker's own page.
            Map<String, Integer> stored = readStoredPlayTimes();
            if (stored != null) {
                for (Map.Entry<String, Integer> entry : stored.entrySet()) {
                    // With stored {A:5, B:12}, pageKey A and playTime 8, this loop takes B:12 from
                    // storage, and the line after sets A:8, giving {A:8, B:12}.
                    if (!pageKey.equals(entry.getKey())) {
                        playTimes.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            playTimes.put(pageKey, playTime);
        }
        PrefsStore.put(AppContext.getContext(), "VIDEO_PLAY_TIME", new com.google.gson.Gson().toJson(playTimes));
        PlayCountTracker.INSTANCE.saveAll();
    }

    /**
     * Returns null for empty or unparseable JSON; save then keeps its in-memory counts for the
     * other pages.
     */
    private static Map<String, Integer> readStoredPlayTimes() {
        String str = (String) PrefsStore.get(AppContext.getContext(), "VIDEO_PLAY_TIME", "");
        if (TextHelper.isNullString(str)) {
            return null;
        }
        try {
            return new com.google.gson.Gson().fromJson(str, new com.google.gson.reflect.TypeToken<HashMap<String, Integer>>() {}.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public void pause() {
        // The constructor of the next tracker reads this value as its startTime.
        PrefsStore.put(AppContext.getContext(), "VIDEO_PLAY_START_TIME", System.currentTimeMillis());
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (trackers.containsKey(currentPage)) {
            trackers.put(currentPage, null);
        }
    }

    public void recordPlay(String key1, String key2) {
        synchronized (this) {
            // A paused tracker restarts its timer on the first recordPlay.
            if (timer == null) {
                startTimer();
            }
            // Each call adds 1, or 10 when DebugFlags.isTimerSpeedUp2 is set.
            if (DebugFlags.isTimerSpeedUp2()) {
                playTime += 10;
            } else {
                playTime++;
            }
        }
        // These calls run outside the lock on this tracker.
        PlayTaskManager.INSTANCE.dispatchPendingCallbacks();
        PlayCountTracker.INSTANCE.updateTime(key1, key2);
    }
}
