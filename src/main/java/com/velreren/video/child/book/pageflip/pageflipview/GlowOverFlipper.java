/*
 * Shows flips past the first or last page as edge glows instead of moving further: calculate pins
 * the position to the bound chosen by the position's sign, pulls the start or end EdgeEffectCompat
 * by the overshoot and adds the overshoot to a running total. draw turns the canvas so each glow
 * lands on the matching edge of the FlipView. overFlipEnded releases both glows and clears the
 * total.
 */
package com.velreren.video.child.book.pageflip.pageflipview;

import android.graphics.Canvas;
import android.support.v4.widget.EdgeEffectCompat;

public class GlowOverFlipper implements OverFlipper {

	private FlipView flipView;
	private EdgeEffectCompat startGlow;
	private EdgeEffectCompat endGlow;
	private float totalOverFlip;

	public GlowOverFlipper(FlipView flipView) {
		this.flipView = flipView;
		this.startGlow = new EdgeEffectCompat(flipView.getContext());
		this.endGlow = new EdgeEffectCompat(flipView.getContext());
	}

	@Override
	public float calculate(float flipPosition, float smallestFlipPosition,
			float largestFlipPosition) {
		// A negative position is measured against smallestFlipPosition and any other against
		// largestFlipPosition, so overFlip is the signed distance past that bound; e.g. 5.3 with a
		// largest of 4 gives 1.3.
		float outsidePosition = flipPosition < 0 ? smallestFlipPosition
				: largestFlipPosition;
		float overFlip = flipPosition - outsidePosition;
		totalOverFlip += overFlip;
		if (overFlip > 0) {
			// The pull is a fraction of the view's length along the flip axis, e.g. an overFlip of
			// 50 on a horizontal view 1000 wide gives onPull(0.05).
			endGlow.onPull(overFlip
					/ (flipView.isFlippingVertically() ? flipView.getHeight()
							: flipView.getWidth()));
		} else if (overFlip < 0) {
			startGlow.onPull(-overFlip
					/ (flipView.isFlippingVertically() ? flipView.getHeight()
							: flipView.getWidth()));
		}

		return flipPosition < 0 ? smallestFlipPosition : largestFlipPosition;
	}

	@Override
	public boolean draw(Canvas canvas) {
		// The non-short-circuit | makes both glows draw on every call; the result is true while
		// either one still needs frames.
		return drawStartGlow(canvas) | drawEndGlow(canvas);
	}

	private boolean drawStartGlow(Canvas canvas) {
		boolean draw = false;
		if (!startGlow.isFinished()) {
			canvas.save();
			if (flipView.isFlippingVertically()) {
				startGlow.setSize(flipView.getWidth(), flipView.getHeight());
				canvas.rotate(0);
			} else {
				startGlow.setSize(flipView.getHeight(), flipView.getWidth());
				// EdgeEffect draws along the top edge, so turning 270 degrees and shifting by the
				// height puts it on the left edge, with setSize swapped to match.
				canvas.rotate(270);
				canvas.translate(-flipView.getHeight(), 0);
			}
			draw = startGlow.draw(canvas);
			canvas.restore();
		}
		return draw;
	}

	private boolean drawEndGlow(Canvas canvas) {
		boolean draw = false;
		if (!endGlow.isFinished()) {
			canvas.save();
			if (flipView.isFlippingVertically()) {
				endGlow.setSize(flipView.getWidth(), flipView.getHeight());
				canvas.rotate(180);
				canvas.translate(-flipView.getWidth(), -flipView.getHeight());
			} else {
				endGlow.setSize(flipView.getHeight(), flipView.getWidth());
				canvas.rotate(90);
				canvas.translate(0, -flipView.getWidth());
			}
			draw = endGlow.draw(canvas);
			canvas.restore();
		}
		return draw;
	}

	@Override
	public void overFlipEnded() {
		startGlow.onRelease();
		endGlow.onRelease();
		totalOverFlip = 0;
	}

	@Override
	public float getTotalOverFlip() {
		return totalOverFlip;
	}
}
