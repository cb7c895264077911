/*
 * Base for payment-flow fragments hosted by a PayBaseActivity. onAttach keeps the activity, and
 * navigation, dialog dismissal, page titles and back handling delegate to it, doing nothing when
 * the host is another Activity. Theme state follows PayInfoUtils.isAppNightMode: onCreate reads it
 * into landscape and ThemeApplier, onViewCreated applies it, and onConfigurationChanged reapplies
 * it only when it flips. onStart and onStop time how long the page stays visible.
 */
package pay.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.monitor.PageTraceHooks;
import app.ui.theme.ThemeApplier;
import com.iqiyi.finance.imageloader.ImageLoader;
import com.velreren.financesdk.forpay.base.PayBaseActivity;
import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import forpay.ui.CommonUtils;
import forpay.ui.PayInfoUtils;
import logging.Logger2;
import ui.dialog.MessageDialog;

public abstract class BasePayFragment extends Fragment{

    protected Activity hostActivity;
    protected PayBaseActivity payActivity;

    /**
     * Milliseconds between the latest onStart and onStop; for example, a start at 1000 and a stop
     * at 4500 give 3500.
     */
    protected long visibleDuration=0;
    protected long visibleStartTime=0;

    protected boolean landscape=false;

    private View noNetworkView;
    /**
     * Null unless a subclass assigns it; every use here checks for null first.
     */
    protected MessageDialog loadingDialog;

    /**
     * Null when the host is not a PayBaseActivity or the view does not exist.
     */
    protected View getBackButton(){
        View back=null;
        if(this.payActivity!=null){
            back=findViewSafe(R.id.backIconId);
        }
        return back;
    }

    public TextView getTitleText(){
        TextView title=null;
        if(this.payActivity!=null){
            title=findViewSafe(R.id.titleTextId);
        }
        return title;
    }

    public void forwardToActivity(int code,Bundle event){
        if((this.getActivity() instanceof  PayBaseActivity)){
            ((PayBaseActivity)this.getActivity()).postEvent(code,event);
        }
    }

    public void forwardToActivityWithTag(int code,Bundle event,String select){
        if((this.getActivity() instanceof  PayBaseActivity)){
            ((PayBaseActivity)this.getActivity()).postEventAfterRemove(code,event,select);
        }
    }

    public void onEnter(){

    }

    public boolean shouldInterceptBack(){
        return false;
    }

    public void onLeave(){

    }

    /**
     * True only when the fragment is added to its activity and that PayBaseActivity is neither
     * finishing nor destroyed.
     */
    protected boolean isViewAlive(){
        if(this.payActivity==null){
            return false;
        }
        return this.isAdded()&&!this.payActivity.isFinishing()&&!this.payActivity.isActivityDestroyed();
    }

    public void goBack(){
        if(this.payActivity!=null){
            this.payActivity.popFragmentOrFinish();
        }
    }

    public void pushPage(BasePayFragment targetFragment,boolean addToBackStack){
        pushPageWithAnim(targetFragment,addToBackStack,true);
    }

    public void pushPageWithAnim(BasePayFragment targetFragment,boolean addToBackStack,boolean air){
        if(targetFragment!=null){
            if(this.payActivity!=null){
                this.payActivity.showFragment(targetFragment,addToBackStack,air);
            }
        }
    }

    /**
     * A null listener installs a default that calls goBack; onStart passes null, so every start
     * resets the back icon to that default.
     */
    protected void setBackClickListener(View.OnClickListener listener){
        if(this.payActivity!=null){
            View backView=findViewSafe(R.id.backIconId);
            if(backView!=null){
                if(listener!=null){
                    backView.setOnClickListener(listener);
                }else {
                    backView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goBack();
                        }
                    });
                }
            }
        }
    }

    public void setPageTitle(String title){
        if(this.payActivity!=null){
            TextView textView=findViewSafe(R.id.titleId);
            if(textView!=null){
                textView.setText(title);
            }
        }
    }

    /**
     * Searches the whole activity for containerId. The text shows the no-network message when
     * offline and the retry message otherwise; the container is shown and gets the listener only
     * if that text view exists. Exceptions are swallowed, and the view is kept for hideNoNetwork.
     */
    protected void showNoNetwork(int containerId, View.OnClickListener listener){
        if (getActivity()!=null){
            noNetworkView=getActivity().findViewById(containerId);
            if (noNetworkView!=null){
                try {
                    TextView text=(TextView)noNetworkView.findViewById(R.id.noNetworkTextId);
                    ImageView iv=(ImageView)noNetworkView.findViewById(R.id.noNetworkIconId);
                    if(iv!=null){
                        iv.setTag("http://images.example/app/wallet/no_wifi@2x.png");
                        ImageLoader.reset(iv);
                    }
                    if(text!=null){
                        if(!CommonUtils.isNetworkAvailable(getActivity())){
                            text.setText(getString(R.string.noNetworkMessage));
                        }else{
                            text.setText(getString(R.string.retryMessage));
                        }
                        noNetworkView.setVisibility(View.VISIBLE);
                        noNetworkView.setOnClickListener(listener);
                    }
                }catch (Exception e){

                }
            }
        }

    }

    /**
     * Dismisses this fragment's dialog only while it is showing, then asks the host activity to
     * dismiss its own dialogs.
     */
    public void dismissDialog(){
        if(this.loadingDialog!=null&&this.loadingDialog.isShowing()){
            this.loadingDialog.dismiss();
        }
        if(this.payActivity!=null){
            this.payActivity.dismissDialogs();
        }
    }

    public void finishFlow(){
        if(this.payActivity!=null){
            this.payActivity.showLoadingDialog();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Any Activity becomes hostActivity, but only a PayBaseActivity sets payActivity, which
        // most helpers here require.
        if(activity instanceof PayBaseActivity){
            this.payActivity=(PayBaseActivity)activity;
        }
        this.hostActivity=activity;
        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration cfg) {
        super.onConfigurationChanged(cfg);
        boolean nightMode= PayInfoUtils.isAppNightMode(getContext());
        // Reapplies only on a change: if landscape is false and night mode is now on, it becomes
        // true, ThemeApplier is told, and applyTheme(true) runs; otherwise nothing happens.
        if(this.landscape!=nightMode){
            this.landscape=nightMode;
            ThemeApplier.setDarkMode(this.landscape);
            applyTheme(this.landscape);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        boolean nightMode=PayInfoUtils.isAppNightMode(getContext());
        this.landscape=nightMode;
        ThemeApplier.setDarkMode(this.landscape);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    public void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        PageTraceHooks.onPageDestroyed(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        visibleStartTime= System.currentTimeMillis();
        setBackClickListener(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        visibleDuration=System.currentTimeMillis()-visibleStartTime;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclass overrides of applyTheme run from here, so subclasses must have their view
        // fields set before this call.
        applyTheme(this.landscape);
    }

    /**
     * Base styling only re-themes loadingDialog; exceptions are swallowed.
     */
    protected void applyTheme(boolean ls){
        try{
            if(this.loadingDialog!=null){
                this.loadingDialog.applyTheme();
            }
        }catch (Exception e){

        }
    }

    protected void hideNoNetwork(){
        try {
            // Acts only after showNoNetwork found a view and while the page is alive; failures are
            // logged, not thrown.
            if (this.noNetworkView != null && this.isViewAlive()) {
                this.noNetworkView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Logger2.logException(e);
        }
    }

    protected <V extends View> V findViewSafe(int id){
        // Unchecked cast to the caller's type, so a view of the wrong type fails at the caller's
        // assignment. It returns null before the view exists or after it is gone.
        return getView()!=null?(V)this.getView().findViewById(id):null;
    }
}
