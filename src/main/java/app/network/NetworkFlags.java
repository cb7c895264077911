/*
 * Process-wide static switch and interceptor holder, both unset by default.
 */
package app.network;

import okhttp3.Interceptor;

public class NetworkFlags {

	public static boolean enabled;
	public static Interceptor interceptor;
}
