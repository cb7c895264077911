// Stand-in for the IPv6 policy SDK (its cloud configuration service is not available here): IPv6 stays off,
// so lookups keep the system's order.
package ipv6event;

import ipv6core.AudioAuthDialog;
import ipv6core.ClubAiImageViewModel;
import ipv6core.MivoViaPreSubmitEvent;
import okhttp3.EventListener;

/** The SDK's okhttp event listener. */
public class BizWhitelist extends EventListener implements AudioAuthDialog {
    public BizWhitelist(ClubAiImageViewModel settings, MivoViaPreSubmitEvent eventListener) {
    }
}
