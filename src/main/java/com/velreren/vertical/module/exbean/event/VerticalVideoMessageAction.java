/*
 * Holds string constants that name event actions; the private constructor keeps the class from
 * being instantiated.
 */
package com.velreren.vertical.module.exbean.event;

public final class VerticalVideoMessageAction {
    private VerticalVideoMessageAction() {
    }
    public final static String ACTION_REFRESH_PAGE = "ACTION_REFRESH_PAGE";
}
