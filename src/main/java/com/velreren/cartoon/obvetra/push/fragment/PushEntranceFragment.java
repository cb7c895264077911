package com.velreren.cartoon.obvetra.push.fragment;

import androidx.fragment.app.Fragment;

/**
 * The IM entrance page. Other users' heads in its chat rows carry no pendant by default.
 */
public class PushEntranceFragment extends Fragment {

    /** The pendant url shown on another user's head: none. */
    public static final String DEFAULT_HEAD_WIDGET = "";

    /** The pendant url the entrance page puts on other users' heads in the voice rows. */
    public static String widgetType = DEFAULT_HEAD_WIDGET;
}
