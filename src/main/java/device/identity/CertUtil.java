/*
 * Builds the certificate-init request URL and supplies the checksum (crc) of the app's PEM
 * certificate. The certificate comes from the encrypted copy in IqidStore. When nothing is stored,
 * it comes from a package-named asset, which is then encrypted and saved. loadCert yields the PEM
 * and caches its digest in a static field, and getCrc reuses that cache once it is non-empty.
 */
package device.identity;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.device6.AppInfo;
import app.device6.DeviceHelper;
import app.landeria.AppParams;
import app.landeria.IqidStore;
import passport.util.ExceptionLogger;
import pay.base64.Base64AesCodec;
import pay.base64.HashUtil;

public class CertUtil {
    private static String cachedCrc;

    public static String getCertUrl(Context context) {
        if (context == null) {
            return "";
        }
        boolean isMainApp = AppInfo.isMainAppPackage(context);
        StringBuilder sb = new StringBuilder();
        // The host depends on whether the running package is the main app package.
        String base = isMainApp ? "https://iface2.example/control/3.0/init/certificate?"
                : "https://mpaas.example/control/3.0/init/certificate?";
        sb.append(base);

        sb.append("app_v").append("=").append(AppInfo.getVersionName(context));
        sb.append("&").append("dev_os").append("=").append(Build.VERSION.RELEASE);
        // Only the model name is URI-encoded; every other value is appended exactly as returned.
        sb.append("&").append("dev_ua").append("=").append(Uri.encode(DeviceHelper.getModelName()));
        sb.append("&").append("app_k").append("=").append(AppParams.getAppKey());
        sb.append("&").append("sdk_v").append("=").append("4.1.3");
        sb.append("&").append("pkg").append("=").append(context.getPackageName());
        // On its first call, getCrc may read assets and write the store, so building the URL can
        // have that side effect.
        sb.append("&").append("crc").append("=").append(CertUtil.getCrc(context));
        sb.append("&").append("qyid").append("=").append(AppParams.generateQyid(context));

        return sb.toString();
    }

    public static String getCrc(Context context) {
        // The cache is filled only when a non-empty PEM is found. Until then, every call reruns
        // loadCert and returns null if nothing is found.
        if (!TextUtils.isEmpty(cachedCrc)) {
            return cachedCrc;
        } else {
            loadCert(context);
            return cachedCrc;
        }
    }

    // Uses the stored certificate or the bundled asset one, and caches its checksum.
    public static String loadCert(Context context) {
        String content = IqidStore.getCertContent(context);
        String pem = "";
        // The asset is read only when nothing is stored. A successful encryption is saved, so
        // later loads skip the asset.
        if (TextUtils.isEmpty(content)) {
            pem = readPemFromAssets(context);
            if (!TextUtils.isEmpty(pem)) {
                content = Base64AesCodec.encryptBase64(pem);
                if (!TextUtils.isEmpty(content)) {
                    IqidStore.saveCertContent(context, content);
                }
            }
        }

        // Here pem is non-empty only when it was just read from the asset. In that case decryption
        // is skipped; otherwise the stored content is decrypted.
        if (TextUtils.isEmpty(pem) && !TextUtils.isEmpty(content)) {
            pem = Base64AesCodec.decryptBase64(content);
        }

        // When no certificate text is obtained, cachedCrc is left as it was, so an earlier value
        // survives.
        if (!TextUtils.isEmpty(pem)) {
            cachedCrc = HashUtil.digest(pem);
        }

        return pem;
    }

    public static String readPemFromAssets(Context context) {
        BufferedReader br = null;
        try {
            // The asset name is the package name plus ".cert.pem"; for example, package a.b reads
            // a.b.cert.pem.
            String assetFieName = context.getPackageName() + ".cert.pem";
            InputStream inputStream = context.getAssets().open(assetFieName);
            br = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // readLine strips line endings, so each line is re-terminated with a single
                // newline. A CRLF file therefore comes back with LF only, and the last line always
                // ends with a newline.
                sb.append(line);
                sb.append('\n');
            }
            return sb.toString();
        } catch (Throwable th) {
            ExceptionLogger.log(th);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return "";
    }
}
