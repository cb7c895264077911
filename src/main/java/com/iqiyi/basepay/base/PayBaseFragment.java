/*
 * Base for payment fragments that forwards UI work (fragment switching, loading, progress, toasts,
 * dialogs) to the hosting PayBaseActivity and manages a shared title bar and network-error banner.
 * onAttach captures the host, onStart stamps the entry time and resets the title button's click
 * listener, and onStop turns that stamp into the visit's duration. The show methods check
 * isActivityAlive first, while the dismiss and switch calls only check that a PayBaseActivity host
 * exists, so with any other host they do nothing.
 */
package com.iqiyi.basepay.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.res.IdRes2;
import com.iqiyi.basepay.res.StringRes2;
import com.iqiyi.basepay.dialog.LoadingDialog;
import passport.util.ExceptionLogger;
import com.iqiyi.basepay.util.ColorUtils;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.util.ResUtils;

public abstract class PayBaseFragment extends Fragment {

    /**
     * Set only when the host is a PayBaseActivity and left null otherwise, which turns every
     * forwarding method into a no-op; attachedActivity keeps any host.
     */
    public PayBaseActivity activity;
    public LoadingDialog loadingDialog;
    protected Activity attachedActivity;
    private View titleView;
    /**
     * 最后一次Fragment的停留时长（毫秒）
     */
    protected long lastDuration = 0;

    protected long startTime = 0;       //每次进入页面的毫秒数
    
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof PayBaseActivity) {
            this.activity = (PayBaseActivity) activity;
        }
        attachedActivity = activity;
        super.onAttach(activity);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Read by onStop to work out lastDuration.
        startTime = System.currentTimeMillis();
            
        // Null installs the default PendantPanelClickListener on the title button, replacing any
        // listener left from an earlier visit each time the fragment starts.
        setRetryListener(null);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // For example, a start at 10000 and a stop at 13500 give 3500 ms; each stop overwrites the
        // value, so only the latest visit is kept.
        lastDuration = System.currentTimeMillis() - startTime;
        
    }
    
    
    /**
     * keepSelf defaults to true.
     */
    public void switchFragment(PayBaseFragment fragment, boolean animationIn) {
        switchFragment(fragment, animationIn, true);
    }
    
    public void switchFragment(PayBaseFragment fragment, boolean animationIn, boolean keepSelf) {
        // A null target is ignored, and without a PayBaseActivity host nothing is switched either.
        if (fragment == null) {
            return;
        }
        if(activity != null) {
            activity.switchFragment(fragment, animationIn, keepSelf);
        }
    }
    
    public void dismissLoading() {
        if(activity != null) {
            activity.dismissLoading();
        }
    }
    /**
     * 通用控制显隐藏
     * @param resId
     * @param visible true为VISIBLE，false为GONE
     */
    public void setViewVisible(int resId, boolean visible){
        // Any exception, such as a null from findView when the id is not in this layout, is logged
        // rather than thrown.
        try{
            if(!isActivityAlive())return;
            if(visible){
                findView(resId).setVisibility(View.VISIBLE);
            }else{
                findView(resId).setVisibility(View.GONE);
            }
        }catch(Exception e){
            ExceptionLogger.log(e);
        }
    }
    
    //对findViewById的封装
    protected View findView(@IdRes int resId) {
        // Returns null before the fragment's view exists or after it is gone, so callers must
        // check.
        return getView() != null ? getView().findViewById(resId) : null;
    }
    
    
    public boolean isActivityAlive() {
        if(activity == null) return false;
        // Alive means a PayBaseActivity host, the fragment added, and the host neither finishing
        // nor destroyed.
        return this.isAdded() && !activity.isFinishing() && !activity.isActivityDestroyed();
    }
    
    public void onRetry() {
        //do nothing in base class, do something in extention class
    }
    
    public boolean onBackPressed() {
        return false;
    }
    
    /**
     * 显示网络错误提示
     */
    protected void showNetworkError(int id, View.OnClickListener retryListener) {
        if(getActivity() != null) {
            // Searched in the whole activity window, not just this fragment's view; the result is
            // kept in titleView so hideNetworkError can hide it later.
            titleView = getActivity().findViewById(id);
            
            if (titleView != null){
                TextView titleNetworkTv = (TextView)titleView.findViewById(IdRes2.network_error_text);
                if(titleNetworkTv != null) {
                    // The message depends on connectivity: offline shows network_unavailable,
                    // otherwise load_failed.
                    if(!CommonUtils.isNetworkAvailable((Context)getActivity())){
                        titleNetworkTv.setText(getString(StringRes2.network_unavailable));
                    } else {
                        titleNetworkTv.setText(getString(StringRes2.load_failed));
                    }
                    // The banner is shown and wired to retryListener only when it contains a
                    // network_error_text view.
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setOnClickListener(retryListener);
                }
            }
        }
    }
    
    public void hideNetworkError() {
        try{
            // Only hides a banner found by an earlier showNetworkError; before that titleView is
            // null and nothing happens.
            if(titleView != null && isActivityAlive()) {
                titleView.setVisibility(View.GONE);
            }
        }catch(Exception e){
            ExceptionLogger.log(e);
        }
    }
    
    protected void setRetryListener(View.OnClickListener retryListener) {
        if (activity != null) {
            View viewRetry = this.findView(IdRes2.title_button);
            if (viewRetry != null) {
                // A null listener falls back to the default PendantPanelClickListener.
                if (retryListener != null) {
                    viewRetry.setOnClickListener(retryListener);
                } else {
                    viewRetry.setOnClickListener(new PendantPanelClickListener(this));
                }
            }
        }
    }
    
    public void setTitle(String title) {
        if (activity != null) {
            TextView viewTitle = (TextView) this.findView(IdRes2.title_text);
            if (viewTitle != null) {
                viewTitle.setText(title);
            }
        }
    }
    
    public void setTitleBar(String title, String fontColor, String backgroundColor, String iconName) {
        if (activity != null) {    
            TextView viewTitle = (TextView) this.findView(IdRes2.title_text);
            if (viewTitle != null) {
                viewTitle.setText(title);
                // Colors are strings parsed by ColorUtils.parseColor.
                viewTitle.setTextColor(ColorUtils.parseColor(fontColor));
            }
    
            RelativeLayout rlWrapper = (RelativeLayout)this.findView(IdRes2.title_bar);
            // Like the title and button, the bar is skipped when the layout has no title_bar.
            if (rlWrapper != null) {
                rlWrapper.setBackgroundColor(ColorUtils.parseColor(backgroundColor));
            }
            
            ImageView viewRetry = (ImageView)this.findView(IdRes2.title_button);
            if (viewRetry != null) {
                // The icon is looked up by name; an id of zero or less counts as not found and
                // leaves the current background.
                int iconId = ResUtils.getResourceId(iconName);
                if (iconId > 0) {
                    viewRetry.setBackgroundResource(iconId);
                }
            }
        }
    }
    
    /**
     * show loading dialog
     */
    public void showLoading() {
        if (isActivityAlive()) {
            activity.showLoading();
        }
    }
    
    public void showProgress(String msg) {
        if (isActivityAlive()) {
            activity.showProgress(msg);
        }
    }
    
    public void showToast(String msg) {
        if (isActivityAlive()) {
            activity.showToast(msg);
        }
    }
    
    public void showDialog(String msg, int action, int position, int type)  {
        if (isActivityAlive()) {
            activity.showDialog(msg, action, position, type);
        }
    }
    
    /**
     * dismiss all dialogs
     */
    public void dismissAllDialogs() {
        // The fragment's own loadingDialog is dismissed first, then the host is asked to dismiss
        // its dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        
        if (activity != null) {
            activity.dismissAllDialogs();
        }
    }
    
}
