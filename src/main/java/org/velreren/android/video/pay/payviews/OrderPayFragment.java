/*
 * Shows an order-payment screen: it loads order data from a request built out of the fragment's
 * URI argument, renders the user, the order details and the payment methods, and submits the
 * chosen method through PayHelper. onResume either redraws the held order info or calls
 * requestOrder, whose callback leads back into showOrderInfo. showOrderInfo picks the layout by
 * service code and order type, and then showPayMethods rebuilds the method rows. The submit
 * button's tag holds the selected OrderItem and is shared by the click, checkbox and coupon paths.
 * Picking a coupon in a separate activity triggers a new request with that coupon's key, and
 * skipReload stops onResume from reloading again on top of it.
 */
package org.velreren.android.video.pay.payviews;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import org.velreren.android.video.pay.activitys.PayCouponListActivity;
import org.velreren.android.video.pay.helper.PayHelper;
import org.velreren.android.video.pay.common.url.OrderUrlBuilder;
import org.velreren.android.video.pay.models.CouponInfo;
import org.velreren.android.video.pay.models.OrderInfo2;
import org.velreren.android.video.pay.models.OrderItem;
import org.velreren.android.video.pay.models.PayRequest;
import org.velreren.android.video.pay.models.PriceDiscount;
import org.velreren.android.video.pay.models.parser.OrderParser2;
import org.velreren.android.video.pay.order.constants.OrderPayType;
import com.velreren.video.child.R;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.net.Request;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;

/**
 * 订单支付页面
 */
public class OrderPayFragment extends PayBaseFragment implements View.OnClickListener{

    /**
     * Its tag carries the OrderItem that submitPayment will use; showPayMethods clears the tag and
     * sets it again on each redraw.
     */
    TextView payButton = null;
    /**
     * Radio icons of the method rows, each tagged with its payType string; selectIconByTag matches
     * against these tags.
     */
    private ArrayList<ImageView> checkIcons = new ArrayList<ImageView>();
    /**
     * Holds the "remember" box of each method row, in the same order as checkIcons, each tagged
     * with its OrderItem; it is cleared and refilled on every showPayMethods call.
     */
    private ArrayList<LinearLayout> itemLayouts = new ArrayList<LinearLayout>();
    OrderInfo2 payInfo= null;
    /**
     * Last method chosen or submitted; showPayMethods uses it to restore the selection after a
     * reload, and drops it if its payType is gone from the new list.
     */
    private OrderItem selectedMethod = null;
    /**
     * Set by onActivityResult so that the onResume that follows skips its own load while the
     * coupon request runs; onResume resets it.
     */
    private boolean skipReload = false;
    CouponInfo selectedCoupon=null;
    private PayHelper payHelper=null;
    /**
     * Set when a remembered payment of type "64" is submitted; onResume then resumes the payment
     * once, if the helper reports type "65" and an order code.
     */
    private boolean fromWxSign = false;
    /**
     * The "yes" value compared against showRemember and defaultChecked.
     */
    private static String selectedFlag="1";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any order info, so the first onResume has no items and goes to requestOrder.
        resetOrderInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_pay_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        //加载数据信息
        showToastError();
        // The helper is created lazily, here and in submitPayment and startPayment, so each path
        // works whichever runs first.
        if(payHelper==null){
        	payHelper = new PayHelper(getActivity(), mainHandler);
        }
        // With held items the page is redrawn from memory; otherwise a fresh request is sent with
        // no coupon code.
        if(!skipReload){
            if(hasOrderItems()){
            	setLoadingVisible(true);
            	showOrderInfo(payInfo);
            }else{
            	setLoadingVisible(false);
        		requestOrder("");
            }
        }
        skipReload = false;
        PayLogger.log(getActivity(), "orderpay fragment on resume ...........00  PayType:"+payHelper.getPayType()+" fromWxSign:"+fromWxSign+"  order_code:"+payHelper.getOrderCode());
        // The flag is cleared before startPayment, so each such submit resumes the payment at most
        // once.
        if(fromWxSign && "65".equals(payHelper.getPayType()) && !TextUtils.isEmpty(payHelper.getOrderCode())){
        	PayLogger.log(getActivity(),  "orderpay fragment on resume ...........01");
        	fromWxSign = false;
        	startPayment();
        }
    }
   
	/**
	 * Binds the submit button and the header area to their click handlers; it shows no toast.
	 */
	private void showToastError() {
		payButton = (TextView)getActivity().findViewById(R.id.txt_submit);
		payButton.setOnClickListener(this);
		View pArea = this.getHeaderView(getActivity());
        if(pArea!=null){
        	pArea.setOnClickListener(new OnPayAreaClickListener(this));
        }
	}
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void resetOrderInfo() {
        payInfo = null;
    }
    
    /**
     * Copies the button's selected OrderItem into selectedMethod, so the selection survives the
     * reload that follows a coupon choice. Any error leaves no selection.
     */
    void readSelectedTag() {
        try {
            if(payButton!=null && payButton.getTag()!=null &&  payButton.getTag() instanceof OrderItem){
                selectedMethod = (OrderItem)payButton.getTag();
            }
        } catch (Exception e) {
        	selectedMethod = null;
        }
    }

    /**
     * 显示请求结果信息
     * @param result
     */
    protected void showOrderInfo(OrderInfo2 result) {
      	// The parent is given the result first, even when it is null.
      	super.onDataLoaded(result);
        if(result != null && getActivity()!=null){
        	//非空
        	if("lyksc7aq36aedndk".equals(result.serviceCode)){
        		if(result.priceInfo!=null && result.payTypes!=null && result.payTypes.size()>0){
        			//正常数据信息
        			setLoadingVisible(true);
        			showUserInfo();
        			if("0".equals(result.orderType)){
        				this.showOrderBanner(result);
        				this.showPayMethods(result);
        			}else if("1".equals(result.orderType)){
        				this.showPriceDetails(result);
        				this.showPayMethods(result);
        			}else if("2".equals(result.orderType)){
        				this.showOrderBanner(result);
        				this.showPayMethods(result);
        			}
        		}else{
        			showErrorAndExit();
        		}	
        		
        	}else if("ujas56adfg9sdh3d".equals(result.serviceCode)){
        		if(result.priceInfo!=null && result.payTypes!=null && result.payTypes.size()>0){
        			setLoadingVisible(true);
        			showUserInfo();
        			this.showOrderBanner(result);
        			this.showPayMethods(result);
        		}else{
        			showErrorAndExit();
        		}	
        	}else{
        		showErrorAndExit();
        	}
        	
        }else{
        	// A null result or a detached activity leads to a reload through the action listener.
        	reloadOrder();
        }
    }
    
    private void showUserInfo(){
    	 ICommunication modSer = ModuleManager.getInstance().getPassportModule();
         // The user bar is added only when the passport module reports true for query 100.
         if((Boolean)modSer.getDataFromModule(PassportExBean.obtain(100))){
        	 LinearLayout lBody = (LinearLayout)getActivity().findViewById(R.id.user_info_layout);
        	 lBody.removeAllViews();
        	 RelativeLayout userBar = (RelativeLayout)ViewInflater.inflateView(
    				getActivity(), R.layout.order_pay_user_bar, null);
        	 //信息设置
        	 UserInfo uinfo = (UserInfo)modSer.getDataFromModule(PassportExBean.obtain(101));
        	 TextView nameTxt = (TextView)userBar.findViewById(R.id.user_name_text);
        	 String userLabel = getString(R.string.user_label);
        	 String usernamedf = "";

        	 // The label is followed by the login-response name, else by the account, else it
        	 // stands alone. A non-empty login name wins even if an account is also set.
        	 if(uinfo.getLoginResponse()!=null && !"".equals(uinfo.getLoginResponse().uname)) {
        		 usernamedf = userLabel + uinfo.getLoginResponse().uname;
        	 }else if(!StringUtils.isEmpty(uinfo.getUserAccount()) && !"".equals(uinfo.getUserAccount())) {
        		 usernamedf = userLabel + uinfo.getUserAccount();
        	 }  else {
        		 usernamedf = userLabel;
        	 }
        	
			String username = usernamedf;
        	 nameTxt.setText(username);
        	 lBody.addView(userBar);
         }
    }

    private void showErrorAndExit() {
		Toast.makeText(getActivity(), getString(R.string.order_error), Toast.LENGTH_SHORT).show();
 	    // Finishing the activity ends the payment flow; no retry is offered.
 	    getActivity().finish();
	}

	/**
     * 显示普通订单价格明细
     * @param dat
     */
    private void showPriceDetails(OrderInfo2 dat) {
    	// Rebuilds the order section as rows: name, amount, optional description, list price,
    	// discount, then the real price. The last row has no divider and uses the highlight color.
    	LinearLayout lBody = (LinearLayout)getActivity().findViewById(R.id.order_info_layout);
    	lBody.removeAllViews();
    	//显示商品信息
    	addInfoRow(lBody, getActivity().getString(R.string.product_name_label), dat.priceInfo.name, true);
    	addInfoRow(lBody, getActivity().getString(R.string.amount_label), (dat.priceInfo.amount+getString(R.string.amount_unit)), true);
    	// A description row is added only when the subtitle is non-empty.
    	boolean hasSvc = (StringUtils.isEmpty(dat.priceInfo.subTitle)?false:true);
    	if(hasSvc){
    		addInfoRow(lBody, getActivity().getString(R.string.description_label), dat.priceInfo.subTitle, true);
    	}
    	String payTxt = PayLogger.formatPrice(dat.priceInfo.price)+getString(R.string.price_unit);
    	addInfoRow(lBody, getActivity().getString(R.string.price_label), payTxt, true);
    	addDiscountRow(dat.priceInfo, lBody);
    	String pTxt = PayLogger.formatPrice(dat.priceInfo.realPrice)+getString(R.string.price_unit);
    	addInfoRow(lBody, getString(R.string.real_price_label), pTxt, false,-1,R.color.price_highlight);
    	if(payButton!=null){
    		//按钮
    		payButton.setText(getActivity().getString(R.string.submit_prefix)+pTxt);
    	}
    	if(!TextUtils.isEmpty(dat.priceInfo.tip)){
    		//Toast
    		Toast.makeText(getActivity(), String.valueOf(dat.priceInfo.tip), Toast.LENGTH_SHORT).show();
    	}
    }

	/**
	 * Nothing is added when the discount object is null. Otherwise the value shows, in this order
	 * of precedence, a discount amount, a coupon count, the coupon tip, or a no-discount text. For
	 * example, discountPrice 0 and couponCount 3 gives "3" followed by the coupon unit, in the
	 * highlight color.
	 */
	private void addDiscountRow(PriceDiscount g, LinearLayout lBody) {
		if(g!=null){
			RelativeLayout rLayout = (RelativeLayout)ViewInflater.inflateView(getActivity(), 
					R.layout.order_pay_discount_row, null);
			TextView lbl=(TextView)rLayout.findViewById(R.id.label_text);
			TextView txt=(TextView)rLayout.findViewById(R.id.sub_label_text);
			TextView txtTarget=(TextView)rLayout.findViewById(R.id.value_view);
			lbl.setText(getString(R.string.discount_label));
			txt.setVisibility(View.INVISIBLE);
			if(g.discountPrice>0){
				txtTarget.setText("-"+PayLogger.formatPrice(g.discountPrice)+getString(R.string.price_unit));
				txtTarget.setTextColor(getActivity().getResources().getColor(R.color.price_highlight));
			}else if(g.couponCount>0){
				txtTarget.setText(g.couponCount+getString(R.string.coupon_count_unit));
				txtTarget.setTextColor(getActivity().getResources().getColor(R.color.price_highlight));
			}else if(!TextUtils.isEmpty(g.couponTip)){
				txtTarget.setText(g.couponTip);
			}else{
				txtTarget.setText(getString(R.string.no_discount));
			}
			rLayout.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
			// Tapping the discount row goes to its listener, which leads to openCouponList.
			rLayout.setOnClickListener(new OnDiscountClickListener(this));
			lBody.addView(rLayout);
		}
	
	}
	
	final void openCouponList(){
	      // The coupon list opens only with a non-empty pid and a positive amount. The chosen
	      // coupon comes back through onActivityResult under request code 10000.
	      if(payInfo!=null && payInfo.priceInfo!=null && !TextUtils.isEmpty(payInfo.priceInfo.pid) && payInfo.priceInfo.amount>0){
	    	  readSelectedTag();
	    	  Intent outIntent = new Intent();
		      outIntent.setClass(getActivity(), PayCouponListActivity.class);
	       	  outIntent.putExtra("INTENT_DATA_VIP_PID", payInfo.priceInfo.pid);
	       	  outIntent.putExtra("INTENT_DATA_VIP_AMOUNT", String.valueOf(payInfo.priceInfo.amount));
	       	  outIntent.putExtra("INTENT_DATA_VIP_COUPON_KEY", payInfo.priceInfo.couponKey);
		      startActivityForResult(outIntent, 10000);
	      }
	}

	/**
	 * A color of -1 or any non-positive value keeps the layout's default text color. showDetail
	 * only switches the row's divider between visible and invisible.
	 */
	private void addInfoRow(LinearLayout lBody, String lblTxt, CharSequence txt, boolean showDetail, int lblColor, int valColor) {
		RelativeLayout rLayout = (RelativeLayout)ViewInflater.inflateView(getActivity(), 
				R.layout.order_pay_info_row, null);
		TextView lbl=(TextView)rLayout.findViewById(R.id.label_text);
		lbl.setText(lblTxt);
		if(lblColor>0){
			lbl.setTextColor(getActivity().getResources().getColor(lblColor));
		}
		TextView txtTarget=(TextView)rLayout.findViewById(R.id.value_view);
		txtTarget.setText(txt);
		if(valColor>0){
			txtTarget.setTextColor(getActivity().getResources().getColor(valColor));
		}
		if(!showDetail){
			rLayout.findViewById(R.id.divider_line).setVisibility(View.INVISIBLE);
		}else{
			rLayout.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
		}
		lBody.addView(rLayout);
	}

	private void addInfoRow(LinearLayout lBody, String lblTxt, CharSequence txt, boolean showDetail) {
		addInfoRow(lBody, lblTxt, txt, showDetail,-1,-1);
	}

    /**
     * 显示支付方式
     * @param dat
     */
    private void showPayMethods(OrderInfo2 dat) {
    	// A zero real price together with this coupon status marks an order paid in full by
    	// coupon. In that case the submit tag is replaced further down.
    	boolean hasCoupon = (dat.priceInfo.realPrice==0 && "bd8ac425c62cbebd".equals(dat.priceInfo.couponStatus));
        TextView cDetailTxt = (TextView)getActivity().findViewById(R.id.coupon_detail_text);
        LinearLayout lBody = (LinearLayout)getActivity().findViewById(R.id.pay_method_layout);
        lBody.removeAllViews();
        RelativeLayout lHdr = (RelativeLayout)ViewInflater.inflateView(getActivity(), 
				R.layout.order_pay_method_header, null);
        TextView txtHdr = (TextView)lHdr.findViewById(R.id.label_text);
        txtHdr.setText(getActivity().getString(R.string.pay_method_title));
        lBody.addView(lHdr);
        RelativeLayout  rLayout=null;
        LinearLayout pBox=null;
        // Sorting happens in place on dat.payTypes through CouponComparator.
        ArrayList<OrderItem> tmpList = sortCoupons(dat.payTypes);
        payButton.setTag(null);
        if(selectedMethod!=null){
        	boolean found = false;
        	for (OrderItem o : tmpList) {
        		// Only the payType is compared, so a matching type in the new list restores the
        		// choice even when the OrderItem object is new.
        		if(selectedMethod.payType.equals(o.payType)){
        			found = true;
        		}
        	}
        	if(!found){
        		selectedMethod = null;
        	}
        }
        checkIcons.clear();
        itemLayouts.clear();
        View brLine = null;
		for (int i = 0; i < tmpList.size(); i++) {
			OrderItem item = tmpList.get(i);
			rLayout = (RelativeLayout)ViewInflater.inflateView(getActivity(), 
					R.layout.order_pay_method_item, null);
			pBox = (LinearLayout)rLayout.findViewById(R.id.remember_layout);
			brLine = rLayout.findViewById(R.id.divider_line);
			rLayout.setTag(item);
			ImageView lIco = (ImageView)rLayout.findViewById(R.id.pay_icon);
			setPayIcon(item.payType, lIco);
			TextView lblPay=(TextView)rLayout.findViewById(R.id.label_text);
			lblPay.setText(item.name);
			TextView lblChName=(TextView)rLayout.findViewById(R.id.sub_label_text);
			if(!StringUtils.isEmpty(item.channelName))
				lblChName.setText("("+item.channelName+")");
			ImageView	payicon =(ImageView)rLayout.findViewById(R.id.value_view);
			payicon.setTag(item.payType);
			checkIcons.add(payicon);
			pBox.setTag(item);
			itemLayouts.add(pBox);
			// With a surviving selection, its row is checked and its current checked state is
			// kept. Otherwise each row whose recommend is "1" is checked and takes the button tag,
			// so the last such row ends up as the selection.
			if(selectedMethod!=null){
				if(selectedMethod.payType.equals(item.payType)){
					//当前选定方式
					payicon.setImageResource(R.drawable.radio_checked);
	        		payButton.setTag(item);
					updateMethodBoxes(selectedMethod, true);
				}else{
					payicon.setImageResource(R.drawable.radio_unchecked);
				}
			}else{
				if("1".equals(item.recommend)){
					//默认选定
					payicon.setImageResource(R.drawable.radio_checked);
	        		payButton.setTag(item);
					updateMethodBoxes(item, false);
				}else{
					payicon.setImageResource(R.drawable.radio_unchecked);
				}
			}
			rLayout.setOnClickListener(new OnPayMethodClickListener(this));
			lBody.addView(rLayout);
		}
		// Hides the divider of the last row only.
		if(brLine!=null){
			brLine.setVisibility(View.INVISIBLE);
		}
		if(!hasCoupon){
			//不是优惠支付
			cDetailTxt.setVisibility(View.GONE);
		}else{
			// A synthetic item of type "33" replaces any chosen method, so submit pays with that
			// type.
			OrderItem tinfo = new OrderItem();
			tinfo.payType="33";
			payButton.setTag(tinfo);
			cDetailTxt.setVisibility(View.VISIBLE);
			cDetailTxt.setOnClickListener(new OnCouponClickListener(this));
		}

    }

	/**
	 * Shows the remember box only on the row whose payType equals item's, whose showRemember is
	 * "1", and whose type is in CHECKABLE_PAY_TYPES. All other boxes are hidden. With
	 * updateChecked false, item.checked is first set from defaultChecked.
	 */
	void updateMethodBoxes(OrderItem item, boolean updateChecked) {
		if(itemLayouts!=null && itemLayouts.size()>0){
			for (int i = 0; i < itemLayouts.size(); i++) {
				LinearLayout mControl = itemLayouts.get(i);
				OrderItem tag = (OrderItem)mControl.getTag();
				if(selectedFlag.equals(tag.showRemember) && item.payType.equals(tag.payType) && containsString(item.payType, OrderPayType.CHECKABLE_PAY_TYPES)){
					mControl.setVisibility(View.VISIBLE);
					if(!updateChecked){
						item.checked = selectedFlag.equals(item.defaultChecked);
					}
					CheckBox mCheck = (CheckBox)mControl.findViewById(R.id.remember_check_box);
					if(!StringUtils.isEmpty(tag.rememberText)){
						mCheck.setText(tag.rememberText);
					}
					// The listener is attached before setChecked, so a change of state here also
					// reaches it.
					mCheck.setOnCheckedChangeListener(new OnMethodCheckedListener(this));
					if(item.checked){
						mCheck.setChecked(true);
					}else{
						mCheck.setChecked(false);
					}
				}else{
					mControl.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Writes into the same OrderItem object that the button tag holds, which submitPayment later
	 * reads as the remember-card choice.
	 */
	void setSelectedChecked(boolean isChecked){
		if(payButton!=null && payButton.getTag()!=null &&  payButton.getTag() instanceof OrderItem){
			OrderItem mItem = (OrderItem)payButton.getTag();
			if(isSelectable(mItem))
				mItem.checked = isChecked;
			payButton.setTag(mItem);
		}
	}
	
	private boolean isSelectable(OrderItem item){
		return true;
	}
	
	
	/**
	 * Only types "49", "48", "55" and "64" set an icon; any other type keeps the layout's default
	 * image.
	 */
	private void setPayIcon(String payType, ImageView lIco) {
		if(lIco!=null){
			if("49".equals(payType)){
				lIco.setImageResource(R.drawable.pay_icon_49);
			}else if("55".equals(payType) || "64".equals(payType)){
				lIco.setImageResource(R.drawable.pay_icon_55);
			}else if("48".equals(payType)){
				lIco.setImageResource(R.drawable.pay_icon_48);
			}
		}
	}

	/**
     * 显示优惠活动及价格
     * @param dat
     */
	private void showOrderBanner(OrderInfo2 dat) {
    	LinearLayout lBody = (LinearLayout)getActivity().findViewById(R.id.order_info_layout);
    	lBody.removeAllViews();
    	
    	RelativeLayout rLayout = (RelativeLayout)ViewInflater.inflateView(getActivity(), 
				R.layout.order_pay_banner, null);
        RelativeLayout livImgLayout= (RelativeLayout)rLayout.findViewById(R.id.live_image_layout);
        ImageView oImgView = (ImageView)rLayout.findViewById(R.id.order_image);
        ImageView bImgView = (ImageView)rLayout.findViewById(R.id.live_image);
    	// Order type "2" with the second service code uses the live-image frame. Every other case
    	// shows the plain order image, and bImgView is pointed at it so that loading and sizing
    	// below work on whichever image is visible.
    	if("2".equals(dat.orderType) && "ujas56adfg9sdh3d".equals(dat.serviceCode)){
    		livImgLayout.setVisibility(View.VISIBLE);
    		oImgView.setVisibility(View.GONE);
    		
    	}else{
    		livImgLayout.setVisibility(View.GONE);
    		oImgView.setVisibility(View.VISIBLE);
    		bImgView = oImgView;
    	}
    	if(!StringUtils.isEmpty(dat.priceInfo.imageUrl)){
    		loadImage(bImgView, R.drawable.order_banner_default, dat.priceInfo.imageUrl);
    	}
    	int imgWidth = 0;
    	int imgHeight = 0;
    	// Measures the default banner drawable. The first decode reads bounds only; the second
    	// decodes at full size, leaving its dimensions in outWidth and outHeight. If decoding
    	// fails, both stay 0.
    	try {
    		final BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = true;
    		BitmapFactory.decodeResource(getResources(), R.drawable.order_banner_default, options);

    		options.inSampleSize = 1;
    		options.inJustDecodeBounds = false;
    		BitmapFactory.decodeResource(getResources(), R.drawable.order_banner_default, options);
    		imgWidth = options.outWidth;
    		imgHeight = options.outHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	RelativeLayout buyHdrLayout= (RelativeLayout)rLayout.findViewById(R.id.banner_header_layout);
    	TextView txtCHName = (TextView)rLayout.findViewById(R.id.banner_name_text);
    	TextView txtqipu = (TextView)rLayout.findViewById(R.id.banner_desc_text);
    	TextView txtdate = (TextView)rLayout.findViewById(R.id.banner_date_text);
    	txtCHName.setText(dat.priceInfo.name);
    	txtqipu.setText(dat.priceInfo.subTitle);
    	txtdate.setText(dat.priceInfo.dateText);
    	
    	RelativeLayout.LayoutParams pam1 = (RelativeLayout.LayoutParams)buyHdrLayout.getLayoutParams();
    	RelativeLayout.LayoutParams pam2 = (RelativeLayout.LayoutParams)bImgView.getLayoutParams();
    	//根据尺寸设置图片
    	if(imgHeight>0 && imgWidth>0){
    		pam1.height = imgHeight;
    		pam2.height = imgHeight;
    		pam2.width = imgWidth;
    	}
    	buyHdrLayout.setLayoutParams(pam1);
    	bImgView.setLayoutParams(pam2);
    	lBody.addView(rLayout);
    	
    	//显示价格
    	String payTxt = PayLogger.formatPrice(dat.priceInfo.price)+getString(R.string.price_unit);
    	SpannableStringBuilder style=new SpannableStringBuilder(payTxt);
        // The spans end at length-1, so the last character of the price text stays unstyled. For
        // "12.00" with a one-character unit, only "12.00" is colored and bold.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.price_color)),0,payTxt.length()-1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),0,payTxt.length()-1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    	addInfoRow(lBody, getActivity().getString(R.string.order_price_label), style, false);
    	if(payButton!=null){
    		//按钮
    		payButton.setText(getActivity().getString(R.string.submit_prefix)+payTxt);
    	}
	}
	
	/**
	 * Checks the icon whose tag equals the given payType and unchecks all the others.
	 */
	void selectIconByTag(String tag){
		if(checkIcons!=null && !StringUtils.isEmpty(tag)){
			for (int i = 0; i < checkIcons.size(); i++) {
				ImageView iconIm = checkIcons.get(i);
				if(tag.equals(iconIm.getTag())){
					iconIm.setImageResource(R.drawable.radio_checked);
				}else{
					iconIm.setImageResource(R.drawable.radio_unchecked);
				}
			}
		}
	}

	/**
	 * 排列支付方式
	 */
	private ArrayList<OrderItem> sortCoupons(ArrayList<OrderItem> codlist) {
	      // A null list becomes an empty list, and a one-item list is returned without sorting.
	      if(codlist==null) codlist = new ArrayList<OrderItem>();
	      if(codlist!=null && codlist.size()==1){
	    	  return codlist;
	      }
		  Collections.sort(codlist, new CouponComparator(this));
		  return codlist;
	}
	/**
	 * 请求订单
	 */
	void requestOrder(String couponCode) {
		// The held order is cleared first, so hasOrderItems is false until new data arrives.
		resetOrderInfo();
		showProgress(getActivity().getString(R.string.loading));
    	Uri requestUri = this.parseUriFromBundle(getArguments());
    	// Only a URI with this scheme is accepted; any other URI, or none, shows an error and
    	// closes the activity.
    	if(requestUri!=null && "iqiyi".equals(requestUri.getScheme())){
    		this.setUri(requestUri);
    		String pCode = requestUri.getQueryParameter("productid");
    		int service_code = -1;
    		try {
    			// A missing or non-numeric productid leaves -1, which getServiceCode maps to the
    			// empty default.
    			service_code = Integer.parseInt(pCode);
    		} catch (Exception e) {
    		}                 
    		String pid = requestUri.getQueryParameter("pid");
    		// These query values are kept in the page fields; submitPayment reads them again as
    		// aid, fc and fr.
    		pageRseat = requestUri.getQueryParameter("aid");
    		String amount = requestUri.getQueryParameter("amount");
    		String orderId = requestUri.getQueryParameter("orderId");
    		String auth_cookie = this.getUserCookie();
    		String userId = this.getUserId2();
    		pageBlock = requestUri.getQueryParameter("fc");
    		pageRpage = requestUri.getQueryParameter("fr");
    		String serviceCode = requestUri.getQueryParameter("serviceCode");
    		// An explicit serviceCode query parameter takes priority over the one derived from
    		// productid.
    		if(StringUtils.isEmpty(serviceCode)) {
				serviceCode = getServiceCode(service_code);
			}
    		
    		//创建request对象
			Request<OrderInfo2> request = new Request.Builder<OrderInfo2>()
					.url(OrderUrlBuilder.buildOrderUrl(getContext(), serviceCode, pid, amount, orderId, auth_cookie, userId,
							pageRseat, pageBlock, pageRpage, "", couponCode)).method(Request.Method.GET)
					.parser(new OrderParser2())
					.cacheMode(Request.CACHE_MODE.ONLY_NET, "", 0L).build(OrderInfo2.class);
			// The request skips the cache, and its result is handled by OrderResponseCallback.
			request.sendRequest(new OrderResponseCallback(this));
			
    	}else{
    		//非法地址
    		Toast.makeText(getActivity(), getString(R.string.order_error), Toast.LENGTH_SHORT).show();
    	 	getActivity().finish();
    	}
	}

	/**
	 * 重新加载订单
	 */
	final void reloadOrder(){
        bindActionListener(new OrderReloadCallback(this));
	}

	/**
	 * Maps product ids to service codes. 10003 and 10008 each have their own code, 10000 to 10002
	 * and 10004 to 10005 share one, and any other id, 10006 and 10007 included, returns the empty
	 * string.
	 */
	private String getServiceCode(int code) {
		String scode="";
		switch (code) {
		case 10000:
			scode = "lyksc7aq36aedndk";
			break;
		case 10001:
			scode = "lyksc7aq36aedndk";
			break;
		case 10002:
			scode = "lyksc7aq36aedndk";
			break;
		case 10003:
			scode = "8928c4e7b84d6dcc";
			break;
		case 10004:
			scode = "lyksc7aq36aedndk";
			break;
		case 10005:
			scode = "lyksc7aq36aedndk";
			break;
		case 10008:
			scode = "ujas56adfg9sdh3d";
			break;
		default:
			break;
		}
		return scode;
	}
	
	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.txt_submit){
            // Submitting needs the passport module to report a login (query 100) and an OrderItem
            // tag on the button; each missing condition gets its own toast.
            if(((Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100)))){
            	if(view.getTag()!=null && view.getTag() instanceof OrderItem){
            		PayLogger.log(getActivity(), "txt_submit"+((OrderItem)view.getTag()).name+"  "+((OrderItem)view.getTag()).checked+"  "+((OrderItem)view.getTag()).payType);
            		submitPayment((OrderItem)view.getTag());
                	// The submitted item becomes selectedMethod, so a later redraw keeps it
                	// selected.
                	this.selectedMethod = (OrderItem)view.getTag();
            	}else{
            		Toast.makeText(getActivity(), getString(R.string.select_pay_method), Toast.LENGTH_SHORT).show();
            	}
            }else{
        		Toast.makeText(getActivity(), getString(R.string.not_login), Toast.LENGTH_SHORT).show();
            }
		}
	}

	private void submitPayment(OrderItem orderItem) {
		if(payInfo!=null && orderItem!=null){
			showProgress(getActivity().getString(R.string.loading));
			PayRequest pinfo = new PayRequest();
			// A PayRequest is built only for the two service codes that showOrderInfo renders; for
			// any other code nothing is sent.
			if("lyksc7aq36aedndk".equals(payInfo.serviceCode) || "ujas56adfg9sdh3d".equals(payInfo.serviceCode)){
				pinfo.partner = payInfo.priceInfo.partner;
				pinfo.pid = payInfo.priceInfo.pid;
				pinfo.payType = orderItem.payType;
				pinfo.amount = payInfo.priceInfo.amount;
				pinfo.authCookie = getUserCookie();
				pinfo.aid = pageRseat;
				pinfo.userId = getUserId2();
				pinfo.extendInfo = "";
				pinfo.fc=pageBlock;
				pinfo.fr=pageRpage;
				pinfo.couponKey = payInfo.priceInfo.couponKey;
				// rememberCard is "1" only when the row offered remembering and its box is
				// checked; for type "64" this also arms the resume check in onResume.
				if(selectedFlag.equals(orderItem.showRemember) &&  orderItem.checked){
					pinfo.rememberCard="1";//记住该卡
					if("64".equals(orderItem.payType)){
						fromWxSign=true;
					}
				}else{
					pinfo.rememberCard="";
				}
				
				if(payHelper==null){
					payHelper = new PayHelper(getActivity(), mainHandler);
				}
				payHelper.pay(pinfo);
			}
		}
		
	}

	/**
	 * True only when order info, price info and a non-empty pay type list are all present.
	 */
	private boolean hasOrderItems() {
		return (this.payInfo !=null && payInfo.priceInfo!=null && 
				payInfo.payTypes != null && payInfo.payTypes.size()>0);
	}

	@Override
	public String getPageName() {
		return "OrderPayFragment";
	}
	    @Override
	    public void onActivityResult(int requestCode,int resultCode, Intent data) {
	        super.onActivityResult(requestCode,resultCode,data);
	        // Any result that carries a coupon with a non-empty key triggers a new order request
	        // with that key. The request and result codes are not checked.
	        if(data!=null && data.getExtras()!=null){
            	CouponInfo couInfo = (CouponInfo)data.getExtras().getSerializable("INTENT_DATA_VIP_COUPON");
            	if(couInfo!=null && !TextUtils.isEmpty(couInfo.getKey())){
            		this.selectedCoupon = couInfo;
            		this.skipReload =true;
            		requestOrder(couInfo.getKey());
            	}
	        }
	    }

	    /**
	     * Continues a pending payment through the helper, showing the loading progress first.
	     */
	    private void startPayment() {
	    	if(payHelper==null){
				payHelper = new PayHelper(getActivity(), mainHandler);
			}
	    	PayLogger.log(getActivity(), "orderpay fragment on resume ...........02");
	       	this.showProgress(getActivity().getString(R.string.loading));
	        payHelper.resumePay();	
		}


}
