/*
 * Callback for the purchase button's market request; it ignores failure and success and only holds
 * the listener that created it.
 */
package app.purchase2;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;

class EmptyCallback implements RequestCallback {
    final BuyButtonClickListener listener;

    EmptyCallback(BuyButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFail(int code, Object error) { }

    @Override
    public void onSuccess(int code, Object result) { }
}
