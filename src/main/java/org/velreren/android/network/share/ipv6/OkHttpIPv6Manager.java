/*
 * Plugs IPv6 handling into OkHttp as its Dns: each lookup is answered by a delegate Dns or by
 * Dns.SYSTEM, and the addresses and host name are then handed to an IPv6Resolver. Both
 * constructors end in the four-argument one, which initializes the shared ClubAiImageViewModel
 * singleton, wraps the caller's listener in a BizWhitelist and builds the resolver from them, so
 * the resolver exists before any lookup runs.
 */
package org.velreren.android.network.share.ipv6;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;
import okhttp3.EventListener;

import ipv6event.BizWhitelist;

import ipv6core.MivoViaPreSubmitEvent;
import ipv6core.AudioAuthDialog;
import ipv6core.ClubAiImageViewModel;
import debug.DebugConfig;
import ipv6core.Gradient;
import ipv6core.IPv6Resolver;
import ipv6core.KtvEventViewModel;

public class OkHttpIPv6Manager implements Dns {

    private ClubAiImageViewModel config = null;
    private EventListener eventListener = null;
    private IPv6Resolver ipv6Resolver = null;
    private Dns dns;

    public OkHttpIPv6Manager(Context context) {
        this(context, null, null, null);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> inetAddresses;
        // With no delegate set, OkHttp's system resolver answers.
        if (dns != null) {
            inetAddresses = dns.lookup(hostname);
        } else {
            inetAddresses = Dns.SYSTEM.lookup(hostname);
        }
        // Reached only when the lookup did not throw, so the resolver never sees a failed host;
        // the same list object is then returned to OkHttp.
        ipv6Resolver.onLookupResult(inetAddresses, hostname);
        return inetAddresses;
    }

    /**
     * @param context       context
     * @param storage       store data which is from the net
     * @param network       get data from the net
     * @param eventListener pingback listener
     */
    public OkHttpIPv6Manager(Context context, Gradient storage, KtvEventViewModel network, MivoViaPreSubmitEvent eventListener) {
        ClubAiImageViewModel.Builder builder = new ClubAiImageViewModel.Builder()
                .setStorage(storage)
                .setNetwork(network)
                .setContext(context);
        // init runs on the shared singleton each time a manager is built; config must be read
        // after it, and the wrapped listener must exist before the resolver that takes it.
        ClubAiImageViewModel.getInstance().init(builder);

        config = ClubAiImageViewModel.getInstance();
        this.eventListener = new BizWhitelist(config.getSettings(), eventListener);

        ipv6Resolver = new IPv6Resolver(context, config, (AudioAuthDialog) this.eventListener);
        DebugConfig.log("OkHttpIPv6Manager", "IPv6 enable = " + config.isIPv6Enabled());
        DebugConfig.log("OkHttpIPv6Manager", "IPv6 first all = " + config.isIPv6FirstAll());
    }
}
