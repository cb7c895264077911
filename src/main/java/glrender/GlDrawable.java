/*
 * Empty marker type; GlImageView stores one through setCallback.
 */
package glrender;

public interface GlDrawable {
}
