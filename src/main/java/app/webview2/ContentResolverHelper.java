/*
 * Delegates to VideoAlbumHelper.saveVideo with the same arguments and returns its result
 * unchanged.
 */
package app.webview2;

import android.content.ContentResolver;

import app.cupid.VideoAlbumHelper;

public class ContentResolverHelper {

    public static boolean checkSetting(ContentResolver resolver, String fileName, String videoCapture) {
        return VideoAlbumHelper.saveVideo(resolver, fileName, videoCapture);
    }
}
