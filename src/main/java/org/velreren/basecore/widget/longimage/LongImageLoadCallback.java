package org.velreren.basecore.widget.longimage;

import org.velreren.basecore.imageloader.AbstractImageLoader;

/**
 * Empty listener; it only marks this type as an image load listener.
 */
class LongImageLoadCallback implements AbstractImageLoader.ImageLoadListener {
}
