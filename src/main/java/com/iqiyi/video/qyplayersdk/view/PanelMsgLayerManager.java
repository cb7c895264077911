/*
 * Shows or hides a VIP purchase panel inside a ViewGroup that the caller supplies. The panel view
 * is created on first use and reused after that. isShowing records the last requested state, so
 * callers can query it without walking the view tree.
 */
package com.iqiyi.video.qyplayersdk.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;

/**
 * 
 * 消息框管理器
 * 将需要显示的消息框（如vip订购）加入到传入的viewGroup中，
 * 覆盖底层的element显示
 */
@Deprecated
public class PanelMsgLayerManager {
	private final Context mContext;
	private final int hashCode;

	private PanelMsgLayerVipBuyInfo mVipInfo;
	
	private boolean isShowing;
	private QYVideoView mQYVideoView;
	
	public PanelMsgLayerManager(Context context, int hashCode, QYVideoView videoView) {
		this.mContext = context;
		this.hashCode = hashCode;
		this.mQYVideoView = videoView;
	}
	
	/**
	 * 显示或隐藏vip购买信息
	 * @param show  是否要显示
	 */
	public void showOrHiddenVipInfo(boolean show, ViewGroup panel) {
		// The panel is built and initialised only once, so every later show or hide works on the
		// same instance.
		if(mVipInfo == null) {
			mVipInfo = new PanelMsgLayerVipBuyInfo(mContext, hashCode, mQYVideoView);
			mVipInfo.initUi();
		}
		if(show){
			mVipInfo.show(mQYVideoView.getBuyInfo());
			// A view can have only one parent, so the panel is detached from any earlier container
			// before it is added to panel. ViewGroup.addView throws for a child that still has a
			// parent.
			ViewParent parent = mVipInfo.getView().getParent();
			if(parent != null && parent instanceof ViewGroup){
				ViewGroup viewGroup = (ViewGroup) parent;
				viewGroup.removeView(mVipInfo.getView());
			}
			
			panel.addView(mVipInfo.getView(),new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			isShowing = true;
		}else{
			isShowing = false;
			panel.removeView(mVipInfo.getView());
		}
	}
	
	public boolean isShowing() {
		return isShowing;
	}
}
