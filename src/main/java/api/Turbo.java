package api;

import com.velreren.multilink.bean.TurboNetwork;

/**
 * A source of an extra network link (cellular, a second wifi, or a mix of them) that downloads can
 * bind their sockets to.
 */
public interface Turbo {

    /** Prepares the source; calling it again does nothing. */
    void init();

    /** The link to use now, or null when none is available. */
    TurboNetwork acquireNetwork();

    /** Releases the link. */
    void disconnect();
}
