/*
 * Pushes a media URL to a renderer device by first stopping playback and querying the transport
 * state, then delegating to the standard controller's push.
 */
package com.iqiyi.android.dlna.sdk.stddmrcontroller;

import com.iqiyi.android.dlna.sdk.controlpoint.MediaType;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionResult;

import org.cybergarage.upnp.Device;
import org.cybergarage.util.Debug;

public class CompatiblePushLgDmrController extends StdDmrController {

    private final static String TAG = CompatiblePushLgDmrController.class.getSimpleName() + ": ";

    protected CompatiblePushLgDmrController(Device dmrDev) {
        super(dmrDev);
    }

    @Override
    public ActionResult pushUrl(String url, String title, MediaType mediaType) {
        Debug.i(TAG, "push url");
        // The return values of the stop and the state query are discarded; only the parent push
        // result reaches the caller.
        this.stop();
        this.getTransportState();
        return super.pushUrl(url, title, mediaType);

    }

}
