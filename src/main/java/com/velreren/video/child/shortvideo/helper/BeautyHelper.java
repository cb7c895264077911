package com.velreren.video.child.shortvideo.helper;

import com.iqiyi.videoar.video_ar_sdk.ARSession;
import com.velreren.video.child.R;
import com.velreren.video.child.shortvideo.model.BeautyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording page's beauty settings on the AR session: the custom panel's items (each one
 * level of the session, by index), the presets of the beauty panel, and reading and setting one
 * item's level.
 */
public class BeautyHelper {

    /** Names and drawables by item index; the index order is that of getLevel and setLevel. */
    private static final String[] beautyNames = {"磨皮", "美白", "大眼", "瘦脸", "削脸", "瘦鼻", "下巴", "额头", "眼角", "长鼻", "嘴巴"};

    private static final int[] beautyResIds = {R.drawable.beauty_smooth_skin, R.drawable.beauty_whiten, R.drawable.beauty_enlarge_eye, R.drawable.beauty_slim_face, R.drawable.beauty_cut_face, R.drawable.beauty_narrow_nose, R.drawable.beauty_stretch_chin, R.drawable.beauty_stretch_forehead, R.drawable.beauty_slant_canthus, R.drawable.beauty_lengthen_nose, R.drawable.beauty_stretch_mouth};

    private BeautyHelper() {
    }

    public static List<BeautyModel> getBeautyItems() {
        List<BeautyModel> items = new ArrayList<>();
        for (int i = 0; i < beautyNames.length; i++) {
            BeautyModel model = new BeautyModel();
            model.setBeauty_name(beautyNames[i]);
            model.setBeauty_res(beautyResIds[i]);
            items.add(model);
        }
        return items;
    }

    /**
     * Preset 1 is no beauty (all levels 0), 2 the baby preset, 3 the stronger parent preset; other
     * presets change nothing.
     */
    public static void applyPreset(ARSession session, int preset) {
        if (session == null) {
            return;
        }
        if (preset == 1) {
            applyLevels(session, 0, 0, 0, 0, 0, 0);
        } else if (preset == 2) {
            applyLevels(session, 20, 30, 20, 0, 0, 0);
        } else if (preset == 3) {
            applyLevels(session, 50, 60, 30, 40, 0, 20);
        }
    }

    private static void applyLevels(ARSession session, int smoothSkin, int whiten, int enlargeEye, int slimFace, int cutFace, int narrowNose) {
        session.setSmoothSkinLevel(smoothSkin);
        session.setWhitenLevel(whiten);
        session.setEnlargeEyeLevel(enlargeEye);
        session.setSlimFaceLevel(slimFace);
        session.setCutFaceLevel(cutFace);
        session.setNarrowNoseLevel(narrowNose);
        session.setStretchChinLevel(0);
        session.setStretchForeheadLevel(0);
        session.setSlantCanthusLevel(0);
        session.setLengthenNoseLevel(0);
        session.setStretchMouthLevel(0);
    }

    /** The level of the item at index; unknown indexes read smooth skin. */
    public static int getLevel(ARSession session, int index) {
        switch (index) {
            case 1:
                return session.getWhitenLevel();
            case 2:
                return session.getEnlargeEyeLevel();
            case 3:
                return session.getSlimFaceLevel();
            case 4:
                return session.getCutFaceLevel();
            case 5:
                return session.getNarrowNoseLevel();
            case 6:
                return session.getStretchChinLevel();
            case 7:
                return session.getStretchForeheadLevel();
            case 8:
                return session.getSlantCanthusLevel();
            case 9:
                return session.getLengthenNoseLevel();
            case 10:
                return session.getStretchMouthLevel();
            default:
                return session.getSmoothSkinLevel();
        }
    }

    /** Sets the level of the item at index; unknown indexes set smooth skin. */
    public static void setLevel(ARSession session, int index, int level) {
        switch (index) {
            case 1:
                session.setWhitenLevel(level);
                break;
            case 2:
                session.setEnlargeEyeLevel(level);
                break;
            case 3:
                session.setSlimFaceLevel(level);
                break;
            case 4:
                session.setCutFaceLevel(level);
                break;
            case 5:
                session.setNarrowNoseLevel(level);
                break;
            case 6:
                session.setStretchChinLevel(level);
                break;
            case 7:
                session.setStretchForeheadLevel(level);
                break;
            case 8:
                session.setSlantCanthusLevel(level);
                break;
            case 9:
                session.setLengthenNoseLevel(level);
                break;
            case 10:
                session.setStretchMouthLevel(level);
                break;
            default:
                session.setSmoothSkinLevel(level);
                break;
        }
    }
}
