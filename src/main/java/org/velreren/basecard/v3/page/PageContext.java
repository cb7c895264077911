package org.velreren.basecard.v3.page;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A card page run inside a wrapper fragment: the fragment it is shown in, its name, and the
 * fragment lifecycle calls the wrapper forwards to it.
 */
public interface PageContext {
    Fragment getFragment();

    String getPageName();

    void onAttach(Activity activity);

    void onCreate(Bundle savedInstanceState);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    void onStart();

    void onPageResume();

    void onPagePause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onDetach();

    void onHiddenChanged(boolean hidden);

    void setUserVisibleHint(boolean isVisibleToUser);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onMultiWindowModeChanged(boolean isInMultiWindowMode);
}
