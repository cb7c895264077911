/*
 * Declares an empty final class holding no constants or methods.
 */
package com.iqiyi.videoview.widgets;

public final class WidgetConstants {}
