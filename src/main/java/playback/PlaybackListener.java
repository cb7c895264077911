package playback;

/**
 * Listener an editor host registers for the previewer's playback (ticks, end of playback).
 */
public interface PlaybackListener {
}
