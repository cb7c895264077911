/*
 * Kinds of component action: service start or bind, broadcast, content access, and queries.
 */
package org.velreren.video.third.monitor;

public enum ActionType {
    START_SERVICE,
    BIND_SERVICE,

    BROADCAST,
    CONTENT,

    QUERY_SERVICES,
    QUERY_RECEIVERS,
}
