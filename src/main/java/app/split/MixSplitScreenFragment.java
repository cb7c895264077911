/*
 * Lays out a master-detail screen, with a detail fragment on the left and a stack of wrapped page
 * fragments on the right. Split mode depends on aspectRatio, which onStart (on pads only) and
 * onResume recompute and pass to onAspectRatioChange; that method sizes both containers from
 * updateWidths, or collapses to one column and clears the stack when the ratio is 1 or less.
 * pushFragment and replaceFragment add pages to the right stack in split mode and otherwise start
 * a new activity, and popFragment removes pages and slides the right pane out once the stack
 * empties. These methods share fragmentStack, rightContainer and slideHelper, so the view must
 * exist before any of them runs.
 */
package app.split;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.velreren.brivolio.wrap.MixWrapHost;
import com.velreren.brivolio.wrap.MixWrappedActivityFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.aspect.AspectRatioDispatcher;
import app.aspect.AspectRatioListener;
import app.brivolio.MixInterceptors;
import app.brivolio.BrivoLioUtils;
import app.monitor.PageTraceHooks;
import com.velreren.video.child.R;
import org.velreren.video.module.utils.LogUtils;
import ui.animation.SlideAnimator;

public class MixSplitScreenFragment extends Fragment implements AspectRatioListener, MixSplitController {
	protected FragmentActivity activity;

	/**
	 * No method in this class assigns alwaysSplit, so as written it is false and the ratio alone
	 * decides split mode.
	 */
	private boolean alwaysSplit;
	/**
	 * The last ratio applied; it starts at 0, so the first call with any other value does the
	 * layout work.
	 */
	private float aspectRatio;
	private View rootView;
	private int rightWidth, leftWidth;
	private SlideAnimator slideHelper;
	// 配置信息
	private float splitRatio = 0.5F;
	/**
	 * When false, pages are created with setRootNotKept(true), and neither canPop nor popFragment
	 * lets the last stacked page go.
	 */
	private boolean keepRoot = true;
	/**
	 * rootFragmentClass and rootIntent let onAttach build the detail fragment when
	 * setDetailFragment supplied none.
	 */
	private Class<? extends MixWrapHost> rootFragmentClass;
	private Intent rootIntent;

	// 栈视图
	private Stack<MixWrappedActivityFragment> fragmentStack = new Stack<MixWrappedActivityFragment>();
	private RelativeLayout leftContainer;
	private RelativeLayout rightContainer;
	private View masterView, secondView;

	// 左侧主窗口
	private Fragment detailFragment;

	/**
	 * In always-split mode the window width is divided, e.g. 1000 at 0.5 gives 500 and 500, with
	 * the right side taking any rounding remainder. Otherwise the larger of window width and
	 * screen height is divided, e.g. width 800 and height 1280 give 640 and 640.
	 */
	private void updateWidths() {
		int windowW = MixInterceptors.getViewWidth(rootView);
		int screenH = MixInterceptors.getScreenHeight(activity);

		if (alwaysSplit) {
			leftWidth = (int) (windowW * splitRatio);
			rightWidth = windowW - leftWidth;
		} else {
			leftWidth = (int) (Math.max(windowW, screenH) * splitRatio);
			rightWidth = Math.max(windowW, screenH) - leftWidth;
		}
	}

	/**
	 * Outside split mode the page opens as a new activity; afterwards the stack list and the right
	 * container's views are emptied.
	 */
	private void launchActivity(Class<? extends MixWrapHost> clazz, Bundle extras) {
		Intent intent = new Intent(activity, clazz);
		if (extras != null)
			intent.putExtras(extras);

		startActivity(intent);
		fragmentStack.clear();

		rightContainer.removeAllViews();
	}

	/**
	 * Each stacked fragment is removed in its own transaction before the list is emptied; the
	 * detail fragment is not on the stack and stays.
	 */
	private void clearChildFragments() {
		for (Fragment fragment : this.fragmentStack) {
			FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
			transaction.remove(fragment);
			transaction.commitAllowingStateLoss();
		}
		this.fragmentStack.clear();
	}

	/**
	 * Each page gets this fragment as its split container, so it can call push and pop back here;
	 * keepRoot is passed inverted.
	 */
	private MixWrappedActivityFragment createFragment(Class<? extends MixWrapHost> rootFragmentClass,
			Intent rootIntent) {
		MixWrappedActivityFragment fragment = new MixWrappedActivityFragment(activity, rootFragmentClass);
		fragment.setMixSplitContainer(this);
		fragment.setIntent(rootIntent);
		fragment.setRootNotKept(!keepRoot);
		return fragment;
	}

	public void setDetailFragment(Fragment detailFragment) {
		this.detailFragment = detailFragment;
	}

	@Override
	public int getRightWidth() {
		return rightWidth;
	}

	/**
	 * 获取最上层的fragment
	 */
	@Override
	public MixWrappedActivityFragment getTopFragment() {
		// Returns null for an empty stack instead of letting peek throw EmptyStackException.
		if (fragmentStack.isEmpty()) {
			return null;
		}
		return fragmentStack.peek();
	}

	/**
	 * 获取容器
	 */
	@Override
	public View getContainerView() {
		return this.rightContainer;
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Results go to the detail fragment only while it is attached to an activity; stacked
		// pages do not get them from here.
		if (detailFragment != null && detailFragment.getActivity() != null) {
			detailFragment.onActivityResult(arg0, arg1, arg2);
		}
	}

	// 比例变化后调整左右容器
	@Override
	public void onAspectRatioChange(float aspectRatio) {
		// An unchanged ratio returns at once; the check is exact float equality, and
		// computeAspectRatio rounds to two decimals so small screen differences compare equal.
		if (this.aspectRatio == aspectRatio)
			return;

		// 右侧容器高度重置为MATCH_PARENT
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) rightContainer.getLayoutParams();
		lp2.height = ViewGroup.LayoutParams.MATCH_PARENT;
		rightContainer.requestLayout();

		// Stored before the branches, so isSplitMode sees the new ratio even when a branch returns
		// early.
		this.aspectRatio = aspectRatio;

		// 调整master与右侧容器的大小
		if (alwaysSplit) { // 固定分屏模式
			updateWidths();

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftContainer.getLayoutParams();
			lp.width = leftWidth;
			lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
			leftContainer.requestLayout();
			MixInterceptors.setViewWidth(this.leftContainer, leftWidth);
			MixInterceptors.setViewWidth(this.rightContainer, rightWidth);

		} else { // 分屏模式与非分屏模式切换
			// A ratio above 1, such as 1.6, means two columns; 1 or less collapses to one.
			if (aspectRatio > 1) {
				updateWidths();

				if (keepRoot) { // 保留根页面
					// If the right pane is already visible the layout stays as it is, and this
					// return also skips sending the ratio to views and fragments below.
					if (this.rightContainer.getVisibility() == View.VISIBLE)
						return; // 右侧已经显示Fragment了

					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftContainer.getLayoutParams();
					lp.width = leftWidth;
					// With keepRoot the left container is centred; the other branches drop this
					// rule.
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					leftContainer.requestLayout();

					MixInterceptors.setViewWidth(leftContainer, leftWidth);
					MixInterceptors.setViewWidth(rightContainer, rightWidth);
				} else {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftContainer.getLayoutParams();
					lp.width = leftWidth;
					lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
					leftContainer.requestLayout();
					MixInterceptors.setViewWidth(this.leftContainer, leftWidth);
					MixInterceptors.setViewWidth(this.rightContainer, rightWidth);
				}
			} else {
				// 变成单栏模式，清除另一侧
				MixInterceptors.setViewWidth(leftContainer, MixInterceptors.getScreenWidth(activity));
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftContainer.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				// An anchor of 0 turns the centring rule off, the same as removeRule.
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				leftContainer.requestLayout();
				// Collapsing discards every stacked page and hides the right pane and masterView,
				// so a later push starts from an empty stack and has to slide back in.
				clearChildFragments();
				rightContainer.removeAllViews();
				rightContainer.setVisibility(View.GONE);
				masterView.setVisibility(View.GONE);
			}
		}

		AspectRatioDispatcher.dispatchToViews(rootView, aspectRatio);
		// The list is copied from fragmentStack, so after a collapse it is empty and only views
		// receive the ratio.
		List<Fragment> children = new ArrayList<Fragment>();
		for (Fragment fragment : fragmentStack) {
			children.add(fragment);
		}

		AspectRatioDispatcher.dispatchToFragments(children, aspectRatio);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast requires the host to be a FragmentActivity; the detail fragment is created here
		// only if none was set and a root class is present.
		this.activity = (FragmentActivity) context;

		if (detailFragment == null && rootFragmentClass != null) {
			detailFragment = createFragment(rootFragmentClass, rootIntent);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration arg0) {
		super.onConfigurationChanged(arg0);

		// Exceptions from child fragments are caught and logged at debug level instead of
		// propagating, though the first one stops the remaining children from being notified.
		try {
			if (detailFragment != null) {
				detailFragment.onConfigurationChanged(arg0);
			}

			for (Fragment fragment : this.fragmentStack) {
				if (fragment != null) {
					fragment.onConfigurationChanged(arg0);
				}
			}
		} catch (Exception e) {
			LogUtils.d("MixSplitScreenFragment", "onConfigurationChanged: " + e);
		}
	}

	@Override
	public void onCreate(Bundle arg0) {
		PageTraceHooks.onPageCreated(this);
		super.onCreate(arg0);
	}

	@Override
	public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
		// The view and its containers are built once and reused; slideHelper and the
		// detail-fragment commit depend on these lookups.
		if (rootView == null) {
			rootView = arg0.inflate(R.layout.split_screen, null);
			leftContainer = (RelativeLayout) rootView.findViewById(R.id.leftContainer);
			rightContainer = (RelativeLayout) rootView.findViewById(R.id.rightContainer);
			masterView = rootView.findViewById(R.id.masterView);
			secondView = rootView.findViewById(R.id.secondView);
			slideHelper = new SlideAnimator(leftContainer, masterView, rightContainer);
			if (detailFragment != null) {
				FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
				transaction.replace(leftContainer.getId(), detailFragment);
				transaction.commitAllowingStateLoss();
			}
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (detailFragment != null && detailFragment.getActivity() != null) {
			detailFragment.onDestroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTraceHooks.onPageResumed(this);
	}

	@Override
	public void onResume() {
		PageTraceHooks.onPageStarted(this);
		super.onResume();
		// The ratio is recomputed from the screen on every resume, so a rotation made while paused
		// switches modes here.
		onAspectRatioChange(computeAspectRatio());
		PageTraceHooks.onPageDestroyed(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only pads get the unrounded ratio at start; onResume then applies the rounded one, which
		// for 1280/800 is 1.6 both ways, so nothing changes a second time.
		if (BrivoLioUtils.detectPad(activity)) {
			float ratio = MixInterceptors.getScreenWidth(activity) * 1f / MixInterceptors.getScreenHeight(activity);
			onAspectRatioChange(ratio);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewCreated(View arg0, Bundle arg1) {
		super.onViewCreated(arg0, arg1);

		// Widths are computed as soon as the view exists, so getRightWidth has a value before any
		// ratio change.
		updateWidths();
	}

	@Override
	public void pushFragment(Class<? extends MixWrapHost> rootFragmentClass, Intent rootIntent) {
		// In split mode the page is added above the right container's current pages; outside split
		// mode it opens as an activity instead.
		if (isSplitMode()) {

			if (masterView.getVisibility() == View.GONE) {
				slideHelper.slideIn();
			}

			MixWrappedActivityFragment fragment = createFragment(rootFragmentClass, rootIntent);
			FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();

			transaction.add(rightContainer.getId(), fragment);
			transaction.commitAllowingStateLoss();

			// The old top is paused with a direct onPause call before the new page is pushed,
			// while peek still returns the old one.
			if (fragmentStack.size() > 0 && fragmentStack.peek() != null) {
				fragmentStack.peek().onPause();
			}
			fragmentStack.push(fragment);
		} else {
			// rootIntent must be non-null here, and only its extras reach the new activity.
			launchActivity(rootFragmentClass, rootIntent.getExtras()); // 全屏状态下
		}
	}

	@Override
	public void popFragment(MixWrappedActivityFragment fragment) {
		// Acts only on a non-null page and a non-empty stack; without keepRoot a stack of one is
		// left alone. Any page on the stack can be removed, not only the top one.
		if (this.fragmentStack != null && this.fragmentStack.size() > 0 && (keepRoot || this.fragmentStack.size() != 1)
				&& fragment != null) {
			this.fragmentStack.remove(fragment);

			// When this fragment is detached no transaction is made, but the page still leaves the
			// stack; exceptions from the transaction are ignored.
			if (this.isAdded()) {
				try {
					FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
					transaction.remove(fragment);
					transaction.commitAllowingStateLoss();
				} catch (Exception e) {
				}

			}

			// An empty stack slides the right pane out; otherwise the new top gets a direct
			// onResume call.
			if (this.fragmentStack.size() == 0) {
				slideHelper.slideOut();
			} else if (this.fragmentStack.peek() != null) {
				fragmentStack.peek().onResume();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean arg0) {
		super.setUserVisibleHint(arg0);
		if (detailFragment != null && detailFragment.getActivity() != null) {
			detailFragment.setUserVisibleHint(arg0);
		}
	}

	@Override
	public boolean canPop() {
		// Same rule as popFragment: without keepRoot, zero or one page gives false; with keepRoot
		// the result is always true, even for an empty stack.
		if (!keepRoot && (fragmentStack == null || fragmentStack.size() <= 1)) {
			return false;
		}

		return true;
	}

	@Override
	public void replaceFragment(Class<? extends MixWrapHost> rootFragmentClass, Intent rootIntent) {
		// The whole stack is cleared first, so the new page becomes the only entry; slideIn runs
		// here without the masterView check that pushFragment makes.
		if (isSplitMode()) {
			slideHelper.slideIn();
			clearChildFragments();

			MixWrappedActivityFragment fragment = createFragment(rootFragmentClass, rootIntent);
			FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
			transaction.replace(rightContainer.getId(), fragment);
			transaction.commitAllowingStateLoss();

			fragmentStack.push(fragment);
		} else {
			launchActivity(rootFragmentClass, rootIntent.getExtras()); // 全屏状态下
		}
	}

	@Override
	public boolean isSplitMode() {
		// Split mode holds for ratios above 1, e.g. 1.6 for 1280x800, but not for 0.63 at
		// 800x1280.
		return alwaysSplit || aspectRatio > 1;
	}

	@Override
	public boolean isOverlay() {
		return false;
	}

	/**
	 * Rounds width over height to two decimals, e.g. 1920/1080 = 1.777... gives round(177.7) =
	 * 178, then 1.78.
	 */
	protected float computeAspectRatio() {
		int w = MixInterceptors.getScreenWidth(activity);
		int h = MixInterceptors.getScreenHeight(activity);

		float ratio = (float) w / h;
		return 1.0f * Math.round(ratio * 100) / 100;
	}
}
