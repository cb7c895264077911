/*
 * Extends ActionState with two verification outcomes, each taking one string.
 */
package pay.flow.view;

import pay.fragment.ActionState;

public interface PayCallback extends ActionState {
    void onVerifyFailed(String str);

    void onVerifySuccess(String str);
}
