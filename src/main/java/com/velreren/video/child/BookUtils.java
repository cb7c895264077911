package com.velreren.video.child;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.velreren.video.child.book.entity.AudioDetailData;

import java.util.ArrayList;

/**
 * The picture-book reader's shared marks and rules: the page and recording block its pingbacks
 * name, whether the dubbing hint is still due, who may record, and a recorded page's star level.
 */
public class BookUtils {

    /** Preference: the dubbing hint has not been shown yet (true until it is). */
    public static final String PREF_DUB_HINT = "book_dub_hint";

    /** The book page on screen now, for the pingbacks of the book's dialogs. */
    public static String currentRpage = "";

    /** The recording block shown last (into, reading, stop, rerecord). */
    public static String recordingBlock = "";

    private BookUtils() {
    }

    /** Recording needs the microphone permission. */
    public static boolean canRecord(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** A recorded page's stars: 3 from 80, 2 from 60, else 1 (as the dubbing view shows them). */
    public static int scoreLevel(int score) {
        if (score >= 80) {
            return 3;
        }
        return score >= 60 ? 2 : 1;
    }

    /** The recorded pages in page order, leaving out pages whose recording was dropped. */
    public static ArrayList<AudioDetailData> toAudioDetailList(SparseArray<AudioDetailData> recorded) {
        ArrayList<AudioDetailData> list = new ArrayList<>();
        for (int i = 0; i < recorded.size(); i++) {
            if (recorded.valueAt(i) != null) {
                list.add(recorded.valueAt(i));
            }
        }
        return list;
    }
}
