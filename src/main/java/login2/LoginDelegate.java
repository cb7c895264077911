/*
 * interceptActivity always returns false and ignores its arguments, so no activity is intercepted.
 */
package login2;

import android.app.Activity;
import android.os.Bundle;

public final class LoginDelegate {

	public static boolean interceptActivity(LoginService host, Activity activity, Bundle savedInstanceState) {
		return false;
	}


}
