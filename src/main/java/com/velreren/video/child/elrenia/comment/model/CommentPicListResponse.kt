/*
 * Serializable response wrapping picture groups, where success is judged only by the code string.
 */
package com.velreren.video.child.elrenia.comment.model

import java.io.Serializable

/**
 * 评论图片列表响应类
 */
data class CommentPicListResponse(
    val code: String = "",
    val data: List<CommentPicGroup> = emptyList(),
    val message: String = ""
) : Serializable {
    
    companion object {
        private const val serialVersionUID: Long = 1L
        
        /**
         * 成功状态码
         */
        const val SUCCESS_CODE = "A00000"
    }
    
    /**
     * 是否请求成功
     */
    fun isSuccess(): Boolean {
        // Exact, case-sensitive match, so the default empty code counts as failure.
        return code == SUCCESS_CODE
    }
}
