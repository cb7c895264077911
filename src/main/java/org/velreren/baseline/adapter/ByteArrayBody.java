package org.velreren.baseline.adapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.velreren.net.entity.BaseBody;

/**
 * The bytes of an adapter request's body, sent as they are; a form-urlencoded UTF-8 body unless
 * the request sets another charset or content type.
 */
class ByteArrayBody extends BaseBody<byte[]> {

    /** @param operator the operator that converts the request (kept for its callers' shape) */
    ByteArrayBody(QYNetworkOperator operator, byte[] bytes) {
        mBody = bytes;
    }

    @Override
    public RequestBody create() {
        return RequestBody.create(MediaType.parse(getContentType()), mBody == null ? new byte[0] : mBody);
    }
}
