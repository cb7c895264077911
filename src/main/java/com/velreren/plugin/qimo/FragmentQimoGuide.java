/*
 * Shows a guide screen with a close button and four entries: push helper, TV controller, dongle
 * guide and router guide. Each click is forwarded to the host activity, which must implement
 * QimoStatusProvider. onAttach casts the activity, and if the cast fails guideListener stays null.
 */
package com.velreren.plugin.qimo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

/**
 * Fragment for show guide.
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FragmentQimoGuide extends Fragment implements OnClickListener {

    private QimoStatusProvider guideListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            guideListener = (QimoStatusProvider) activity;
        } catch (ClassCastException e) {
            QimoLog.e("Qimo.FragmentQimoGuide", "onAttach # activity must implements FragmentGuideListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.fragmentQimoGuide, container, false);
        View closeButton = view.findViewById(IdResources.back);
        View pushButton = view.findViewById(IdResources.guidePush);
        View tvButton = view.findViewById(IdResources.guideTvController);
        View dongleButton = view.findViewById(IdResources.guideDongle);
        View routerButton = view.findViewById(IdResources.guideRouter);

        // Registering the root makes it clickable, so taps on empty space reach onClick, match no
        // id and do nothing rather than passing through to the views beneath.
        view.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        pushButton.setOnClickListener(this);
        tvButton.setOnClickListener(this);
        dongleButton.setOnClickListener(this);
        routerButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The id is compared against IdResources values in an if chain, and each matching branch
        // logs and then calls exactly one host method.
        int id = v.getId();
        if (id == IdResources.back) {
            QimoLog.i("Qimo.FragmentQimoGuide", "onClick # back");
            guideListener.onBackPressed();
        } else if (id == IdResources.guidePush) {
            QimoLog.i("Qimo.FragmentQimoGuide", "onClick # push");
            guideListener.onShowPushHelper();
        } else if (id == IdResources.guideTvController) {
            QimoLog.i("Qimo.FragmentQimoGuide", "onClick # tv controller");
            guideListener.onShowTVController();
        } else if (id == IdResources.guideDongle) {
            QimoLog.i("Qimo.FragmentQimoGuide", "onClick # dongle");
            guideListener.onShowDongleGuide();
        } else if (id == IdResources.guideRouter) {
            QimoLog.i("Qimo.FragmentQimoGuide", "onClick # router");
            guideListener.onShowRouterGuide();
        }
    }
}
