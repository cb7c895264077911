// Stand-in for the IPv6 policy SDK (its cloud configuration service is not available here): IPv6 stays off,
// so lookups keep the system's order.
package ipv6event;

import ipv6core.AudioAuthDialog;
import ipv6core.ClubAiImageViewModel;
import ipv6core.MivoViaPreSubmitEvent;

/** The SDK's connection listener for the host's own network stack. */
public class IpGridRenderer implements AudioAuthDialog {
    public IpGridRenderer(ClubAiImageViewModel settings, MivoViaPreSubmitEvent eventListener) {
    }
}
