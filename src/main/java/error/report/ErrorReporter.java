/*
 * Exposes a static report method with an empty body, so calls to it have no effect.
 */
package error.report;

import java.util.Map;

public class ErrorReporter {

	public static void report(Throwable throwable, String reason, Map<String, String> context) {
	}
}
