package app.share7;

import android.content.Context;
import android.net.Uri;

import org.velreren.basecore.utils.FileUtils;

import java.io.File;

/**
 * Files handed to a share channel's app: a copy made under the share folder is passed by a content
 * URI of the app's file provider, which the WeChat app is allowed to read.
 */
public class ShareFileUtils {

    private ShareFileUtils() {
    }

    /**
     * The file's content URI as text; the plain path when no URI can be made.
     */
    public static String getFileUri(Context context, File file) {
        Uri uri = FileUtils.getFileProviderUriFormPathName(context, file.getAbsolutePath());
        if (uri == null) {
            return file.getAbsolutePath();
        }
        context.grantUriPermission("com.tencent.mm", uri, android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }
}
