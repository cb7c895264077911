/*
 * Holds the fields of one club banner, with defaults so any field can be left out when it is
 * built.
 */
package com.velreren.video.child.elrenia.entities

import org.velreren.basecore.card.model.unit.EVENT

data class ClubBannerEntity(
      var id: String? = null,
      var title: String = "",
      var logo: String? = null,
      var url: String? = null,
      var status: String? = null,
      var hasPrize: Boolean = false,
      var block: String = "",
      var rseat: String = "",
      var other: Map<String?, String?>? = null,
      var clickEvent: EVENT? = null,
      var hide_btn_txt: Boolean = false)
