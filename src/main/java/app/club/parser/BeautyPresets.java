/*
 * Builds the eleven beauty options shown to the user and converts between an option's list index
 * and the MusesCamera beauty type it controls. createBeautyList gives the index order,
 * getBeautyValue and setBeautyValue read and write one option by that index, and applyBeautyPreset
 * writes all eleven at once through applyBeautyValues. Slim face and cut face (indexes 3 and 4)
 * are scaled by 0.625 on the way in and divided by it on the way out, while presets write raw
 * engine values.
 */
package app.club.parser;

import com.velreren.video.child.R;
import com.iqiyi.muses.camera.core.MusesCamera;
import com.velreren.video.child.elrenia.ugc.model.ClubBeautyModel;

import java.util.ArrayList;
import java.util.List;


public class BeautyPresets {

    /**
     * This array and beautyResIds are parallel: entry i of each describes option i, and that same
     * i is the index both switch statements below map to a beauty type, so a new option needs an
     * entry in both arrays and a case in both switches.
     */
    private static final String[] beautyNames = {"磨皮", "美白", "大眼", "瘦脸", "削脸", "瘦鼻", "下巴", "额头", "眼角", "长鼻", "嘴巴"};

    private static final int[] beautyResIds = {R.drawable.beauty_smooth_skin, R.drawable.beauty_whiten, R.drawable.beauty_enlarge_eye, R.drawable.beauty_slim_face, R.drawable.beauty_cut_face, R.drawable.beauty_narrow_nose, R.drawable.beauty_stretch_chin, R.drawable.beauty_stretch_forehead, R.drawable.beauty_slant_canthus, R.drawable.beauty_lengthen_nose, R.drawable.beauty_stretch_mouth};

    /**
     * Returns a new list on every call, one model per name in array order. The loop runs over
     * beautyNames.length, so beautyResIds must be at least as long or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public static List<ClubBeautyModel> createBeautyList() {
        List<ClubBeautyModel> beautyModels = new ArrayList<>();
        for (int i = 0; i < beautyNames.length; i++) {
            ClubBeautyModel club_BeautyModel = new ClubBeautyModel();
            club_BeautyModel.setBeauty_name(beautyNames[i]);
            club_BeautyModel.setBeauty_res(beautyResIds[i]);
            beautyModels.add(club_BeautyModel);
        }
        return beautyModels;
    }

    /**
     * With no camera this returns 0. Any index outside 0..10 falls through to the smooth-skin
     * value rather than failing.
     */
    public static int getBeautyValue(MusesCamera musesCamera, int index) {
        if (musesCamera == null) {
            return 0;
        }

        switch (index) {
            case 0:
                return musesCamera.getBeautyValue(MusesCamera.BeautyType.SMOOTH_SKIN);
            case 1:
                return musesCamera.getBeautyValue(MusesCamera.BeautyType.WHITEN);
            case 2:
                return musesCamera.getBeautyValue(MusesCamera.BeautyType.ENLARGE_EYE);
            case 3:
                // Dividing by 0.625 undoes the scaling in setBeautyValue, so a stored 25 reads
                // back as 40. Truncation can lose a step on the round trip: 33 is stored as (int)
                // 20.625 = 20 and reads back as 32.
                return (int) (musesCamera.getBeautyValue(MusesCamera.BeautyType.SLIM_FACE) / 0.625f);
            case 4:
                return (int) (musesCamera.getBeautyValue(MusesCamera.BeautyType.CUT_FACE) / 0.625f);

            case 5:
                return musesCamera.getBeautyValue(MusesCamera.BeautyType.NARROW_NOSE);
            case 6:
                return musesCamera.getBeautyValue(MusesCamera.BeautyType.STRETCH_CHIN);
            case 7:
                return musesCamera.getBeautyValue(MusesCamera.BeautyType.STRETCH_FOREHEAD);
            case 8:
                return musesCamera.getBeautyValue(MusesCamera.BeautyType.SLANT_CANTHUS);
            case 9:
                return musesCamera.getBeautyValue(MusesCamera.BeautyType.LENGTHEN_NOSE);
            case 10:
                return musesCamera.getBeautyValue(MusesCamera.BeautyType.STRETCH_MOUSE);
        }
        return musesCamera.getBeautyValue(MusesCamera.BeautyType.SMOOTH_SKIN);
    }

    /**
     * Only presets 1, 2 and 3 do anything; any other number leaves the camera unchanged. The
     * values skip the 0.625 scaling, so preset 3's slim face of 40 reads back through
     * getBeautyValue as 64.
     */
    public static void applyBeautyPreset(MusesCamera musesCamera, int preset) {
        if (musesCamera == null) {
            return;
        }

        if (preset == 1) {
            // 原始
            applyBeautyValues(musesCamera, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        } else if (preset == 2) {
            // 美颜
            applyBeautyValues(musesCamera, 20, 30, 20, 0, 0, 0, 0, 0, 0, 0, 0);
        } else if (preset == 3) {
            applyBeautyValues(musesCamera, 50, 60, 30, 40, 0, 20, 0, 0, 0, 0, 0);
        }
    }

    /**
     * Writes every beauty type in a fixed order with the values exactly as given and no index
     * scaling; a null camera makes it a no-op.
     */
    public static void applyBeautyValues(MusesCamera musesCamera, int smoothSkin, int whiten, int enlargeEye, int slimFace, int cutFace, int narrowNose, int stretchChin, int stretchForehead, int slantCanthus, int lengthenNose, int stretchMouse) {
        if (musesCamera == null) {
            return;
        }

        musesCamera.setBeautyValue(MusesCamera.BeautyType.SMOOTH_SKIN, smoothSkin);
        musesCamera.setBeautyValue(MusesCamera.BeautyType.WHITEN, whiten);
        musesCamera.setBeautyValue(MusesCamera.BeautyType.ENLARGE_EYE, enlargeEye);
        musesCamera.setBeautyValue(MusesCamera.BeautyType.SLIM_FACE, slimFace);
        musesCamera.setBeautyValue(MusesCamera.BeautyType.CUT_FACE, cutFace);
        musesCamera.setBeautyValue(MusesCamera.BeautyType.NARROW_NOSE, narrowNose);
        musesCamera.setBeautyValue(MusesCamera.BeautyType.STRETCH_CHIN, stretchChin);
        musesCamera.setBeautyValue(MusesCamera.BeautyType.STRETCH_FOREHEAD, stretchForehead);
        musesCamera.setBeautyValue(MusesCamera.BeautyType.SLANT_CANTHUS, slantCanthus);
        musesCamera.setBeautyValue(MusesCamera.BeautyType.LENGTHEN_NOSE, lengthenNose);
        musesCamera.setBeautyValue(MusesCamera.BeautyType.STRETCH_MOUSE, stretchMouse);
    }

    public static void setBeautyValue(MusesCamera musesCamera, int index, int value) {
        if (musesCamera == null) {
            return;
        }
        // Starts as the caller's value and is changed only for indexes 3 and 4. Index 0, and any
        // index with no case, keeps the smooth-skin type set just below.
        int adjusted = value;

        // 默认 磨皮
        MusesCamera.BeautyType beautyType = MusesCamera.BeautyType.SMOOTH_SKIN;
        switch (index) {
            case 1:
                beautyType = MusesCamera.BeautyType.WHITEN;
                break;
            case 2:
                beautyType = MusesCamera.BeautyType.ENLARGE_EYE;
                break;
            case 3:
                // For example, 100 becomes (int) 62.5 = 62 before it reaches the camera.
                adjusted = (int) (value * 0.625f);
                beautyType = MusesCamera.BeautyType.SLIM_FACE;
                break;
            case 4:
                adjusted = (int) (value * 0.625f);
                beautyType = MusesCamera.BeautyType.CUT_FACE;
                break;
            case 5:
                beautyType = MusesCamera.BeautyType.NARROW_NOSE;
                break;
            case 6:
                beautyType = MusesCamera.BeautyType.STRETCH_CHIN;
                break;
            case 7:
                beautyType = MusesCamera.BeautyType.STRETCH_FOREHEAD;
                break;
            case 8:
                beautyType = MusesCamera.BeautyType.SLANT_CANTHUS;
                break;
            case 9:
                beautyType = MusesCamera.BeautyType.LENGTHEN_NOSE;
                break;
            case 10:
                beautyType = MusesCamera.BeautyType.STRETCH_MOUSE;
                break;
        }
        musesCamera.setBeautyValue(beautyType, adjusted);
    }
}
