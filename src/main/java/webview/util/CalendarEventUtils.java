/*
 * Adds events to the device calendar through the CalendarContract provider and deletes them by
 * title, remembering added titles in SharedPreferences under "webview_calendar_save_list" as one
 * semicolon-joined string. addCalendarEvent checks that list first, then inserts the event, then
 * its reminder, and records the title only after both inserts. deleteCalendarEvent removes
 * matching rows and drops the title from the list. The list holds at most 30 titles, and the
 * oldest is dropped when it is full.
 */
package webview.util;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import app.calendar.CalendarEvent;
import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;

import java.util.TimeZone;

/**
 * 添加日历提醒事件
 */

public class CalendarEventUtils {

    /**
     * Reports through the callback: onSuccess(2) when the title is already recorded, onSuccess(1)
     * after the inserts, and onError with a message when the provider returns no URI or anything
     * throws inside the try block.
     */
    public static void addCalendarEvent(Context context, CalendarEvent calendarEvent, CalendarEventSubscriber.SubscribeCallback callback) {
        // The calendar id is fixed, so every event goes into the calendar whose _ID is 1.
        int calId = 1;
        String isAllday = calendarEvent.getAllDay();
        long beginTime = calendarEvent.getStartTime();
        long endTime = calendarEvent.getEndTime();
        long alertTime = calendarEvent.getAlertTime();
        String title = calendarEvent.getTitle();
        String description = calendarEvent.getDescription();
        String loopType = calendarEvent.getLoopType();

        // Duplicates are detected by title alone, so a second event with the same title but other
        // times is skipped.
        if (hasSavedTitle(context, title)) {
            callback.onSuccess(2);
            return;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, beginTime);
        // Only the exact string "1" makes the event all-day for the duration math.
        boolean allDay = "1".equals(isAllday);
        String rrule = toRrule(loopType);
        // A repeating event gets DURATION instead of DTEND, as the calendar provider requires for
        // rows with an RRULE. For example, a 10:00 to 11:30 event gives 5400000 ms and "PT5400S".
        // A non-positive span falls back to one hour, or one day when all-day.
        if (rrule != null) {
            long duration = endTime - beginTime;
            if (duration <= 0) {
                duration = allDay ? 24 * 3600 * 1000 : 3600 * 1000;
            }
            event.put(CalendarContract.Events.DURATION, buildDuration(duration, allDay));
            event.put(CalendarContract.Events.RRULE, rrule);
        } else {
            event.put(CalendarContract.Events.DTEND, endTime);
        }
        event.put(CalendarContract.Events.HAS_ALARM, 0);

        // Values other than "0" and "1" leave ALL_DAY unset.
        if (isAllday.equals("0")) {
            event.put(CalendarContract.Events.ALL_DAY, 0); // 设置全天事件
        } else if (isAllday.equals("1")) {
            event.put(CalendarContract.Events.ALL_DAY, 1);
        }

        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID()); // 这个是时区，必须有，

        try {
            Uri eventsUri = CalendarContract.Events.CONTENT_URI;
            Uri insertEventResult = context.getContentResolver().insert(eventsUri, event);

            if (insertEventResult == null) {
                callback.onError("CalendarUtils.addCalendarEvent >>> insertEventResult == null");
                return;
            }

            // The new event's id is the trailing numeric segment of the returned URI, and the
            // reminder row is linked to the event by it.
            long eventId = ContentUris.parseId(insertEventResult);
            // 添加事件提醒
            ContentValues calendarReminder = new ContentValues();
            calendarReminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // Lead time is begin minus alert, truncated to whole minutes: a 10:00 start with a
            // 09:45 alert gives 900000 ms, which is 15 minutes.
            long delta = beginTime - alertTime;
            calendarReminder.put(CalendarContract.Reminders.MINUTES, delta / 60000);// 提前多少分钟
            calendarReminder.put(CalendarContract.Reminders.METHOD, 0); // CalendarContract.Reminders.METHOD_DEFAULT
            Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;
            // The return value of the reminder insert is not checked, so success code 1 reflects
            // only the event insert having returned a URI.
            context.getContentResolver().insert(reminderUri, calendarReminder);

            saveTitle(context, title);

            callback.onSuccess(1);
        } catch (Exception e) {
            ExceptionLogger.log(e);
            callback.onError(e.getMessage());
        }
    }

    /**
     * Maps loop types "1" to "4" to an iCalendar FREQ rule. Any other value, including null, gives
     * null, which makes the event a one-off with DTEND.
     */
    private static String toRrule(String loopType) {
        if ("1".equals(loopType)) { // 1：每天
            return "FREQ=DAILY";
        } else if ("2".equals(loopType)) { // 2：每周
            return "FREQ=WEEKLY";
        } else if ("3".equals(loopType)) { // 3：每月
            return "FREQ=MONTHLY";
        } else if ("4".equals(loopType)) { // 4：每年
            return "FREQ=YEARLY";
        }
        return null;
    }

    /* 根据标题删除对应的提醒事件 */
    public static long deleteCalendarEvent(Context context, String title) {
        // Returns the number of deleted rows, or 0 for an empty title, a missing WRITE_CALENDAR
        // permission, or an exception. The selection has no calendar filter, so every event with
        // exactly this title is deleted, in any calendar.
        if (StringUtils.isEmpty(title)) {
            return 0;
        }
        // 检查是否有写日历的权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        int rows = 0;
        try {
            // 根据标题删除事件
            rows = context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + " = ?", new String[]{title});
            // The title is dropped from the saved list whenever the delete call returns, even if
            // it removed 0 rows.
            removeSavedTitle(context, title);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return rows;
    }

    private static void removeSavedTitle(Context context, String title) {
        if (context == null || StringUtils.isEmpty(title)) {
            return;
        }
        // Splitting an empty stored string yields one empty element, and the loop below rewrites
        // that as an empty list.
        String[] savedTitles = SharedPrefs.getDefaultString(context, "webview_calendar_save_list", "").split(";");
        if (!CollectionUtils2.isEmpty(savedTitles)) {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (String t : savedTitles) {
                // Every entry equal to the title is removed, and the rest are joined again with
                // ';' in their original order.
                if (!t.equals(title)) { // 保存的时候, title不能包含英文分号
                    if (first) {
                        first = false;
                    } else {
                        builder.append(";");
                    }
                    builder.append(t);
                }
            }
            SharedPrefs.putDefaultStringCommit(context, "webview_calendar_save_list", builder.toString(), true);
        }
    }

    /**
     * Builds an iCalendar duration. All-day spans become whole days, truncated with a minimum of
     * 1, so 36 hours gives "P1D". Other spans become seconds, so 90 minutes gives "PT5400S", and
     * anything under a second gives "PT1S".
     */
    private static String buildDuration(long duration, boolean allDay) {
        if (allDay) {
            return "P" + Math.max(1, duration / (86400 * 1000)) + "D";
        } else {
            return "PT" + Math.max(1, duration / 1000) + "S";
        }
    }

    public static boolean hasSavedTitle(Context context, String title) {
        if (StringUtils.isEmpty(title)) {
            return false; // 不要抛出异常
        }
        // Matches whole entries only, so "Party" does not match a stored "Party night".
        String[] savedTitles = SharedPrefs.getDefaultString(context, "webview_calendar_save_list", "").split(";");
        if (!CollectionUtils2.isEmpty(savedTitles)) {
            for (String t : savedTitles) {
                if (title.equals(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void saveTitle(Context context, String title) {
        if (context == null || StringUtils.isEmpty(title)) {
            return;
        }
        // Appends the title to the end of the list, so the first entry is always the oldest.
        String savedList = SharedPrefs.getDefaultString(context, "webview_calendar_save_list", "");
        String[] savedTitles = savedList.split(";");
        if (!CollectionUtils2.isEmpty(savedTitles)) {
            StringBuilder builder;
            // On the first save the stored "" splits into one empty element, the builder stays
            // empty, no ';' is added, and the string becomes just the title.
            if (savedTitles.length < 30) { // 满了就删除第一个, 最多有30条
                builder = new StringBuilder(savedList);
                if (!StringUtils.isEmpty(builder.toString())) {
                    builder.append(";");
                }
                builder.append(title);
            } else {
                // With 30 entries, entries 2 to 30 are kept and the new title is appended, which
                // leaves 30 again. A longer list still loses only its first entry.
                builder = new StringBuilder("");
                for (int i = 1; i < savedTitles.length; i++) { // 从第2个开始复制
                    if (i != 1) { // 第2个没有;号
                        builder.append(";");
                    }
                    builder.append(savedTitles[i]);
                }
                builder.append(";");
                builder.append(title);
            }
            SharedPrefs.putDefaultStringCommit(context, "webview_calendar_save_list", builder.toString(), true);
        } else { // 第一次保存
            SharedPrefs.putDefaultStringCommit(context, "webview_calendar_save_list", title, true);
        }
    }
}
