/*
 * Turns a flip position beyond the page range into a returned position, extra drawing and a
 * resettable total.
 */
package com.velreren.video.child.book.pageflip.pageflipview;

import android.graphics.Canvas;

public interface OverFlipper {
	float calculate(float flipPosition, float smallestFlipPosition,
			float largestFlipPosition);

	boolean draw(Canvas canvas);

	void overFlipEnded();

	float getTotalOverFlip();
}
