/*
 * Marker annotation with no members, kept at runtime so reflection can read it.
 */
package com.iqiyi.webview.annotation;

import keep.KeepAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@KeepAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface PluginMethod {
}
