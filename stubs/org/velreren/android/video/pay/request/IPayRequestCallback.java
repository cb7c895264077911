// Stand-in for the pay plugin's answer listener (the wallet and pay plugin, which is not served
// here): told the plugin's answer, null when it gave none.
package org.velreren.android.video.pay.request;

public interface IPayRequestCallback {
    void onResult(Object response);
}
