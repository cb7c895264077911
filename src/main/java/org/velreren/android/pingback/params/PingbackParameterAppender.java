package org.velreren.android.pingback.params;

import org.velreren.android.pingback.Pingback;

/**
 * Adds parameters to a pingback before it is sent (the common parameters registered per URL in
 * PingbackParameterRegistry, the network security parameters).
 */
public interface PingbackParameterAppender {

    /**
     * Appends this appender's parameters to the pingback; true when it appended them.
     */
    boolean appendParameter(Pingback pingback);
}
