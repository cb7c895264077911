/*
 * Drives push start-up after PushConfig.init: startNegotiation asks the server which push service
 * to use, and startPushChannels, called from the negotiation result, fills PushConfig's shared
 * push-type list and starts KPush with it. Static helpers translate between numbering schemes:
 * PushType values to short codes, and those codes to user-id preference keys or to the numbers
 * that startPushChannels switches on. One lazily created instance is shared.
 */
package app.push2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.iqiyi.commom.KPush;
import com.iqiyi.pushservice.PushType;

import push.PushTaskManager;

public class PushChannelManager {
    private static volatile PushChannelManager instance;
    private Handler handler = null;
    private Runnable task = null;

    private PushChannelManager() {
    }

    public static Context getContext() {
        return PushConfig.getContext();
    }

    /**
     * Double-checked locking; the volatile field lets the second check see an instance built by
     * another thread.
     */
    public static PushChannelManager getInstance() {
        if(instance == null) {
            synchronized(PushChannelManager.class) {
                if(instance == null) {
                    instance = new PushChannelManager();
                }
            }
        }

        return instance;
    }

    /**
     * Only 1 is remapped; every other id passes through unchanged, e.g. 42 stays 42.
     */
    public static int mapPushTypeId(int appId) {
        switch(appId) {
            case 1:
                return 1017;
            default:
                return appId;
        }
    }

    /**
     * Codes here differ from the numbers startPushChannels tests: the value of PushType.OP_PUSH
     * becomes "4", while "4" there starts PushType.MI_PUSH. Any unmatched value, null included,
     * gives "1".
     */
    public static String toPushTypeCode(String pushType) {
        if(String.valueOf(PushType.HW_PUSH.value()).equals(pushType)) {
            return "3";
        } else if(String.valueOf(PushType.MI_PUSH.value()).equals(pushType)) {
            return "2";
        } else if(String.valueOf(PushType.OP_PUSH.value()).equals(pushType)) {
            return "4";
        } else if(String.valueOf(PushType.VIVO_PUSH.value()).equals(pushType)) {
            return "5";
        } else {
            return String.valueOf(PushType.HONOR_PUSH.value()).equals(pushType)?"7":"1";
        }
    }

    public static String getUserIdKey(String pushType) {
        if("3".equals(pushType)) {
            return "huaweiPushUserID";
        } else if("2".equals(pushType)) {
            return "xiaoMiPushUserID";
        } else if("4".equals(pushType)) {
            return "oppoPushUserID";
        } else if("5".equals(pushType)) {
            return "brinoNorUserID";
        } else {
            return "7".equals(pushType)?"honorPushUserID":"key_iqiyi_push_uuid";
        }
    }

    /**
     * Turns a code from toPushTypeCode into the number startPushChannels expects, e.g.
     * PushType.HW_PUSH gives "3", and "3" gives "5", the PushType.HW_PUSH branch there; unknown
     * codes give "1".
     */
    public static String toPushTypeNumber(String pushType) {
        if("3".equals(pushType)) {
            return "5";
        } else if("2".equals(pushType)) {
            return "4";
        } else if("4".equals(pushType)) {
            return "6";
        } else if("5".equals(pushType)) {
            return "8";
        } else {
            return "7".equals(pushType)?"9":"1";
        }
    }

    public void startNegotiation() {
        if(PushConfig.getContext() != null) {
            // Negotiation runs only while this preference holds the default "-1", including when
            // it was never written; any other stored value skips it.
            String msgOff = PushPrefs.getPrefString(PushConfig.getContext(), "KEY_SETTING_PUSH_MSG_OFF", "-1");
            Log.i("PushTaskManager", "msg_off " + msgOff);
            if(!"-1".equals(msgOff)) {
                return;
            }

            Log.i("PushTaskManager", "go to negotiatePushChannel");
            PushNegotiator.negotiatePushChannel(getContext());
        }

    }

    /**
     * Entries are only added to PushConfig's list, which PushConfig.init alone clears, so a second
     * call without a new init adds them again.
     */
    public void startPushChannels(Context context, String pushType, boolean dualChannel) {
        // Dual-channel replies and type "1" both start TIGASE_PUSH and register its token; for "1"
        // no branch below matches, so it is the only channel unless PEC is on.
        if(dualChannel || "1".equals(pushType)) {
            Log.i("PushTaskManager", "dualChannel start iqiyi push");
            PushConfig.getPushTypes().add(PushType.TIGASE_PUSH);
            KPush push = KPush.INSTANCE;
            String iqiyiToken = push.getIqiyiToken(PushConfig.getContext());
            push.enableNotification(true);
            Log.i("PushTaskManager", "qiyi push token: " + iqiyiToken);
            PushTaskManager.registerDeviceToken(PushConfig.getContext(), "key_iqiyi_push_uuid", Uri.encode(iqiyiToken), false, "1");
        }

        Log.i("PushTaskManager", "push type = " + pushType + " deviceid = " + PushConfig.getChannelConfig().getDeviceId());
        PushType pt;
        if("5".equals(pushType)) {
            Log.i("PushTaskManager", "start huwei push");
            pt = PushType.HW_PUSH;
            pt.setId(PushConfig.getChannelConfig().getHuaweiId());
            PushConfig.getPushTypes().add(pt);
        } else if("6".equals(pushType)) {
            Log.i("PushTaskManager", "start oppo push");
            pt = PushType.OP_PUSH;
            pt.setKey(PushConfig.getChannelConfig().getOppoAppKey());
            pt.setSecret(PushConfig.getChannelConfig().getOppoAppSecret());
            PushConfig.getPushTypes().add(pt);
        } else if("8".equals(pushType)) {
            Log.i("PushTaskManager", "start vivo push");
            PushConfig.getPushTypes().add(PushType.VIVO_PUSH);
        } else if("4".equals(pushType)) {
            Log.i("PushTaskManager", "start xiaomi push");
            pt = PushType.MI_PUSH;
            pt.setId(PushConfig.getChannelConfig().getXiaomiAppId());
            pt.setKey(PushConfig.getChannelConfig().getXiaomiAppKey());
            PushPrefs.putPrefString(getContext(), "PHONE_PUSH_SWITCH", "4");
            PushConfig.getPushTypes().add(pt);
        } else if("9".equals(pushType)) {
            Log.i("PushTaskManager", "start honor push");
            pt = PushType.HONOR_PUSH;
            pt.setId(PushConfig.getChannelConfig().getHuaweiKey());
            pt.setSecret(PushConfig.getChannelConfig().getHuaweiSecret());
            PushConfig.getPushTypes().add(pt);
        }

        // This runs after the block above, so when PEC starts for any type but "1" it turns
        // notifications back off even if the dual-channel block turned them on.
        if(PushConfig.getChannelConfig().isStartPecChannel()) {
            Log.i("PushTaskManager", "start pec channel");
            PushConfig.getPushTypes().add(PushType.PEC);
            if(!"1".equals(pushType)) {
                KPush.INSTANCE.enableNotification(false);
            }
        }

        // Must come last: KPush receives the list as filled by every step above.
        KPush push = KPush.INSTANCE;
        push.setPushType(PushConfig.getPushTypes());
        push.startWork(PushConfig.getContext());
    }
}
