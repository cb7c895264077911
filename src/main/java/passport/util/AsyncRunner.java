/*
 * Thin wrappers that hand runnables to JobScheduler2, tagging every job "Passport".
 */
package passport.util;

import org.velreren.basecore.jobquequ.JobScheduler2;

public class AsyncRunner {

	public static void postJob(Runnable runnable) {
		JobScheduler2.submit(runnable, "Passport");
	}

	public static void postJobDelayed(Runnable runnable, long millis) {
		JobScheduler2.submitDelayed(runnable, millis, "Passport");
	}

	public static void postJobDefault(Runnable runnable) {
		// Passes the same 10000 value that postJobWithTimeout takes as its millis argument.
		JobScheduler2.submitWithTimeout(runnable, 10000, "Passport");
	}

	public static void postJobWithTimeout(Runnable runnable, int millis) {
		JobScheduler2.submitWithTimeout(runnable, millis, "Passport");
	}
}
