package com.velreren.video.child.elrenia.text2image.entity

import app.serialization.nul

data class GenImageModelResp(
    @nul("data")
    val data: List<ModelDetail>,
    @nul("message")
    val message: String,
    @nul("code")
    val code: String
) {
    /**
     * 特效模板信息
     */
    data class ModelDetail(
        @nul("name")
        val modelName: String,
        @nul("items")
        val modelStyle: List<ModelStyle>
    ) {
        /**
         * Overrides the data-class toString so log output gives only the model name and the number
         * of styles, not every nested style and keyword; modelStyle must not be null here or .size
         * throws.
         */
        override fun toString(): String {
            return "modelName: $modelName , styleCnt: ${modelStyle.size}"
        }

        /**
         * 特效样式信息
         */
        data class ModelStyle(
            @nul("bg")
            val styleBackgroundUrl: String,
            @nul("icon")
            val styleEmoji: String?,
            @nul("fontColor")
            val styleFontColor: String,
            @nul("fontCode")
            val styleFontName: String,
            @nul("maxFontSize")
            val styleMaxFontSize: String,
            @nul("minFontSize")
            val styleMinFontSize: String,
            @nul("margin")
            val styleTextPosition: List<String>,
            @nul("words")
            val keywords: List<Keyword>?
        ) {
            /**
             * 文本中关键词特效信息
             */
            data class Keyword(
                @nul("word")
                val text: String,
                @nul("styleType")
                val keywordStyleType: Int,
                @nul("styleColor")
                val keywordStyleColor: String
            )
        }
    }
}
