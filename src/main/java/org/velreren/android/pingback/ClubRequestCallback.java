package org.velreren.android.pingback;

import app.pingback.PingbackDelegate;

import org.velreren.android.bizexception.SimpleExceptionReporter;

/**
 * The biz exception reporter that PingbackInitHelper hands to the pingback SDK: each error or log
 * report of the SDK goes to the exception reporting of the app, sampled at the SDK's rate out of
 * 100.
 */
class ClubRequestCallback implements PingbackDelegate {

    @Override
    public void report(String tag, String msg, Throwable throwable, boolean withStackTrace, int stackTraceLimit) {
        SimpleExceptionReporter.prepare()
                .setModule("analytics")
                .setLevel(2)
                .setTag(tag)
                .setProportion(stackTraceLimit, 100)
                .setDetail(msg)
                .setThrowable(throwable, withStackTrace)
                .report();
    }
}
