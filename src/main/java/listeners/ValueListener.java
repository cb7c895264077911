/*
 * Receives progress as a current value out of a total.
 */
package listeners;

public interface ValueListener {
    void onValueChanged(int current, int total);
}
