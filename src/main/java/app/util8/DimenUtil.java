/*
 * Reads two dimension resources, whose ids are held in ResIdsBase, as pixel sizes truncated toward
 * zero to int.
 */
package app.util8;

import android.content.Context;

import ids.base.ResIdsBase;

/** Utility class for dimen utility operations. */
public class DimenUtil {

    public static int getSmallDimen(Context context){
        return  (int) context.getResources().getDimension(ResIdsBase.firstId);
    }

    public static int getLargeDimen(Context context){
        return  (int) context.getResources().getDimension(ResIdsBase.secondId);
    }
}
