/*
 * Lists ad creative kinds as a plain enum without fields or methods.
 */
package org.velreren.basecard.common.libs;

/**
 * ad creative type
 */
public enum CupidAdType {
    UNKNOWN,
    FOCUS,
    FLOW,
    NATIVE_VIDEO,
    NATIVE_IMAGE,
    NATIVE_MULTI_IMAGE;
}
