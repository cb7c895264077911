package app.sharechannel;

import com.velreren.video.child.R;

/**
 * Resource ids the share flow names by meaning.
 */
public final class ShareConstants {
    /** The toast shown when a share is blocked and the bean brings no tip of its own. */
    public static final int ID_TOAST_BLOCK_SHARE_TEXT = R.string.toast_block_share_text;

    private ShareConstants() {
    }
}
