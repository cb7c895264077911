/*
 * Adds and removes events in a local calendar through the Android calendar provider, taking either
 * a CalendarEvent or a JSON string. Inserting checks WRITE_CALENDAR first. It then finds the
 * calendar for the fixed account name, or creates one, fills the event row, and adds an alert
 * reminder unless advanceTime is -2. Failures come back as negative ids, -2 for missing permission
 * and -1 for a failed insert, which the JSON entry point turns into an empty string. Deletion
 * removes the event row first and then its reminder rows.
 */
package app.calendar2

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import androidx.core.content.ContextCompat
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

/**
 * 添加事件
 * @return 事件id，小于0表示添加失败，
 *         -2 表示权限不足，-1 表示添加事件失败
 */
fun insertEvent(context: Context, std: CalendarEvent): Long {
    if (!hasCalendarPermission(context)){
        return -2
    }
    // A negative id from calendar creation (-2 or -1) is passed straight back to the caller.
    val calId = getOrCreateCalendarId(context)
    if (calId < 0) {
        return calId
    }
    val eventUri = Events.CONTENT_URI
    val reminderUri = Reminders.CONTENT_URI
    return ContentValues().apply {
        put(Events.CALENDAR_ID, calId)
        fillEventValues(std, this)
    }.let {value ->
            val uri = if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED){
                    context.contentResolver.insert(eventUri, value)
                }else{
                    return -2
                }
            }else{
                context.contentResolver.insert(eventUri, value)
            }
            if (uri == null) {
                return -1
            } else {
                // parseId reads the new row id from the last path segment of the returned URI.
                val id = uri.let { ContentUris.parseId(it) }
                // -2 means "no reminder": the id is returned without touching the Reminders table.
                if (-2 != std.advanceTime) {

                    ContentValues().apply {
                        put(Reminders.EVENT_ID, id)
                        // The reminder fires this many minutes before DTSTART, for example 15 for
                        // a quarter hour.
                        put(Reminders.MINUTES, std.advanceTime)
                        put(Reminders.METHOD, Reminders.METHOD_ALERT)
                    }.let {
                        // The event row already exists here, so a failed reminder insert removes it
                        // again and returns -1.
                        if (context.contentResolver.insert(reminderUri, it) == null) {
                            context.contentResolver.delete(ContentUris.withAppendedId(eventUri, id), null, null)
                            return -1
                        }
                        return id
                    }
                } else {
                    return id
                }

            }
    }
}

fun addEventFromJson(context: Context, calendarString: String): String{
    var eventId = ""
    try {
        val jsonObject = JSONObject("$calendarString")
        val title = jsonObject.optString("title")
        val description = jsonObject.optString("description")
        val eventLocation = jsonObject.optString("location")
        // optLong and optInt return 0 for missing keys, so a JSON without advanceTime still gets a
        // reminder at 0 minutes before the start.
        val start = jsonObject.optLong("start")
        val endTime = jsonObject.optLong("end")
        val advanceTime = jsonObject.optInt("advanceTime")
        val rRule = jsonObject.optString("rRule")
        val event = CalendarEvent(title,description,eventLocation,start,endTime,advanceTime,rRule)
        insertEvent(context, event).let {
            // Only -1 and -2 are filtered out; any other id, including one from a successful
            // insert, becomes the returned string. A JSON parse error also leaves the result as
            // "".
            if (it != -1L && it != -2L){
                eventId = it.toString()
            }
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    return eventId
}



/**
 * Takes the first calendar of the KidsCorner account; -1 when there is none or the
 * cursor is null. use closes the cursor.
 */
private fun findCalendarId(context: Context) : Long {
    context.contentResolver
        .query(Calendars.CONTENT_URI, null, "(${Calendars.ACCOUNT_NAME} = ?)", arrayOf("KidsCorner"), null)
        .use {
            return if (it == null || it.count <= 0) {
                -1L
            } else {
                it.moveToFirst()
                it.getInt(it.getColumnIndex(Calendars._ID)).toLong()
            }
        }

}



private fun hasCalendarPermission(context: Context) :Boolean {
    return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED

}
/**
 * Returns the new calendar id, -2 without permission, or -1 when the provider rejects the insert.
 */
private fun createLocalCalendar(context: Context) : Long  {
    val calendarUri = Calendars.CONTENT_URI
    val value = ContentValues()
    value.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
    value.put(Calendars.NAME, "SAMPLEVENDOR")
    value.put(Calendars.ACCOUNT_NAME, "KidsCorner")
    value.put(Calendars.CALENDAR_DISPLAY_NAME, "KidsCorner的账户")
    value.put(Calendars.CALENDAR_COLOR, Color.parseColor("#515bd4"))
    value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
    value.put(Calendars.VISIBLE, 1)
    value.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
    value.put(Calendars.CAN_MODIFY_TIME_ZONE, 1)
    value.put(Calendars.SYNC_EVENTS, 1)
    value.put(Calendars.OWNER_ACCOUNT,"KidsCorner")
    value.put(Calendars.CAN_ORGANIZER_RESPOND,1)
    value.put(Calendars.MAX_REMINDERS, 8)
    value.put(Calendars.ALLOWED_REMINDERS, "0,1,2,3,4")
    value.put(Calendars.ALLOWED_AVAILABILITY, "0,1,2")
    value.put(Calendars.ALLOWED_ATTENDEE_TYPES, "0,1,2")
    // The provider only accepts new Calendars rows from a sync adapter, so the URI carries
    // CALLER_IS_SYNCADAPTER plus account name and type query parameters.
    val calendarUri2 = calendarUri.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(Calendars.ACCOUNT_NAME, "KidsCorner")
        .appendQueryParameter(Calendars.ACCOUNT_TYPE, "calendar_location")
        .build()

    val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            context.contentResolver.insert(calendarUri2, value)
        } else {
            return -2
        }
    } else {
        context.contentResolver.insert(calendarUri2, value)
    } ?: return -1
    return ContentUris.parseId(uri)
}

/**
 * 删除事件
 */
fun deleteEvent(context: Context, eventID: Long) : Boolean {
    val condition = "(${Events._ID} = ?)"
    val reminderCondition = "(${Reminders.EVENT_ID} = ?)"
    val cr = context.contentResolver
    val eventUri = Events.CONTENT_URI
    val reminderUri = Reminders.CONTENT_URI
    val p1 = arrayOf(eventID.toString())
    // Each delete returns a row count, and the counts are added together.
    var result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED){
            cr.delete(eventUri, condition,p1)
        }else{
            return false
        }
    }else{
        cr.delete(eventUri, condition,p1)
    }
    val p2 = arrayOf(eventID.toString())
    // Reminder rows for the event are removed after the event itself, matched on EVENT_ID.
    result += cr.delete(reminderUri, reminderCondition,p2)
    // Returns true when any row went away. For example, 1 event plus 1 reminder gives 2, so true;
    // an unknown id gives 0, so false.
    return result > 0
}

fun deleteEventFromJson(context: Context, msg: String) : Boolean {
    try {
        val jsonObject = JSONObject("$msg")
        // A missing key gives "", which makes toLong throw NumberFormatException; the catch below
        // then turns it into false.
        val eventID = jsonObject.optString("eventID").toLong()
        deleteEvent(context,eventID).let {
            return it
        }
    }catch (e: Exception){
        e.printStackTrace()
    }
    return false
}

/**
 * Incoming rules must equal one of these strings exactly; the weekly one ends in "BYDAY=" so that
 * the weekday can be appended.
 */
private const val REPEATRULE_WEEK = "FREQ=WEEKLY;INTERVAL=1;WKST=SU;BYDAY="
private const val REPEATRULE_DAY = "FREQ=DAILY;INTERVAL=1"

private fun buildRRule(rRule:String, start: Long, end: Long): String? {
    var repeatRule = ""
    when(rRule) {
        // Weekly rules get the weekday of the start time and an UNTIL taken from the end time, so
        // the series stops at `end`.
        REPEATRULE_WEEK -> repeatRule = repeatRule + rRule +
                    "${RRuleDateFormat.formatWeekDay(start)}" +
                    ";UNTIL=${RRuleDateFormat.formatUntilDate(end)}"
        REPEATRULE_DAY -> repeatRule += rRule
        else -> return null
    }
    return repeatRule
}

/**
@return 日历的id
 */
fun getOrCreateCalendarId(context: Context): Long {
    val id = findCalendarId(context)
    return if (id < 0) {
        // Creation only happens when no calendar is found; its negative error codes are returned
        // unchanged.
        createLocalCalendar(context)
    } else {
        id
    }
}

private fun fillEventValues(std: CalendarEvent, values: ContentValues) {
    values.put(Events.DTSTART, std.start)
    values.put(Events.DTEND, std.end)
    values.put(Events.TITLE, std.title)
    values.put(Events.DESCRIPTION, std.description)
    values.put(Events.EVENT_LOCATION, std.eventLocation)
    values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
    values.put(Events.ACCESS_LEVEL, Events.ACCESS_DEFAULT)
    values.put(Events.STATUS, Events.STATUS_TENTATIVE)
    values.put(Events.HAS_ALARM, 1)
    values.put(Events.AVAILABILITY, Events.AVAILABILITY_BUSY)
    // 重复规则
    val rRule = buildRRule(std.rRule, std.start, std.end) ?: return
    values.put(Events.RRULE, rRule)
}
