package broadcast;

import android.content.Context;
import android.content.Intent;

import com.iqiyi.pushservice.PushType;

/**
 * Sends a push channel's message (a token or a notification click) to this app's own receivers:
 * the action names the message, the "type" extra the channel's value and "msg" the message.
 */
public final class PushBroadcast {

    private PushBroadcast() {
    }

    public static void send(Context context, String action, String msg, PushType pushType) {
        Intent intent = new Intent(action);
        intent.putExtra("type", String.valueOf(pushType.value()));
        intent.putExtra("msg", msg);
        // Limits delivery to this app's own receivers.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
