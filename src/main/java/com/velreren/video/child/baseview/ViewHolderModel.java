/*
 * Describes one view-holder registration: a view type fixed at construction, plus a layout id and
 * class name set through chained setters that return the same instance. ViewHolderTypeManager
 * stores these models keyed by their type.
 */
package com.velreren.video.child.baseview;

import android.support.annotation.NonNull;

public class ViewHolderModel {
    public ViewHolderModel(int type){
        this.type = type;
    }
    public ViewHolderModel setLayouID(int layoutId){
        this.layoutId = layoutId;
        return this;
    }
    public ViewHolderModel setClazzName(@NonNull String clazzName){
        this.clazzName = clazzName;
        return this;
    }
    private int layoutId;
    private int type;
    private String clazzName;

    public int getLayoutId(){
        return layoutId;
    }
    public int getType(){
        return type;
    }
    public @NonNull String getClazzName(){
        return clazzName;
    }
}
