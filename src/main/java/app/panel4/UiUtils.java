package app.panel4;

import org.velreren.context.QyContext;
import org.velreren.context.font.FontUtils;

import app.screen.DensityUtil;

/**
 * Player UI sizes that follow the user's font size setting. Reached as
 * {@code UiUtils.Companion.getInstance()} (the Kotlin-style companion its callers use).
 */
public final class UiUtils {

    public static final Companion Companion = new Companion();

    private static final UiUtils INSTANCE = new UiUtils();

    private UiUtils() {
    }

    public static final class Companion {
        private Companion() {
        }

        public UiUtils getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Default text size of the player's small labels, in px: 12dp at the standard font size,
     * scaled 1.1 / 1.2 / 1.3 for large / extra large / super large, as the ad views scale
     * their buttons.
     */
    public float getDefaultTxtSize() {
        float dp = FontUtils.getSizeForType(12f, 13.2f, 14.4f, 15.6f);
        return DensityUtil.dpToPxF(QyContext.getAppContext(), dp);
    }
}
