/*
 * Base for account-screen fragments: it keeps the host activity from onCreate, builds the view
 * from the subclass's layout id, then runs the initViews and initData hooks before returning it.
 * Helpers on top of the stored activity post UI updates only while it is alive, check
 * connectivity, show a one-button tip dialog, add shared HTTP headers to a request and route
 * messages to the host when it is an AccountActivityNew.
 */
package com.velreren.video.child.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.R;
import com.velreren.video.child.common.RequestHeaderUtils;
import com.velreren.video.child.customdialog.SimpleDialogFragment;
import com.velreren.video.child.fragment.BaseFragment;
import com.velreren.video.child.user.AccountActivityNew;
import com.velreren.video.child.utils.NetWorkTypeUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.net.Request;

public abstract class AccountBaseFragment extends BaseFragment {
	protected Activity activity;
	protected View contentView;
	/**
	 * Simple name of the runtime subclass, not of this base class, since getClass is resolved per
	 * instance.
	 */
	protected String className = getClass().getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured once here; every helper below reads this field, so they see null until onCreate
		// has run.
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself. initViews runs before initData, so data loading can rely on views
		// already found in contentView.
		contentView = inflater.inflate(getLayoutResId(), container, false);
		initViews();
		initData();
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	protected void initViews() {
	}

	protected void initData() {
		
	}

	/**
	 * 确保只有在Activity存活的时候才刷新UI
	 */
	protected void updateUiIfAlive() {
		// Skips the post when the activity is gone or finishing, so no runnable touches a dying
		// UI.
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new UpdateUiRunnable(this));
		}
	}

	/**
	 * 确保只有在Activity存活的时候才刷新UI
	 */
	protected void refreshUiIfAlive() {
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new RefreshUiRunnable(this));
		}
	}

	protected abstract int getLayoutResId();

	/**
	 * 判断是否有网络.</br>
	 */
	protected boolean isNetworkAvailable() {
		// A non-null network info from the utility counts as connected; null means no usable
		// network.
		return NetWorkTypeUtils.getAvailableNetWorkInfo(activity) != null;
	}

	/**
	 * 显示提示信息弹窗
	 * 
	 * @param titleRes
	 *            标题res
	 * @param msgRes
	 *            信息res
	 */
	protected void showTipDialog(int titleRes, int msgRes) {
		// The cast needs the host to be a FragmentActivity; any other Activity throws
		// ClassCastException here.
		SimpleDialogFragment.createBuilder(activity,
				((FragmentActivity) activity).getSupportFragmentManager())
				.setTitle(titleRes).setMessage(msgRes).setPositiveButtonText(R.string.i_know).show();
	}

	/**
	 * 添加通用HTTP头部
	 * 
	 * @param request
	 *            {@link Request} 请求对象
	 */
	protected void addCommonHeaders(Request request) {
		HashMap<String, String> headers = RequestHeaderUtils.getCommonHeaders(getContext());
		// A null or empty header map adds nothing and leaves the request unchanged.
		if (headers != null && headers.size() > 0) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				request.addHeader(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * 提示信息接口
	 */
	protected void showMessage(String message) {
		// For any other host activity, including null, the message is silently dropped;
		// dismissMessage below follows the same rule.
		if (activity instanceof AccountActivityNew) {
			((AccountActivityNew) activity).showMessage(message);
		}
	}

	/**
	 * 隐藏提示信息接口
	 */
	protected void dismissMessage() {
		if (activity instanceof AccountActivityNew) {
			((AccountActivityNew) activity).dismissMessage();
		}
	}

}
