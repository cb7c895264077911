/*
 * Feeds addresses reported through a netevent AddressListener into an IPv6Resolver, and exposes
 * the status and refresh of the shared ClubAiImageViewModel config. Construction initializes that
 * singleton with the given storage, network and context, wraps the listener in an IpGridRenderer
 * and builds the resolver from the config and that renderer; the short constructor passes null for
 * all three.
 */
package org.velreren.android.network.share.ipv6;

import android.content.Context;

import java.net.InetAddress;
import java.util.List;

import netevent.AddressListener;

import ipv6event.IpGridRenderer;

import ipv6core.MivoViaPreSubmitEvent;
import ipv6core.ClubAiImageViewModel;
import debug.DebugConfig;
import ipv6core.Gradient;
import ipv6core.IPv6Resolver;
import ipv6core.KtvEventViewModel;

public class QYIPv6Manager implements AddressListener {

    private ClubAiImageViewModel config = null;
    private IpGridRenderer listener = null;
    private IPv6Resolver resolver = null;

    public QYIPv6Manager(Context context) {
        this(context, null, null, null);
    }

    @Override
    public void onAddressesResolved(List<InetAddress> list, String s) {
        // Passes the address list and host name on as they arrive; every constructor sets the
        // resolver.
        resolver.onLookupResult(list, s);
    }

    public IpGridRenderer getListener() {
        return listener;
    }

    /**
     * Both getStatus and refresh act on the shared singleton, so they see whatever
     * OkHttpIPv6Manager or another QYIPv6Manager last passed to init.
     */
    public int getStatus() {
        return config.getStatus();
    }

    public void refresh() {
        config.refresh();
    }

    /**
     * @param context       context
     * @param storage       store data which is from the net
     * @param network       get data from the net
     * @param eventListener pingback listener
     */
    public QYIPv6Manager(Context context, Gradient storage, KtvEventViewModel network, MivoViaPreSubmitEvent eventListener) {
        ClubAiImageViewModel.Builder builder = new ClubAiImageViewModel.Builder()
                .setStorage(storage)
                .setNetwork(network)
                .setContext(context);
        ClubAiImageViewModel.getInstance().init(builder);

        config = ClubAiImageViewModel.getInstance();
        listener = new IpGridRenderer(config.getSettings(), eventListener);
        resolver = new IPv6Resolver(context, config, listener);
        DebugConfig.log("QYIPv6Manager", "IPv6 enable = " + config.isIPv6Enabled());
    }
}
