/*
 * Adds no methods to ActionState; UserView's ResultCallback is typed with it.
 */
package pwdverify;

import pay.fragment.ActionState;

public interface InputCallback extends ActionState {
}
