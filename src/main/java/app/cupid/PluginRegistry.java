/*
 * Builds the ordered list of plugin classes to register: seventeen fixed classes followed by up to
 * two optional ones found by class name at runtime. Each call returns a new mutable ArrayList. An
 * optional class is appended only when it loads, is a Plugin subtype and passes
 * PluginConstraintHelper's check; any failure just leaves it out.
 */
package app.cupid;

import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.plugins.AppPlugin;
import com.iqiyi.webview.plugins.AppStorePlugin;
import com.iqiyi.webview.plugins.CommonDopayWebPlugin;
import com.iqiyi.webview.plugins.DevicePlugin;
import com.iqiyi.webview.plugins.FeedbackPlugin;
import com.iqiyi.webview.plugins.GeoLocationPlugin;
import com.iqiyi.webview.plugins.IGoodsThemePlugin;
import com.iqiyi.webview.plugins.LocationPlugin;
import com.iqiyi.webview.plugins.MediaPlugin;
import com.iqiyi.webview.plugins.NetworkPlugin;
import com.iqiyi.webview.plugins.PassportPlugin;
import com.iqiyi.webview.plugins.PayPlugin;
import com.iqiyi.webview.plugins.RouterPlugin;
import com.iqiyi.webview.plugins.SettingsPlugin;
import com.iqiyi.webview.plugins.UserPlugin;
import com.iqiyi.webview.plugins.VibrationPlugin;
import com.iqiyi.webview.plugins.VipDopayWebPlugin;
import com.iqiyi.webview.webcore.PluginConstraintHelper;

import passport.util.ExceptionLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PluginRegistry {


    /**
     * Fixed entries come first, in the listed order, and optional ones are appended after them.
     */
    public static List<Class<? extends Plugin>> getPluginClasses() {
        ArrayList<Class<? extends Plugin>> plugins = new ArrayList<>();
        Collections.addAll(plugins,
                DevicePlugin.class,
                VibrationPlugin.class,
                PassportPlugin.class,
                UserPlugin.class,
                RouterPlugin.class,
                SettingsPlugin.class,
                AppPlugin.class,
                GeoLocationPlugin.class,
                LocationPlugin.class,
                PayPlugin.class,
                MediaPlugin.class,
                AppStorePlugin.class,
                FeedbackPlugin.class,
                NetworkPlugin.class,
                VipDopayWebPlugin.class,
                CommonDopayWebPlugin.class,
                IGoodsThemePlugin.class);
        // These are referenced by name rather than by class literal, so the code compiles and runs
        // whether or not those classes are present.
        addCustomPlugin(plugins,"com.iqiyi.ad.AdSDKGeneralPlugin");
        addCustomPlugin(plugins,"com.iqiyi.interact.wechat.webview.WeChatPlugin");
        return plugins;
    }

    // 通过反射加载可选插件，类不存在或不合法时跳过
    private static void addCustomPlugin(List<Class<? extends Plugin>> plugins, String className){
        try {
            // Class.forName also initializes the class, so its static initializers run during this
            // lookup.
            Class<?> pluginClass = Class.forName(className);
            // Classes that are not Plugin subtypes, or that fail the validity check, are skipped
            // without any log entry.
            if(Plugin.class.isAssignableFrom(pluginClass)){
                Class<? extends Plugin> customPlugin = pluginClass.asSubclass(Plugin.class);
                if(PluginConstraintHelper.isValidCustomPlugin(customPlugin)){
                    plugins.add(customPlugin);
                }
            }
        }catch (Exception e){
            // A missing class ends here; the exception is logged and the list stays as it was.
            ExceptionLogger.d(e);
        }
    }
}
