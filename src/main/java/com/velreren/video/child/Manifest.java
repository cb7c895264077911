/*
 * Holds a custom permission name as a compile-time string constant for code that declares or
 * checks it.
 */
package com.velreren.video.child;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.velreren.video.child.permission.MIPUSH_RECEIVE";
    }
}
