/*
 * Keeps a shared callback and label in mutable static fields, with no callback set at start.
 */
package plugin.runtime;

public class PluginHooks {
    public static Runnable callback;
    public static String label = "";
}
