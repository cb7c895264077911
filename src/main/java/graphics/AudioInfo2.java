package graphics;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * A frame animation taken from an animation-list drawable resource. The frames and their
 * durations are copied into this drawable, so every view that shows it runs its own animation
 * instead of sharing the state of the drawable loaded from resources.
 */
public class AudioInfo2 extends AnimationDrawable {

    /**
     * True when the resource is an animation-list, whose frames this drawable can take over.
     */
    public static boolean isSupported(Resources resources, int resId) {
        try {
            return resources.getDrawable(resId, null) instanceof AnimationDrawable;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public AudioInfo2(Resources resources, int resId) {
        Drawable drawable = resources.getDrawable(resId, null);
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable source = (AnimationDrawable) drawable;
            for (int i = 0; i < source.getNumberOfFrames(); i++) {
                addFrame(source.getFrame(i), source.getDuration(i));
            }
            setOneShot(source.isOneShot());
        }
    }
}
