/*
 * Lets the position stretch past the first or last page with growing resistance: calculate adds
 * each new overshoot to totalOverFlip, damps it as the signed |total| to the power 0.85, caps it
 * at 70 either way and returns the bound plus that offset. overFlipEnded clears both fields.
 */
package com.velreren.video.child.book.pageflip.pageflipview;

import android.graphics.Canvas;

public class RubberBandOverFlipper implements OverFlipper {

	private float overFlipOffset;
	private float totalOverFlip;

	@Override
	public float calculate(float flipPosition, float smallestFlipPosition,
			float largestFlipPosition) {
		if (flipPosition < smallestFlipPosition) {
			overFlipOffset = flipPosition - smallestFlipPosition
					- overFlipOffset;
		} else {
			overFlipOffset = flipPosition - largestFlipPosition - overFlipOffset;
		}

		totalOverFlip += overFlipOffset;
		// E.g. a total of 100 gives about 50, and the cap of 70 is reached near a total of 148.
		overFlipOffset = (float) (Math.signum(totalOverFlip) * Math.pow(
				Math.abs(totalOverFlip), 0.85f));
		if (overFlipOffset < 0) {
			overFlipOffset = Math.max(-70, overFlipOffset);
		} else {
			overFlipOffset = Math.min(70, overFlipOffset);
		}

		return overFlipOffset + (overFlipOffset < 0 ? smallestFlipPosition : largestFlipPosition);
	}

	@Override
	public boolean draw(Canvas canvas) {
		return false;
	}

	@Override
	public void overFlipEnded() {
		totalOverFlip = 0;
		overFlipOffset = 0;
	}

	@Override
	public float getTotalOverFlip() {
		return totalOverFlip;
	}

}
