// Stand-in for the IPv6 policy SDK (its cloud configuration service is not available here): the
// host's handler of the exceptions the SDK meets; with IPv6 off the SDK reports none.
package netshare;

import ipv6core.MivoViaPreSubmitEvent;

public interface Ipv6ExceptionHandler extends MivoViaPreSubmitEvent {
    void onException(String message, Throwable throwable, String module, String type);
}
