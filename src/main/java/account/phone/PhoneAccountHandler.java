/*
 * Abstract hook that a PhoneAccountActivity drives through its lifecycle callbacks; handleIntent
 * and handleNewIntent return one of the RESULT_ codes. A static Factory, once assigned, builds the
 * handler for a given activity.
 */
package account.phone;

import android.content.Intent;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

public abstract class PhoneAccountHandler {

    /**
     * Static and mutable; it stays null until some code assigns it.
     */
    public static Factory factory;

    public static int REQUEST_CODE = 101;

    public static int RESULT_NONE = 0;
    public static int RESULT_CONTINUE = 1;
    public static int RESULT_BACK = 2;

    public interface Factory {
        PhoneAccountHandler create(PhoneAccountActivity activity);
    }

    protected PhoneAccountActivity activity;

    /**
     * Starts false and is never changed in this class; subclasses own it.
     */
    protected boolean hasStarted = false;

    public PhoneAccountHandler() {
    }

    public abstract void onCreate();

    public abstract int handleIntent(Intent intent);

    public abstract int handleNewIntent(Intent intent);

    public abstract void onResume();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onPause();

    public abstract void onDestroy();


}
