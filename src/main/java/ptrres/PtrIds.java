package ptrres;

import com.velreren.video.child.R;

/** View ids the pull-to-refresh extras give to the views they create in code. */
public final class PtrIds {

    /** The arc indicator that ParallaxScrollLayout draws under its content while pulled. */
    public static final int pade_indicate_ll = R.id.pade_indicate_ll;

    private PtrIds() {
    }
}
