/*
 * Callback contract for receiving a new aspect ratio from AspectRatioDispatcher.
 */
package app.aspect;

public interface AspectRatioListener {

	public void onAspectRatioChange(float aspectRatio);
}
