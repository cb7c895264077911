package org.velreren.android.corejar.thread;

/**
 * Names and separators of the request URLs' query parameters.
 */
public interface IParamName {
}
