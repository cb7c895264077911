/*
 * Keeps one process-wide Context: callers may set it, and when none is set or null is passed it is
 * fetched from the running Application through reflection on ActivityThread. getAppContext fills
 * it lazily, so it can still return null if that lookup fails.
 */
package passport.util;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppContextHolder {

	private static Context appContext;

	public static void setAppContext(Context context) {

		// A null argument does not clear the stored context; it starts the reflective lookup
		// instead.
		if (context == null) {
			initContextFromActivityThread();
			return;
		}
		// Storing the application context keeps the static field from holding a short-lived
		// Activity; the passed context is kept only when it has none.
		Context applicationContext = context.getApplicationContext();
		if (applicationContext != null) {
			context = applicationContext;
		}
		appContext = context;
	}

	public static Context getAppContext() {
		if (appContext == null) {
			initContextFromActivityThread();
		}
		return appContext;
	}

	// falls back to the running Application obtained via reflection on ActivityThread
	private static synchronized void initContextFromActivityThread() {
		try {
			Class<?> cls = Class.forName("android.app.ActivityThread");
			Method declaredMethod = cls.getDeclaredMethod("currentActivityThread", new Class[0]);
			declaredMethod.setAccessible(true);
			Object invoke = declaredMethod.invoke((Object) null, new Object[0]);
			Method declaredMethod2 = cls.getDeclaredMethod("getApplication", new Class[0]);
			declaredMethod2.setAccessible(true);
			Application application = (Application) declaredMethod2.invoke(invoke, new Object[0]);
			if (application != null) {
				PassportLog.logInfo("QyContext", "getSystemContext() success from ActivityThread");
				appContext = application;
			}
		} catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException |
				 InvocationTargetException e) {
			ExceptionLogger.logException(e);
		}
	}
}
