/*
 * Carries one action string, which is set once at construction and only read back through
 * getAction.
 */
package com.velreren.vertical.module.exbean.event;

public class VerticalVideoMessageEvent {

    private String action;

    public VerticalVideoMessageEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
