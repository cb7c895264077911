package org.teldetix.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import org.teldetix.video.player.PlayerManager;
import org.teldetix.video.tools.BatteryLevelHolder;

/**
 *  手机电量变化监听
 */
public class BatteryChangedReceiver extends BroadcastReceiver {

    private int level;
    private int scale;
    private Handler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 得到当前电量
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            level = intent.getIntExtra("level", 0);
            scale = intent.getIntExtra("scale", 100);
            // Some devices report level on a larger scale than scale; dividing by 10 brings e.g.
            // level 850 with scale 100 down to 85, i.e. 0.85.
            if (level > scale) {
                level = level / 10;
            }

            float newLeverl = level / ((float) scale);
            // Exact float comparison skips repeated broadcasts with an unchanged ratio, avoiding
            // redundant messages.
            if (newLeverl == BatteryLevelHolder.getBatteryLevel()) {
                return;
            }

            BatteryLevelHolder.setBatteryLevel(newLeverl);
            if (PlayerManager.getInstance().getCurrentPlayer() != null) {
                // Sends the raw level and scale rather than the ratio; handler is never assigned
                // in this class, so the message is only sent once a handler is present.
                if (handler != null) {
                    handler.obtainMessage(516, level, scale).sendToTarget();
                }
            }
        }
    }
}
