/*
 * Holds the enum that tells video comments apart from topic comments.
 */
package com.velreren.android.comment;

public class CommentMsg {
	
	
	/** * 评论类型 */  
    public enum SEND_COMMENT_TYPE {  
        /** 视频评论*/  
        VIDEO,  
        /** 话题评论*/  
        TOPIC;  
    }
}
