package org.teldetix.video.plugin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * Base context of a PluginApplication: everything goes to the host's context except the
 * plugin's own resources, assets, theme, application info and application context (the
 * package name stays the host's: PluginApplication falls back to it when its config names none).
 */
public class PluginContextWrapper extends ContextWrapper {

	private final PluginApplication mPlugin;

	public PluginContextWrapper(PluginApplication plugin, Context hostContext) {
		super(hostContext);
		mPlugin = plugin;
	}

	@Override
	public Context getApplicationContext() {
		return mPlugin;
	}

	@Override
	public Resources getResources() {
		Resources res = mPlugin.getResources();
		return res != null ? res : super.getResources();
	}

	@Override
	public AssetManager getAssets() {
		AssetManager assets = mPlugin.getAssets();
		return assets != null ? assets : super.getAssets();
	}

	@Override
	public Resources.Theme getTheme() {
		Resources.Theme theme = mPlugin.getTheme();
		return theme != null ? theme : super.getTheme();
	}

	@Override
	public ApplicationInfo getApplicationInfo() {
		ApplicationInfo info = mPlugin.getApplicationInfo();
		return info != null ? info : super.getApplicationInfo();
	}
}
