/*
 * Plugin variant. It requires a plugin context and makes that context's application context both
 * the global and the shared context. Its inflater is cloned into the plugin context. Libraries
 * load inline on the calling thread rather than on a LibLoader thread. After the base init it sets
 * async loading, run mode 1 and load mode 1, then refreshes the job scheduler strategy.
 */
package player.init;

import android.content.Context;
import android.view.LayoutInflater;

import app.player.setup.DownloadController;
import config.PlayerConfigProvider;
import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;

public class PluginPlayerInit extends BasePlayerInit {

    private Context pluginContext;

    public PluginPlayerInit(PlayerConfig config) {
        super(config);
        Map<String, String> options = new HashMap<>();
        // A fixed one-entry map with an empty value; options from the config are not used by this
        // variant.
        options.put("libdolby_n.so", "");
        DownloadController.getInstance().getKernelState().setOptions(options);
    }

    @Override
    public LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(appContext).cloneInContext(pluginContext);
        }
        return inflater;
    }

    @Override
    public void initLegacy(Context appContext, Context pluginContext, int forWho) {
        super.initLegacy(appContext, pluginContext, forWho);
        setStandaloneMode(false);
        PlayerConfigProvider.getInstance().setRunMode(1);
        PlayerConfigProvider.getInstance().setLoadMode(1);
        //更新调度器的策略
        JobScheduler2.updateStrategy();
    }

    @Override
    protected void attachContexts(Context appContext, Context pluginContext) {
        // A null plugin context throws before any context is stored.
        if (pluginContext == null)
            throw new NullPointerException("cooperation type is plugin, pluginContext can not be null");
        this.appContext = appContext.getApplicationContext();
        this.pluginContext = pluginContext.getApplicationContext();

        //设置Globals的appContext
        PlayerGlobals.appContext = this.pluginContext;
        //初始化Global的appContext
        QyContext.setAppContext(this.pluginContext);
    }

    @Override
    protected void initLibs() {
        // Restores the plugin context, because base initLegacy overwrote PlayerGlobals.appContext
        // with the host context after attachContexts; initLibrary has already run with the host
        // context.
        PlayerGlobals.appContext = QyContext.getAppContext();
        super.initLibs();
        // Called directly, so LibLoader.run's init lock, waiter wake-up and finish marking are
        // skipped, and initLegacy blocks until loading ends.
        new LibLoader(PlayerGlobals.appContext, config.isFullInit(), false, false).doInitAndLoadLib();
    }

}
