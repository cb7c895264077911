/*
 * Contract for adding a header view and laying it out with PtrAbstractLayout layout params.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.view.View;

public interface ViewLayouter {

    void addHeaderView(View view);

    void layoutHeaderView(View headerView, PtrAbstractLayout.LayoutParams params);
}
