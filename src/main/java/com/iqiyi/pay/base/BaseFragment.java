/*
 * Records each listed lifecycle callback of a support-library fragment through ErrorLogger,
 * passing the fragment itself and the callback name, so subclasses such as PayBaseFragment get the
 * trace without extra code. Each override keeps the superclass behaviour and only adds the log
 * call.
 */
package com.iqiyi.pay.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.iqiyi.basepay.log.ErrorLogger;

public class BaseFragment extends Fragment {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ErrorLogger.log(this, "onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ErrorLogger.log(this, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ErrorLogger.log(this, "onCreateView");
        // Logging comes before the superclass call here because that call's view is returned
        // directly; in the other callbacks the log follows super, so it marks a completed step.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ErrorLogger.log(this, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ErrorLogger.log(this, "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        ErrorLogger.log(this, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        ErrorLogger.log(this, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        ErrorLogger.log(this, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        ErrorLogger.log(this, "onStop");
    }
}
