/*
 * Holds the source type, click event and host user fields shared by the pingback subclasses.
 */
package app.pingback10;

import pingback.events.BasePingbackRequest;

@Deprecated
abstract class BasePingback extends BasePingbackRequest {
    protected String sourceType;
    protected String clickEvent;
    protected String hostUser;
}
