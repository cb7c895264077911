/*
 * Carries a changed Configuration as an event object; MixWrappedActivity posts one on the event
 * bus after a configuration change.
 */
package com.velreren.brivolio.wrap;

import android.content.res.Configuration;

import keep.KeepAnnotation;

@KeepAnnotation
public class MixMessageConfiguration {
    public Configuration configuration;

    public MixMessageConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }
}
