/*
 * Declares the integer action ids that the @Method annotations in IIMApi refer to when binding
 * module calls. The values are distinct and span 1001 to 1007.
 */
package org.velreren.im.action;

import keep.KeepAnnotation;

/**
 * 需要和
 * {@link org.velreren.im.api.IIMApi}关联
 */
@KeepAnnotation
public final class IIMAction {

    public static final int ACTION_IM_GET_UNREAD_COUNT_ID = 1001;
    public static final int ACTION_IM_CLEAN_UNREAD_COUNT_ID = 1002;
    public static final int ACTION_IM_CLEAN_SESSION_UNREAD_COUNT_ID = 1003;
    public static final int ACTION_IM_GET_LAST_UNREAD_MSG_TIMESTAMP_ID = 1005;
    /**
     * 1004 is declared after 1005, but the values themselves stay distinct.
     */
    public static final int ACTION_IM_CLEAN_RESERVATION_IM_UNREAD_COUNT_ID = 1004;
    public static final int ACTION_IM_GET_IM_CONTROLLER = 1006;
    public static final int ACTION_IM_GET_INTERACTION_UNREAD_COUNT = 1007;
}
