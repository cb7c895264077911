/*
 * Holds one global on/off switch that any code can change; it starts off.
 */
package app.common.flags;

public class AppFlags {
    public static boolean enabled = false;
}
