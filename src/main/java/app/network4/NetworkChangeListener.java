/*
 * Callback interface with one method taking a boolean network-availability flag.
 */
package app.network4;

public interface NetworkChangeListener {


    void onNetworkChange(boolean networkAvailable);

}
