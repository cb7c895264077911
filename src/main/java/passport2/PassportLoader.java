/*
 * Creates the passport init task by reflection and stores it in PassportHolder if it is unset,
 * then runs it. Running goes through a synchronized guard that skips execute once initialized is
 * true.
 */
package passport2;

import passport.util.ExceptionLogger;

public final class  PassportLoader {
    public static volatile boolean initialized = false;

    /**
     * Synchronized so that concurrent callers run the check and execute one at a time.
     */
    public static synchronized void initPassport() {
        if (initialized) {
            return;
        }

        PassportHolder.passportInit.execute();
    }

	public static void loadPassportInit() {
		// Reflection failures are only logged at first. If the task is still null afterwards, a
		// RuntimeException naming the current thread is thrown instead of calling execute on a
		// null task.
		if (PassportHolder.passportInit == null) {
			try {
				PassportHolder.passportInit = (BaseTask) Class.forName(
						"com.iqiyi.passportsdk.PassportInit").newInstance();
			} catch (IllegalAccessException e) {
				ExceptionLogger.d(e);
			} catch (InstantiationException e) {
				ExceptionLogger.d(e);
			} catch (ClassNotFoundException e) {
				ExceptionLogger.d(e);
			}

			if (PassportHolder.passportInit == null) {
				throw new RuntimeException(
						"can't find com.iqiyi.passportsdk.PassportInit [Thread is] "
								+ Thread.currentThread());
			}
		}
		initPassport();
	}
}
