/*
 * Holds one role's display data as a serializable data class whose two lists nest the same type,
 * and builds colour strings from detail_background_color. Each alpha method removes the text up to
 * a leading '#', puts a fixed two-digit hex alpha in front and returns "#AA" plus the rest, or an
 * empty string when no colour is set. The methods share only that field, so call order does not
 * matter.
 */
package com.velreren.video.child.model

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; role_id and
 * fromDetailSwitch are var and take part in equals and hashCode, so changing them changes a stored
 * instance's hash.
 */
data class AgentRoleDetailModel(
        var role_id: String = "",
        val rank: Int = 0,
        val score: Int = 0,
        val role_name: String = "",
        val role_img: String = "",
        val role_img_cover: String = "",
        val role_img_avatar: String = "",
        val role_ip: String = "",
        val role_desc: String = "",
        val detail_background_img: String = "",
        val detail_background_color: String = "",
        val gradientStartColor: String = "",
        val gradientEndColor: String = "",
        val role_partner: List<AgentRoleDetailModel> = listOf(),
        val role_hot: List<AgentRoleDetailModel> = listOf(),
        var fromDetailSwitch: Boolean = false
): Serializable {

        /**
         * Alpha 0x1A is 26 of 255, about 10%; for detail_background_color "#336699" this returns
         * "#1A336699".
         */
        fun getBackgroundColorWith10Alpha():String{
                // An empty colour yields "" rather than a bare alpha prefix; substringAfter
                // returns the whole string when there is no '#', so "336699" also gives
                // "#1A336699".
                return if (detail_background_color.length > 0){
                        "#1A" + detail_background_color.substringAfter("#")
                }else {
                        ""
                }
        }
        /**
         * 0x33 is 51 of 255, 20%.
         */
        fun getBackgroundColorWith20Alpha():String{
                return if (detail_background_color.length > 0){
                        "#33" + detail_background_color.substringAfter("#")
                }else {
                        ""
                }
        }
        /**
         * 0x4D is 77 of 255, about 30%.
         */
        fun getBackgroundColorWith30Alpha():String{
                return if (detail_background_color.length > 0){
                        "#4D" + detail_background_color.substringAfter("#")
                }else {
                        ""
                }
        }
        /**
         * 0x66 is 102 of 255, 40%.
         */
        fun getBackgroundColorWith40Alpha():String{
                return if (detail_background_color.length > 0){
                        "#66" + detail_background_color.substringAfter("#")
                }else {
                        ""
                }
        }
        /**
         * 0x80 is 128 of 255, about 50%.
         */
        fun getBackgroundColorWith50Alpha():String{
                return if (detail_background_color.length > 0){
                        "#80" + detail_background_color.substringAfter("#")
                }else {
                        ""
                }
        }
        /**
         * 0x99 is 153 of 255, 60%.
         */
        fun getBackgroundColorWith60Alpha():String{
                return if (detail_background_color.length > 0){
                        "#99" + detail_background_color.substringAfter("#")
                }else {
                        ""
                }
        }
        /**
         * 0xB3 is 179 of 255, about 70%.
         */
        fun getBackgroundColorWith70Alpha():String{
                return if (detail_background_color.length > 0){
                        "#B3" + detail_background_color.substringAfter("#")
                }else {
                        ""
                }
        }
        /**
         * 0xCC is 204 of 255, 80%.
         */
        fun getBackgroundColorWith80Alpha():String{
                return if (detail_background_color.length > 0){
                        "#CC" + detail_background_color.substringAfter("#")
                }else {
                        ""
                }
        }
        /**
         * 0xE6 is 230 of 255, about 90%.
         */
        fun getBackgroundColorWith90Alpha():String{
                return if (detail_background_color.length > 0){
                        "#E6" + detail_background_color.substringAfter("#")
                }else {
                        ""
                }
        }
        /**
         * 0xFF is fully opaque, so this returns the colour with an explicit full alpha.
         */
        fun getBackgroundColorWith100Alpha():String{
                return if (detail_background_color.length > 0){
                        "#FF" + detail_background_color.substringAfter("#")
                }else {
                        ""
                }
        }
}
