package com.velreren.security.fingerprint.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.system.Os;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fingerprint.root.binder.impl.RootBinder;

/**
 * RemoteRootService hands its root-check binder only to a process in the isolated uid range; the
 * binder answers the check transaction with 1 (su found) or 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteRootServiceTest {

    @Test
    public void ordinaryProcessGetsNoBinder() throws Exception {
        RemoteRootService service = Robolectric.buildService(RemoteRootService.class).create().get();
        if (Os.getuid() % 100000 < 90000) {
            assertNull(service.onBind(new Intent()));
        }
    }

    @Test
    public void binderAnswersTheRootCheck() throws Exception {
        RootBinder binder = Robolectric.buildService(RemoteRootService.class).create().get().rootBinder;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(RootBinder.DESCRIPTOR);
        binder.transact(RootBinder.TRANSACTION_CHECK_ROOT, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(binder.isRooted() ? 1 : 0, reply.readInt());
        data.recycle();
        reply.recycle();
    }
}
