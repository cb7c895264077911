package paykeyboard;

/**
 * Told by the finance digit keyboard of each key press.
 */
public interface KeyboardListener {

    /**
     * @param action 0 for a digit, 1 for the delete key
     * @param digit  the digit pressed; null for delete
     */
    void onKeyboardInput(int action, String digit);
}
