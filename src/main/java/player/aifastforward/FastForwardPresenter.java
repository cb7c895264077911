/*
 * Lets the popup view request its styled tip text for a given playback position.
 */
package player.aifastforward;

import android.text.SpannableString;

public interface FastForwardPresenter {
    SpannableString getTipText(long predictedPlaybackPosition);
}
