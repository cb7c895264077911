/*
 * Declares the calls the IM module exposes through the module framework. The interface is
 * identified by the @ModuleApi id and name, and each method is bound to an IIMAction id and marked
 * GET or SEND. The calls cover unread counts for follows, praise, sessions, reservations and
 * interactions, session timestamps, and a web callback controller.
 */
package org.velreren.im.api;

import android.content.Context;
import android.os.Bundle;

import keep.KeepAnnotation;

import app.webview.marker.WebCallbackMarker;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.im.action.IIMAction;

/**
 * Callers locate this module by this numeric id and the name "qyim".
 */
@ModuleApi(id = 155189248, name = "qyim")
@KeepAnnotation
public interface IIMApi {

    @Method(id = IIMAction.ACTION_IM_GET_UNREAD_COUNT_ID, type = MethodType.GET)
    Bundle getFollowAndPraiseUnReadCount();

    @Method(id = IIMAction.ACTION_IM_CLEAN_UNREAD_COUNT_ID, type = MethodType.SEND)
    void cleanUnReadCount(int type);

    /**
     * Clears unread counts for a single session identified by its numeric id.
     */
    @Method(id = IIMAction.ACTION_IM_CLEAN_SESSION_UNREAD_COUNT_ID, type = MethodType.SEND)
    void clearSessionUnreadCount(long sessionID);

    @Method(id = IIMAction.ACTION_IM_GET_LAST_UNREAD_MSG_TIMESTAMP_ID, type = MethodType.SEND)
    long getLastMsgTimestamp(long sessionID);

    @Method(id = IIMAction.ACTION_IM_CLEAN_RESERVATION_IM_UNREAD_COUNT_ID, type = MethodType.SEND)
    void clearReservationSessionUnreadCount();

    /**
     * This is the only call that takes a Context, which it needs to build the returned controller.
     */
    @Method(id = IIMAction.ACTION_IM_GET_IM_CONTROLLER, type = MethodType.GET)
    WebCallbackMarker getIMOnlineController(Context context);

    @Method(id = IIMAction.ACTION_IM_GET_INTERACTION_UNREAD_COUNT, type = MethodType.GET)
    int getInteractionAndPrivateLetterUnReadCount();
}
