package paylog;

/**
 * The pay module's test switch: when on, pay flows use the partners' test builds (the WeChat mini
 * program's preview build). Off unless a debug build sets it.
 */
public final class DebugSwitch {
    public static boolean testSwitchOpen = false;

    private DebugSwitch() {
    }
}
