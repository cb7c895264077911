/*
 * Global enabled flag and two public static RouteTask slots.
 */
package org.velreren.video.router.router;

public class RouterGlobals
{
    public static boolean enabled = true;
    public static RouteTask primaryTask;
    public static RouteTask secondaryTask;
}
