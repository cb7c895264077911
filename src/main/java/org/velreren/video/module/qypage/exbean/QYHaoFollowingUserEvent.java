package org.velreren.video.module.qypage.exbean;

import keep.KeepAnnotation;

/**
 * 关注号用户关注状态变化的事件
 */
@KeepAnnotation
public class QYHaoFollowingUserEvent {
    /**
     * The fields are public and mutable, so any receiver can change the event; the getters read
     * these same fields.
     */
    public long uid;
    /**
     * A false value means the user unfollowed.
     */
    public boolean isFollowed;

    /**
     * 创建一个关注号用户状态的事件
     *
     * @param uid        关注号用户的UID
     * @param isFollowed 是否关注
     */
    public QYHaoFollowingUserEvent(long uid, boolean isFollowed) {
        this.uid = uid;
        this.isFollowed = isFollowed;
    }

    /**
     * 获取关注号事件携带的UID
     *
     * @return 关注号用户的UID
     */
    public long getUid() {
        return uid;
    }

    /**
     * 获取关注号事件携带的关注状态
     *
     * @return {@code true} 为已关注，{@code false} 为取消关注
     */
    public boolean isFollowed() {
        return isFollowed;
    }
}
