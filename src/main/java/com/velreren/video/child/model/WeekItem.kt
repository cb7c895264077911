/*
 * Plain serializable record of one week's study figures; the inline notes give minutes as the
 * unit, and every field defaults to zero or empty.
 */
package com.velreren.video.child.model

import java.io.Serializable

data class WeekItem(
	val averageMinutes: Int = 0,
	val range: String = "",
	val bestDayMinutes: Int = 0, // 最长学习时间， 单位为分钟
	val weekMinuteArray: List<Int> = emptyList(),
	val minutes: Int = 0,  // 总的学习时间， 单位为分钟
	val bestDay: String = "", // 最长学习日期
	val averageUp: Int = 0,
	val course: Int = 0,
	val days: Int = 0,  // 坚持天数
	val topic: String = "", // 第几期数
): Serializable
