package org.teldetix.video.feedprecache;

import android.text.TextUtils;

import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, per tv id, the movie params a video was preloaded with and the params it was last
 * prepared with, so that a preload that was not used can be explained by the params that
 * differ.
 */
public class PreloadManager {

    /** Kinds of difference, in the order they are checked. */
    public static final int DIFF_TYPE = 1;
    public static final int DIFF_VID = 2;
    public static final int DIFF_START_TIME = 3;
    public static final int DIFF_CHARGE = 4;
    public static final int DIFF_OFFLINE = 5;
    public static final int DIFF_VRS_PARAM = 6;
    public static final int DIFF_SUBTITLE_LANG = 7;
    public static final int DIFF_EXTEND_INFO = 8;

    private static final PreloadManager INSTANCE = new PreloadManager();

    private final Map<String, MctoPlayerMovieParams> preloaded = new ConcurrentHashMap<>();
    private final Map<String, MctoPlayerMovieParams> prepared = new ConcurrentHashMap<>();

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    /** The params a video was handed to the preload manager with. */
    public void addPreloadMovie(String tvId, MctoPlayerMovieParams params) {
        if (!TextUtils.isEmpty(tvId) && params != null) {
            preloaded.put(tvId, params);
        }
    }

    /** The preload of the video was deleted; its params are no longer compared. */
    public void removeMovie(String tvId) {
        if (!TextUtils.isEmpty(tvId)) {
            preloaded.remove(tvId);
        }
    }

    /** The params the video is being prepared (played) with. */
    public void cacheMovieParams(String tvId, MctoPlayerMovieParams params) {
        if (!TextUtils.isEmpty(tvId) && params != null) {
            prepared.put(tvId, params);
        }
    }

    /**
     * The differences between the preloaded and the prepared params of a video, the preloaded
     * value as old and the prepared one as new; empty when either is unknown.
     */
    public List<ParamDiff> diffMovieParams(String tvId) {
        List<ParamDiff> diffs = new ArrayList<>();
        if (TextUtils.isEmpty(tvId)) {
            return diffs;
        }
        MctoPlayerMovieParams oldParams = preloaded.get(tvId);
        MctoPlayerMovieParams newParams = prepared.get(tvId);
        if (oldParams == null || newParams == null) {
            return diffs;
        }
        addIfDifferent(diffs, DIFF_TYPE, oldParams.type, newParams.type);
        addIfDifferent(diffs, DIFF_VID, oldParams.vid, newParams.vid);
        addIfDifferent(diffs, DIFF_START_TIME, oldParams.start_time, newParams.start_time);
        addIfDifferent(diffs, DIFF_CHARGE, oldParams.is_charge, newParams.is_charge);
        addIfDifferent(diffs, DIFF_OFFLINE, oldParams.is_video_offline, newParams.is_video_offline);
        addIfDifferent(diffs, DIFF_VRS_PARAM, oldParams.vrs_param, newParams.vrs_param);
        addIfDifferent(diffs, DIFF_SUBTITLE_LANG, oldParams.subtitle_lang_setting, newParams.subtitle_lang_setting);
        addIfDifferent(diffs, DIFF_EXTEND_INFO, oldParams.extend_info, newParams.extend_info);
        return diffs;
    }

    private static void addIfDifferent(List<ParamDiff> diffs, int type, Object oldValue, Object newValue) {
        if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
            diffs.add(new ParamDiff(type, oldValue, newValue));
        }
    }

    /** One differing param: its kind, the preloaded value and the prepared value. */
    public static class ParamDiff {
        public final int type;
        public final Object oldValue;
        public final Object newValue;

        public ParamDiff(int type, Object oldValue, Object newValue) {
            this.type = type;
            this.oldValue = oldValue;
            this.newValue = newValue;
        }
    }
}
