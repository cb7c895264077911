/*
 * Shows a frameless dialog with three tappable views: one only closes it, one reports find type
 * "1", and one reports the other-way choice with a null argument. Both reports go through an
 * optional PasswordFindCallback, and every tap closes the dialog afterwards.
 */
package com.velreren.video.child.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PasswordFindFragment extends DialogFragment implements View.OnClickListener {
    /**
     * May stay null, in which case taps only dismiss. It is a plain field, not restored when the
     * fragment is recreated.
     */
    private PasswordFindCallback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 2131427790);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2130968607, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each id must exist in the inflated layout, because the lookup result is used without a
        // null check.
        bindClickListeners(view);
    }

    private void bindClickListeners(View v){
        v.findViewById(2131820719).setOnClickListener(this);
        v.findViewById(2131820718).setOnClickListener(this);
        v.findViewById(2131820717).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131820719:
                dismiss();
                break;
            case 2131820717:
                if(callback!=null)callback.onFindTypeSelected("1");
                dismiss();
                break;
            case 2131820718:
                if(callback!=null)callback.onOtherWaySelected(null);
                dismiss();
                break;
        }
    }

    public void setCallback(PasswordFindCallback callback) {
        this.callback = callback;
    }
}
