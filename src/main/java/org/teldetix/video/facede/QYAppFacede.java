/*
 * Exposes one process-wide IQYApp that forwards most calls to a delegate, chosen on the first init
 * call from the client type derived from the env number. Until a delegate exists, getContext and
 * getLayoutInflater return null and isPlugin falls back to the global StrategyConfiguration
 * cooperation type. The three initAppForQiyi overloads all funnel into initWithConfig, which
 * creates the delegate once and then forwards init to it. The debug, log, so-reload and big-core
 * checks bypass the delegate and call DebugLog, BigCoreModuleManager and DLController directly.
 */
package org.teldetix.video.facede;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import com.iqiyi.video.qyplayersdk.assist.CooperationType;
import com.iqiyi.video.qyplayersdk.assist.StrategyConfiguration;

import org.teldetix.video.facade.IQPlayerInitConfig;
import org.teldetix.video.facade.PluginPlayerInit;
import org.teldetix.video.facade.QYPlayerInit;
import org.teldetix.video.facade.SdkPlayerInit;
import org.teldetix.video.mode.PlayerGlobalStatus;
import logging.DebugLog;
import org.velreren.android.corejar.strategy.IQIYIClientType;
import org.velreren.android.coreplayer.bigcore.BigCoreModuleManager;
import org.velreren.android.coreplayer.bigcore.DLController;

/**
 * Note: All apis must empty check
 */
public class QYAppFacede implements IQYApp {
    /**
     * Stays null until an init call meets a client type handled by the switch. Once set, nothing
     * in this class replaces it, so a later config affects the delegate only through its forWho
     * value.
     */
    private IQYApp delegate;

    private static class InstanceHolder {
        static IQYApp instance = new QYAppFacede();
    }

    private QYAppFacede() {
    }

    /**
     * InstanceHolder creates the instance when it is first touched. The null check rebuilds the
     * instance only if the static field has been cleared.
     */
    public static IQYApp getInstance() {
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new QYAppFacede();
        }

        return InstanceHolder.instance;
    }

    @Override
    public Context getContext() {
        return null != delegate ? delegate.getContext() : null;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return null != delegate ? delegate.getLayoutInflater() : null;
    }

    @Override
    public boolean isPlugin() {
        if (null != delegate) {
            return delegate.isPlugin();
        } else {
            // Before any init, the answer comes from the global StrategyConfiguration cooperation
            // type, and any of the three plugin types counts as plugin.
            return  (CooperationType.PLUGIN_LOGIC == StrategyConfiguration.mCooperationType)
                    || (CooperationType.PLUGIN_LOGIC_UI == StrategyConfiguration.mCooperationType)
                    || (CooperationType.PLUGIN_SDK == StrategyConfiguration.mCooperationType);
        }
    }

    @Override
    public void initAppForQiyi(Context context, Context replaceCtx, int envnoid) {
        // Only forWho is set here, unlike the Application overload, which also enables the HTTP
        // and pingback manager flags.
        initWithConfig(context, replaceCtx, new IQPlayerInitConfig.Builder().forWho(envnoid).build());
    }

    private void initWithConfig(Context context, Context replaceCtx, IQPlayerInitConfig config) {
        int envnoid = config.forWho();

        // The delegate is chosen once, by the client type derived from envnoid. A type with no
        // case here leaves it null, so this call does nothing and a later call may still pick one.
        if (null == delegate) {
            switch (IQIYIClientType.getClientType(envnoid)) {
                case BASELINE:
                    delegate = new QYPlayerInit(config);
                    break;

                case PLUGIN_DIANYINGPIAO:
                case PLUGIN_DONGMAN:
                case PLUGIN_QIXIU:
                case PLUGIN_PAOPAO:
                case PLUGIN_SHANGCHENG:
                case PLUGIN_GAMELIVE:
                case PLUGIN_MOVIE_PARTY:
                case PLUGIN_GAME_CENTER:
                case PLUGIN_QYKNOWLEDGE:
                    delegate = new PluginPlayerInit(config);
                    break;

                case CLIENT_TOUTIAO:
                case CLIENT_DONGHUAWU:
                case CLIENT_QIXIU:
                case CLIENT_A71_TVGUO:
                case GAMELIVE:
                case ANIME:
                case PAOPAO:
                case MOVIE_TICKET_APP:
                    delegate = new SdkPlayerInit(config);
                default:
                    break;
            }
        }
        // Every call reaches an existing delegate, including repeats, always through the
        // two-Context overload with the env number; the config's other flags reach it only through
        // its constructor.
        if (null != delegate) {
            delegate.initAppForQiyi(context, replaceCtx, envnoid);

        }
    }

    /**
     * Caution:
     * <p>
     *     application中调用此方法即<font color="#ff0000"><b>初始化SDK内部的application environment</b></font>
     * </p>
     * @param application
     * @param envnoid
     */
    @Override
    public void initAppForQiyi(Application application, int envnoid) {
        // The Application serves as the context, and no replacement context is passed.
        initWithConfig(application, null, new IQPlayerInitConfig.Builder().forWho(envnoid)
                .initHttpManager(true).initPingbackManager(true)
                .build());
    }

    /**
     * @param application
     * @param context
     * @param initConfig
     */
    @Override
    public void initAppForQiyi(Application application, Context context, IQPlayerInitConfig initConfig) {
        initWithConfig(application, context, initConfig);
    }

    /**
     * @param isDebug
     * @param ctx
     */
    @Override
    public void setIsDebug(boolean isDebug, Context ctx) {
        DebugLog.setIsDebug(isDebug);
        // Besides setting the debug flag, this also runs BigCoreModuleManager's player-state setup
        // with ctx.
        BigCoreModuleManager.getInstance().intPlayerState(ctx);
    }

    @Override
    public String getLog() {
        return DLController.getInstance().getLog();
    }

    /**
     * @param type 1 时重新加载插件的播放器 so
     */
    @Override
    public void reLoadPlayerSo(int type) {
        // Any other type is ignored. The reload uses the global player context held in
        // PlayerGlobalStatus, not one supplied by the caller.
        if (type == 1) {
            BigCoreModuleManager.getInstance().reLoadSoForPlugin(PlayerGlobalStatus.playerGlobalContext);
        }
    }

    @Override
    public boolean isBigCoreLoadSuccess() {
        final boolean checkIsBigCore = DLController.getInstance().checkIsBigCore();
        if (DebugLog.isDebug()) {
            DebugLog.d("DLController",
                    "isBigCoreLoadSuccess currentKernelType = "
                        + DLController.getInstance().getPlayCoreStatus().mCurrentKernelType
                        + " isBigCore = " + checkIsBigCore);
        }
        return checkIsBigCore;
    }
}
