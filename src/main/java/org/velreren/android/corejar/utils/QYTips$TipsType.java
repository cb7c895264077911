/*
 * Kinds of tip: success, error, waiting, upload and loading.
 */
package org.velreren.android.corejar.utils;

public enum QYTips$TipsType {
    SUCCESS, ERROR,
    WAITING,
    UPLOAD, LOADING
}
