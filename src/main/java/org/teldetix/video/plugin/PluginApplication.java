/*
 * Builds an Application for a plugin that shares host runtime state but has its own resources.
 * setApplicationProxy must run first: it copies the host's mLoadedApk field, attaches a
 * PluginContextWrapper as base, stores host and config, then builds an AssetManager, Resources,
 * Theme and ApplicationInfo from the plugin path. The getters then serve these plugin objects in
 * place of the host's.
 */
package org.teldetix.video.plugin;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class PluginApplication extends Application {
	
	private Context mHostContext = null;
	private Resources mResources = null;
	private AssetManager mAssetManager = null;
	private Resources.Theme mTheme = null;

	
	private PluginConfig mPluginConfig = null;
	
	private ApplicationInfo mApplicationInfo = null;
	
	public void setApplicationProxy(Application hostApplication, PluginConfig pluginConfig) {
		// 复制宿主的 mLoadedApk
		try {
			// getField finds public fields only; any failure is printed and setup continues
			// without the copied value.
			Field mLoadedApkField = hostApplication.getClass().getField("mLoadedApk");
			mLoadedApkField.set(this, mLoadedApkField.get(hostApplication));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		super.attachBaseContext(new PluginContextWrapper(this, hostApplication));
		mHostContext = hostApplication;
		mPluginConfig = pluginConfig;
		// Must follow the two assignments above, since resource creation reads mHostContext and
		// mPluginConfig.
		createTargetResource();
	}
	
	private void createTargetResource() {
		try {
			mAssetManager = AssetManager.class.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		String pluginPath = mPluginConfig.getPluginPath();
		// 加载插件资源
		ReflectionHelper.invokeMethod(mAssetManager, "addAssetPath", pluginPath);
		
		 Resources tmpRes = mHostContext.getResources();  
         // The plugin Resources pair the plugin AssetManager with the host's display metrics and a
         // copy of its configuration whose orientation is set to undefined.
         Configuration conf= new Configuration();
         conf.setTo(tmpRes.getConfiguration());
         conf.orientation = Configuration.ORIENTATION_UNDEFINED;
		 mResources = new Resources(mAssetManager, tmpRes.getDisplayMetrics(), conf);
		 mTheme = mResources.newTheme();
		 mApplicationInfo = new PluginApplicationInfo(mHostContext.getApplicationInfo());
		 // The native library directory stays the host's unless the config supplies one.
		 if(!TextUtils.isEmpty(mPluginConfig.getNativeLibraryDir())) {
			 mApplicationInfo.nativeLibraryDir = mPluginConfig.getNativeLibraryDir();
		 }
	}
	
	@Override
	public Context getApplicationContext() {
		// return the current application, not the host application
		return this;
	}
	
	@Override
	public Context getBaseContext() {
		return this;
	}
	
	@Override
	public String getPackageName() {
        // Throws NullPointerException if called before setApplicationProxy, since mPluginConfig is
        // still null then.
        if (!TextUtils.isEmpty(mPluginConfig.getPackageName())) {
            return mPluginConfig.getPackageName();
        }
        return super.getPackageName();
    }
	
	@Override
	public Resources getResources() {
		return mResources;
	}
	
	@Override
	public AssetManager getAssets() {
		return mAssetManager;
	}
	
	@Override
	public Resources.Theme getTheme() {
		return mTheme;
	}

	@Override
    public ApplicationInfo getApplicationInfo() {
       return mApplicationInfo;
    }
}
