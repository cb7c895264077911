package app.resources;

/**
 * 资源ID常量类
 */
public final class LayoutIds {

    // 资源ID
    public static final int layoutId = 2131100343;

    /** The volume gesture's bubble panel (the player's gesture bubble layouts). */
    public static final int volumeComponent = playerres.LayoutIds.volumeComponent;
}
