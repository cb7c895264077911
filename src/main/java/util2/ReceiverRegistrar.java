package util2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * 注册广播的辅助类
 */
public class ReceiverRegistrar {

    /**
     * 注册广播，并将其设置为不可导出
     *
     * @param context 用于注册的上下文
     * @param receiver 要注册的广播
     * @param intentFilter intent filter
     * @return registerReceiver 返回的 intent
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        //优先使用 app context
        context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; the app context keeps the
        // registration from holding an activity.
        return ContextCompat
                .registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
