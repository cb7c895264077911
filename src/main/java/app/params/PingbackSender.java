/*
 * Single-call contract: send handles a Pingback and reports success as a boolean.
 */
package app.params;

import org.velreren.android.pingback.Pingback;

public interface PingbackSender {

    boolean send(Pingback packet);

}
