/*
 * Carries the Application and its process name as a public-field event object.
 */
package org.velreren.video.module.events;

import android.app.Application;

import keep.KeepAnnotation;

@KeepAnnotation
public class Lifecycle_Launch_initWithoutPermission {
    public Application application;
    public String processname;
}
