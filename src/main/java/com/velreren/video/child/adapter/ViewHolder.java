/*
 * Caches one grid cell's image, badge and title views for reuse.
 */
package com.velreren.video.child.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
  ImageView albumImg;
  ImageView cornerImg;
  TextView phoneView;
}
