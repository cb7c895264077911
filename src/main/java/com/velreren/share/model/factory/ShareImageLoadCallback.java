package com.velreren.share.model.factory;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.velreren.share.constant.ShareConstants;

import org.velreren.share.bean.ShareParams;

import app.share7.ShareUtils;
import image.loader2.ImageCallback;

/**
 * The thumbnail of a WeChat web page or video share: once the image is loaded the message is sent
 * with it; when loading fails it is sent with the default share picture, as a share without an
 * image URL is.
 */
class ShareImageLoadCallback implements ImageCallback {

    private final ShareWeiXin share;
    private final WXMediaMessage msg;
    private final Context context;
    private final ShareParams params;
    private final String businessTag;

    ShareImageLoadCallback(ShareWeiXin share, WXMediaMessage msg, Context context, ShareParams params, String businessTag) {
        this.share = share;
        this.msg = msg;
        this.context = context;
        this.params = params;
        this.businessTag = businessTag;
    }

    @Override
    public void onImageLoaded(String uri, Bitmap bitmap) {
        share.onShareImagePrepared(msg, bitmap, context, params, businessTag);
    }

    @Override
    public void onImageFailed(String uri) {
        share.onShareImagePrepared(msg, ShareUtils.drawableToBitmap(
                context.getResources().getDrawable(ShareConstants.defaultImg)), context, params, businessTag);
    }
}
