package ugcrecord;

import android.content.Context;

import java.io.File;

import app.club.parser.ClubFileHelper;

/**
 * Where the club recording page writes its recordings.
 */
public final class RecordPathUtils {

    private RecordPathUtils() {
    }

    /** A new file path for one recording in the club video directory, named by the start time. */
    public static String createVideoPath(Context context) {
        return ClubFileHelper.getVideoDir() + File.separator + System.currentTimeMillis() + ".mp4";
    }
}
