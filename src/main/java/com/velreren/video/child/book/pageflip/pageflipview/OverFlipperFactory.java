/*
 * Maps an OverFlipMode to a new over-flip handler; GLOW needs the FlipView for its context and
 * size.
 */
package com.velreren.video.child.book.pageflip.pageflipview;

public class OverFlipperFactory {

	static OverFlipper createFlipper(FlipView flipView,
			OverFlipMode overFlipMode) {
		OverFlipper overFlipper = null;
		
		switch (overFlipMode) {
			case GLOW:
				overFlipper = new GlowOverFlipper(flipView);
				break;
			case RUBBER_BAND:
				overFlipper = new RubberBandOverFlipper();
				break;
			// Any other mode leaves the result null.
			default:
				break;
		}
		
		return overFlipper;
	}
}
