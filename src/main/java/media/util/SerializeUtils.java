/*
 * Converts a Serializable object into bytes with Java object serialization, written to an
 * in-memory stream.
 */
package media.util;

import org.velreren.basecore.utils.ExceptionUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.velreren.basecore.utils.FileUtils;

public final class SerializeUtils {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Returns null for a null object, or when writing throws an IOException, such as
     * NotSerializableException for a field that cannot be serialized. The exception is printed,
     * and both streams are closed quietly in either case.
     */
    public static byte[] serialize(Serializable object) {
        if (object == null) {
            return null;
        }
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        byte[] result = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            result = baos.toByteArray();
        } catch (IOException e) {
            ExceptionUtils.printStackTrace(e);
        } finally {
            FileUtils.closeQuietly(oos);
            FileUtils.closeQuietly(baos);
        }
        return result;
    }
}
