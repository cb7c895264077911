package app.resources;

/**
 * 资源ID常量类
 */
public final class LayoutIds {

    // 资源ID
    public static final int layoutId = 2131100343;
}
