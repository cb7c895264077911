/*
 * An ActionState that adds no members of its own.
 */
package bankcard.contract;

import pay.fragment.ActionState;

public interface SmsBaseView extends ActionState {
}
