package org.teldetix.video.view;

/**
 * 占位用空类
 */
public final class EmptyHolder {
}
