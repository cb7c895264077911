/*
 * Three states for a library load: success, failure, or still loading.
 */
package com.iqiyi.muses.corefile;

public enum LibState {
    SUCCESS, FAILURE, LOADING;
}
