package org.velreren.android.video.pay.payviews;

import android.widget.Toast;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.pay.request.IPayRequestCallback;

/** The pay plugin test page's answers: logged and shown as a toast. */
class PluginTestCallback implements IPayRequestCallback {

    private final PluginTestFragment page;

    PluginTestCallback(PluginTestFragment page) {
        this.page = page;
    }

    @Override
    public void onResult(Object response) {
        PayLogger.log("PluginTestFragment", "plugin answer: " + response);
        if (page.getActivity() != null) {
            Toast.makeText(page.getActivity(), String.valueOf(response), Toast.LENGTH_SHORT).show();
        }
    }
}
