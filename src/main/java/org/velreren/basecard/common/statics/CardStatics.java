package org.velreren.basecard.common.statics;

import android.content.Context;

import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * What the card video views need from the app: the context, the card resources tool (ids by name),
 * debug and login/VIP state, and whether danmaku may be sent.
 */
public class CardStatics {

    private static volatile ResourcesToolForPlugin sResourcesTool;

    private CardStatics() {
    }

    public static Context getAppContext() {
        return CardDebug.getAppContext();
    }

    /** The card resources tool of the app, made on first use. */
    public static ResourcesToolForPlugin getResourcesTool() {
        ResourcesToolForPlugin tool = sResourcesTool;
        if (tool == null) {
            synchronized (CardStatics.class) {
                tool = sResourcesTool;
                if (tool == null) {
                    tool = new CardResourcesTool(getAppContext());
                    sResourcesTool = tool;
                }
            }
        }
        return tool;
    }

    public static ResourcesToolForPlugin getResourceTool() {
        return getResourcesTool();
    }

    public static boolean isDebug() {
        return CardDebug.isDebug();
    }

    public static boolean isLogin() {
        return CardDebug.isLogin();
    }

    public static boolean isVip() {
        return CardDebug.isVip();
    }

    /** Sending danmaku needs a logged-in user. */
    public static boolean isDanmakuEnabled() {
        return CardDebug.isLogin();
    }
}
