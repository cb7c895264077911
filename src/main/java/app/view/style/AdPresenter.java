/*
 * Presenter generic over any ViewGroup subtype; it inherits everything from ViewStyleRender and
 * declares nothing of its own.
 */
package app.view.style;

import android.view.ViewGroup;

public class AdPresenter<V extends ViewGroup> extends ViewStyleRender<V> {
}
