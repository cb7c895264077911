/*
 * Maps each bundled effect resource to a fixed zip name inside the directory that
 * FileDirs.getEffectResourceDir returns for the given Context. Every method is a stateless path
 * lookup, so the same Context always yields the same File for a given name.
 */
package effects;

import android.content.Context;

import java.io.File;

import storage.FileDirs;

public class EffectFiles {
    /**
     * 获取背景模板zip
     */
    public static File getBackgroundEffectZip(Context context) {
        // Only a path is built: new File neither creates the zip nor checks for it, so a caller
        // must test exists() before reading.
        return new File(FileDirs.getEffectResourceDir(context), "background_effect.zip");
    }

    /**
     * 获取空Zip
     */
    public static File getDummyZip(Context context) {
        return new File(FileDirs.getEffectResourceDir(context), "dummy.zip");
    }

    /**
     * 获取空LUT Zip
     */
    public static File getDummyLutZip(Context context) {
        return new File(FileDirs.getEffectResourceDir(context), "dummy_lut.zip");
    }

    /**
     * 获取等比裁剪Zip
     */
    public static File getMusesKeepRatioZip(Context context) {
        return new File(FileDirs.getEffectResourceDir(context), "muses_keep_ratio.zip");
    }

    /**
     * 获取 rgba2rgb Zip
     */
    public static File getRgba2rgbZip(Context context) {
        return new File(FileDirs.getEffectResourceDir(context), "rgba2rgb.zip");
    }

    /**
     * 获取 Blend 转场
     */
    public static File getTransitionBlendZip(Context context) {
        // The blend, push and slide transitions differ only in zip name, so adding a transition
        // needs just one more method of this shape.
        return new File(FileDirs.getEffectResourceDir(context), "transition_blend.zip");
    }

    /**
     * 获取 Push 转场
     */
    public static File getTransitionPushZip(Context context) {
        return new File(FileDirs.getEffectResourceDir(context), "transition_push.zip");
    }

    /**
     * 获取 Slide 转场
     */
    public static File getTransitionSlideZip(Context context) {
        return new File(FileDirs.getEffectResourceDir(context), "transition_slide.zip");
    }
}
