/*
 * Callbacks that report a container page's loading progress and title changes.
 */
package com.iqiyi.webcontainer.interactive;

public interface ContainerListener
{
    void onProgressChanged(QYWebContainer page, int newProgress);
    void onTitleChanged(QYWebContainer page, String title);
}
