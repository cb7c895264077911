// Stand-in for the web container's remote debug-tools client (a connection to a developer's
// desktop debugger, which is not served here): it never connects, so nothing is sent.
package debugtools;

public final class DebugToolsClient {

    private static final DebugToolsClient INSTANCE = new DebugToolsClient();

    private DebugToolsClient() {
    }

    public static DebugToolsClient getInstance() {
        return INSTANCE;
    }

    /** The page's handshake (debugger url and session id); there is no debugger to reach. */
    public static void init(String url, String id) {
    }

    public boolean isConnected() {
        return false;
    }

    public void sendResult(String result) {
    }

    public void sendConsoleMessage(String message) {
    }
}
