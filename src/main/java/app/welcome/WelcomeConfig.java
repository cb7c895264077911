/*
 * Holds a fixed list of six welcome activity class names, filled once in a static block, and reads
 * the iqiyi_icon_type integer from default shared preferences through QyContext's app context.
 */
package app.welcome;

import java.util.ArrayList;
import java.util.List;

import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

/**
 * 闪屏页配置类。<br>
 * 保存内置的闪屏页Activity列表与启动图标类型
 */
public class WelcomeConfig {
    private static List<String> welcomeActivities;

    static {
        welcomeActivities = new ArrayList();
        WelcomeConfig.welcomeActivities.add("com.velreren.video.WelcomeActivity");
        WelcomeConfig.welcomeActivities.add("com.velreren.video.WelcomeActivityVip");
        WelcomeConfig.welcomeActivities.add("com.velreren.video.WelcomeActivityGoldVip");
        WelcomeConfig.welcomeActivities.add("com.velreren.video.WelcomeActivityPlatinumVip");
        WelcomeConfig.welcomeActivities.add("com.velreren.video.WelcomeActivityDiamondVip");
        WelcomeConfig.welcomeActivities.add("com.velreren.video.WelcomeActivityBirthday");
    }

    public static int getIconType() {
        // Passes 1 as the default for when no value has been stored.
        return SharedPrefs.getDefaultInt(QyContext.getAppContext(), "iqiyi_icon_type", 1);
    }
}
