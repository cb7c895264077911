/*
 * A single task with no input or result, started through run().
 */
package app.passport.verify;

public interface VerifyTask {
    void run();
}
