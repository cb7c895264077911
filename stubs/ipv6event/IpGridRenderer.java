// Stand-in for the IPv6 policy SDK (its cloud configuration service is not available here): IPv6 stays off,
// so lookups keep the system's order.
package ipv6event;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

import ipv6core.AudioAuthDialog;
import ipv6core.ClubAiImageViewModel;
import ipv6core.MivoViaPreSubmitEvent;
import netevent.ConnectListener;

/**
 * The SDK's connection listener for the host's own network stack. With IPv6 off there is no
 * fallback to learn from, so the connection events are not recorded.
 */
public class IpGridRenderer implements AudioAuthDialog, ConnectListener {
    public IpGridRenderer(ClubAiImageViewModel settings, MivoViaPreSubmitEvent eventListener) {
    }

    @Override
    public void onConnectFailed(String logTag, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol, IOException exception) {
    }

    @Override
    public void onIpv6Failed(String logTag, Inet6Address inet6Address, Inet4Address inet4Address, Exception exception) {
    }

    @Override
    public void onIpv4Failed(String logTag, Inet6Address inet6Address, Inet4Address inet4Address, Exception exception) {
    }

    @Override
    public void onConnected(String logTag, InetSocketAddress inetSocketAddress, Proxy proxy) {
    }

    @Override
    public void onConnectStarted(String logTag, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol) {
    }
}
