package com.velreren.video.child.annotation.model;

/**
 * One registered view holder type (the generated ViewHolderMgr_* tables build these): the view
 * type, the layout id (-1 when the layout is found by name), the layout name and the holder class.
 */
public class ViewHolderModel {

    private final int type;
    private final int layoutId;
    private final String className;
    private final String layout;

    private ViewHolderModel(int type, int layoutId, String className, String layout) {
        this.type = type;
        this.layoutId = layoutId;
        this.className = className;
        this.layout = layout;
    }

    public static ViewHolderModel build(int type, int layoutId, String className, String layout) {
        return new ViewHolderModel(type, layoutId, className, layout);
    }

    public int getType() {
        return type;
    }

    /** The layout's id, or -1: then the layout is looked up by getLayout(). */
    public int getLayoutId() {
        return layoutId;
    }

    /** The layout's name. */
    public String getLayout() {
        return layout;
    }

    /** The holder class, fully qualified. */
    public String getClassName() {
        return className;
    }

    @Override
    public String toString() {
        return "ViewHolderModel{type=" + type + ", layout=" + layout + ", class=" + className + "}";
    }
}
