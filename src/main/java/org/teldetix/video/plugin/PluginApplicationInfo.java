package org.teldetix.video.plugin;

import android.content.pm.ApplicationInfo;

/**
 * The ApplicationInfo a plugin application reports: a copy of the host's, whose fields (such as
 * nativeLibraryDir) the plugin may then replace without touching the host's own info.
 */
public class PluginApplicationInfo extends ApplicationInfo {

	public PluginApplicationInfo(ApplicationInfo hostInfo) {
		super(hostInfo);
	}
}
