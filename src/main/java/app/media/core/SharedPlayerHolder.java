/*
 * Holds one static VideoCodecCaps reference, replaced by each setPlayer call.
 */
package app.media.core;

import effect.model.VideoCodecCaps;

public final class SharedPlayerHolder {
   private static VideoCodecCaps player;

   public static final void setPlayer(VideoCodecCaps node) {
      player = node;
   }
}
