// Stand-in for the androidx viewbinding library (androidx.databinding:viewbinding), which the
// build's registry does not serve. It holds only what the app's callers use.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A type that binds the views of a layout. */
public interface ViewBinding {
    /** The outermost view of the bound layout. */
    @NonNull
    View getRoot();
}
