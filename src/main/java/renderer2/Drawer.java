package renderer2;

/**
 * Base type of the renderer's drawing parts; MatrixDrawer adds the matrix-based drawing.
 */
public interface Drawer {
}
