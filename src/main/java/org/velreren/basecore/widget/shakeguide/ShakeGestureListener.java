/*
 * Callback with three no-argument events that a shake gesture source can report: shake, twist and
 * click.
 */
package org.velreren.basecore.widget.shakeguide;

/**
 * <p>
 * 摇一摇手势监听器
 */
public interface ShakeGestureListener
{
	void onShake();

	void onTwist();

	void onClick();

}
