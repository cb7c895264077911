package com.velreren.video.child.elrenia.view;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import butterknife.BindView;

import com.velreren.video.child.R;

/**
 * The club's empty page: a fragment whose tips text view ({@link ClubEmptyFragment_ViewBinding})
 * shows why there is nothing to list.
 */
public class ClubEmptyFragment extends Fragment {

    @BindView(R.id.empty_tips)
    TextView mEmptyTipsTxt;
}
