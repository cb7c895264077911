/*
 * An empty hook: prepare() takes no action and returns at once.
 */
package app.util9;

public final class AudioCompat {
	public static void prepare() {
	}
}
