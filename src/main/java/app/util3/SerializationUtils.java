/*
 * Converts between Serializable objects and byte arrays using Java object streams, logs failures
 * and returns null instead of throwing.
 */
package app.util3;

import logging.Logger2;
import util3.FileUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtils {
    public static <T extends Serializable> T byteArray2Object(byte[] data) {
        ObjectInputStream oi = null;
        ByteArrayInputStream bi = null;

        try {
            bi = new ByteArrayInputStream(data);
            oi = new ObjectInputStream(bi);
            // The cast checks only against Serializable, the bound of T, so a mismatch with the
            // caller's expected type fails at the caller's assignment, not here.
            return (T) oi.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException exp) {
            Logger2.logError("byteArray2Object", exp);
        } catch (Throwable t) {
            Logger2.error("byteArray2Object-throwable", t.getMessage());
        } finally {
            // Both streams are closed whether reading succeeded or not.
            FileUtils2.closeQuietly(bi);
            FileUtils2.closeQuietly(oi);
        }

        return null;
    }

    public static byte[] object2ByteArray(Serializable obj) {
        // A null object returns null without creating any streams.
        if (obj == null) {
            return null;
        }
        ObjectOutputStream oo = null;
        ByteArrayOutputStream bo = null;

        try {
            bo = new ByteArrayOutputStream();
            oo = new ObjectOutputStream(bo);
            oo.writeObject(obj);

            return bo.toByteArray();
        } catch (Throwable e) {
            Logger2.logError("object2ByteArray", e);
        } finally {
            FileUtils2.closeQuietly(oo);
            FileUtils2.closeQuietly(bo);
        }

        return null;
    }
}
