/*
 * Process-wide holder for the item click listener and the ad click listener that the app
 * registers. Views call through it instead of keeping listeners themselves. Each forwarding method
 * does nothing while its listener is unset, so clicks before registration are dropped.
 */
package com.velreren.video.child.ads;

import android.content.Context;

import com.velreren.video.child.baseview.BaseItemClickListener;

import java.util.Map;

import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;

//统一管理View点击的业务回调
public class CartoonViewClickManager {

    private CartoonViewClickManager() {
    }

    private BaseItemClickListener baseItemClickListener;
    private BaseADClickListener adClickListener;

    public static CartoonViewClickManager getInstance() {
        return CartoonViewClickManagerHolder.INSTANCE;
    }

    /**
     * The holder class defers creation to the first getInstance call, and class initialization
     * makes that creation happen once.
     */
    private static class CartoonViewClickManagerHolder {
        private static final CartoonViewClickManager INSTANCE = new CartoonViewClickManager();
    }

    public void setBaseItemClickListener(BaseItemClickListener listener) {
        this.baseItemClickListener = listener;
    }

    public void setADClickListener(BaseADClickListener ADClickListener) {
        this.adClickListener = ADClickListener;
    }


    public BaseItemClickListener getBaseItemClickListener() {
        return baseItemClickListener;
    }

    public BaseADClickListener getADClickListener() {
        return adClickListener;
    }


    //动画的点击统一回调 rpage pingback使用
    public void onClick(Context mContext, _B item, String rpage) {
        if (baseItemClickListener != null) {
            baseItemClickListener.onClick(mContext, item, rpage);
        }
    }

    public void onADClick(Context mContext, _AD ad, String rpage) {
        if (adClickListener != null) {
            adClickListener.onClick(mContext, ad, rpage);
        }
    }

    /**
     * The protected abstract methods of BaseADClickListener can be called here because both
     * classes share a package.
     */
    public void openInsideWebview(final Context mContext, String url, String title, Map<String, String> bizParam){
        if (adClickListener != null) {
            adClickListener.openInsideWebview(mContext,url,title,bizParam);
        }
    }

    public void handleClickVipTry(final Context mContext, final int vipStatus, final String tvId){
        if (adClickListener != null) {
            adClickListener.handleClickVipTry(mContext,vipStatus,tvId);
        }
    }

}
