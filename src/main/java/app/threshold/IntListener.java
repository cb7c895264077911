/*
 * Single-method callback that receives an int value; ThresholdListener implements it.
 */
package app.threshold;

public interface IntListener {

    void onValueChanged(int value);

}
