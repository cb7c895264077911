/*
 * Init variant built around the context from getOriginalContext, which it also uses to create the
 * inflater. It sets async loading before the base init runs. Libraries load on a background
 * LibLoader with init-time library loading on and pool setup off.
 */
package player.init;

import android.content.Context;
import android.view.LayoutInflater;

import app.player.setup.DownloadController;
import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import org.teldetix.video.mode.PlayerGlobals;

public class OriginalContextPlayerInit extends BasePlayerInit {

    public OriginalContextPlayerInit(PlayerConfig config) {
        super(config);

        // The config's options map goes to the kernel state as it is, null included.
        DownloadController.getInstance().getKernelState().setOptions(config.getOptions());
    }

    @Override
    public LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(PlayerCommonParameterHelper.getOriginalContext(appContext));
        }
        return inflater;
    }

    @Override
    public void initLegacy(Context appContext, Context pluginContext, int forWho) {
        // Called before super, so async loading is already on when the base init starts the loader
        // thread.
        setStandaloneMode(false);
        super.initLegacy(appContext, pluginContext, forWho);
    }

    @Override
    protected void initLibs() {
        super.initLibs();
        new LibLoader(PlayerGlobals.appContext, config.isFullInit(), true, false).start();
    }

    @Override
    protected boolean needsInit() {
        if (config != null) {
            return config.isInheritContext();
        }
        // A null config gives true here, where the base gives false.
        return true;
    }
}
