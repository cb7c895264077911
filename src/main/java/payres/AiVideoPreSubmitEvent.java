package payres;

import com.velreren.video.child.R;

/**
 * Dimensions of the pay loading arc, read through the app's R (the class keeps the name its
 * caller imports).
 */
public final class AiVideoPreSubmitEvent {

    /** The arc's border width when the layout gives none. */
    public static final int defaultBorderWidth = R.dimen.dimen_2dp;

    private AiVideoPreSubmitEvent() {
    }
}
