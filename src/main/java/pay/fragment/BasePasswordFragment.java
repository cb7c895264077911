/*
 * Base for password entry pages: it inflates a layout holding a state wrapper and a
 * PasswordLayout, sends back-icon taps to onBackClick and each completed code to the abstract
 * onPasswordInput, and restyles both views on theme changes. initLoader lazily builds a
 * StateController over the state wrapper plus a PanelHost and shows it, so it must run after
 * onViewCreated has found the views. resetState undoes input once that controller exists.
 * Subclasses feed display data through setPasswordInfo.
 */
package pay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iqiyi.finance.commonforpay.state.core.StateWrapperLayout;
import com.iqiyi.finance.commonforpay.widget.CodeInputLayout;
import com.iqiyi.finance.commonforpay.widget.PasswordLayout;

import app.ui.theme.ThemeApplier;
import app.verify.TextHolder;
import com.velreren.video.child.R;
import forpay.ui.ThemeColorHelper;
import callback.LayoutCallback;
import state.StateController;
import paypanel.PanelHost;

public abstract class BasePasswordFragment extends BasePayFragment{

    private StateWrapperLayout stateLayout;
    protected PasswordLayout passwordLayout;
    private PanelHost pageConfig;
    protected StateController stateManager;
    private TextHolder presenter;

    private boolean initialized=false;

    private void showPage(PanelHost cfg){
        // Applies the panel look with panelColor; it runs from the PanelHost layout callback and
        // at the end of every applyTheme.
        ThemeApplier.applyPanelStyle(getContext(),cfg,R.color.panelColor);
    }

    protected void clearPassword(){
        if(this.passwordLayout!=null){
            this.passwordLayout.clearCode();
        }
    }

    /**
     * Read once, when initLoader first creates the PanelHost, so an override only affects pages
     * whose loader is not yet built.
     */
    protected int getBackgroundColor(){
        return ThemeColorHelper.getColor(getContext(),R.color.panelColor);
    }

    public ImageView getBackIcon(){
        return this.passwordLayout.getBackIcon();
    }

    public TextView getTitleView(){
        return this.passwordLayout.getHelpText();
    }

    protected void onBackClick(){
        goBack();
    }

    /**
     * The holder is always stored, but it reaches the layout only when the view already exists.
     */
    protected void setPasswordInfo(TextHolder holder){
        this.presenter=holder;
        if(this.passwordLayout!=null){
            this.passwordLayout.setInfo(this.presenter);
        }
    }

    /**
     * Does nothing until initLoader has created the state manager; after that it clears the typed
     * digits and resets the controller.
     */
    public void resetState(){
        if(this.stateManager!=null){
            this.passwordLayout.clearCode();
            this.stateManager.reset();
        }
    }

    /**
     * The first call creates the controller and page config; later calls reuse them, and every
     * call shows the page again.
     */
    public void initLoader(){
        if(stateManager==null){
            this.stateManager=new StateController(getContext(),this.stateLayout);
            this.pageConfig=new PanelHost();
            this.pageConfig.setCallback(new LayoutCallback<FrameLayout>() {
                @Override
                public void onLayout(FrameLayout t) {
                    showPage(pageConfig);
                }
            });
            this.pageConfig.setBackgroundColor(getBackgroundColor());
            this.stateManager.setPageConfig(this.pageConfig);
        }
        if(this.pageConfig!=null&&this.stateManager!=null){
            this.stateManager.show(this.pageConfig);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passwordPageLayout,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // getView() is already set here, so findViewSafe returns the inflated children.
        this.stateLayout=findViewSafe(R.id.stateLayoutId);
        this.passwordLayout=findViewSafe(R.id.passwordLayoutId);
        this.passwordLayout.getBackIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        this.passwordLayout.setCodeListener(new CodeInputLayout.CompleteListener() {
            @Override
            public void onComplete(String code, CodeInputLayout cv) {
                onPasswordInput(code);
            }
        });
        // Called last because the base onViewCreated runs applyTheme, which dereferences the
        // stateLayout and passwordLayout found above.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void applyTheme(boolean ls) {
        super.applyTheme(ls);
        Context context=getContext();
        this.stateLayout.setBackgroundColor(ThemeColorHelper.getColor(context,R.color.stateBackgroundColor));
        this.passwordLayout.setBackground(ThemeColorHelper.getDrawable(context,R.drawable.pageBackground));
        ThemeApplier.applyPasswordStyle(context,passwordLayout);

        // With a neutral button, only the positive button is restyled; otherwise the positive and
        // negative buttons both are. Any dialog error is swallowed so theming continues.
        if(this.loadingDialog!=null){
            try{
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
     * Receives the full code once the input layout reports completion.
     */
    protected abstract void onPasswordInput(String input);


}
