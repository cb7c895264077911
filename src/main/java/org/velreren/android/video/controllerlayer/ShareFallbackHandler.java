package org.velreren.android.video.controllerlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import app.share7.ShareUtils;
import org.velreren.android.corejar.deliver.share.ShareBean;

/**
 * Sends a webpage share once, on the main thread, with whichever picture comes first:
 * message {@link #MSG_IMAGE_LOADED} carries the loaded share image (obj), message
 * {@link #MSG_TIMEOUT} (queued 1500 ms after the load starts, or sent at once when the load
 * fails) falls back to the bean's default picture, as a share without an image URL does.
 * Later messages are ignored.
 */
class ShareFallbackHandler extends Handler {

    static final int MSG_TIMEOUT = 0;
    static final int MSG_IMAGE_LOADED = 1;

    private final WeixinShareController controller;
    private final Context context;
    private final WXMediaMessage message;
    private final ShareBean bean;
    private boolean sent;

    ShareFallbackHandler(WeixinShareController controller, Context context, WXMediaMessage message, ShareBean bean) {
        super(Looper.getMainLooper());
        this.controller = controller;
        this.context = context;
        this.message = message;
        this.bean = bean;
    }

    @Override
    public void handleMessage(Message msg) {
        if (sent) {
            return;
        }
        Bitmap bitmap;
        if (msg.what == MSG_IMAGE_LOADED && msg.obj instanceof Bitmap) {
            bitmap = (Bitmap) msg.obj;
        } else if (msg.what == MSG_TIMEOUT) {
            bitmap = ShareUtils.drawableToBitmap(context.getResources().getDrawable(bean.getDfPicId()));
        } else {
            return;
        }
        sent = true;
        removeCallbacksAndMessages(null);
        controller.sendShareMessage(message, bitmap, context, bean);
    }
}
