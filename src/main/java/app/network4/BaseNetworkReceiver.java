package app.network4;

import network.BizWhitelist;

/**
 * A network-change callback that a screen registers with the change receiver and destroys when the
 * screen goes away; subclasses drop what they hold in onDestroy.
 */
public abstract class BaseNetworkReceiver extends BizWhitelist {

    public void onDestroy() {
        // Nothing is held at this level.
    }
}
