/*
 * An ActionState that can also be asked to load its data.
 */
package bankcard.contract;

import pay.fragment.ActionState;

public interface CardListBaseView extends ActionState {
    void getData();
}
