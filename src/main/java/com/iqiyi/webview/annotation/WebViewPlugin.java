/*
 * Runtime-retained annotation that carries a name and a list of int request codes, both empty by
 * default.
 */
package com.iqiyi.webview.annotation;

import keep.KeepAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 注解
 * <p>
 * name: plugin name
 *
 */
@KeepAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface WebViewPlugin {
    String name() default "";

    int[] requestCodes() default {};
}
