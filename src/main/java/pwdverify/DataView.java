/*
 * An ActionState that adds one method, getData, which takes no arguments and returns nothing.
 */
package pwdverify;

import pay.fragment.ActionState;

public interface DataView extends ActionState {
    void getData();
}
