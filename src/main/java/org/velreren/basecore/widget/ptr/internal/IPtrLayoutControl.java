/*
 * Adds views with their layout params to a layout list, one at a given position, or removes them.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.view.View;

public interface IPtrLayoutControl {
	void addToLayoutList(View view, PtrAbstractLayout.LayoutParams layoutParams);

	void addSpecialToLayoutList(View view, int position,PtrAbstractLayout.LayoutParams layoutParams);
	void removeFromLayoutList(View view);
}
