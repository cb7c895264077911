/*
 * Wraps a head tracker that is reached only by reflection. The constructor loads the named class
 * from the app's own APK through a PathClassLoader whose parent is the app's class loader, then
 * builds an instance with createFromContext. Each other method looks up the method of the same
 * name on the tracker at call time and invokes it.
 */
package com.iqiyi.player.nativemediaplayer.sensor;

import android.content.Context;
import android.util.Log;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Method;

public class SensorImpl {

	private Object tracker = null;
	
	public SensorImpl(Context context, String className) {
		try {
			String packageName = context.getPackageName();
			String path = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
			ClassLoader cl = new PathClassLoader(path, context.getClassLoader());
			Class cls = cl.loadClass(className);
			// Any failure here, such as a missing class or method, leaves tracker null, and every
			// later call then does nothing or returns false.
			Method m = cls.getDeclaredMethod("createFromContext", new Class[]{Context.class});
			m.setAccessible(true);        	
			tracker = m.invoke(cls, context);
	    	
		} catch (Exception e) {
			tracker = null;
			Log.d("CLog", "Load cardboard.jar failed, can not use sensor...");
		}
	}
	
	public boolean startTracking() {
		if (tracker == null)
			return false;
		try {
	        Method m = tracker.getClass().getDeclaredMethod("startTracking", (Class[])null);
	        m.invoke(tracker);
	        return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean stopTracking() {
		if (tracker == null)
			return false;
		try {
	        Method m = tracker.getClass().getDeclaredMethod("stopTracking", (Class[])null);
	        m.invoke(tracker);
	        return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void resetTracker() {
		if (tracker == null)
			return;
		try {
	        Method m = tracker.getClass().getDeclaredMethod("resetTracker", (Class[])null);
	        m.invoke(tracker);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getLastHeadView(float []x, int y) {
		if (tracker == null)
			return ;
		try {
	        // getDeclaredMethod finds only methods declared on the tracker's own class, not
	        // inherited ones. If the call fails, x keeps its previous contents.
	        Method m = tracker.getClass().getDeclaredMethod("getLastHeadView", new Class[]{float[].class, int.class});
	        m.invoke(tracker, x, y);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
