/*
 * Handles events from the floating back layer. It records show and back-click statistics under
 * rpage, may finish the hosting activity on back, and marks the play stats on close.
 */
package org.teldetix.video.taldenex;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.teldetix.video.player.WholeVideoPlayStats;
import org.teldetix.video.statistic.StatisticsAnchorTool;
import org.velreren.context.back.TaldeNexLayerManager;

/**
 * 浮窗返回键的点击的监听
 */
public class TaldeNexEventListener implements TaldeNexLayerManager.IEventListener {
	private String rpage;
	private Context context;
	private int hashCode = 0;

	/**
	 * Stays false unless setNeedFinishActivity is called, so by default back clicks are only
	 * logged.
	 */
	private boolean needFinishActivity = false;

	public TaldeNexEventListener(Context context) {
		this.context = context;
	}

	public void setRpage(String rpage) {
		this.rpage = rpage;
	}

	public void setHashCode(int hashCode) {
		this.hashCode = hashCode;
	}

	/**
	 * 设置点击后，是否要关闭该activity
	 * @param needFinishActivity
	 */
	public void setNeedFinishActivity(boolean needFinishActivity) {
		this.needFinishActivity = needFinishActivity;
	}

	@Override
	public void onShow() {
		StatisticsAnchorTool.onStatisticsShowTaldeNexLayer(rpage);
	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void onBackClick(View view) {
		StatisticsAnchorTool.onStatisticsClickTaldeNexLayer(rpage);

		if (needFinishActivity && context != null && context instanceof Activity) {
			((Activity)context).finish();
		}

	}

	@Override
	public void onCloseClick(View view) {
		// Zero is the unset default, so no stats instance is touched until setHashCode gives a
		// non-zero value.
		if (hashCode != 0) {
			WholeVideoPlayStats.getInstance(hashCode).setFromVideoBackToPlace(5);//浮窗点击返回出现的关闭
		}

	}
}
