// Stand-in for the remote debug tools' recorder of bridge calls (it feeds a developer's desktop
// debugger, which is not served here): calls and results are not recorded.
package debugtools;

public final class BridgeCallRecorder {

    private BridgeCallRecorder() {
    }

    public static void recordCall(String func, int callbackHandle, String arguments) {
    }

    public static void recordResult(String func, String result) {
    }
}
