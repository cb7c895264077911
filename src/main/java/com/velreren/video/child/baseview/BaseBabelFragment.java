/*
 * Base dialog fragment that applies one fixed dialog theme, reads an optional BabelStatics from
 * its arguments, and inflates whatever layout a subclass returns from getLayoutId.
 */
package com.velreren.video.child.baseview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.velreren.video.child.pingback.BabelStatics;

import com.velreren.video.child.R;

public abstract class BaseBabelFragment extends DialogFragment {
    private BabelStatics statics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here in onCreate, before the dialog is built, for the theme to take
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogTheme);
        // Without arguments or the "BabelStatics" key, statics stays null and getStatics returns
        // null.
        if(getArguments() != null && getArguments().containsKey("BabelStatics")){
            this.statics = (BabelStatics) getArguments().get("BabelStatics");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the fragment manager adds the returned view to
        // container.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    public abstract int getLayoutId();

    public BabelStatics getStatics() {
        return statics;
    }
}
