/*
 * Base fragment page for the account UI. It links itself to its host when that host is an
 * A_BaseUIPageActivity, inflates the layout id from getContentLayoutId, and keeps its page id in
 * the saved state so the id survives recreation. Each lifecycle step is logged under the concrete
 * class name.
 */
package org.velreren.android.video.ui.account.base;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import passport.util.PassportLog;

import org.velreren.android.video.ui.account.view.PViewConfig;

public class A_BaseUIPage extends A_UIPage
{
	/**
	 * Set in onAttach only when the host is an A_BaseUIPageActivity; otherwise it stays null.
	 */
	public A_BaseUIPageActivity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		initUIPageActivity();
		PassportLog.d(getClass().getSimpleName(),"onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PassportLog.d(getClass().getSimpleName(),"onCreate");
		if(savedInstanceState != null)
		{
			// A value of -1 means no id was saved, so the page keeps its current id.
			int pageId = savedInstanceState.getInt("pageId", -1);
			if(pageId != -1)
				setPageId(pageId);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("pageId", getPageId());
		PassportLog.d(getClass().getSimpleName(),"onSaveInstanceState ");
	}

	private void initUIPageActivity()
	{
		FragmentActivity activity = getActivity();
		if(activity instanceof A_BaseUIPageActivity)
			mActivity = (A_BaseUIPageActivity)activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		PassportLog.d(getClass().getSimpleName(),"onCreateView");
		return buildContentView(inflater, container, getContentLayoutId());
	}

	/**
	 * Subclasses override this to supply their layout; the default 0 is passed to inflate
	 * unchanged.
	 */
	protected int getContentLayoutId(){return 0;}

	private View buildContentView(LayoutInflater inflater, ViewGroup container, int layoutId)
	{
		View view = null;
		try
		{
			view = inflater.inflate(layoutId, container, false);
		}catch(Throwable e)
		{
			// When inflation fails, the message is logged, the host activity is finished, and null
			// is returned as the view.
			PassportLog.d("buildContentView", e.getMessage());
			mActivity.finish();
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		PassportLog.d(getClass().getSimpleName(),"onViewCreated");
		PViewConfig.count();
	}

	@Override
	public String toString() {
		// Adding the tag and hash code tells apart instances of the same class in logs.
		return getClass().getSimpleName() + "{" + getTag() + " " + hashCode() + "}";
	}
}
