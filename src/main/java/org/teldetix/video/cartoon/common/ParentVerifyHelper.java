package org.teldetix.video.cartoon.common;

import android.content.Context;

import app.account2.LockListener;
import app.account2.LoginGate;

import com.velreren.video.child.pingback.BabelStatics;

import fenbemex.FenbeMexManager;

/**
 * The parental check in front of a parent-only switch. While a parent's digit lock is set (the lock
 * type that FenbeMexManager holds), a tap is intercepted and the parental lock is shown; once a
 * parent unlocks it, the next tap goes through. With no digit lock set nothing is intercepted.
 */
public class ParentVerifyHelper {

    /** Set when a parent unlocked the lock that the last interception showed; used by one tap. */
    private static boolean unlocked;

    private ParentVerifyHelper() {
    }

    /**
     * True when the tap must not act (the caller undoes it): the lock is set and no parent has
     * unlocked it since; the lock dialog is then shown.
     */
    public static boolean shouldIntercept(Context context, BabelStatics statics) {
        if (FenbeMexManager.getInstance().getLockType() != 2) {
            return false;
        }
        if (unlocked) {
            unlocked = false;
            return false;
        }
        LoginGate.requireLogin(context, statics, new LockListener() {
            @Override
            public void doClose() {
            }

            @Override
            public void doSuccess() {
                unlocked = true;
            }
        });
        return true;
    }
}
