/*
 * Mask layer that displays a container view handed in by the caller, filling its parent, instead
 * of inflating its own layout. mIsShowing records whether the container is attached. show always
 * detaches before attaching again. updateParentView moves the layer to a new parent but leaves it
 * detached until show is called again.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.customlayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;

/**
 * @description 自定义蒙层，需要其他业务方传入自定义view进行展示
 */

public class CustomMaskLayer extends AbsPelraVoLayer {

    //蒙层presenter
    private AbsPelraVoPresenter mPresenter;

    /**
     * The container is stored after the superclass constructor has taken the parent and config.
     */
    public CustomMaskLayer(QYPelraVoLayerConfig maskLayerConfig, ViewGroup parentView, RelativeLayout viewContainer) {
        super(parentView, maskLayerConfig);
        mViewContainer = viewContainer;
    }

    @Override
    public void initView() {
        //do nothing
    }

    @Override
    public Object getIView() {
        return this;
    }

    @Override
    public void hide() {
        // Removal happens only while marked showing, so repeated hide calls do nothing.
        if (mParentView != null && mIsShowing) {
            mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void setPresenter(AbsPelraVoPresenter maskLayerPresenter) {
        this.mPresenter = maskLayerPresenter;
    }

    @Override
    public void show() {
        // With no container, show returns at once and mIsShowing keeps its old value.
        if (mViewContainer == null)
            return;
        // Detaching first keeps the container from being added while it still has a parent, which
        // Android's addView rejects with an IllegalStateException.
        hide();
        super.show();
        if (mParentView != null) {
            // MATCH_PARENT in both directions makes the custom view cover the whole parent.
            mParentView.addView(mViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mIsShowing = true;
        }
    }

    @Override
    public void updateParentView(ViewGroup parent, RelativeLayout newVideoViewContainer) {
        // 父容器为空时直接返回
        if (parent == null) {
            return;
        }
        // The container and any picture-in-picture container are removed from the old parent, and
        // the layer is marked hidden.
        if (null != this.mParentView) {
            this.mParentView.removeView(this.mViewContainer);
            mIsShowing = false;
            if (mPipViewContainer != null) {
                this.mParentView.removeView(mPipViewContainer);
            }
        }
        // A null new container keeps the current one, so only the parent changes.
        if (newVideoViewContainer != null) {
            this.mViewContainer = newVideoViewContainer;
        }
        this.mParentView = parent;
    }

}
