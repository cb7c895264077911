/*
 * Callbacks for showing a payment's start, each step, and its finish.
 */
package app.pay5;

public interface PayUi {

    void onStart();

    void onStep(int step);

    void onFinish(String payType, String payCode, Stage stage);

}
