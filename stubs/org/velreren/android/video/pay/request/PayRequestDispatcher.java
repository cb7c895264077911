// Stand-in for the pay plugin's request bridge (the wallet and pay plugin, which is not served
// here): a wallet request or event sent to the plugin. With no plugin, each answers null at once
// (the wallet pages then show their retry view); nothing is paid, recharged or withdrawn.
package org.velreren.android.video.pay.request;

public final class PayRequestDispatcher {

    private PayRequestDispatcher() {
    }

    /** A signed request to the address given, with the client's time. */
    public static void sendRequest(Long clientTime, String request, IPayRequestCallback callback) {
        answer(callback);
    }

    /** An event (80006 password set-up, 80008 bank cards, 80009 to 80011 withdraw and charge ...). */
    public static void dispatch(int event, String paramOne, String paramTwo, long clientTime,
            IPayRequestCallback callback) {
        answer(callback);
    }

    private static void answer(IPayRequestCallback callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
