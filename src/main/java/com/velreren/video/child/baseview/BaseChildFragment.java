package com.velreren.video.child.baseview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.velreren.video.child.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the child pages shown inside another screen (pager pages): inflates getLayoutId(),
 * binds the views, and lets the root view consume touches. A page that loads on demand makes its
 * view only once it is shown to the user.
 */
public abstract class BaseChildFragment extends Fragment implements View.OnTouchListener {

    private Unbinder unbinder;

    /** Page name (rpage) the page's pingbacks are sent under. */
    private String rpage;

    protected abstract int getLayoutId();

    /**
     * @return true: the view is made only when the page is first shown to the user; false: it is
     * made as soon as the fragment is added.
     */
    protected boolean isLoadOnDemand() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page that is not shown yet gets no view; setUserVisibleHint(true) makes it later.
        if (isLoadOnDemand() && !getUserVisibleHint()) {
            return null;
        }
        View rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Together with onTouch returning true, taps do not fall through to views below the page.
        view.setOnTouchListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Detaching and attaching again runs onCreateView once more, now with the page shown.
        if (isVisibleToUser && isLoadOnDemand() && isAdded() && getView() == null) {
            getParentFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public String getRpage() {
        return rpage;
    }

    /** Title back button: plays the back click animation, then goes back in the activity. */
    protected void onBackClick(View view) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.back_click);
        view.startAnimation(animation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().onBackPressed();
                }
            }
        }, animation.getDuration());
    }
}
