// Stand-in for the launcher of the web container's remote debug tools (a developer's desktop
// debugger, which is not served here): there is nothing to start.
package debugtools;

public final class DebugToolsLauncher {

    private DebugToolsLauncher() {
    }

    public static void start() {
    }
}
