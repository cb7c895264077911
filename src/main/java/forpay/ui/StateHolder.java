/*
 * Holds one process-wide int state, 0 until first set.
 */
package forpay.ui;

public class StateHolder {

    private static int state;

    public static int getState() {
        return state;
    }

    public static void setState(int state) {
        StateHolder.state = state;
    }
}
