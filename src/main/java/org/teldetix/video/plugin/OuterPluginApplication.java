/*
 * Presents a plugin as its own Application over a supplied context, reporting itself as both
 * application and base context, and taking the package name and ApplicationInfo from the plugin
 * config or given info when present, otherwise from the attached context.
 */
package org.teldetix.video.plugin;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

public class OuterPluginApplication extends Application {

	private ApplicationInfo mApplicationInfo = null;
    private final PluginConfig mPluginConfig;

	public OuterPluginApplication(ApplicationInfo info, Context context, PluginConfig config) {
		super.attachBaseContext(context);
		this.mApplicationInfo = info;
        this.mPluginConfig = config;
	}
	
	@Override
	public Context getApplicationContext() {
		// return the current application, not the host application
		return this;
	}
	
	/**
	 * super methods still delegate to the context attached in the constructor, not to this
	 * returned object.
	 */
	@Override
	public Context getBaseContext() {
		return this;
	}

    @Override
    public String getPackageName() {
        if (mPluginConfig != null && !TextUtils.isEmpty(mPluginConfig.getPackageName())) {
            return mPluginConfig.getPackageName();
        }
        return super.getPackageName();
    }

	@Override
    public ApplicationInfo getApplicationInfo() {
		if(mApplicationInfo == null) {
			return super.getApplicationInfo();
		}
        return mApplicationInfo;
    }
}
