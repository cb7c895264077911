/*
 * Standalone init variant. It binds the network layer at construction and loads libraries on a
 * background LibLoader thread with pool setup enabled.
 */
package player.init;

import android.content.Context;
import android.view.LayoutInflater;

import net.NetBinder;
import org.teldetix.video.mode.PlayerGlobals;

public class LocalPlayerInit extends BasePlayerInit {

    public LocalPlayerInit(PlayerConfig config) {
        super(config);
        new NetBinder().bind();
    }

    @Override
    public LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(appContext);
        }
        return inflater;
    }

    @Override
    public void initLegacy(Context appContext, Context pluginContext, int forWho) {
        super.initLegacy(appContext, pluginContext, forWho);
        // Runs after super.initLegacy, so the loader thread has already started by the time async
        // loading is switched off here.
        setStandaloneMode(true);
    }

    @Override
    public void initLibs() {
        super.initLibs();
        new LibLoader(PlayerGlobals.appContext, config.isFullInit(), false, true).start();
    }
}
