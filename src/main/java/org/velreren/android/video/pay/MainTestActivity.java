/*
 * Test screen that starts PhonePayActivity with a payment URI built by PayLogger.buildPayUri.
 * onCreate sets the layout. onResume looks up the three buttons and the input field and makes the
 * activity their click handler. onClick dispatches by view id to one of two start methods, which
 * differ only in one numeric argument passed to the URI builder.
 */
package org.velreren.android.video.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.ui.phone.pay.PhonePayActivity;
import com.velreren.video.child.utils.StringUtils;

/**
 * This Activity implements the test case entrance with such export method to test.
 *
 */
public class MainTestActivity extends Activity implements View.OnClickListener{
	/**
	 * Set in onResume and read by onClick for the pay_test button.
	 */
	EditText inputField = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_test);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs in onResume, so the views are looked up and the listeners set again each time
		// the screen returns to the foreground.
		Button  payTypeOne = (Button) this.findViewById(R.id.pay_type_one);
		Button  payTypeTwo = (Button) this.findViewById(R.id.pay_type_two);
		Button  payTest = (Button) this.findViewById(R.id.pay_test);
		inputField = (EditText) this.findViewById(R.id.input_field);
		payTypeOne.setOnClickListener(this);
		payTypeTwo.setOnClickListener(this);
		payTest.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pay_type_one)//PayTypeOne
		{
			// Both start methods are called here with empty strings and request code 0.
			startPayTypeOne("", "", "", 0, "", "");
		}
		else if (v.getId() == R.id.pay_type_two)//payTypeTwo
		{
			startPayTypeTwo("", "", "", 0, "", "");
		}
		else if (v.getId() == R.id.pay_test)//payTest
		{
			String orderCode = inputField.getText().toString();
		}
	}
	
	public void startPayTypeOne(String productName,String price,String productDesc,int requestCode,String fv,String fc) {
		// A name or description that StringUtils.isEmpty flags is replaced by an empty string. The
		// other arguments are passed as given, with fixed values in the remaining slots and 10001
		// as the numeric argument.
		Uri uri = PayLogger.buildPayUri(
				StringUtils.isEmpty(productName)?"":productName, 
				price, "", "", 10001, StringUtils.isEmpty(productDesc)?"":productDesc, 
				fv, fc, 
				requestCode, -1, "");
		openPayActivity(uri);
	}
	
	public void startPayTypeTwo(String productName,String price,String productDesc,int requestCode,String fv,String fc) {
		// Same as startPayTypeOne, except that 10002 is passed in place of 10001.
		Uri uri = PayLogger.buildPayUri(
				StringUtils.isEmpty(productName)?"":productName, 
				price, "", "", 10002, StringUtils.isEmpty(productDesc)?"":productDesc, 
				fv, fc, requestCode, -1, "");
		openPayActivity(uri);
	}
	
	private void openPayActivity(Uri uri) {
		// An explicit intent to PhonePayActivity that carries the payment URI as its data.
		Intent paymentIntent = new Intent();
		paymentIntent.setClass(this, PhonePayActivity.class);
		paymentIntent.setData(uri);
		startActivity(paymentIntent);
	}
}
