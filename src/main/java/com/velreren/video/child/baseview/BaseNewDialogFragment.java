/*
 * Gives dialog fragments a shared dialog style, inflates and ButterKnife-binds the layout a
 * subclass names, and keeps any BabelStatics passed in the arguments. onCreate reads the arguments
 * before onCreateView inflates, and the binding made there is released in onDestroy.
 */
package com.velreren.video.child.baseview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velreren.video.child.pingback.BabelStatics;

import org.teldetix.video.R;

public abstract class BaseNewDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    public abstract int getLayoutId();

    private BabelStatics babelStatics;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if it is called before the dialog is built, which is why it
        // sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.base_new_dialog);
        if (getArguments() != null) {
            if (getArguments().containsKey("BabelStatics")) {
                // The value is cast directly, so anything stored under this key must be a
                // BabelStatics; without the key the field stays null and getBabelStatics returns
                // null.
                babelStatics = (BabelStatics) getArguments().get("BabelStatics");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(BaseNewDialogFragment.this, rootView);
        return rootView;
    }

    public BabelStatics getBabelStatics() {
        return babelStatics;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView never ran, so there is no binding to release.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


}
