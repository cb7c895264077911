/*
 * Adds no methods to ActionState; MsgCodeView's ResultCallback is typed with it.
 */
package pwdverify;

import pay.fragment.ActionState;

public interface MsgCallback extends ActionState {
}
