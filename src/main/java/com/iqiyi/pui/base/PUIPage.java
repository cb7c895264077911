/*
 * Ties account pages to their hosting PUIPageActivity and to the fragment lifecycle. It captures
 * the activity on attach, keeps the page id across state restores, and inflates the subclass's
 * layout, logging each step.
 */
package com.iqiyi.pui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import passport.util.PassportLog;
import org.velreren.android.video.ui.account.view.PViewConfig;

import org.velreren.android.video.ui.account.base.PUIPageActivity;

public class PUIPage extends PPage
{
    /**
     * Stays null if the page attaches to any other kind of context.
     */
    public PUIPageActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initUIPageActivity(context);
        PassportLog.log(getClass().getSimpleName(), "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassportLog.log(getClass().getSimpleName(), "onCreate");

        if (savedInstanceState != null) {
            // -1 marks a missing id, so an absent key leaves the current page id untouched.
            int pageId = savedInstanceState.getInt("pageId", -1);
            PassportLog.log(getClass().getSimpleName(), "onCreate restore pageId=" + pageId);

            if (pageId != -1) {
                setPageId(pageId);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pageId", getPageId());

        PassportLog.log(getClass().getSimpleName(), "onSaveInstanceState ");
    }

    private void initUIPageActivity(Context context)
    {
        if (context instanceof PUIPageActivity){
            mActivity = (PUIPageActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        PassportLog.log(getClass().getSimpleName(), "onCreateView");
        // The base onCreateView result is discarded; the view comes from getContentLayoutId
        // instead.
        return buildContentView(inflater, container, getContentLayoutId());
    }

    private View buildContentView(LayoutInflater inflater, ViewGroup container, @LayoutRes int contentLayoutId)
    {
        try {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(contentLayoutId, container, false);
        }
        catch (Throwable e)
        {
            // Any failure, including the default layout id of 0, logs the message, finishes the
            // activity and returns null, leaving the fragment without a view.
            PassportLog.log("buildContentView", e.getMessage());
            mActivity.finish();
            return null;
        }
    }

    protected @LayoutRes int getContentLayoutId()
    {
        // Subclasses override this; 0 is not a valid layout resource and fails inflation.
        return 0;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PassportLog.log(getClass().getSimpleName(), "onViewCreated");
        // Counts each created view in PViewConfig.
        PViewConfig.count();
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "{" + getTag() + " " + hashCode() + "}";
    }
}
