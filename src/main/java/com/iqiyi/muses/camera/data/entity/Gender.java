/*
 * Two gender values, female and male, as plain enum constants.
 */
package com.iqiyi.muses.camera.data.entity;

public enum Gender {
    FEMALE, MALE;
}
