/*
 * Interface combining a Collection of Brush elements with BaseMarker, adding no methods of its
 * own.
 */
package kotlin.text;

import java.util.Collection;

import app.marker4.BaseMarker;

public interface AnimRes extends Collection<Brush>, BaseMarker {
}
