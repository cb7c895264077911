/*
 * Writes one value into a parcel behind an int of flags, and reads it back. Small values are
 * copied inline. A value whose serialized size reaches the initializer's large threshold is
 * marshalled into shared memory instead, and only a file descriptor and the byte length go into
 * the parcel. The flags live in the instance and persist across writes until reset. readFromParcel
 * reloads them from the stream, so the reader picks the inline or blob form from what the writer
 * stored.
 */
package com.iqiyi.cable;

import android.annotation.SuppressLint;
import android.os.MemoryFile;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.iqiyi.cable.util.LogUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

abstract class CableParcel {

    /**
     * Bit flags written ahead of each value.
     */
    private static final int CACHED = 0x01;
    private static final int BLOB = 0x02;
    private static Method fileDescriptorMethod;
    private int flags;

    private void markBlob() {
        flags = flags | BLOB;
    }

    @SuppressLint("PrivateApi")
    private synchronized Method getFileDescriptorMethod() throws NoSuchMethodException {
        if (fileDescriptorMethod == null) {
            fileDescriptorMethod = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
        }
        return fileDescriptorMethod;
    }

    private boolean isBlob() {
        return (flags & BLOB) != 0;
    }

    void markCached() {
        flags = flags | CACHED;
    }

    boolean isCached() {
        return (flags & CACHED) != 0;
    }

    /**
     * Mirror of writeBlob: reads the descriptor, then the length, then that many bytes from shared
     * memory, and unmarshals them into a scratch parcel to read the value. Errors give null. The
     * descriptor, the stream and the scratch parcel are released either way.
     */
    Object readBlob(Parcel in) {
        ParcelFileDescriptor pfd = ParcelFileDescriptor.CREATOR.createFromParcel(in);
        if (pfd == null) {
            LogUtils.w("CableParcel", "ParcelFileDescriptor null");
            return null;
        }
        int length = in.readInt();
        Parcel data = Parcel.obtain();
        FileInputStream input = null;
        try {
            input = new FileInputStream(pfd.getFileDescriptor());
            byte[] buf = new byte[length];
            input.read(buf, 0, buf.length);
            data.unmarshall(buf, 0, buf.length);
            data.setDataPosition(0);
            return data.readValue(IPCInvocation.class.getClassLoader());
        } catch (Exception e) {
            LogUtils.e("CableParcel", "readBlobFromParcel err %s", e);
        } finally {
            try {
                pfd.close();
            } catch (IOException e) {
                LogUtils.e("CableParcel", "readBlobFromParcel err %s", e);
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogUtils.e("CableParcel", "readBlobFromParcel err %s", e);
                }
            }
            data.recycle();
        }
        return null;
    }

    Object readFromParcel(Parcel in) {
        flags = in.readInt();
        if (isBlob()) {
            return readBlob(in);
        }
        return in.readValue(CableParcel.class.getClassLoader());
    }

    void reset() {
        flags = 0;
    }

    // Large payloads go through shared memory; only the descriptor and the length are written to the parcel.
    void writeBlob(Parcel dest, Parcel parcel) {
        LogUtils.d("CableParcel", "writeBlobToParcel");
        MemoryFile mf = null;
        try {
            byte[] buf = parcel.marshall();
            mf = new MemoryFile(null, buf.length);
            mf.writeBytes(buf, 0, 0, mf.length());
            Method getFileDescriptor = getFileDescriptorMethod();
            // The descriptor is duplicated so it stays valid after the MemoryFile is closed below.
            // Writing it with PARCELABLE_WRITE_RETURN_VALUE closes the duplicate once it is in the
            // parcel.
            ParcelFileDescriptor pfd = ParcelFileDescriptor.dup((FileDescriptor) getFileDescriptor.invoke(mf));
            pfd.writeToParcel(dest, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            dest.writeInt(buf.length);
        } catch (Exception e) {
            LogUtils.e("CableParcel", "writeBlobToParcel err %s", e);
        } finally {
            if (mf != null) {
                mf.close();
            }
        }
    }

    void writeObject(Parcel dest, Object obj) {
        Parcel data = Parcel.obtain();
        data.writeValue(obj);
        int dataSize = data.dataSize();
        // Example: with a threshold of 8192 bytes, a value that serializes to 10000 bytes is
        // marked as a blob, while one of 500 bytes is copied inline. The BLOB bit stays set in
        // this instance until reset.
        if (dataSize >= CableConfig.getInitializer().largeThreshold()) {
            markBlob();
        }
        int start = dest.dataPosition();
        dest.writeInt(flags);
        if (isBlob()) {
            writeBlob(dest, data);
            // The flags int takes four bytes, so a position of start + 4 means writeBlob wrote
            // nothing. The flags are then rewritten without BLOB, and the value is appended inline
            // instead.
            if (dest.dataPosition() == start + 4) {
                flags = flags & ~BLOB;
                dest.setDataPosition(start);
                dest.writeInt(flags);
                dest.appendFrom(data, 0, dataSize);
            }
        } else {
            dest.appendFrom(data, 0, dataSize);
        }
        data.recycle();
    }
}
