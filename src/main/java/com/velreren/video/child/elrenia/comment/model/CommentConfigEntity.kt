/*
 * Carries comment text settings and picks random entries from its optional text lists, falling
 * back to null or an empty string.
 */
package com.velreren.video.child.elrenia.comment.model

import kotlin.random.Random

/**
 * 应用配置请求结构类
 */
data class CommentConfigEntity(
    /**
     * 默认提交评价的文案
     */
    val defaultText: String,
    /**
     * 默认提交评价的文案列表
     */
    val defaultTexts: List<String>?,
    /**
     * 无评价时的提示文案列表
     */
    val noCommentTexts: List<String>?,
    val prepareComments: List<String>
) {

    /**
     * 返回随机选中的默认提交评价的文案
     */
    fun getRandomDefaultText(): String? {
        // A null list and an empty list both give null; nextInt's upper bound is exclusive, so
        // every index stays in range.
        return defaultTexts?.let {
            if (it.isNotEmpty()) {
                val random = Random.nextInt(0, it.size)
                return it[random]
            }
            return null
        }
    }

    /**
     * 返回随机选中的无评价时的提示文案
     */
    fun getRandomNoCommentText(): String {
        // Never returns null: a missing or empty list gives an empty string.
        return noCommentTexts?.let {
            if (it.isNotEmpty()) {
                val random = Random.nextInt(0, it.size)
                return it[random]
            }
            return ""
        }?: run {
            return ""
        }
    }
}
