/*
 * Callbacks reporting an int position and, separately, reaching the bottom.
 */
package com.velreren.video.child.view;

public interface OnBottomListener {
   void onPos(int position);
   void onBottom();
}
