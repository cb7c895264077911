package org.velreren.android.video.ui.account.base;

import android.graphics.drawable.Animatable;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.velreren.basecore.widget.QiyiDraweeView;

/**
 * Tracks animatables handed over by QiyiDraweeView so they stop while the activity is paused and
 * restart on resume.
 */
public abstract class AccountBaseActivity extends PBActivity implements QiyiDraweeView.AnimatableCollector{
	protected static final String TAG = "AccountBaseActivity";

	/**
	 * Weak references keep a collected animatable from outliving its view; all access is
	 * synchronized on this set.
	 */
	final Set<WeakReference<Animatable>> mWeakReferences = new HashSet<>();
	@Override
	public void collectAnimatables(Animatable animatable) {
		synchronized (mWeakReferences) {
			//remove stray references
			for (Iterator<WeakReference<Animatable>> iterator = mWeakReferences.iterator(); iterator.hasNext(); ) {
				WeakReference<Animatable> currentRef = iterator.next();
				if (currentRef.get() == null) {
					iterator.remove();
				}
			}
			//add the new one
			mWeakReferences.add(new WeakReference<>(animatable));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		synchronized (mWeakReferences) {
			// Cleared references are only skipped here; they are removed on the next
			// collectAnimatables call.
			for (WeakReference<Animatable> ref : mWeakReferences) {
				Animatable anim = ref.get();
				if (anim != null) {
					anim.stop();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		synchronized (mWeakReferences) {
			for (WeakReference<Animatable> ref : mWeakReferences) {
				final Animatable anim = ref.get();
				if (anim != null) {
					anim.start();
				}
			}
		}
	}

	/**
	 * Takes away the lite page currently shown over this activity (the one registered through
	 * setCurentLiteDialog), so a result dialog is not shown on top of it. Does nothing without one
	 * or once the activity is finishing.
	 */
	public void finishShowingDialog() {
		androidx.fragment.app.Fragment page = getCurentLiteDialog();
		if (page == null || isFinishing() || !page.isAdded()) {
			return;
		}
		getSupportFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
	}
}
