/*
 * Contract between MixWrappedActivityFragment and an activity it embeds. The fragment binds the
 * container and itself to the activity, drives the activity's lifecycle through the notify methods
 * and displays getContentView(). It also extends the aspect-ratio and result callbacks, so those
 * arrive through the same object.
 */
package com.velreren.brivolio.wrap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.aspect.AspectRatioListener;
import app.split.MixSplitController;

public interface MixWrapHost extends AspectRatioListener, ActivityCallbacks {

    boolean disableBackBtn();

    FragmentActivity getContainerActivity();

    int getContainerWidth();

    View getContentView();

    /**
     * In MixWrappedActivityWithQimo this is true only when wrapEnable() holds and a container has
     * been set.
     */
    boolean isWrapped();

    void notifyOnCreate(Bundle savedInstanceState);

    void notifyOnDestroy();

    void notifyOnPause();

    void notifyOnResume();

    void notifyOnStart();

    void notifyOnStop();

    void onAttachFragment(Fragment fragment);

    void setContainerActivity(FragmentActivity container);

    void setIntent(Intent intent);

    void setMixSplitContainer(MixSplitController container);

    void setWrappedActivityFragment(MixWrappedActivityFragment wrappedFragment);

    boolean wrapEnable();
}
