/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package org.velreren.android.video.controllerlayer.utils;

public class DownLoadThread {
}
