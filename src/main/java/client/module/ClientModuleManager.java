/*
 * A process-wide ClientModule that chooses a concrete player-init delegate from the client type in
 * the config and forwards initialisation to it. The delegate is chosen once, on the first init or
 * initLegacy call that reaches it. Later calls reuse it and only re-run its initLegacy. The config
 * object is created here and is never replaced.
 */
package client.module;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import org.velreren.android.corejar.strategy.IQIYIClientType;
import org.velreren.context.QyContext;

import player.init.LocalPlayerInit;
import player.init.OriginalContextPlayerInit;
import player.init.PlayerConfig;
import player.init.PlayerState2;
import player.init.PlayerStateImpl;
import player.init.PluginPlayerInit;
import player.init.SdkPlayerInit;

public class ClientModuleManager implements ClientModule {
    /**
     * Null until a client type maps to one of the init classes. While it is null, getInflater
     * returns null and init calls do nothing.
     */
    private ClientModule delegate;
    /**
     * Built in the constructor and returned as is by getConfig. It is independent of which
     * delegate is picked.
     */
    private PlayerState2 config;

    /**
     * Holder class, so the singleton is created when getInstance first touches it.
     */
    private static class InstanceHolder {
         static ClientModule instance = new ClientModuleManager();
    }

    private ClientModuleManager() {
         this.config = new PlayerStateImpl();
    }

    public static ClientModule getInstance() {
        // Re-creates the instance if the holder field was ever cleared. Otherwise the holder's
        // instance is returned every time.
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new ClientModuleManager();
        }
        return InstanceHolder.instance;
    }

    /**
     * Both public init paths end here. init passes the Application as the first context, while
     * initLegacy wraps its int type in a PlayerConfig.
     */
    private void chooseDelegate(Context context, Context context2, PlayerConfig config) {
        int type = config.getType();
        boolean mainProcess = QyContext.isMainProcess(context);
        boolean isLocal = this.delegate instanceof LocalPlayerInit;
        // in the main process an already chosen local delegate is not set up again
        if (!mainProcess || !isLocal) {
            // Once a delegate exists, the type of later configs is not used to pick a new one. A
            // second call only repeats initLegacy on the existing delegate.
            if (this.delegate == null) {
                // The plugin types get OriginalContextPlayerInit and BASELINE gets
                // LocalPlayerInit. CLIENT_CAR gets PluginPlayerInit, and the listed standalone
                // clients get SdkPlayerInit.
                switch (IQIYIClientType.getClientType(type)) {
                    case PLUGIN_DIANYINGPIAO:
                    case PLUGIN_DONGMAN:
                    case PLUGIN_QIXIU:
                    case PLUGIN_PAOPAO:
                    case PLUGIN_SHANGCHENG:
                    case PLUGIN_GAMELIVE:
                    case PLUGIN_MOVIE_PARTY:
                    case PLUGIN_GAME_CENTER:
                    case PLUGIN_QYKNOWLEDGE:
                    case PLUGIN_WATCH_ROOM:
                    case PLUGIN_SPORTS:
                    case PLUGIN_AVATAR:
                        this.delegate = new OriginalContextPlayerInit(config);
                        break;
                    case BASELINE:
                        this.delegate = new LocalPlayerInit(config);
                        break;
                    case CLIENT_CAR:
                        this.delegate = new PluginPlayerInit(config);
                        break;
                    case CLIENT_TOUTIAO:
                    case CLIENT_DONGHUAWU:
                    case CLIENT_QIXIU:
                    case CLIENT_A71_TVGUO:
                    case GAMELIVE:
                    case ANIME:
                    case MOVIE_TICKET_APP:
                    case CLIENT_QYKNOWLEDGE:
                    case PAOPAO:
                    case CLIENT_GPLAY:
                    case CLIENT_PPS:
                    case CLIENT_GAMELIVE:
                    case CLIENT_MALL:
                    case CLIENT_COMICS:
                    case CLIENT_CHARACTER:
                    case CLIENT_NERVI:
                    case CLIENT_EDUCATION:
                        this.delegate = new SdkPlayerInit(config);
                        break;
                    // Unlisted types leave the delegate null, so the call below is skipped.
                    default:
                        break;
                }
            }
            if (this.delegate != null) {
                // The raw int type from the config is passed on, not the resolved client-type
                // enum.
                this.delegate.initLegacy(context, context2, type);
            }
        }
    }

    @Override
    public void init(Application application, Context context, PlayerConfig config) {
        chooseDelegate(application, context, config);
    }

    @Override
    public LayoutInflater getInflater() {
        return this.delegate != null ? this.delegate.getInflater() : null;
    }

    @Override
    public PlayerState2 getConfig() {
        return this.config;
    }

    @Override
    public void initLegacy(Context context, Context context2, int type) {
        // Converts the legacy int into a config built with only its type set, so it follows the
        // same selection path as init.
        chooseDelegate(context, context2, new PlayerConfig.Builder().setType(type).build());
    }
}
