/*
 * Carries a status, a notice flag and upgrade text, plus three nested objects that stay null
 * unless set.
 */
package com.velreren.video.child.elrenia.entities

data class IntimacyUpgradeReminderResp(
    val code: String = "",
    val message: String = "",
    val shouldNotice: Boolean = false,
    val upgradeText: String = "",
    val notice: IntimacyNotice? = null,
    val top1: IntimacyTop1Info? = null,
    val pair: IntimacyPair? = null,
)
