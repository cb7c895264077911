package org.velreren.basecore.widget.ptr.widget;

import android.view.View;

/**
 * The pinned section's view and the adapter position it was created from.
 */
class PinnedSectionHolder {
    View view;
    int position;
}
