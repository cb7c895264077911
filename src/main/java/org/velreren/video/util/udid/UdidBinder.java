package org.velreren.video.util.udid;

import android.app.Service;
import android.os.Binder;
import android.os.Parcel;
import android.support.annotation.RestrictTo;

import org.velreren.context.QyContext;

/**
 * The binder of OpenUDID_service, answering the OpenUDID exchange between apps: the asker sends a
 * random int, and the reply carries that int back followed by this app's OpenUDID (QyContext
 * makes and stores one on first use).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UdidBinder extends Binder {

    private final Service service;

    public UdidBinder(Service service) {
        this.service = service;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (reply == null) {
            return false;
        }
        reply.writeInt(data.readInt());
        reply.writeString(QyContext.getOpenUDID(service));
        return true;
    }
}
