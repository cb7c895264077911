/*
 * Builds a vertical list of pay-type rows from PayType data and keeps at most one row selected.
 * setPayTypes and setPayTypesWithHeader rebuild everything through reload. reload splits the types
 * by is_hide into a shown group and a folded group, sorts each group, and marks a single
 * recommended entry in the shown group. It then asks the IPayTypeItemViewAdapter to create and
 * bind one holder per row. Row clicks pass the guard and then the selection filter before
 * selectHolder moves the selection and rebinds the old and new rows. The fold button reveals the
 * folded group and reports this to the ExpandListener.
 */
package com.iqiyi.pay.paytype.view;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.pay.paytype.models.PayType;

import org.velreren.android.video.pay.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PayTypesView extends LinearLayout
{
	/**
	 * Holds the rows whose is_hide is not "0". It is null whenever the current list has no folded
	 * types.
	 */
	private LinearLayout foldContainer;
	private View expandButton;
	private LinearLayout expandContainer;
	/**
	 * Asked on every row click before the selection filter; when it returns false, the click
	 * changes nothing. selectByPayType does not consult it.
	 */
	PayTypesView.SelectGuard guard;
	/**
	 * Survives reload: a list rebuilt after the user opened the folded group starts opened, with
	 * the fold button hidden.
	 */
	boolean expanded;

	private IPayTypeItemViewAdapter viewFactory;
	private PayTypesView.ExpandListener expandListener;
	/**
	 * The row drawn as selected. createHolder sets it from the recommend flag and selectHolder
	 * moves it; reload resets it to null before rows are created.
	 */
	private PayTypesView.PayTypeHolder selectedHolder;
	/**
	 * Every row holder of the current list, shown and folded, in creation order; selectByPayType
	 * searches it from the front.
	 */
	private List<PayTypesView.PayTypeHolder> holders=new ArrayList<>();
	private SelectionFilter selectionFilter;

	public PayTypesView(Context context)
	{
		super(context);
		init(context);
	}

	public PayTypesView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public PayTypesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PayTypesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public void setSelectionFilter(SelectionFilter selectionFilter)
	{
		this.selectionFilter=selectionFilter;
	}

	public void setExpandListener(ExpandListener listener)
	{
		this.expandListener=listener;
	}


	public void setGuard(SelectGuard selectGuard)
	{
		this.guard=selectGuard;
	}

	public void setViewFactory(IPayTypeItemViewAdapter viewFactory)
	{
		this.viewFactory=viewFactory;
	}

	/**
	 * Rebuilds without a header, then lets selectPayType override the default recommended
	 * selection; an empty selectPayType keeps the default.
	 */
	public void setPayTypes(List<PayType> payTypes,String selectPayType)
	{
		reload(payTypes,false,"");

		selectByPayType(selectPayType);
	}
    /**
     * Same as setPayTypes, but first adds the header built by addHeader when showHeader is true;
     * buttonUrl becomes the header's tip text.
     */
    public void setPayTypesWithHeader(List<PayType> payTypes,String selectPayType,boolean showHeader,String buttonUrl)
    {
        reload(payTypes,showHeader,buttonUrl);

        selectByPayType(selectPayType);
    }

	/**
	 * Holders and the selection are reset before any row is created. The shown container is added
	 * before the folded one, and the fold button goes last, so the layout reads: header, shown
	 * rows, folded rows, button.
	 */
	private void reload(List<PayType> payTypes,boolean showHeader,String buttonUrl)
	{
		holders.clear();
		removeAllViews();
		selectedHolder=null;
        addHeader(showHeader,buttonUrl);
		HashMap<String,List<PayType>> body=groupByHide(payTypes);

		List<PayType> fold=new ArrayList<>();
		List<PayType> expand=new ArrayList<>();
		// A null or empty list makes groupByHide return null; both lists then stay empty and only
		// an empty shown container is added.
		if(body!=null&&!body.isEmpty())
		{
			fold=body.get("PT_GROUP_FOLD");
			expand=body.get("PT_GROUP_EXPAND");
		}
		// Without folded types, no fold container or button is created, so updateFoldVisibility
		// returns early.
		if(fold.isEmpty())
		{
			fillExpandContainer(expand);
		}else
		{
			fillExpandContainer(expand);
			fillFoldContainer(fold);
			addExpandButton();
		}
		updateFoldVisibility(expanded);
	}

	public PayType getSelectedPayType()
	{
		return selectedHolder==null?null:selectedHolder.payType;
	}
	
	/**
	 * When expand is true, shows the folded rows and hides the button; otherwise it only hides the
	 * folded rows. It does nothing without a fold container and then leaves expanded unchanged.
	 */
	private void updateFoldVisibility(boolean expand)
	{
		if(foldContainer==null)return;
		this.expanded=expand;
		if(expand)
		{
			foldContainer.setVisibility(VISIBLE);
			expandButton.setVisibility(GONE);
		}else
		{
			foldContainer.setVisibility(GONE);
		}
	}
    /**
     * With showHeader and a non-empty buttonUrl, adds a 50dp header with the pay-type title and a
     * clickable tip carrying buttonUrl, then a 1dp divider inset 15dp from the left. With
     * showHeader and an empty buttonUrl, adds only a 15dp coloured spacer.
     */
    private void addHeader(boolean showHeader,String buttonUrl)
    {
        if(showHeader)
        {
			if (!CommonUtils.isEmpty(buttonUrl)) {
				View view= inflate(getContext(), R.layout.p_paywall_paytype_header,null);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dipToPx(getContext(), 50));
				view.setLayoutParams(params);
				TextView textView= (TextView) view.findViewById(R.id.p_payment_type_txt);
				textView.setText(getContext().getString(R.string.p_order_pay_type));
				TextView button= (TextView) view.findViewById(R.id.p_paytype_tip);
				if(!CommonUtils.isEmpty(buttonUrl))
				{
					button.setText(buttonUrl);
					button.setVisibility(VISIBLE);
					button.setOnClickListener(new PayTypeLinkClickListener(this));
				}else
				{
					button.setVisibility(GONE);
				}
				addView(view);

				View divider=new View(getContext());
				divider.setBackgroundColor(getResources().getColor(R.color.common_divider_color));
				LayoutParams lineParam= new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dipToPx(getContext(),1));
				lineParam.leftMargin=CommonUtils.dipToPx(getContext(),15);
				divider.setLayoutParams(lineParam);
				addView(divider);
			} else {
				View divider=new View(getContext());
				divider.setBackgroundColor(getResources().getColor(R.color.BSA5_5));
				LayoutParams lineParam= new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dipToPx(getContext(),15));
				divider.setLayoutParams(lineParam);
				addView(divider);
			}
        }
    }

    /**
     * Keeps the first entry whose recommend is "1" and resets later ones to "0"; if no entry has
     * it, the first entry becomes recommended. Example: values "", "1", "1" become "", "1", "0",
     * and values "", "" become "1", "". The PayType objects are changed in place.
     */
    private List<PayType> markRecommend(List<PayType> body)
	{
		if (body==null) return null;
		int size=0;
		boolean hasRecommend=false;
		size=body.size();
		for(int i=0;i<size;i++)
		{
			if("1".equals(body.get(i).recommend))
			{
				if(!hasRecommend)
				{
					hasRecommend=true;
				}else
				{
					body.get(i).recommend="0";
				}
			}
		}
		if(!hasRecommend)
		{
			body.get(0).recommend ="1";
		}
		
		return body;
	}

	/**
	 * Blanks recommend on every folded type, so no folded row starts selected.
	 */
	private List<PayType> clearRecommend(List<PayType> body)
	{
		if(body==null)return null;
		for (PayType item:body)
		{
			item.recommend="";
		}
		
		return body;
	}
	
	/**
	 * Only is_hide "0" counts as shown; any other value, including the empty default, folds the
	 * type. Null entries are skipped. Each type's groupId is set to the key of its group. Returns
	 * a map holding both keys, or null for a null or empty input.
	 */
	private HashMap<String,List<PayType>> groupByHide(List<PayType> usable)
	{
		if(usable==null||usable.size()==0)return null;
		HashMap<String,List<PayType>> res=new HashMap<>();
		List<PayType> fold=new ArrayList<>();
		List<PayType> expand=new ArrayList<>();
		for(int index=0;index<usable.size();index++)
		{
			PayType payType=usable.get(index);
			if(payType==null)continue;
			if("0".equals(payType.is_hide))
			{
				payType.groupId="PT_GROUP_EXPAND";
				expand.add(payType);
			}else
			{
				payType.groupId="PT_GROUP_FOLD";
				fold.add(payType);
			}
		}
			
		List<PayType> topList=PayBaseModel.sort(expand);
		List<PayType> bottomList=PayBaseModel.sort(fold);
		
		// nothing is shown by default: show the hidden types instead and fold nothing
		if(topList.isEmpty())
		{
			topList=bottomList;
			bottomList=Collections.emptyList();
		}
		expand=markRecommend(topList);
		fold=clearRecommend(bottomList);
		res.put("PT_GROUP_FOLD",fold);
		res.put("PT_GROUP_EXPAND",expand);
		
		return res;
	}

	/**
	 * Also empties and forgets both containers, so the ensure methods build fresh ones on the next
	 * reload instead of reusing detached layouts.
	 */
	@Override
	public void removeAllViews()
	{
		if(expandContainer!=null)
		{
			expandContainer.removeAllViews();
			expandContainer=null;
		}
		if(foldContainer!=null)
		{
			foldContainer.removeAllViews();
			foldContainer=null;
		}
		super.removeAllViews();
	}

	/**
	 * The button gets a fixed id and a FoldButtonClickListener; updateFoldVisibility hides it once
	 * the fold is opened.
	 */
	private void addExpandButton()
	{
			expandButton=(RelativeLayout)inflate(getContext(),R.layout.p_paytype_header_container,null);
			((TextView)expandButton.findViewById(R.id.p_paytype_txt)).setText(getContext().getString(R.string.p_you_can_select));
			expandButton.setId(R.id.p_expand_paytype);
			addView(expandButton);
			expandButton.setOnClickListener(new FoldButtonClickListener(this));
	}

	private void fillFoldContainer(List<PayType> payTypes)
	{

		ensureFoldContainer();

		addHolders(payTypes,foldContainer);

	}

	/**
	 * An existing container is only emptied, so it keeps its place among this view's children.
	 */
	private void ensureFoldContainer()
	{
		if(foldContainer==null)
		{
			foldContainer=new LinearLayout(getContext());
			foldContainer.setBackgroundColor(Color.TRANSPARENT);
			foldContainer.setOrientation(LinearLayout.VERTICAL);
			foldContainer.setId(R.id.p_fold_layout);
			addView(foldContainer);
		}else
		{
			foldContainer.removeAllViews();
		}
	}

	private void fillExpandContainer(List<PayType> payTypes)
	{

		ensureExpandContainer();
		addHolders(payTypes,expandContainer);

	}

	private void ensureExpandContainer()
	{
		if(expandContainer==null)
		{
			expandContainer=new LinearLayout(getContext());
			expandContainer.setBackgroundColor(Color.TRANSPARENT);
			expandContainer.setOrientation(LinearLayout.VERTICAL);
			addView(expandContainer);
		}else
		{
			expandContainer.removeAllViews();
		}
	}


	/**
	 * The position passed on is the index within the given list, so folded rows count again from
	 * 0, and this is the position the SelectionFilter receives. last marks the final row of each
	 * group. A null holder or a holder without a view stops the loop, so the later rows of that
	 * group are not added.
	 */
	private void addHolders(List<PayType> payTypes,ViewGroup parentView)
	{

		for (int i = 0; i <payTypes.size() ; i++)
		{
			PayType payType=payTypes.get(i);
			boolean last=i==payTypes.size()-1;
			PayTypesView.PayTypeHolder holder= createHolder(payType,i,last);
			if (holder==null||holder.itemView==null) break;
			holders.add(holder);
			parentView.addView(holder.itemView);
			bindHolder(holder);
		}
	}

	/**
	 * Returns null when no view factory is set. The holder starts selected when its type's
	 * recommend is "1" and then becomes selectedHolder. The item view carries the holder as its
	 * tag, so PayTypeItemClickListener can find it.
	 */
	private PayTypesView.PayTypeHolder createHolder(PayType payType,int position,boolean last)
	{
		if(viewFactory==null)return null;
		PayTypesView.PayTypeHolder holder=viewFactory.onCreateViewHolder(getContext(),payType, position,this);
		holder.last=last;
		updateRecommendState(holder);
		if(holder.selected)
		{
			selectedHolder=holder;
		}
		holder.itemView.setTag(holder);
		holder.itemView.setId(R.id.p_paytype_layout);
		holder.itemView.setOnClickListener(new PayTypeItemClickListener(this));
		return holder;
	}



	private void bindHolder(PayTypesView.PayTypeHolder holder)
	{
		if(viewFactory==null)return;
		viewFactory.onUpdateView(holder,this);
	}

	/**
	 * Allows the selection when no filter is set or the holder is null; otherwise the filter
	 * decides from the pay type and its position within its group.
	 */
	private boolean canSelect(PayTypesView.PayTypeHolder holder)
	{
		return selectionFilter==null||holder==null||selectionFilter.accept(holder.payType,holder.position);
	}

	final void notifyExpandListener()
	{
		if(this.expandListener!=null)
		{
			this.expandListener.onExpandChanged(expanded);
		}
	}

	/**
	 * Clears and rebinds the previous row before marking and rebinding the new one, so the factory
	 * redraws both. Picking the current row again leaves it selected after two rebinds.
	 */
	private void selectHolder(PayTypesView.PayTypeHolder holder)
	{
		if(selectedHolder!=null)
		{
			selectedHolder.selected=false;
			bindHolder(selectedHolder);
		}
		selectedHolder=holder;
		selectedHolder.selected=true;
		bindHolder(selectedHolder);
	}
	
	/**
	 * Matches on PayType.payType, and the first matching holder wins. Empty input, a value that is
	 * already selected, or no match leave the selection unchanged.
	 */
	public void selectByPayType(String payType)
	{
		if(CommonUtils.isEmpty(payType))
			return;
		if(selectedHolder!=null&&selectedHolder.payType!=null&&TextUtils.equals(selectedHolder.payType.payType,payType))return;
		for (PayTypesView.PayTypeHolder holder:holders)
		{
			if(holder.payType!=null&&TextUtils.equals(holder.payType.payType,payType))
			{
				selectHolder(holder);
				break;
			}
		}
	}
	
	/**
	 * The default selection comes only from the recommend flag set by markRecommend or
	 * clearRecommend.
	 */
	private void updateRecommendState(PayTypesView.PayTypeHolder holder)
	{
		holder.selected = "1".equals(holder.payType.recommend);
	}

	public interface ExpandListener
	{
		void onExpandChanged(boolean expandedNow);
	}

	public interface SelectGuard
	{
		boolean isSelectable();
	}

	public interface SelectionFilter
	{
		boolean accept(PayType payType, int position);
	}

	private void init(Context context)
	{

	}

	/**
	 * Row state shared with IPayTypeItemViewAdapter: onCreateViewHolder builds it, and
	 * onUpdateView is called after it is created and whenever selected changes. itemView stays
	 * package-private, so only this view sets its tag, id and click listener.
	 */
	public static abstract class PayTypeHolder
	{
		public PayType payType;
		public int position;
		public boolean selected;
		public boolean last;
		View itemView;

		public PayTypeHolder(View itemView,PayType payType,int position)
		{
			this.payType=payType;
			this.position=position;
			this.itemView=itemView;
		}

		public Context getContext()
		{
			return itemView.getContext();
		}

		public Resources getResources()
		{
			return itemView.getContext().getResources();
		}
	}

	/** Header tip link: opens its text in a browser when the text is a web address. */
	static final class PayTypeLinkClickListener implements View.OnClickListener
	{
		private final PayTypesView view;

		PayTypeLinkClickListener(PayTypesView view)
		{
			this.view=view;
		}

		@Override
		public void onClick(View v)
		{
			CharSequence text=v instanceof TextView?((TextView)v).getText():null;
			String url=text==null?"":text.toString().trim();
			if(url.startsWith("http://")||url.startsWith("https://"))
			{
				Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				// Starting an activity from a context that is not an Activity requires a new task,
				// and this view's context is not guaranteed to be one.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try
				{
					view.getContext().startActivity(intent);
				}catch(ActivityNotFoundException e)
				{
					// no browser: the tip stays as plain text
				}
			}
		}
	}

	/** The "you can select" button under the list: opens the folded pay types and tells the expand listener. */
	static final class FoldButtonClickListener implements View.OnClickListener
	{
		private final PayTypesView view;

		FoldButtonClickListener(PayTypesView view)
		{
			this.view=view;
		}

		@Override
		public void onClick(View v)
		{
			// The state is updated before the listener is called, so the listener receives
			// expandedNow as true.
			view.updateFoldVisibility(true);
			view.notifyExpandListener();
		}
	}

	/** A pay-type row (its holder in the tag): selected when the guard and the selection filter allow it. */
	static final class PayTypeItemClickListener implements View.OnClickListener
	{
		private final PayTypesView view;

		PayTypeItemClickListener(PayTypesView view)
		{
			this.view=view;
		}

		@Override
		public void onClick(View v)
		{
			Object tag=v.getTag();
			if(!(tag instanceof PayTypesView.PayTypeHolder))return;
			// The guard is asked before the filter; a refusal by either leaves the current
			// selection as it is.
			if(view.guard!=null&&!view.guard.isSelectable())return;
			PayTypesView.PayTypeHolder holder=(PayTypesView.PayTypeHolder)tag;
			if(!view.canSelect(holder))return;
			view.selectHolder(holder);
		}
	}

}
