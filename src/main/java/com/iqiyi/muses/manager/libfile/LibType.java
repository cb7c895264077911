/*
 * Library file kinds here: basic so and basic model.
 */
package com.iqiyi.muses.manager.libfile;

public enum LibType {
    /**
     * so
     */
    BASIC_SO,
    BASIC_MODEL
}
