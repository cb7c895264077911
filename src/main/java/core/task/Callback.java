/*
 * One no-argument callback with no result, run through its invoke method.
 */
package core.task;

public interface Callback {
    /**
     * 无参、无返回值的回调
     */
    void invoke();
}
