/*
 * Forwards each content-buy event (clearing buy info, the two error callbacks, trial-watching end
 * and release) to the business controller given at construction, and does nothing when that
 * controller is null.
 */
package com.iqiyi.video.qyplayersdk.contentbuy.impl;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.contentbuy.IBuyBizController;
import com.iqiyi.video.qyplayersdk.contentbuy.IContentBuy;

public class ContentBuyController implements IContentBuy<IBuyBizController>{
    private IBuyBizController mBizController;

    public ContentBuyController(IBuyBizController bizController) {
        this.mBizController = bizController;
    }

    @Override
    public void clearBuyInfo() {
        if (mBizController !=null) {
            mBizController.clearBuyInfo();
        }
    }

    @Override
    public boolean onErrorCallback(PlayerError playerError, boolean isProcessed) {
        // Short-circuits to false without a controller, so the error is reported as not handled;
        // otherwise the controller's own answer is returned.
        return mBizController !=null && mBizController.onErrorCallback(playerError, isProcessed);
    }

    @Override
    public boolean onErrorV2Callback(PlayerErrorV2 playerErrorV2, boolean isProcessed) {
        return mBizController !=null && mBizController.onErrorV2Callback(playerErrorV2, isProcessed);
    }

    @Override
    public void onTrialWatchingEnd() {
        if (mBizController !=null) {
            mBizController.onTrialWatchingEnd();
        }
    }

    @Override
    public void release() {
        if (mBizController !=null) {
            mBizController.release();
        }
    }

    @Override
    public IBuyBizController getBizController() {
        // Returns the constructor argument as it was given, so this may be null.
        return mBizController;
    }
}
