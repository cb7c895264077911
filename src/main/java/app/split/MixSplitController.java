/*
 * Contract for a split-screen host that keeps a stack of wrapped pages in a side container: push,
 * pop and replace pages, report split and overlay modes, and expose the container, the top page
 * and the right width.
 */
package app.split;

import android.content.Intent;
import android.view.View;

import com.velreren.brivolio.wrap.MixWrapHost;
import com.velreren.brivolio.wrap.MixWrappedActivityFragment;

public interface MixSplitController {
	// 页面栈控制
	public void pushFragment(Class<? extends MixWrapHost> rootFragmentClass, Intent rootIntent);
	public void popFragment(MixWrappedActivityFragment fragment);
	public boolean canPop();
	public void replaceFragment(Class<? extends MixWrapHost> rootFragmentClass, Intent rootIntent);

	public boolean isSplitMode();

	// 是否以浮层形式打开
	public boolean isOverlay();
	public View getContainerView();
	public MixWrappedActivityFragment getTopFragment();
	public int getRightWidth();
}
