package org.teldetix.video.plugin;

/**
 * Where a loaded plugin lives: its package name, the path of its apk (whose resources are added
 * to the plugin's asset manager) and the folder of its native libraries (empty for none).
 */
public class PluginConfig {

	private final String packageName;
	private final String pluginPath;
	private final String nativeLibraryDir;

	public PluginConfig(String packageName, String pluginPath, String nativeLibraryDir) {
		this.packageName = packageName;
		this.pluginPath = pluginPath;
		this.nativeLibraryDir = nativeLibraryDir;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPluginPath() {
		return pluginPath;
	}

	public String getNativeLibraryDir() {
		return nativeLibraryDir;
	}
}
