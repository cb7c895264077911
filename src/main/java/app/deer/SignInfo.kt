/*
 * One parsed sign record; signDays is private, unlike uid and signTime.
 */
package app.deer

data class SignInfo(val uid: String, private val signDays: Long, val signTime: Long)
