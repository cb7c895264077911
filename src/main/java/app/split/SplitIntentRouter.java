/*
 * Decides per intent whether a page may open in the split pane or full screen, whether it replaces
 * or pushes, and adjusts the intent through prepareIntent.
 */
package app.split;

import android.content.Intent;

public interface SplitIntentRouter {
	public boolean canOpenInSplit(Intent intent);
	public boolean canOpenFullScreen(Intent intent);
	public boolean shouldReplace(Intent intent);
	public boolean shouldPush(Intent intent);
	public void prepareIntent(Intent intent);
}
