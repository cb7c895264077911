package com.velreren.brivolio.screeninfo;

/**
 * Kind of screen the split-screen helpers keep their per-type values under. No kind is named by
 * the code that stands.
 */
public enum ScreenType {
}
