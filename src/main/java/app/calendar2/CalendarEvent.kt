/*
 * Holds one event's text, start and end times, reminder minutes and repeat rule.
 */
package app.calendar2

data class CalendarEvent(
    val title: String,
    val description: String,
    val eventLocation: String,
    val start: Long,
    val end: Long,
    val advanceTime: Int,
    val rRule: String,
)
