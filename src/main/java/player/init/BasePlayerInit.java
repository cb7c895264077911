/*
 * Shared setup for the player init variants. The constructor copies a PlayerConfig into the
 * DownloadController kernel state and PlayerConfigProvider singletons. initLegacy then pushes the
 * remaining flags and attaches contexts, and once per process it starts pingback, initialises
 * platform libraries and loads libraries. Subclasses choose the contexts, the inflater, whether
 * pingback starts, the load mode and how libraries load. initLegacy reads config without a null
 * check, so it needs a non-null config.
 */
package player.init;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import app.player.setup.DownloadController;
import app.util9.ResourceLookup;
import client.module.ClientModule;
import client.module.ClientModuleManager;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import config.PlayerConfigProvider;
import cupid.platform.PlatformInitializer;
import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.context.QyContext;
import player.kernel.LibConfig;

abstract class BasePlayerInit implements ClientModule {

    /**
     * Static, so one guard covers every instance of every subclass in the process; it is set only
     * after initLibs returns.
     */
    private static boolean initialized;

    protected Context appContext;
    protected LayoutInflater inflater = null;

    protected final PlayerConfig config;
    /**
     * Private and never reassigned, so getConfig always returns the DefaultPlayerState made here.
     */
    private PlayerState2 callback = new DefaultPlayerState();

    protected BasePlayerInit(PlayerConfig config) {
        this.config = config;
        // Runs before the null check, so the download controller gets the module manager's config
        // even without a PlayerConfig.
        DownloadController.getInstance().setCallback(ClientModuleManager.getInstance().getConfig());

        if (config != null) {
            DownloadController.getInstance().getKernelState().setNotify(config.isNotify());
            PlayerConfigProvider.getInstance().setPlayerType(config.getType());
            //设置选项
            DownloadController.getInstance().getKernelState().setEnabled(config.isEnabled());
            DownloadController.getInstance().getKernelState().setSkipLib(config.isSkipLib());
            //skip init
            DownloadController.getInstance().getKernelState().setSkipInit(config.isSkipInit());
            boolean forceLib = config.isForceLib();
            PlayerConfigProvider.getInstance().setForceLib(forceLib);
            //buffer size config
            int bufferSize = config.getBufferSize();
            // Zero counts as unset: 0 skips the call and the provider keeps its size, while a
            // value such as 4096 is passed on; the cache size below works the same way.
            if (bufferSize != 0) {
                PlayerConfigProvider.getInstance().setBufferSize(bufferSize);
            }
            //cache size config
            int cacheSize = config.getCacheSize();
            if (cacheSize != 0) {
                PlayerConfigProvider.getInstance().setCacheSize(cacheSize);
            }
            int logLevel = config.getLogLevel();
            // -1 is the builder default and keeps the provider's log level; 0 and any other value
            // are passed on.
            if (logLevel != -1) {
                PlayerConfigProvider.getInstance().setLogLevel(logLevel);
            }
            String prefix = config.getPrefix() ;
            // An empty or null prefix leaves the kernel state's prefix alone; otherwise it is
            // written straight to that field.
            if(!TextUtils.isEmpty(prefix)){
                DownloadController.getInstance().getKernelState().prefix = prefix ;
            }

        }

    }

    @Override
    public void init(Application appContext, Context pluginContext, PlayerConfig config) {

    }

    @Override
    public PlayerState2 getConfig() {
        return callback;
    }

    @Override
    public void initLegacy(Context appContext, Context pluginContext, int forWho) {
        PlayerSdkLog.i("PLAY_SDK", " initAppForQiyi", "forWho = " + forWho);
        //是否使用系统杜比
        PlayerConfigProvider.getInstance().setUseDolby(config.isUseDolby());
        //是否懒加载
        PlayerConfigProvider.getInstance().setLazyInit(config.isLazyInit());
        //是否预拉取so
        PlayerConfigProvider.getInstance().setPrefetch(config.isPrefetch());
        //是否调试
        PlayerConfigProvider.getInstance().setDebug(config.isDebug());
        //设置各种Context
        attachContexts(appContext, pluginContext);

        //这个appContext实际上和this.appContext可能不是一个对象
        PlayerGlobals.appContext = PlayerCommonParameterHelper.getOriginalContext(appContext.getApplicationContext());
        // The shared context is filled only if nothing set it first; PluginPlayerInit's
        // attachContexts has already set it to the plugin context, which is kept.
        if (QyContext.getAppContext() == null) {
            QyContext.setAppContext(PlayerGlobals.appContext);
        }

        //设置hostId
        PlayerConfigProvider.getInstance().setHostId(config.getHostId());
        //设置forWho
        PlayerConfigProvider.getInstance().setForWho(forWho);
        //进程内只初始化一次
        if (!initialized) {
            // Inside the once-only block, so pingback starts at most once per process and before
            // any library loading.
            if (needsInit()) {
                PingbackInitializer.initPingback(this.appContext);
            }
            //init Library
            initLibrary(PlayerGlobals.appContext);
            //加载Libs
            initLibs();
            // If initLibrary or initLibs throws, this is never set and the next initLegacy runs
            // the whole block again.
            initialized = true;
        }
    }

    /**
     * Default for context setup: pluginContext is ignored, and initLegacy overwrites
     * PlayerGlobals.appContext again right after this returns.
     */
    protected void attachContexts(Context appContext, Context pluginContext) {
        this.appContext = appContext.getApplicationContext();
        //设置Globals的appContext
        PlayerGlobals.appContext = PlayerCommonParameterHelper.getOriginalContext(appContext);
    }


    /**
     * init libs.
     */
    protected void initLibs() {
        // Subclasses call this first and then start their loader, so in debug the library group is
        // reset before any loading.
        if (config.isDebug()){
            LibConfig.resetGroup5();
        }
    }

    /**
     * init library
     */
    protected void initLibrary(Context context) {
        ResourceLookup.init(context);

        PlatformInitializer.init(context);
    }

    /**
     * Example: true gives synchronous loading with load mode 0, and false gives async loading with
     * load mode 1.
     */
    protected void setStandaloneMode(boolean standalone) {
        PlayerConfigProvider.getInstance().setAsyncLoad(!standalone);
        PlayerConfigProvider.getInstance().setLoadMode(standalone ? 0 : 1);
    }

    /**
     * Base rule: pingback starts only when inheritContext is set.
     */
    protected boolean needsInit() {
        if (config != null) {
            return config.isInheritContext();
        }
        return false;
    }

}
