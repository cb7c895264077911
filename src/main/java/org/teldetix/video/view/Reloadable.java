/*
 * Declares one no-argument reload callback for implementing classes to supply.
 */
package org.teldetix.video.view;

/**
 * 可重新加载
 */
public interface Reloadable {

    void reload();
}
