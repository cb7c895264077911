/*
 * Holds one merch entry's title, image, type and open targets such as mini path, H5 URL and dialog
 * content.
 */
package com.velreren.video.child.elrenia.entities

/**
 * All properties are nullable and default to null, so any subset can be set.
 */
data class ClubMerchData(

        public var title: String? = null,
        public var img: String? = null,
        public var type: String? = null,
        public var open_type: String? = null,
        public var mini_path: String? = null,
        public var mini_username: String? = null,
        public var dialog_title: String? = null,
        public var h5_url: String? = null,
        public var dialog_image: String? = null,
        public var tts: String? = null,
        public var rseat: String? = null)
