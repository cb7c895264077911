/*
 * Hosts one child fragment in a width-limited container and keeps that width in step with the
 * screen. onCreateView builds the view once and reuses it, sizing the container, showing the
 * overlay if flagged, committing the child and applying the background colour. onStart and each
 * aspect-ratio change resize the container and pass the ratio on to the child when it listens.
 * Lifecycle callbacks also report to PageTraceHooks.
 */
package app.split;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.aspect.AspectRatioListener;
import app.brivolio.MixInterceptors;
import app.monitor.PageTraceHooks;
import com.velreren.video.child.R;

public class MixSplitContentFragment extends Fragment implements AspectRatioListener {

	// -1 表示未固定宽度
	private int fixedWidth = -1;

	/**
	 * childFragment, showOverlay and backgroundColor are read only when the view is first built;
	 * no method in this class assigns them, so here they keep null, false and 0.
	 */
	private Fragment childFragment;
	private FragmentActivity activity;
	private boolean showOverlay;

	private RelativeLayout container;
	private View rootView;
	private int backgroundColor;

	@Override
	public void onAspectRatioChange(float aspectRatio) {
		// Without a fixed width the container takes the shorter screen side, so a 2560x1600 screen
		// gives 1600 in either orientation; the ratio argument does not affect the width and is
		// only forwarded.
		int width = fixedWidth == -1 ? Math.min(MixInterceptors.getScreenWidth(getContext()),
				MixInterceptors.getScreenHeight(getContext())) : fixedWidth;

		// 调整
		MixInterceptors.setViewWidth(container, width);
		// The width is set both through MixInterceptors and directly on the layout params; the
		// cast requires the container's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
		lp.width = width;

		container.requestLayout();

		// 通知
		if (childFragment instanceof AspectRatioListener) {
			((AspectRatioListener) childFragment).onAspectRatioChange(aspectRatio);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = (FragmentActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		PageTraceHooks.onPageCreated(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// rootView survives view recreation, so inflation, the child commit and the overlay and
		// colour setup run only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.split_content, null);

			container = (RelativeLayout) rootView.findViewById(R.id.contentContainer);

			// Needs container to be looked up first, because onAspectRatioChange resizes it.
			onAspectRatioChange(0);

			if (showOverlay) {
				View overlayView = rootView.findViewById(R.id.overlayView);
				overlayView.setVisibility(View.VISIBLE);
			}

			if (childFragment != null) {
				FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
				transaction.replace(container.getId(), childFragment);
				// commitAllowingStateLoss does not throw if state was already saved, but such a
				// transaction can be lost when state is restored.
				transaction.commitAllowingStateLoss();
			}

			if (backgroundColor != 0) {
				// backgroundColor is a colour resource id resolved through the activity captured
				// in onAttach; 0 keeps the layout's own background.
				rootView.setBackgroundColor(activity.getResources().getColor(backgroundColor));
			}

		}

		// Applied on every call, so a reused rootView fills whatever parent it is attached to this
		// time.
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return rootView;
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
		PageTraceHooks.onPageDestroyed(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Resizes each time the fragment starts, so the width follows the current screen size.
		onAspectRatioChange(0);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (childFragment != null) {
			// Forwarded so the child's visibility hint follows this host's.
			childFragment.setUserVisibleHint(isVisibleToUser);
		}
	}

}
