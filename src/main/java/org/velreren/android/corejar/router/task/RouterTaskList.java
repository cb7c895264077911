package org.velreren.android.corejar.router.task;

/**
 * The download tasks that the player hands to the router with PlayerToRouterParams (kept there
 * as a transient field; no member of it is read yet).
 */
public class RouterTaskList {
}
