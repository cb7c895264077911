/*
 * Adds to the base IM view holder a throttled way to post an event about a tapped user, so
 * subclasses can report avatar taps without flooding the event bus.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.content.Context;
import android.view.View;

import com.velreren.cartoon.imbase.view.BaseIMViewHolder;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

/**
 * 描述：界面item Holder
 */
public class BaseChatIMViewHolder<T> extends BaseIMViewHolder<T> {

    /**
     * Per-holder time in milliseconds of the last posted event; starting at 0, the first call
     * passes the check.
     */
    private long lastSendTime = 0l;

    public BaseChatIMViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * Posts 4234 when isMine, else 4233, with the user id; a call within 1000 ms of the last post
     * is dropped, e.g. posted at 5000, a call at 5600 is skipped and one at 6100 posts.
     */
    protected void sendPingback(boolean isMine, String userId) {
        // 1秒内只发送一次
        if (System.currentTimeMillis() - lastSendTime < 1000) {
            return;
        }

        if (isMine) {
            EventBusHelper.post(new EventMessage<>().setWhat(4234)
                    .setData(userId));
        } else {
            EventBusHelper.post(new EventMessage<>().setWhat(4233)
                    .setData(userId));
        }

        lastSendTime = System.currentTimeMillis();
    }
}
