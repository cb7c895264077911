/*
 * Abstract card base over BaseFragment whose layout resource id is 0.
 */
package com.velreren.video.child.baseview;

/**
 * 卡片的父类
 */
public abstract class BaseCardView extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return 0;
    }

}
