package kepler;

import android.content.Context;

import com.iqiyi.pushservice.PushType;

import java.util.Collections;

import app.push.PushChannelManager;

/**
 * Starts one push channel through the channel manager.
 */
public class KeplerCore {

    public void startPush(Context context, PushType type) {
        if (type == null) {
            return;
        }
        PushChannelManager.INSTANCE.startChannels(context, Collections.singletonList(type));
    }
}
