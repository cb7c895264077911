package com.velreren.video.child.book.pageflip.pageflipview;

/**
 * How the flip view answers a drag past its first or last page: a glow at the edge
 * ({@link GlowOverFlipper}) or a page that follows the finger a little and springs back
 * ({@link RubberBandOverFlipper}).
 */
public enum OverFlipMode {
	GLOW, RUBBER_BAND
}
