package gravity;

/**
 * Callbacks that GravityDetector uses to report a resolved orientation, or a change it did not
 * pass on.
 */
public interface GravityDetectorListener {

	void onScreenChangeToPortrait();

	void onScreenChangeToLandscape();

	void onScreenChangeToReverseLandscape();

    void onScreenChangeEvent(ScreenChangeEvent event);

    void onScreenChangeToLargeScreen();

}
