/*
 * Gson mapping for a JSON response: an envelope with a string code, a message and a list of named
 * entries, each holding style records with background, optional icon, font, size and margin values
 * plus optional keyword highlights. The types only nest and carry no behavior beyond a summary
 * toString.
 */
package com.velreren.video.child.elrenia.text2image.entity

import com.google.gson.annotations.SerializedName

/**
 * Font sizes and margins arrive as strings, so any caller must parse them into numbers itself.
 */
data class GenImageModelResp(
    @SerializedName("data")
    val data: List<ModelDetail>,
    @SerializedName("message")
    val message: String,
    @SerializedName("code")
    val code: String
) {
    /**
     * 特效模板信息
     */
    data class ModelDetail(
        @SerializedName("name")
        val modelName: String,
        @SerializedName("items")
        val modelStyle: List<ModelStyle>
    ) {
        override fun toString(): String {
            // Prints the style count instead of the style list, so a detail with two styles reads
            // "modelName: X , styleCnt: 2".
            return "modelName: $modelName , styleCnt: ${modelStyle.size}"
        }

        /**
         * 特效样式信息
         */
        data class ModelStyle(
            @SerializedName("bg")
            val styleBackgroundUrl: String,
            @SerializedName("icon")
            val styleEmoji: String?,
            @SerializedName("fontColor")
            val styleFontColor: String,
            @SerializedName("fontCode")
            val styleFontName: String,
            @SerializedName("maxFontSize")
            val styleMaxFontSize: String,
            @SerializedName("minFontSize")
            val styleMinFontSize: String,
            @SerializedName("margin")
            val styleTextPosition: List<String>,
            @SerializedName("words")
            val keywords: List<Keyword>?
        ) {
            /**
             * 文本中关键词特效信息
             */
            data class Keyword(
                @SerializedName("word")
                val text: String,
                @SerializedName("styleType")
                val keywordStyleType: Int,
                @SerializedName("styleColor")
                val keywordStyleColor: String
            )
        }
    }
}
