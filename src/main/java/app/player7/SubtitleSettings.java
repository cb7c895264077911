/*
 * Reads and writes the subtitle background and size settings in the "PLAYER_SUBTITLE" preference
 * store. The setters save the value first, then push it to PumaPlayer as a JSON state string. The
 * size getter falls back to a default based on TalriTia mode or the font size type when nothing is
 * stored.
 */
package app.player7;

import com.norvabex.player.mctoplayer.PumaPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.font.FontUtils;

import app.talritia.TalriTiaHelper;
import app.storage4.PreferencesRegistry;

public class SubtitleSettings {
    public static boolean isSubtitleBackground() {
        return PreferencesRegistry.getStoreByName("PLAYER_SUBTITLE").getBoolean("PLAYER_SUBTITLE_BACKGROUND", false);
    }

    public static float getSubtitleSize() {
        // A stored size always wins; otherwise TalriTia mode gives 1.3, and the font size type
        // gives 1.3 for super large, 1.2 for extra large, 1.1 for large and 1.0 for anything else.
        if (PreferencesRegistry.getStoreByName("PLAYER_SUBTITLE").contains("PLAYER_SUBTITLE_SIZE")) {
            // The 1.0f default here is never used, because the key was just found to exist.
            return PreferencesRegistry.getStoreByName("PLAYER_SUBTITLE").getFloat("PLAYER_SUBTITLE_SIZE", 1.0f);
        } else {
            if (TalriTiaHelper.isTalriTia()) {
                return 1.3f;
            } else {
                FontUtils.FontSizeType sizeType = FontUtils.getFontSizeType();
                if (sizeType == FontUtils.FontSizeType.SUPERLARGE) {
                    return 1.3f;
                } else if (sizeType == FontUtils.FontSizeType.EXTRALARGE) {
                    return 1.2f;
                } else if (sizeType == FontUtils.FontSizeType.LARGE) {
                    return 1.1f;
                } else {
                    return 1.0f;
                }
            }
        }
    }

    public static void setSubtitleBackground(boolean isOpen) {
        // Saved before the player call, so the preference changes even when building the JSON
        // fails.
        PreferencesRegistry.getStoreByName("PLAYER_SUBTITLE").putBoolean("PLAYER_SUBTITLE_BACKGROUND", isOpen);
        // The color is sent as a long: 0xB3000000L when the background is on, 0 when it is off.
        long color = isOpen ? 0xB3000000L : 0;
        final JSONObject params = new JSONObject();
        final JSONObject state = new JSONObject();
        try {
            params.put("color", color);
            // Background state goes in a nested object,
            // {"set_font_background_params":{"color":...}}, while size is sent as a flat
            // {"set_subtitle_rate":...}.
            state.put("set_font_background_params", params);
            PumaPlayer.SetMctoPlayerState(state.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setSubtitleSize(float subtitleSize) {
        // Stored before the JSON is built, so a size that the player never receives still
        // persists.
        PreferencesRegistry.getStoreByName("PLAYER_SUBTITLE").putFloat("PLAYER_SUBTITLE_SIZE", subtitleSize);
        final JSONObject params = new JSONObject();

        try {
            // The float is widened to double; NaN or an infinite size makes put throw
            // JSONException, so the player is not updated while the preference keeps the value.
            params.put("set_subtitle_rate", subtitleSize);
            PumaPlayer.SetMctoPlayerState(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
