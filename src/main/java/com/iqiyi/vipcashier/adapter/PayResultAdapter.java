package com.iqiyi.vipcashier.adapter;

/** The vip pay result page's parts report back to the page through its ResultListener. */
public class PayResultAdapter {

    /** The page side: refresh the result query, set the page title. */
    public interface ResultListener {
        void onRefresh();

        void setTitle(String title);
    }
}
