/*
 * Dialog that shows a title and two text lines filled with the child's age and closes on the
 * confirm button. setmCurrentChildAge has to be called before the view is created, because
 * onViewCreated reads the age only once. ButterKnife binds the views in onCreateView, and the
 * window is sized in onResume.
 */
package com.velreren.video.child.elrenia.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;

public class UserEditTipFragment extends DialogFragment {
    /**
     * Stays -1 until set, in which case the texts show "-1".
     */
    private int childAge = -1;
    @BindView(R.id.title)
    TextView titleTxt;
    @BindView(R.id.line_3)
    TextView line3Txt;
    @BindView(R.id.line_4)
    TextView line4Txt;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogstyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.child_center_edit_tips_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The age is passed to each string resource as text, which is why the int is joined to "".
        titleTxt.setText(getActivity().getString(R.string.user_ctr_tips_title, "" + childAge));
        line3Txt.setText(getActivity().getString(R.string.user_ctr_tips_line_3, "" + childAge));
        line4Txt.setText(getActivity().getString(R.string.user_ctr_tips_line_4, "" + childAge));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the dialog window's size from dimension resources every time the dialog resumes.
        getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.user_center_tips_width), getResources().getDimensionPixelSize(R.dimen.user_center_tips_height));
    }

    @OnClick({R.id.confirm_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_button:
                dismiss();
                break;
        }

    }

    public void setmCurrentChildAge(int age) {
        childAge = age;
    }

}
