/*
 * Progress-style status page with three rows, each built from an indicator, title, value and hint
 * view; bindRows finds them, and the update methods mark rows selected as steps advance. View
 * state survives view loss: it is written into the fragment's own arguments under a fixed key on
 * onStop and onSaveInstanceState, then read back in onActivityCreated and onResume through the
 * onSaveViewState and onRestoreViewState hooks. The page also offers error toasts and titles, and
 * a retain dialog whose choices are logged to PingbackHelper and StatsReporter.
 */
package pay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import forpay.ui.ActivityUtils;
import forpay.ui.CommonUtils;
import forpay.ui.StateHolder;
import forpay.ui.ThemeColorHelper;
import logging.Logger2;
import pingback3.PingbackHelper;
import stats.report.StatsReporter;
import ui.dialog.MessageDialog;
import com.velreren.financesdk.forpay.base.toast.PayToast;

public class PayStatusFragment extends BasePayFragment{

    protected View firstRowIcon;
    protected TextView firstRowTitle;
    protected View firstRowValue;
    protected TextView firstRowHint;
    protected View secondRowIcon;
    protected TextView secondRowTitle;
    protected View secondRowValue;
    protected TextView secondRowHint;
    protected View thirdRowIcon;
    protected TextView thirdRowTitle;
    protected View thirdRowValue;
    protected TextView thirdRowHint;

    /**
     * Last snapshot taken; it outlives the view so a later persist can still write it.
     */
    Bundle savedViewState;

    private void restoreSavedState(){
        if(savedViewState!=null){
            onRestoreViewState(savedViewState);
        }
    }

    private boolean tryRestoreState(){
        // getArguments() is non-null here because onAttach installs an empty Bundle when none was
        // given.
        savedViewState=getArguments().getBundle("internalSavedViewState8954201239547");
        if(savedViewState!=null){
            restoreSavedState();
            return true;
        }
        return false;
    }

    private Bundle createSavedState(){
        Bundle bundle=new Bundle();
        onSaveViewState(bundle);
        return bundle;
    }

    /**
     * A new snapshot is taken only while the view exists; without it, the previous snapshot is
     * written again, so an onSaveInstanceState after the view is gone keeps what onStop captured.
     */
    private void persistState(){
        if(getView()!=null){
            savedViewState=createSavedState();
        }
        if(savedViewState!=null){
            getArguments().putBundle("internalSavedViewState8954201239547",savedViewState);
        }
    }

    /**
     * Subclass hooks; both default to doing nothing, so nothing is saved or restored unless they
     * are overridden.
     */
    protected void onRestoreViewState(Bundle bundle){

    }

    protected void onSaveViewState(Bundle bundle){

    }

    /**
     * Sends the same action string both to PingbackHelper and to StatsReporter under
     * retain_set_paycode.
     */
    private void logRetainAction(String action){
        PingbackHelper.sendBlock("20",null,"retain_set_paycode",action);
        StatsReporter.reportStart("retain","retain_set_paycode",action);
    }

    protected void applyRowColors(boolean selected,View root){
        int bgColor=1;
        int textColor=1;
        int row;
        try {
            if (selected){
                bgColor= ContextCompat.getColor(getContext(), R.color.rowSelectedColor);
                textColor=ContextCompat.getColor(getContext(),R.color.rowTitleSelectedColor);
                row=R.drawable.rowIconSelected;
            }else {
                bgColor=ContextCompat.getColor(getContext(),R.color.rowDefaultColor);
                textColor=ContextCompat.getColor(getContext(), R.color.rowTitleDefaultColor);
                row=R.drawable.rowIconDefault;
            }
            // Styles the root's background, its titleId text and its backIconId image; if either
            // child is missing, the exception is swallowed after the background has already
            // changed.
            root.setBackgroundColor(bgColor);
            TextView titleText=(TextView)root.findViewById(R.id.titleId);
            titleText.setTextColor(textColor);
            ImageView icon=(ImageView)root.findViewById(R.id.backIconId);
            icon.setBackground(ContextCompat.getDrawable(getContext(),row));
        } catch (Exception e) {

        }

    }

    protected void bindRows(){
        // All three rows reuse the same child ids, so each lookup is scoped to its row container.
        // Afterwards, the first row is selected with its indicator hidden, the second has its
        // label and hint, and the third has its value hidden and its hint unselected. Call this
        // before the update methods, which use these fields directly.
        if (isViewAlive()) {
            LinearLayout row=(LinearLayout)findViewSafe(R.id.firstRowId);
            firstRowIcon=row.findViewById(R.id.rowIndicatorId);
            firstRowTitle=(TextView)row.findViewById(R.id.rowTextId);
            firstRowValue=row.findViewById(R.id.rowExtraId);
            firstRowHint=(TextView)row.findViewById(R.id.rowHintId);
            firstRowIcon.setVisibility(View.GONE);
            firstRowTitle.setSelected(true);
            firstRowValue.setSelected(true);
            firstRowHint.setSelected(true);
            row=(LinearLayout)findViewSafe(R.id.secondRowId);
            secondRowIcon=row.findViewById(R.id.rowIndicatorId);
            secondRowTitle=(TextView)row.findViewById(R.id.rowTextId);
            secondRowTitle.setText(getString(ResIdsMain.secondRowLabel));
            secondRowValue=row.findViewById(R.id.rowExtraId);
            secondRowHint=(TextView)row.findViewById(R.id.rowHintId);
            secondRowHint.setText(getString(ResIdsMain.secondRowHint));
            row=(LinearLayout)findViewSafe(R.id.thirdRowId);
            thirdRowIcon=row.findViewById(R.id.rowIndicatorId);
            thirdRowTitle=(TextView)row.findViewById(R.id.rowTextId);
            thirdRowTitle.setText(getString(ResIdsMain.thirdRowLabel));
            thirdRowValue=row.findViewById(R.id.rowExtraId);
            thirdRowValue.setVisibility(View.GONE);
            thirdRowHint=(TextView)row.findViewById(R.id.rowHintId);
            thirdRowHint.setSelected(false);
            thirdRowHint.setText(getString(ResIdsMain.thirdRowHint));
        }
    }

    protected void showErrorPage(ActionState errorState){
        ImageView iv=(ImageView)this.getBackButton();
        iv.setVisibility(View.VISIBLE);
        // State 1000 picks titlePrimary; any other state picks titleSecondary.
        if(StateHolder.getState()==1000){
            setPageTitle(getString(ResIdsMain.titlePrimary));
        }else {
            setPageTitle(getString(ResIdsMain.titleSecondary));
        }
        // The title view gets the help-link text and the action's listener but is left GONE.
        TextView tv=this.getTitleText();
        tv.setText(getString(ResIdsMain.helpLinkText));
        tv.setVisibility(View.GONE);
        tv.setOnClickListener(errorState.getClickListener());
    }

    protected void showErrorMessage(ActionState errorState,String msg){
        this.setPageTitle(msg);
        ImageView iv=(ImageView)this.getBackButton();
        // With a null state, the title still changes but the back icon's listener stays as it was.
        if(errorState!=null){
            iv.setOnClickListener(errorState.getClickListener());
        }
    }

    /**
     * Marks the first row complete and selects the second row's indicator; updateSecondRow
     * likewise selects the third row's indicator.
     */
    protected void updateFirstRow(){
        firstRowIcon.setVisibility(View.GONE);
        firstRowTitle.setSelected(true);
        firstRowValue.setSelected(true);
        firstRowHint.setSelected(true);
        secondRowIcon.setSelected(true);
    }

    protected void updateSecondRow(){
        secondRowTitle.setSelected(true);
        secondRowValue.setSelected(true);
        secondRowHint.setSelected(true);
        thirdRowIcon.setSelected(true);
    }

    protected void updateThirdRow(){
        thirdRowTitle.setSelected(true);
        thirdRowHint.setSelected(true);
        thirdRowValue.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores once the view exists; onResume restores again.
        tryRestoreState();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Guarantees an arguments Bundle so persistState and tryRestoreState can use it without
        // null checks.
        if(getArguments()==null){
            this.setArguments(new Bundle());
        }
    }

    protected void showErrorToast(String msg){
        this.dismissDialog();
        // Dialogs are dismissed first; a null or empty message falls back to defaultErrorMessage.
        if(!TextUtils.isEmpty(msg)){
            PayToast.show(getActivity(),msg);
        }else {
            PayToast.showTextRes(getActivity(), ResIdsMain.defaultErrorMessage);
        }
    }

    /**
     * Override to return false and keep dialogs open across onPause.
     */
    protected boolean shouldDismissOnPause(){
        return true;
    }

    protected void onPageResume(){

    }

    @Override
    public void onPause() {
        super.onPause();
        if(shouldDismissOnPause()){
            dismissDialog();
        }
        CommonUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
        // Runs after onPageResume, so saved state is applied over whatever that hook set.
        tryRestoreState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisting here and in onStop covers whichever of the two runs last.
        persistState();
    }

    @Override
    public void onStop() {
        super.onStop();
        persistState();
    }

    @Override
    protected void applyTheme(boolean ls) {
        super.applyTheme(ls);
        Context context=getContext();
        try{
            if(this.loadingDialog!=null){
                // Only the positive button is styled here; exceptions are swallowed.
                this.loadingDialog.setPositiveTextColor(ThemeColorHelper.getColor(context,R.color.positiveTextColor))
                        .setPositiveBackground(ThemeColorHelper.getDrawable(context,R.drawable.defaultButtonBackground));
            }
        }
        catch (Exception e){

        }
    }

    public void showRetainDialog(){
        MessageDialog dialog=MessageDialog.createWithView(getActivity(),null);
        String temp=null;
        if(StateHolder.getState()==1000){
            temp=getString(ResIdsMain.retainMessage);
        }else {
            temp=getString(ResIdsMain.retainMessage);
        }
        // Cancel logs cancel, dismisses, and finishes the activity while hiding the keyboard;
        // continue logs continue and only dismisses.
        dialog.setMessageTextSize(16f).setMessage(temp)
                .setNegativeTextColor(ThemeColorHelper.getColor(getContext(),R.color.dialogNegativeTextColor))
                .setNegativeButton(getContext().getString(ResIdsMain.cancelText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logRetainAction("cancel");
                        dialog.dismiss();
                        ActivityUtils.finishAndHideKeyboard(PayStatusFragment.this.getActivity());
                    }
                }).setNegativeTextSize(18f)
                .setPositiveButton(getContext().getString(ResIdsMain.continueText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logRetainAction("continue");
                        dialog.dismiss();
                    }
                }).setPositiveTextSize(18f)
                .setPositiveTextColor(ThemeColorHelper.getColor(getContext(),R.color.positiveTextColor))
                .setPositiveBackground(ThemeColorHelper.getDrawable(getContext(),R.drawable.dialogPositiveBackground))
                .setDimAmount(0.5f).show();

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is counted as continue and consumed by returning true, so it closes the
                // dialog without ending the flow.
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    logRetainAction("continue");
                    try{
                        dialog.dismiss();
                    }catch (Exception e){
                        Logger2.info("PayDialog",e.getMessage());
                    }
                    return true;
                }
                return false;
            }
        });

        // Logs that the dialog was shown, after show() returns.
        PingbackHelper.sendBlock("21",null,"retain_set_paycode","");
        StatsReporter.reportBasic("retain","retain_set_paycode");
    }

}
