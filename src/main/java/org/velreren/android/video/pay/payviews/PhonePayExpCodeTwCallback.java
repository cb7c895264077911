package org.velreren.android.video.pay.payviews;

import android.widget.Toast;
import com.velreren.video.child.R;
import org.json.JSONObject;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * The redeem-code request's answer: the answer's message is shown as a server message; a failed request tells of the network.
 */
class PhonePayExpCodeTwCallback implements IHttpCallback<JSONObject> {

    private final PhonePayExpCodeTw page;

    PhonePayExpCodeTwCallback(PhonePayExpCodeTw page) {
        this.page = page;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (page.isAdded()) {
            page.dismissProgress();
            page.showServerMessage(response == null ? "" : response.optString("msg"));
        }
    }

    @Override
    public void onErrorResponse(HttpException exception) {
        if (page.isAdded()) {
            page.dismissProgress();
            Toast.makeText(page.getContext(), page.getString(R.string.network_off), Toast.LENGTH_SHORT).show();
        }
    }
}
