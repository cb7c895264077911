package org.velreren.annotation.module.v2;

/** How a module API method is reached: GET answers at once, SEND runs an action (with a callback). */
public enum MethodType {
    GET,
    SEND
}
