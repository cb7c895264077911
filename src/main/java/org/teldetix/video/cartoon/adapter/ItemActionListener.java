/*
 * Callback contract reporting item selection and focus with position, view and a success flag.
 */
package org.teldetix.video.cartoon.adapter;

import android.view.View;

public interface ItemActionListener {
    void onItemSelected(int position, View view, boolean success);

    void onItemFocused(int position, View view, boolean success);
}
