/*
 * Holds the VIP type groups along with the expiry rule tip text.
 */
package org.teldetix.video.bean

data class Data(
	val vipTypeGroups: List<VipTypeGroup>,
	val vipExpireRuleTip: String
)
