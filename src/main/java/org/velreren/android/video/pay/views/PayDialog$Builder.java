/*
 * Collects title, message and button settings through chained setters and turns them into a
 * PayDialog in create(), which inflates pay_dialog, fills or hides each part and wires click, show
 * and dismiss listeners that all receive this builder. The builder also keeps countdown state:
 * startTimer schedules a CountdownTask on a Timer thread, cancelTimer stops it, and
 * updateCountdown writes duration minus the given value into the dialog's title. The dialog field
 * holds the last dialog created, so getDialog returns null before create() runs.
 */
package org.velreren.android.video.pay.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import com.velreren.video.child.R;
import org.velreren.android.video.pay.StyleIds;

public class PayDialog$Builder {
    private Context context;
    private String title;
    private CharSequence message;
    private String positiveText;
    private String negativeText;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private View customView;
    private CharSequence titleText = null;
    PayDialog dialog = null;
    TimerTask countdownTask = null;
    private Timer timer = null;
    int timerValue = 0;
    private int duration = 0;//计时器时间
    private int initialValue = 0;
    /**
     * Bound to the main Looper, so its messages are handled on the UI thread whatever thread the
     * builder is made on.
     */
    Handler handler = new UiHandler(this, Looper.getMainLooper());


    public PayDialog$Builder(Context context) {
        this.context = context;
    }

    public PayDialog$Builder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PayDialog$Builder setTitleText(CharSequence title) {
        this.titleText = title;
        return this;
    }

    public PayDialog$Builder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }
	
    public int getDuration()
    {
    	return duration;
    }
    
    public int getInitialValue()
    {
    	return initialValue;
    }
    
    public PayDialog getDialog(){
    	return dialog;
    }
    
    public PayDialog$Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
        this.positiveText = positiveText;
        positiveListener = listener;
        return this;
    }

    public PayDialog$Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeListener = listener;
        return this;
    }

    public PayDialog create() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Each call makes a new dialog and replaces the one held in the dialog field.
        dialog = new PayDialog(context, StyleIds.pay_dialog_style);
        dialog.setCanceledOnTouchOutside(false);
        bindDismissListener(dialog);
        bindShowListener(dialog);
        View layout = inflater.inflate(R.layout.pay_dialog, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the content.
        dialog.addContentView(layout, new ViewGroup.LayoutParams(-1, -2));
        // An empty text hides the button; a text without a listener shows the button but attaches
        // no click handler here.
        if (!TextUtils.isEmpty(positiveText)) {
            ((TextView) layout.findViewById(R.id.positive_button)).setText(positiveText);
            if (positiveListener != null) {
                ((TextView) layout.findViewById(R.id.positive_button)).setOnClickListener(
                        new PositiveClickListener(this));
            }
        } else {
            layout.findViewById(R.id.positive_button).setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(negativeText)){
            ((TextView) layout.findViewById(R.id.negative_button)).setText(negativeText);
            if (negativeListener != null) {
                ((TextView) layout.findViewById(R.id.negative_button)).setOnClickListener(
                        new NegativeClickListener(this));
            }
        } else {
            layout.findViewById(R.id.negative_button).setVisibility(View.GONE);
        }
        // Title order: the String title wins, then titleText, and only when both are empty and a
        // custom view exists is the title made INVISIBLE, which keeps its space.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
        }else if (titleText != null && !TextUtils.isEmpty(titleText)) {
            ((TextView) layout.findViewById(R.id.dialog_title)).setText(titleText);
        } else if(customView != null) {
            ((TextView) layout.findViewById(R.id.dialog_title)).setVisibility(View.INVISIBLE);
        }
        
        // An empty message is made INVISIBLE rather than GONE, so the message area keeps its
        // height.
        if(!TextUtils.isEmpty(message)){
            ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
        }else{
            ((TextView) layout.findViewById(R.id.dialog_message)).setVisibility(View.INVISIBLE);;
        }
        // The custom view replaces the whole content area only when it is set and the message and
        // both titles are empty. customView has no setter in this class, so it may be null here.
        if(customView != null && TextUtils.isEmpty(message) && TextUtils.isEmpty(title) && TextUtils.isEmpty(titleText)){
            ((LinearLayout)layout.findViewById(R.id.dialog_content)).removeAllViews();
            ((LinearLayout)layout.findViewById(R.id.dialog_content)).addView(customView,
                    new ViewGroup.LayoutParams(-1, -1));
        }
        dialog.setContentView(layout);
        return dialog;
    }
    
    private void bindDismissListener(PayDialog dialog)
    {
   		if(dialog!=null)
   		{
    		dialog.setOnDismissListener(new DismissListener(this));
    	}
    }
    
    private void bindShowListener(PayDialog dialog)
    {
   		if(dialog!=null)
   		{
    		dialog.setOnShowListener(new ShowListener(this));
    	}
    }
    
    final void cancelTimer()
	{
		// Fields are nulled after cancelling so a later call finds nothing to cancel and
		// startTimer builds fresh objects.
		try{
			if(countdownTask!=null)
			{
				countdownTask.cancel();
				countdownTask = null;
			}
			if(timer!=null)
			{
				timer.cancel();
				timer = null;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Cancels any earlier task and its Timer before scheduling a new one on a new Timer thread.
	 */
	final void startTimer(int delay, int period, int value)
	{
		this.timerValue = value;
		if(countdownTask!=null)
			countdownTask.cancel();  
		
		// A TimerTask cannot be scheduled twice, so a new one is made on every call; schedule runs
		// it first after delay ms, then every period ms.
		countdownTask = new CountdownTask(this);  
		if(timer!=null)
			timer.cancel();
		timer = new Timer(); 
		timer.schedule(countdownTask, delay, period);  
	}
	
	private void updateCountdown(int value)
	{
		try{
			// Skipped when no dialog was created or it is not showing. Example: duration 60 and
			// value 15 set the title to 45.
			if(dialog!=null && dialog.isShowing())
			{
				((TextView)dialog.findViewById(R.id.dialog_title)).setText(String.valueOf((getDuration() - value)));
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
