package keys;

import com.velreren.video.child.R;

/**
 * Ids the split-screen helpers use as view tag keys (a view's width is kept under the first).
 */
public final class ResKeys {

    public static final int primaryTag = R.id.mix_tag_primary;
    public static final int secondaryTag = R.id.mix_tag_secondary;
    public static final int tertiaryTag = R.id.mix_tag_tertiary;

    private ResKeys() {
    }
}
