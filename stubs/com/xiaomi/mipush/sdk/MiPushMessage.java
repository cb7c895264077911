// Stand-in for the Xiaomi push SDK's MiPushMessage (com.xiaomi.mipush.sdk, a phone maker's push
// service that is not served here): the message the SDK hands to the app's transfer activity in
// the intent extra "key_message". Only the members the app reads.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
