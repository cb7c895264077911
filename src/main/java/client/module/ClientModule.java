/*
 * Contract for a client-specific player setup module: a config accessor, an inflater, and an init
 * entry point plus a deprecated int-typed one.
 */
package client.module;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import player.init.PlayerConfig;
import player.init.PlayerState2;

public interface ClientModule {
    PlayerState2 getConfig();

    LayoutInflater getInflater();

    void init(Application application, Context context, PlayerConfig playerConfig);

    @Deprecated
    void initLegacy(Context context, Context context2, int i);
}
