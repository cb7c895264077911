package com.velreren.android.ptr.widget;

import android.view.View;

/**
 * The section header view pinned over the list and the adapter position it was made from.
 */
class PinnedSectionHolder {
    View view;
    int position;
}
