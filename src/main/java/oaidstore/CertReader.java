package oaidstore;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the app's certificate for the device-identifier SDK: the asset "<package>.cert.pem".
 * An app without it gets "", and the SDK then refuses to start.
 */
public final class CertReader {

    private CertReader() {
    }

    public static String readCert(Context context) {
        if (context == null) {
            return "";
        }
        String name = context.getPackageName() + ".cert.pem";
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
