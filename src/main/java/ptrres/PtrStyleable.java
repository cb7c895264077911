package ptrres;

import com.velreren.video.child.R;

/** Attribute sets of the pull-to-refresh extras (res/values/basecore_ptr_attrs.xml). */
public final class PtrStyleable {

    /** ParallaxScrollLayout's attributes: its background colour. */
    public static final int[] ParallaxScrollLayout = R.styleable.ParallaxScrollLayout;
    public static final int ParallaxScrollLayout_backgroundColor = R.styleable.ParallaxScrollLayout_backgroundColor;

    /** The pull-to-refresh layout's attributes (PtrAbstractLayout in res/values/basecore_attrs.xml). */
    public static final int[] ATTRS = R.styleable.PtrAbstractLayout;
    /** Whether a pull up loads more. */
    public static final int LOAD_MORE_ENABLED = R.styleable.PtrAbstractLayout_ptr_pull_up_enabled;
    /** Whether a pull down refreshes. */
    public static final int REFRESH_ENABLED = R.styleable.PtrAbstractLayout_ptr_pull_down_enabled;
    /** Whether the content keeps its place (the header stays) when a refresh completes. */
    public static final int KEEP_HEADER_ON_COMPLETE = R.styleable.PtrAbstractLayout_ptr_keep_position;

    private PtrStyleable() {
    }
}
