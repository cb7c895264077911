/*
 * Declares a callback with one parameterless, resultless execute method.
 */
package callback;

public  interface Callback2 {
    void execute();
}
