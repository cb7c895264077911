/*
 * Host-supplied callback that shows a default toast with the given text.
 */
package com.velreren.share.delegate;

public interface IToast {
    void defaultToast(String content);
}
