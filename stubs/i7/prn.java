/*
 * Stand-in for the pay SDK's membership host interface (the obfuscated pay SDK is not served):
 * what the pay module asks the app for around membership — sign-in, user switch, the VIP page,
 * the platform code and the user refresh after paying. Members as the app's implementation
 * overrides them.
 */
package i7;

import android.app.Activity;
import android.content.Context;

import h7.com1;
import h7.nul;

public interface prn {

    /** Switches the user. */
    void f(Activity activity);

    /** Opens the VIP page for a service code. */
    void i(Activity activity, String serviceCode);

    /** Registers (signs in) a user. */
    void h(Activity activity, String responseType);

    /** The platform code. */
    String j();

    void c();

    void updateUserInfoAfterPay();

    void g(nul callback);

    boolean isVipSuspended();

    void b();

    void m(Context context);

    void e(com1 listener);

    void l(nul callback);

    void k(String responseType, nul callback);

    void loginByAuth();

    String a(String s, String s1);

    /** Opens sign-in with a click seat. */
    void d(Activity activity, String rseat);
}
