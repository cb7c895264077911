/*
 * One VIP membership entry with its type, name, icon, dates, usage and renewal.
 */
package org.teldetix.video.bean

data class DataItem(
	val start: String?,
	val expire: String,
	val isUsing: Boolean,
	val autoRenew: Int,
	val vipType: Int,
	val iconUrl: String,
	val vipTypeName: String
)
