/*
 * Kinds of ad resource: a video or an image.
 */
package org.teldetix.video.ui.model;

/**
 * ADType Ad资源文件类型
 *
 */
public enum ADType {
        VIDEO,
        IMAGE
}
