package app.resources;

/**
 * 视图ID常量类 - 集中存放布局中各视图元素的资源ID
 */
public final class ViewIds {

    // 封面图片视图的资源ID
    public static final int coverViewId = 2131361876;

    // 播放按钮视图的资源ID
    public static final int playButtonId = 2131364479;

    // 标题文本视图的资源ID
    public static final int titleTextId = 2131364480;

    // 副标题文本视图的资源ID
    public static final int subtitleTextId = 2131368635;
}
