/*
 * Callback interface through which a volume bar reports its new value.
 */
package app.volume;

public interface VolumeListener {
	// 声音值改变的回调
	void onVolumeChanged(int currentValue);
}
