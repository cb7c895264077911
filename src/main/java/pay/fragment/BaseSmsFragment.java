/*
 * Base for SMS verification-code pages. onCreateView inflates the page and grabs the state wrapper
 * and SmsLayout. onViewCreated wires title-icon, resend and code-complete events to onBackClick
 * and the abstract onResendClick and onSmsCodeInput, then builds a fresh StateController and
 * PanelHost. configureMessage fills that PanelHost and attachLoader shows it, so both do nothing
 * until the view has been created. applyTheme restyles the layouts and the optional loading
 * dialog.
 */
package pay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iqiyi.finance.commonforpay.state.core.StateWrapperLayout;
import com.iqiyi.finance.commonforpay.widget.CodeInputLayout;
import com.iqiyi.finance.commonforpay.widget.SmsLayout;

import app.ui.theme.ThemeApplier;
import app.verify.SmsCodeConfig;
import com.velreren.video.child.R;
import forpay.ui.ThemeColorHelper;
import callback.LayoutCallback;
import state.StateController;
import paypanel.PanelHost;

public abstract class BaseSmsFragment extends BasePayFragment{

    protected StateController stateController;
    private StateWrapperLayout stateLayout;
    protected SmsLayout smsLayout;
    private SmsCodeConfig presenter;
    private boolean initialized=false;
    protected PanelHost pageConfig;

    private void showPage(PanelHost cfg){
        ThemeApplier.applyPanelStyle(getContext(),cfg,R.color.panelColor);
    }

    /**
     * Read when onViewCreated builds the PanelHost, once per created view.
     */
    protected int getBackgroundColor(){
        return ThemeColorHelper.getColor(getContext(),R.color.panelColor);
    }

    protected void onBackClick(){
        goBack();
    }

    /**
     * Always stored, but bound to the layout only once it exists.
     */
    protected void setSmsInfo(SmsCodeConfig holder){
        this.presenter=holder;
        if(this.smsLayout!=null){
            this.smsLayout.bindData(this.presenter);
        }
    }

    /**
     * No-op until onViewCreated has created the controller; after that it clears the typed code
     * and resets the controller.
     */
    public void resetSms(){
        if(this.stateController!=null){
            this.smsLayout.clearCode();
            this.stateController.reset();
        }
    }

    /**
     * Only stores the texts and listener in the page config; nothing is shown until attachLoader
     * runs.
     */
    public void configureMessage(String title,String subTitle,String telNumber,View.OnClickListener clickListener){
        if(this.pageConfig!=null&&this.stateController!=null){
            PanelHost cfg=this.pageConfig;
            cfg.configure(title,subTitle,telNumber,clickListener);
        }
    }

    public void attachLoader(){
        if(this.pageConfig!=null){
            if(this.stateController!=null){
                this.stateController.show(this.pageConfig);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.smsPageLayout,container,false);
        // Taken from the inflated view because getView() is not set until this method returns.
        this.stateLayout=view.findViewById(R.id.stateLayoutId);
        this.smsLayout=view.findViewById(R.id.smsLayoutId);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Super runs first and calls applyTheme, which needs the stateLayout and smsLayout already
        // set in onCreateView.
        super.onViewCreated(view, savedInstanceState);
        this.smsLayout.getTitleIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        this.smsLayout.setListener(new SmsLayout.AudioAuthDialog() {
            @Override
            public void onResendClick() {
                // The outer-class prefix is required: unqualified, this call would reach the
                // listener's own onResendClick and recurse.
                BaseSmsFragment.this.onResendClick();
            }

            @Override
            public void onComplete(String content, CodeInputLayout layout) {
                BaseSmsFragment.this.onSmsCodeInput(content);
            }
        });
        // Recreated on every onViewCreated, so a recreated view gets a new controller and config,
        // dropping earlier configureMessage data.
        this.stateController=new StateController(getContext(),this.stateLayout);
        this.pageConfig=new PanelHost();
        this.pageConfig.setBackgroundColor(getBackgroundColor());
        this.pageConfig.setCallback(new LayoutCallback<FrameLayout>() {
            @Override
            public void onLayout(FrameLayout t) {
                showPage(pageConfig);
            }
        });
        this.stateController.setPageConfig(this.pageConfig);
    }

    @Override
    protected void applyTheme(boolean ls) {
        super.applyTheme(ls);
        Context context=getContext();
        this.stateLayout.setBackgroundColor(ThemeColorHelper.getColor(context,R.color.stateBackgroundColor));
        this.smsLayout.setBackground(ThemeColorHelper.getDrawable(context,R.drawable.pageBackground));
        // SMS styling also receives smsThemeColor.
        ThemeApplier.applySmsStyle(context,smsLayout, R.color.smsThemeColor);

        if(this.loadingDialog!=null){
            try{
                // With a neutral button present, only the positive button is restyled; otherwise
                // the positive and negative buttons both are. Errors are swallowed.
                if(this.loadingDialog.isNeutralAdded()){
                    this.loadingDialog.setPositiveBackground(ThemeColorHelper.getDrawable(context,R.drawable.positiveBackground));
                    this.loadingDialog.setPositiveTextColor(ThemeColorHelper.getColor(context, R.color.positiveTextColor));
                }else {
                    this.loadingDialog.setPositiveTextColor(ThemeColorHelper.getColor(context,R.color.positiveTextColor));
                    this.loadingDialog.setPositiveBackground(ThemeColorHelper.getDrawable(context,R.drawable.defaultButtonBackground));
                    this.loadingDialog.setNegativeTextColor(ThemeColorHelper.getColor(context,R.color.negativeTextColor));
                    this.loadingDialog.setNegativeBackground(ThemeColorHelper.getDrawable(context,R.drawable.negativeBackground));
                }
            }catch (Exception e){

            }
        }
        showPage(this.pageConfig);
    }

    /**
     * Receives the complete entered code; onResendClick fires when the resend control is tapped.
     */
    protected abstract void onSmsCodeInput(String code);
    protected abstract void onResendClick();

}
