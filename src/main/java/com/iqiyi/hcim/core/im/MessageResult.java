package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.entity.BaseMessage;

/**
 * Marker results of HCReceiver's message conversion: the message needs an ack (NeedAckTrue) or
 * not (NeedAckFalse); neither is published to the app.
 */
public final class MessageResult {

    private MessageResult() {
    }

    public static class NeedAckTrue extends BaseMessage {
        public NeedAckTrue() {
            super("");
        }
    }

    public static class NeedAckFalse extends BaseMessage {
        public NeedAckFalse() {
            super("");
        }
    }
}
