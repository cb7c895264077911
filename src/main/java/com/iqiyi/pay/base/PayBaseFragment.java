/*
 * Gives pay pages hosted by PayBaseActivity a set of helpers that look up the host through
 * getActivity and either delegate to it or reach into the host's layout for the title, back,
 * action, footer and network-tip views. onAttach records the host, onStart binds the back view,
 * and the dialog, page-tag and fragment-switch calls are forwarded to the activity. The urldata
 * bundle key links getUriFromBundle and getUrlData to PayBaseActivity.uriToBundle, and a static
 * Uri is shared among all instances.
 */
package com.iqiyi.pay.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.iqiyi.basepay.log.ErrorLogger;
import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.basepay.util.BaseCoreUtil;
import org.velreren.android.video.pay.R;

public abstract class PayBaseFragment extends BaseFragment {

    /**
     * Set only when the host is a PayBaseActivity; switchFragment does nothing while it is null.
     */
    private PayBaseActivity payActivity = null;
    public Activity attachedActivity;
    protected long startTime = 0;
    protected long endTime = 0;
    /**
     * Static, so a Uri set through any instance is what getSharedUri returns on every other
     * instance.
     */
    private static Uri sharedUri = null;

    private View tipView;
    private TextView tipText;

    public Uri getUriFromBundle(Bundle bundle) {
        Uri ret = null;
        if (bundle != null) {
            String uriStr = bundle.getString("urldata");
            // Empty or missing urldata yields null rather than an empty Uri.
            if (!BaseCoreUtil.isEmpty(uriStr)) {
                ret = Uri.parse(uriStr);
            }
        }
        return ret;
    }

    public void setSharedUri(Uri uri) {
        sharedUri = uri;
    }

    public boolean isActive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Default name shown in the switch toast; subclasses override it.
     */
    public String getPageName() {
        return "";
    }

    /**
     * Returning false makes PayBaseActivity.onBackPressed pop or finish instead of calling
     * handleBack.
     */
    public boolean canHandleBack() {
        return false;
    }

    public void handleBack() {
    }

    protected View getBackView() {
        return getActivity() != null ? getActivity().findViewById(R.id.title_back) : null;
    }

    @Nullable
    public TextView getActionView() {
        return getActivity() != null ? (TextView) getActivity().findViewById(R.id.action_text) : null;
    }

    @Override
    public void onAttach(Activity activity) {
        // Any host is kept in attachedActivity, but payActivity is set only for a PayBaseActivity.
        if (activity instanceof PayBaseActivity) {
            payActivity = (PayBaseActivity) activity;
        }
        attachedActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinding on each start points the back view, which is looked up on the activity and so
        // is shared by its pages, at this fragment's callback; the last fragment to start wins.
        bindBackClick();
    }

    private void bindBackClick() {
        if (getActivity() != null) {
            View backView = getActivity().findViewById(R.id.title_back);
            if (backView != null) {
                backView.setOnClickListener(new TipLabelCallback(this));
            }
        }
    }

    public String getPageTag() {
        return getActivity() != null ? ((PayBaseActivity) getActivity()).getPageTag() : null;
    }

    public void clearPageTag() {
        if (getActivity() != null) {
            ((PayBaseActivity) getActivity()).clearPageTag();
        }
    }

    public boolean isFragmentReady() {
        Activity activity = getActivity();
        if (activity != null) {
            // Ready means added; for a PayBaseActivity host it also requires that the host is
            // neither finishing nor destroyed.
            boolean state = isAdded();
            if (activity instanceof PayBaseActivity) {
                state = state && !activity.isFinishing() && !((PayBaseActivity) activity).isActivityDestroyed();
            }
            return state;
        }
        return false;
    }

    public int getFooterHeight() {
        if (getActivity() != null) {
            View footer = getActivity().findViewById(R.id.footer);
            if (footer != null) {
                // Measured height is 0 before the footer has been measured, the same value
                // returned when there is no host or no footer.
                return footer.getMeasuredHeight();
            }
        }
        return 0;
    }

    protected void showNetworkTip(View.OnClickListener networkErrorLabelCallback) {
        if (getActivity() != null) {
            // Unlike the activity version, the tip is looked up again on every call and nothing is
            // shown when its text view is missing; hideNetworkTip hides the view found here.
            tipView = getActivity().findViewById(R.id.network_tip);
            if (tipView != null) {
                tipText = (TextView) tipView.findViewById(R.id.network_tip_text);
                if (tipText != null) {
                    if (!BaseCoreUtil.isNetAvailable(getActivity())) {
                        tipText.setText(getString(R.string.network_unavailable));
                    } else {
                        tipText.setText(getString(R.string.network_error_retry));
                    }
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setOnClickListener(networkErrorLabelCallback);
                }
            }
        }
    }

    public void finishPage() {
        BaseCoreUtil.hideSoftkeyboard(getActivity());
        if (isActive())
            getActivity().finish();
    }

    public void switchFragment(final PayBaseFragment frag, boolean pushBackStack) {
        switchFragment(frag, pushBackStack, true);
    }

    /**
     * 通过父activity切换fragment
     */
    public void switchFragment(final PayBaseFragment frag, boolean pushBackStack, boolean enableAnim) {
        // Does nothing when frag is null or the host is not a PayBaseActivity.
        if (frag != null && payActivity != null) {
            payActivity.switchFragment(frag, pushBackStack, enableAnim);
        }
    }

    public void showLoadingDialog(String msg, int progressColor, int bgColor, int txtColor) {
        // The transparency flag is always false on this path.
        if (getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) getActivity()).showLoadingDialog(msg, progressColor, bgColor, txtColor, false);
        }
    }

    public void dismissDialogs() {
        if (getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) getActivity()).dismissDialogs();
        }
    }

    public void showDefaultWaitingDialog() {
        if (getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) getActivity()).showDefaultWaitingDialog();
        }
    }

    public void showWaitingDialog(String txt) {
        if (getActivity() instanceof PayBaseActivity) {
            ((PayBaseActivity) getActivity()).showWaitingDialog(txt);
        }
    }

    public void setLoadingVisible(boolean visible) {
        try {
            // Only touches the view once the fragment is ready; a layout without pay_loading ends
            // in the catch, which logs it.
            if (isFragmentReady()) {
                if (visible) {
                    getView().findViewById(R.id.pay_loading).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.pay_loading).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public void hideNetworkTip() {
        try {
            if (tipView != null && isActive()) {
                tipView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public void popFragmentOrFinish() {
        if (getActivity() != null) {
            ((PayBaseActivity) getActivity()).popFragmentOrFinish();
        }
    }

    public Bundle buildUrlBundle(Uri uri) {
        return ((PayBaseActivity) getActivity()).uriToBundle(uri);
    }

    public void setTitleText(String info) {
        if (getActivity() != null) {
            TextView titleTxt = (TextView) getActivity().findViewById(R.id.title_text);
            // Empty text leaves the current title unchanged.
            if (titleTxt != null && !TextUtils.isEmpty(info)) {
                titleTxt.setText(info);
            }
        }
    }

    public void setPageTag(String tag) {
        if (getActivity() != null) {
            ((PayBaseActivity) getActivity()).setPageTag(tag);
        }
    }

    public Uri getSharedUri() {
        return sharedUri;
    }

    @Override
    public Context getContext() {
        Context ctx = getActivity();
        // When detached, falls back to the context held by QYPayManager so that callers still get
        // a context.
        return ctx == null ? QYPayManager.getInstance().mContext : ctx;
    }

    public String getUrlData() {
        Bundle bundle = getArguments();
        // Missing arguments or a missing key give an empty string.
        return bundle != null ? bundle.getString("urldata", "") : "";
    }
}
