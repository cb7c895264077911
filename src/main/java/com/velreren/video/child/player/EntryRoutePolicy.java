/*
 * Names the kind of decision behind a player route, as stored in PlayerRouteResolver.Route2.
 */
package com.velreren.video.child.player;

public enum EntryRoutePolicy {
    EXPERIMENT_ROUTE,
    KEEP_LEGACY_HOST,
    RESTORE_SOURCE_SESSION,
    BLOCKED_EXTERNAL_CONTRACT
}
