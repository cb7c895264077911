/*
 * Holds one home-screen item's data as mutable string fields that default to empty. It extends
 * MasonryItemModel, the item base class declared inside MasonryLayout.
 */
package com.velreren.video.child.childHome

import com.velreren.video.child.widget.MasonryLayout.MasonryItemModel

/**
 * Every field is a String, so flag-like values such as is_activity_game and cross are held as
 * text, not booleans.
 */
class ChildHomeItemModel: MasonryItemModel() {
    var type: String = ""
    var open_type: String = ""
    /***pingback相关字段****/
    var dhw_pingback_block: String = ""
    var dhw_pingback_rseat: String = ""
    var dhw_pingback_position: String = ""
    var cover_img: String = ""
    var ip_img: String = ""
    var game_url: String = ""
    var effect_game_id: String = ""
    var is_activity_game: String = ""
    var unuseful_tts: String = ""
    var cross: String = ""
    var webview_style: String = ""
    var type_page: String = ""
    var card_type: String = ""
    var card_name: String = ""
}
