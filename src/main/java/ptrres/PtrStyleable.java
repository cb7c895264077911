package ptrres;

import com.velreren.video.child.R;

/** Attribute sets of the pull-to-refresh extras (res/values/basecore_ptr_attrs.xml). */
public final class PtrStyleable {

    /** ParallaxScrollLayout's attributes: its background colour. */
    public static final int[] ParallaxScrollLayout = R.styleable.ParallaxScrollLayout;
    public static final int ParallaxScrollLayout_backgroundColor = R.styleable.ParallaxScrollLayout_backgroundColor;

    private PtrStyleable() {
    }
}
