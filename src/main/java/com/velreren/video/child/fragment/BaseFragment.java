/*
 * Base for the app's pages, with shared presenter and page-view reporting. onCreate creates a
 * presenter through createPresenter and attaches this view; onDestroy detaches it. onResume
 * records the current page as the source and sends a page view, but only when a page id has been
 * set with setPingbackPage and shouldSendPingback allows it. playClickAnimation animates a back
 * tap and then finishes the host activity.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velreren.video.child.R;
import com.velreren.video.child.callback.FragmentCallback;
import com.velreren.video.child.common.DataUsageGuard;
import app.globals.AppContext;
import com.velreren.video.child.customdialog.DialogManager;
import com.velreren.video.child.mvp.BaseView;
import com.velreren.video.child.mvp.ChildPageListener;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ClickPingback;

import org.velreren.android.statistics.HMTAgentStatistics;

public abstract class BaseFragment<T extends ChildPageListener> extends Fragment implements FragmentCallback, BaseView<T> {

	/**
	 * Shared by all instances and loaded once; 0 means not yet read from resources.
	 */
	public static int verticalSpace;
	protected T presenter;
	protected String tag;
	public BaseFragment() {
		super();
		// The runtime subclass name, e.g. "BusinessFragment", not "BaseFragment".
		this.tag = getClass().getSimpleName();
	}

	private BabelStatics pingback = new BabelStatics();

	protected boolean pingbackEnabled = true;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(verticalSpace == 0)
			verticalSpace = getResources().getDimensionPixelOffset(R.dimen.home_vertical_space);
		// A subclass overrides createPresenter to supply one; a null result leaves the page
		// without a presenter.
		presenter = createPresenter();
		if (presenter != null){
			presenter.attachView(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The statistics agent is told about the resume unless the "IR_SWITCH" flag is stored as
		// false; the flag defaults to true.
		if(DataUsageGuard.getBoolean(AppContext.getContext(), "IR_SWITCH", true))
			HMTAgentStatistics.onResume(getActivity());
		pingback.setSource(PingbackSender.getCurrentPage());
		sendPingback();
	}

	/**
	 *  提供统一的方式创建具体的实现类
	 */
	protected T createPresenter() {
		// Returns the field as it stands, which is null during the first onCreate unless a
		// subclass set it earlier.
		return presenter;
	}
	/**
	 * Resets the dialog state and sends the back click first. The host is finished only after the
	 * scale animation's duration, so the animation can play.
	 */
	protected void playClickAnimation(final View view) {
		DialogManager.getInstance().setState(0);
		PingbackSender.sendClick(PingbackSender.click(pingback, "dhw_back").setClickType(1));
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.button_scale);
		view.startAnimation(animation);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				finishHost();
			}
		}, animation.getDuration());
	}

	public void sendLog(int rpage, String block, String rseat) {
		// A zero page number also stores the seat as the last clicked one.
		if(rpage == 0)
			ClickPingback.lastRseat = rseat;
		ClickPingback.send(rpage, "", rseat, "", block);
	}

	public boolean isPingbackEnabled() {
		return pingbackEnabled;
	}

	public void finishHost() {
		if (getActivity() != null)
			getActivity().finish();
	}

	public void updateView(Object data) {

	}

	/** The base page shows no loading view of its own, so there is nothing to take down here. */
	@Override
	public void dismissView() {
	}

	/** The host shows this page again (a tab or inner page switched to it): its page view is reported. */
	public void notifyPageEnter() {
		sendPingback();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null)
			presenter.detachView();
	}

	public boolean isCacheEnabled(){
		return false;
	}

	protected void sendPingback(){
		// A page that never called setPingbackPage sends nothing.
		if(shouldSendPingback() && !TextUtils.isEmpty(pingback.getPageId())){
			PingbackSender.sendPageShow(pingback);
		}
	}

	/**
	 * @return true: 发送页面pingback
	 */
	protected boolean shouldSendPingback() {
		return true;
	}
	protected void setPingbackPage(String page){
		pingback.setPageId(page);
	}

	public BabelStatics getPingback() {
		return pingback;
	}
}
