/*
 * Callback reporting an action's success or failure, each with one string.
 */
package callback6;

public interface ActionCallback {
    void onSuccess(String s);

    void onFailed(String e);
}
