package com.iqiyi.webcontainer.model;

/**
 * Kinds of trouble recorded on a page's JsItem: a script error, a slow resource, or a failed
 * main or other resource. {@code type} is the value that goes into the pingback.
 */
public enum JSTimingExceptionType {
    JS_ERROR("js_error"),
    SLOW_RESOURCE("slow_resource"),
    MAIN_RESOURCE("main_resource"),
    OTHER_RESOURCE("other_resource");

    public final String type;

    JSTimingExceptionType(String type) {
        this.type = type;
    }
}
