/*
 * Adapts a list of QiDouProduct to rows that show an amount, its price and an optional promotion
 * label, and tracks which product is checked. selectProduct checks the matching products, unchecks
 * the rest, notifies the SelectListener and calls notifyDataSetChanged. getView then rebinds each
 * row, and bindItemView paints checked rows with the colour strings from setColors. An editable
 * product lets the user type an amount. The adapter-wide editing flag decides whether its checked
 * row shows the stored amount or an open number field with the keyboard.
 */
package com.iqiyi.pay.qidou.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.utils.ColorUtils;
import com.iqiyi.basepay.utils.CommonUtils;
import com.iqiyi.basepay.utils.PriceUtils;
import com.iqiyi.pay.qidou.models.QiDouProduct;

import org.velreren.android.video.pay.R;

import java.util.ArrayList;

public class QiDouOrderAdapter extends BaseAdapter
{
	/**
	 * Used to inflate rows, read strings and show or hide the keyboard.
	 */
	Activity activity;
	private ArrayList<QiDouProduct> products=null;
	private String checkedBgColor;
	private String checkedTextColor;
	private String promotionBgColor;
	int columnCount;
	
	private SelectListener selectListener;
	
	/**
	 * Passed with each amount to PriceUtils.formatPrice; it is 100 unless setExchangeRate changes
	 * it.
	 */
	double exchangeRate=100;
	
	private String amountText="";
	/**
	 * Set once the first bound editable row gets an AmountTextWatcher. From then on, no other
	 * EditText gets one, even after setProducts.
	 */
	private boolean watcherAttached;
	/**
	 * One flag for the whole adapter, true while the checked editable product shows its input
	 * field. selectProduct toggles it, and binding any unchecked editable row resets it.
	 */
	private boolean editing;
	
	@Override
	public Object getItem(int position)
	{
		return getProduct(position);
	}

	public QiDouOrderAdapter(Activity activity)
	{
		this.activity=activity;
	}

	public void setSelectListener(SelectListener selectListener)
	{
		this.selectListener=selectListener;
	}
	
	public void setColors(String checkedBgColor,String checkedTextColor,String promotionBgColor)
	{
		this.checkedBgColor=checkedBgColor;
		this.checkedTextColor=checkedTextColor;
		this.promotionBgColor=promotionBgColor;
	}
	
	public void setProducts(ArrayList<QiDouProduct> products)
	{
		this.products=products;
		notifyDataSetChanged();
	}

	public void setColumnCount(int screenWidth,int columnCount)
	{
		this.columnCount=columnCount;
	}
	public void setExchangeRate(double d)
	{
		this.exchangeRate=d;
	}
	@Override
	public int getCount()
	{
		if(products==null)return 0;
		return products.size();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Returns null when no list is set or the position is past the end of the list.
	 */
	public QiDouProduct getProduct(int position)
	{
		if (products == null || position >= products.size()) return null;
		return products.get(position);
	}

	/**
	 * Reuses convertView when one is given; a position with no product returns the view unbound.
	 * Editable rows clear the amount labels here and leave them to bindItemView; fixed rows show
	 * the amount with its unit and the formatted price. The product is set as the tag of the input
	 * field, the input layout and the row, so click handlers and selectByView can find it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		QiDouProduct item;
		if(convertView==null)
		{
			convertView=View.inflate(activity, R.layout.p_qidou_order_item, null);
		}
		item=getProduct(position);
		if(item==null)return convertView;

		
		EditText edit=(EditText)convertView.findViewById(R.id.p_input_qidou_num);
		TextView qidouNum=(TextView)convertView.findViewById(R.id.p_qidou_amount);
		TextView qidouUnit=(TextView)convertView.findViewById(R.id.p_qidou_unit);
		TextView promm=(TextView)convertView.findViewById(R.id.p_sale_promotion);
		LinearLayout inputLayout=(LinearLayout)convertView.findViewById(R.id.p_input_qidou_layout);
		
		if(item.canEdit)
		{
			edit.setFocusable(true);
			edit.setTag(item);
			
			if(!watcherAttached)
			{
				attachWatcher(item,edit,qidouNum);
			}
			qidouNum.setText("");
			qidouUnit.setText("");
		}else
		{
			edit.setFocusable(false);
			qidouNum.setText(item.amount+activity.getString(R.string.p_qidou_unit));
			edit.setText(PriceUtils.formatPrice(item.amount, exchangeRate));
			qidouUnit.setText(activity.getString(R.string.p_rmb_fen_unit));
		}
		if(!CommonUtils.isEmpty(item.sale_promotion))
		{
			promm.setVisibility(View.VISIBLE);
			promm.setText(item.sale_promotion);
			promm.setTextColor(ColorUtils.parseColor(checkedTextColor));
			promm.setBackgroundColor(ColorUtils.parseColor(promotionBgColor));
			// An unchecked product's promotion label is drawn half transparent.
			if (!item.isChecked){
				promm.setAlpha(0.5f);
			}else {
				promm.setAlpha(1);
			}
		}else
		{
			promm.setVisibility(View.GONE);
		}
		inputLayout.setTag(item);
		inputLayout.setOnClickListener(new ProductClickListener(this));

		bindItemView(convertView,item);
		convertView.setTag(item);
		return convertView;
	}
	private void attachWatcher(QiDouProduct product,EditText edit,TextView qidouNum)
	{
				if(edit!=null)
				{
					edit.addTextChangedListener(new AmountTextWatcher(this,product,edit,qidouNum));
					watcherAttached=true;
				}
	}

	/**
	 * Ignores views whose tag is not a QiDouProduct, for example rows returned unbound by getView.
	 */
	public void selectByView(View view,boolean withGoldAmountGift)
	{
		if (products == null || view.getTag() == null || !(view.getTag() instanceof QiDouProduct)) return;

		QiDouProduct item=(QiDouProduct)view.getTag();
		selectProduct(item,withGoldAmountGift);
	}
	public void select(QiDouProduct product)
	{
		selectProduct(product,false);
	}
	/**
	 * Products match on equal amount and equal index; each match is checked and reported, and
	 * every other product is unchecked. For an editable match, editing is computed before
	 * isChecked is set. A first tap on an unchecked row gives false (amount shown), and each tap
	 * on the already checked row flips it, so taps alternate between amount and input. An editable
	 * match also sends a second callback with a null product.
	 */
	public void selectProduct(QiDouProduct product,boolean withGoldAmountGift)
	{
		if (products != null &&product!=null)
		{
			for (QiDouProduct item:products)
			{
				if(item.amount.equals(product.amount)&&item.index==product.index)
				{
					if(item.canEdit)editing=item.isChecked&&!editing;
					item.isChecked=true;
					notifyProductSelected(item,withGoldAmountGift);
					if(item.canEdit)notifyEditSelected(withGoldAmountGift);
				}else
				{
					item.isChecked=false;
				}
			}

		}
		// Runs even when nothing matched, so rows rebind and bindItemView shows the edit mode.
		notifyDataSetChanged();
	}

	/**
	 * Checked rows use checkedTextColor for all three texts and a rounded background tinted with
	 * checkedBgColor; unchecked rows use resource colours and a plain rounded background. For an
	 * editable product, the checked state goes to toggleEdit, and the unchecked state clears
	 * editing and redraws the stored amount. Fixed products keep the input field unfocusable.
	 */
	private void bindItemView(View view,QiDouProduct item)
	{
		LinearLayout parent=(LinearLayout)view.findViewById(R.id.p_qidou_item);
		parent.setSelected(item.isChecked);
		View inputLayout=view.findViewById(R.id.p_input_qidou_layout);

		TextView qidouNum=(TextView)view.findViewById(R.id.p_qidou_amount);
		EditText edit=(EditText)view.findViewById(R.id.p_input_qidou_num);
		TextView qidouUnit=(TextView)view.findViewById(R.id.p_qidou_unit);
		qidouNum.setSelected(item.isChecked);
		if (item.isChecked)
		{
			qidouNum.setTextColor(ColorUtils.parseColor(checkedTextColor));
			qidouUnit.setTextColor(ColorUtils.parseColor(checkedTextColor));
			edit.setTextColor(ColorUtils.parseColor(checkedTextColor));
			GradientDrawable drawable=(GradientDrawable)parent.getResources().getDrawable(R.drawable.p_corners_gold_text_bg);
			drawable.setColor(ColorUtils.parseColor(checkedBgColor));
			parent.setBackgroundDrawable(drawable);
		}else{
			qidouNum.setTextColor(qidouNum.getResources().getColor(R.color.qidou_amount_text));
			qidouUnit.setTextColor(qidouUnit.getResources().getColor(R.color.qidou_card_amount_text_color));
			edit.setTextColor(edit.getResources().getColor(R.color.qidou_card_amount_text_color));
			parent.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.p_corners_qidou_text_bg));
		}
		inputLayout.setSelected(item.isChecked);
		edit.setSelected(item.isChecked);
		if (item.canEdit)
		{
			if (item.isChecked)
			{
				toggleEdit(item,qidouNum,edit,qidouUnit);
			} else
			{
				editing=false;
				refreshAmount(item,qidouNum,edit,qidouUnit);
			}
		}else
		{
			edit.setFocusable(false);
			edit.setFocusableInTouchMode(false);
		}
	}

	/**
	 * Hides the keyboard first. An empty amount or "-1" counts as no amount and shows the hint;
	 * any other value shows the amount and price.
	 */
	private void refreshAmount(QiDouProduct item,TextView qidouNum,EditText edit,TextView qidouUnit)
	{

		CommonUtils.hideSoftKeyboard(activity);
		if(CommonUtils.isEmpty(item.amount)||"-1".equals(item.amount))
		{
			showEmptyInput(qidouNum,edit,qidouUnit);
		}
		else 
		{
			showAmount(item,qidouNum,edit,qidouUnit);
		}
	
	}

	private void toggleEdit(QiDouProduct item,TextView qidouNum,EditText edit,TextView qidouUnit)
	{
		
		// Without an amount the field always opens for typing; with one, each selection alternates
		// between showing the amount and reopening input.
		if(CommonUtils.isEmpty(item.amount)||"-1".equals(item.amount))
		{
			showEditing(qidouNum,edit,qidouUnit);
		}else
		{
			if(editing)
			{
				showEditing(qidouNum,edit,qidouUnit);
			}else
			{
				showAmount(item,qidouNum,edit,qidouUnit);
			}
		}
	}
	/**
	 * The hint is written into the field itself, and the field is made unfocusable, so it takes no
	 * input until showEditing runs.
	 */
	private void showEmptyInput(TextView unit,EditText edit,TextView qidouUnit)
	{
		edit.setText(activity.getString(R.string.p_qidou_edit_hint));
		unit.setText("");
		edit.setCursorVisible(false);
		edit.setFocusable(false);
		edit.setFocusableInTouchMode(false);
		qidouUnit.setText("");
	}

	/**
	 * Hides the cursor but leaves focusability as it was.
	 */
	private void showAmount(QiDouProduct item,TextView unit,EditText edit,TextView qidouUnit)
	{
		edit.setText(PriceUtils.formatPrice(item.amount, exchangeRate));
		qidouUnit.setText(activity.getString(R.string.p_rmb_fen_unit));
		unit.setText(item.amount+activity.getString(R.string.p_qidou_unit));
		edit.setCursorVisible(false);
	}

	/**
	 * Clears the field, shows the typing label, then makes the field focusable and requests focus
	 * before restricting input to numbers. The focus comes first so that showKeyboard can find the
	 * field as the activity's focused view.
	 */
	private void showEditing(TextView unit,EditText edit,TextView qidouUnit)
	{
		edit.setText("");
		unit.setText(activity.getString(R.string.p_qidou_inputing));
		edit.setFocusableInTouchMode(true);
		edit.setFocusable(true);
		edit.requestFocus();
		edit.setCursorVisible(true);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);

		// 弹出虚拟键盘
		showKeyboard(activity);

		qidouUnit.setText(activity.getString(R.string.p_rmb_fen_unit));
	}
	
	final void notifyProductSelected(QiDouProduct product,boolean withGoldAmountGift)
	{
		if(this.selectListener!=null)
		{
			this.selectListener.onProductSelected(product,withGoldAmountGift);
		}
	}

	/**
	 * Reports the editable choice as a null product, right after notifyProductSelected has sent
	 * the product itself.
	 */
	final void notifyEditSelected(boolean withGoldAmountGift)
	{
		this.notifyProductSelected(null,withGoldAmountGift);
	}
	
	final void notifySelectionCleared()
	{
		if(this.selectListener!=null)
		{
			this.selectListener.onSelectionCleared();
		}
	}

	public interface SelectListener
	{
		void onSelectionCleared();
		void onProductSelected(QiDouProduct product,boolean withGoldAmountGift);
	}
	public String getAmountText()
	{
		return amountText;
	}

	public void setAmountText(String amountText)
	{
		this.amountText=amountText;
	}

	/**
	 * Lets callers set the flag that toggleEdit reads on the next bind of a checked editable row.
	 */
	public void setEditing(boolean editing)
	{
		this.editing=editing;
	}
	
	/**
	 * Shows the keyboard for the focused view when one exists; otherwise it falls back to
	 * toggleSoftInput. A null activity does nothing.
	 */
	private void showKeyboard(Activity act)
	{
		if (act != null) {
			InputMethodManager m = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			View currentFocus = act.getCurrentFocus();
			if (currentFocus != null) {
				m.showSoftInput(act.getCurrentFocus(), 0);
				return;
			}
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
