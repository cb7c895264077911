/*
 * Receives a lock dialog's outcome: closed unsolved, or answered correctly.
 */
package app.account2;

public interface LockListener {
	 void doClose();
	 void doSuccess();
}
