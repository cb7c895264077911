/*
 * Empty-state fragment that shows a tip text and one of several images. The message and picture
 * type arrive as arguments and are read in onCreate; ButterKnife binds the views in onCreateView,
 * onViewCreated fills them, and onDestroyView unbinds them. setMessage can change the text later,
 * but writes to the view only while the fragment is added and bound.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velreren.video.child.R;

public class CommonEmptyFragment extends Fragment {
    @BindView(R.id.empty_tips)
    TextView mEmptyTipsTxt;

    @BindView(R.id.empty_img)
    ImageView mEmptyImg;


    private String message;
    /**
     * Argument keys, package-private so BaseNewFragment.showEmptyView can use the same names when
     * it builds the Bundle.
     */
    static final String PIC_TYPE = "picType";
    static final String MESSAGE = "message";
    private int picType;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments leave message null and picType 0, and 0 selects the default big common
        // image.
        if (bundle != null) {
            if (bundle.containsKey(MESSAGE)) {
                message = bundle.getString(MESSAGE);
            }
            if (bundle.containsKey(PIC_TYPE)) {
                picType = bundle.getInt(PIC_TYPE);
            }
        }
    }

    public void setMessage(String msg) {
        this.message = msg;
        // When the fragment is not added or its views are unbound, the message is only stored, and
        // onViewCreated shows it the next time the view is created.
        if (isAdded() && mEmptyTipsTxt != null) {
            mEmptyTipsTxt.setText(message);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_empty_data_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyTipsTxt.setText(message);
        updateEmptyImage();
    }

    private void updateEmptyImage() {
        // Types 1 to 4 pick the small or big common image or the small or big search image; any
        // other value, including 0, falls back to the big common image.
        switch (picType) {
            case 1:
                mEmptyImg.setImageResource(R.drawable.common_empty_small);
                break;
            case 2:
                mEmptyImg.setImageResource(R.drawable.common_empty_big);
                break;
            case 3:
                mEmptyImg.setImageResource(R.drawable.search_empty_small);
                break;
            case 4:
                mEmptyImg.setImageResource(R.drawable.search_empty_big);
                break;
            default:
                mEmptyImg.setImageResource(R.drawable.common_empty_big);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so setMessage skips the text update once the view is
        // destroyed.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
