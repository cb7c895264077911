/*
 * Runs a recharge page for buying an in-app currency: the user picks an amount card and a payment
 * channel from cashier data, and the page then starts an order payment. onCreate reads an access
 * code from the URI in the fragment arguments. Each onResume rebinds views from the host activity
 * and refreshes the page, which either renders the cached orderInfo or asks the host
 * QYCommonPayActivity for pay info. The chosen channel lives in selectedOption and is mirrored on
 * the submit button's tag. The chosen card lives in selectedCard, set by handlePayResult.
 * submitRecharge checks both, and the amount range, before calling startOrderPay.
 */
package org.velreren.android.video.pay.common.payviews;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.QYCommonPayActivity;
import org.velreren.android.video.pay.common.adapters.QiDouOrderAdapterNew;
import org.velreren.android.video.pay.common.presenter.TelPayLauncher;
import org.velreren.android.video.pay.common.models.AmountItem;
import org.velreren.android.video.pay.common.models.CashierData;
import org.velreren.android.video.pay.common.models.ChannelItem;
import org.velreren.android.video.pay.utils.PayChecker;
import org.velreren.basecore.utils.ViewInflater;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.utils.ApkInfoUtil;

public class QiDouRechargeFragment extends CommonPayBase implements View.OnClickListener
{
    private RelativeLayout loginPrompt = null;
    private RelativeLayout orderContainer = null;
    private GridView optionGrid = null;
    private QiDouOrderAdapterNew optionAdapter = null;
    /**
     * Default access code. parseArguments may replace it with the URI's query value, and
     * loadPayInfo puts a default back if it ends up empty or null.
     */
    private String accessCode = "qiyigphone";
    private AmountItem selectedCard = null;
    protected CashierData orderInfo = null;
    private TextView balanceText = null;
    private TextView payButton = null;
    protected ChannelItem selectedOption = null;
    /**
     * Rebuilt by every renderOptions call. Each icon's tag holds its channel payType, which
     * highlightIcon matches against.
     */
    private ArrayList<ImageView> optionIcons = new ArrayList<ImageView>();
    private ArrayList<LinearLayout> optionLayouts = new ArrayList<LinearLayout>();
    private TextView selectedOptionView = null;
    /**
     * Created in a field initializer, so createHandler runs during construction. A subclass
     * override runs before that subclass's own fields are initialized and must not depend on them.
     */
    private RechargeHandler handler = createHandler();
    protected View telPayEntry = null;
	@Override
	protected Handler showToastError() {
		// Hands the base class the same handler the amount adapter receives, so a subclass that
		// overrides createHandler changes both.
		return getSharedHandler();
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qidou_recharge, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed once at creation, so the access code survives later pause and resume cycles.
        parseArguments();
    }

	@Override
	public void onResume() {
		super.onResume();
		// All views are looked up through the activity, not the fragment root, so the fragment's
		// layout must already be attached to the activity before onResume.
		bindViews();

		setActivityTitle(getActivity(), getString(R.string.qidou_title));
		// Passing true lets an already loaded orderInfo re-render without a new network request.
		refreshPage(true);
	}

	private void parseArguments()
	{
		Bundle arguments = getArguments();
		//get access code if passed
		Uri targetUri = this.parseUriFromBundle(arguments);
		// Only the "iqiyi" scheme is honoured. If the query parameter is absent, getQueryParameter
		// returns null, and loadPayInfo later replaces the null with a default.
		if (targetUri != null && "iqiyi".equals(targetUri.getScheme())) {
			accessCode = targetUri.getQueryParameter("access_code");
		}
	}

	public boolean bindViews() {
		loginPrompt = (RelativeLayout) getActivity().findViewById(R.id.login_layout);
		orderContainer = (RelativeLayout) getActivity().findViewById(R.id.order_layout);
		LinearLayout amountLayout = ((LinearLayout)getActivity().findViewById(R.id.amount_layout));
		amountLayout.setVisibility(View.GONE);

		optionGrid = (GridView) getActivity().findViewById(R.id.amount_grid);
		balanceText = (TextView) getActivity().findViewById(R.id.balance_text);
		payButton = (TextView) getActivity().findViewById(R.id.pay_button);
		payButton.setOnClickListener(this);

		TextView acountSettingBtn = (TextView)getActivity().findViewById(R.id.account_button);
		acountSettingBtn.setOnClickListener(this);

		selectedOptionView = (TextView)getActivity().findViewById(R.id.submit_button);
		selectedOptionView.setOnClickListener(this);

        //telPay entry
        telPayEntry = getActivity().findViewById(R.id.tel_pay_entry);
        telPayEntry.setOnClickListener(this);

		View headerView = getHeaderView(getActivity());
		if (null != headerView) {
			headerView.setOnClickListener(new HelpClickListener(this));
		}

		// Always returns false; the subclass override passes this value through unchanged.
		return false;
	}

	private void refreshPage(boolean paySuccess)
	{
		super.onDataLoaded(null);
		boolean loggedIn = PayChecker.isLoggedIn();

		if (!loggedIn)
		{
			loginPrompt.setVisibility(View.VISIBLE);
			orderContainer.setVisibility(View.GONE);
		}
		else
		{
			loginPrompt.setVisibility(View.GONE);
			// Cached data is reused only when paySuccess is true. Otherwise the container goes
			// INVISIBLE, keeping its layout space, while loadPayInfo fetches fresh data.
			if ((orderInfo != null) && (paySuccess == true)) {
			    renderOrder(orderInfo, paySuccess);
			}
			else
			{
				orderContainer.setVisibility(View.INVISIBLE);
				loadPayInfo();
			}
		}
	}

	void renderOrder(CashierData orderData, boolean paySuccess)
	{
		// When there is no data, or the fragment is detached or its activity is finishing, it
		// requests the order again instead of touching views.
		if (orderData == null || this.getActivity() == null || this.getActivity().isFinishing() || !this.isAdded())
		{
			requestOrder();
			return;
		}

		orderContainer.setVisibility(View.VISIBLE);

		ArrayList<AmountItem> cards = orderData.amountList;
		if ((cards != null) && (cards.size() > 0))
		{
			orderContainer.setVisibility(View.VISIBLE);
			if (optionAdapter == null) {
				optionAdapter = new QiDouOrderAdapterNew(getActivity());
			}
			if (optionAdapter.getHandler() == null) {
				optionAdapter.setHandler(handler);
			}

			optionGrid.setAdapter(optionAdapter);
			optionAdapter.setItems(cards, !paySuccess);
			optionAdapter.notifyDataSetChanged();

			// Each card whose checked flag is "1" is passed to the adapter's selectEntry, in list
			// order.
			for (AmountItem item : cards)
			{
				if ("1".equals(item.checked))
				{
					optionAdapter.selectEntry(item);
				}
			}

			// Channels are rendered only when there is at least one amount card.
			renderOptions(orderData, true);
		}
		else
		{
		    // if amount list is empty
			requestOrder();
		}

		// This runs in both branches and reads the orderInfo field, not the orderData argument, as
		// does updateTelEntry. orderInfo must therefore be non-null here, even after the
		// empty-list branch has re-requested the order.
		payButton.setText(getTitleText());
		renderTips(orderData);

        updateTelEntry();
	}

    protected void updateTelEntry()
    {
        // Only a showMobileRecharge value of exactly 1 shows the phone-bill entry; any other value
        // hides it.
        telPayEntry.setVisibility(orderInfo.showMobileRecharge == 1 ? View.VISIBLE : View.GONE);
    }

	protected String getTitleText() {
		return orderInfo.restBalance;
	}

	private void renderTips(CashierData orderData)
	{
		LinearLayout tipsLayout = (LinearLayout) getActivity().findViewById(R.id.tips_layout);
		// Old tips are removed first so repeated renders don't stack duplicates. Null or empty tip
		// strings are skipped.
		tipsLayout.removeAllViews();

		if (orderData != null)
		{
			List<String> tips = orderData.productDescriptions;
			if (tips != null)
			{
				for (String tip : tips)
				{
					if (!TextUtils.isEmpty(tip))
					{
						TextView redLabel = (TextView) View.inflate(getActivity(), R.layout.tip_item, null);
						redLabel.setText(tip);
						tipsLayout.addView(redLabel);
					}
				}
			}
		}
	}

	private void renderOptions(CashierData orderData, boolean reSelect)
	{
		LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.channel_layout);
		// Cleared before rebuilding, for the same reason as the tips list; the header row is
		// re-added first.
		layout.removeAllViews();

		RelativeLayout headerView = (RelativeLayout) ViewInflater.inflate(getActivity(), R.layout.channel_header, null);
		((TextView) headerView.findViewById(R.id.item_title)).setText(getActivity().getString(R.string.pay_channel_title));
        if (!TextUtils.isEmpty(orderData.channelTip)) {
            ((TextView) headerView.findViewById(R.id.item_subtitle)).setText(orderData.channelTip);
            ((TextView) headerView.findViewById(R.id.item_subtitle)).setVisibility(View.VISIBLE);
        }
        else {
            ((TextView) headerView.findViewById(R.id.item_subtitle)).setVisibility(View.GONE);
        }
		layout.addView(headerView);

		List<ChannelItem> options = sortOptions(orderData.channelList);
		optionIcons.clear();
		optionLayouts.clear();
		View dividerLine = null;
		boolean optionOffered = false;
		// Keeps the earlier channel only if its payType is still offered. Example: with B selected
		// before and the new list A, C(default), selectedOption is cleared and C becomes checked.
		for (ChannelItem offered : options)
		{
			if (selectedOption != null && selectedOption.payType.equals(offered.payType))
				optionOffered = true;
		}
		if (!optionOffered)
			selectedOption = null;

		for (int i = 0; i < options.size(); i++)
		{
		    ChannelItem item = options.get(i);

			RelativeLayout optionRow = (RelativeLayout) ViewInflater.inflate(getActivity(), R.layout.channel_item, null);
			LinearLayout optionContainer = (LinearLayout) optionRow.findViewById(R.id.item_container);
			// After the loop this holds the divider of the last row only.
			dividerLine = optionRow.findViewById(R.id.item_divider);
			optionRow.setTag(item);

			ImageView channelImage = (ImageView) optionRow.findViewById(R.id.item_icon);
			loadPayIcon(item.payType, channelImage);
			((TextView) optionRow.findViewById(R.id.item_title)).setText(item.name);

			TextView amtLabel = (TextView) optionRow.findViewById(R.id.item_subtitle);
			if (!StringUtils.isEmpty(item.promotion)) {
			    amtLabel.setText("(" + item.promotion + ")");
			}

			ImageView selectionMark = (ImageView) optionRow.findViewById(R.id.item_mark);
			selectionMark.setTag(item.payType);
			optionIcons.add(selectionMark);

            optionContainer.setTag(item);
            optionLayouts.add(optionContainer);

			// An earlier choice survives a re-render when its payType still exists. If there was no
			// earlier choice, or it is no longer offered, defaultFlag "1" decides.
			// selectedOption.payType must be non-null here.
			if (selectedOption != null)
			{
				if (selectedOption.payType.equals(item.payType))
				{
					selectionMark.setImageResource(R.drawable.radio_checked);
					// setSelectedOption updates selectedOption at once, so later rows in this loop
					// compare against it. Example: for A, B(default "1"), C(default "1"), B is
					// checked and selected, while C fails the payType match and stays unchecked.
					setSelectedOption(item);
				}
				else
				{
					selectionMark.setImageResource(R.drawable.radio_unchecked);
				}
			}
			else
			{
				if ("1".equals(item.defaultFlag))
				{
					selectionMark.setImageResource(R.drawable.radio_checked);
					setSelectedOption(item);
				}
				else
				{
					selectionMark.setImageResource(R.drawable.radio_unchecked);
				}
			}

			optionRow.setOnClickListener(new OptionClickListener(this));
			layout.addView(optionRow);
		}

		if (dividerLine != null)
		{
			dividerLine.setVisibility(View.INVISIBLE);   // hide the last divider
		}
	}

	void setSelectedOption(ChannelItem selectedOption)
	{
		// If the submit view is not bound yet, the choice is dropped and selectedOption keeps its
		// old value.
		if (selectedOptionView == null) return;

		selectedOptionView.setTag(selectedOption);
		syncSelectedOption();
	}

	private void syncSelectedOption()
	{
	    try
	    {
	        if (selectedOptionView != null && selectedOptionView.getTag() != null && selectedOptionView.getTag() instanceof ChannelItem)
	        {
	            selectedOption = (ChannelItem)selectedOptionView.getTag();
	        }
	    }
	    catch (Exception e)
	    {
	        selectedOption = null;
	    }
	}

	/**
	 * @param channels
	 *            channel list
	 * @return sorted channel list
	 */
	private List<ChannelItem> sortOptions(List<ChannelItem> channels)
	{
		// A null list becomes an empty one so the caller's loops run zero times.
		if (channels == null) {
			channels = new ArrayList<ChannelItem>();
		}
		// if only one option, not need to sort
		if (channels == null || channels.size() != 1)
		{
			// Collections.sort reorders the given list in place, so orderData.channelList itself
			// ends up sorted.
			Collections.sort(channels, new OptionComparator(this));
		}

		return channels;
	}

    private void loadPayIcon(String id, ImageView imageView)
    {
    }

    void highlightIcon(String option)
    {
	    // A null or empty payType leaves every mark unchanged. Otherwise exactly the icons whose
	    // tag equals it are checked, and all others are cleared.
	    if (optionIcons != null && !StringUtils.isEmpty(option))
	    {
	        for (int i = 0; i < optionIcons.size(); i++)
	        {
	            ImageView curIcon = optionIcons.get(i);
	            if (option.equals(curIcon.getTag()))
	            {
	                curIcon.setImageResource(R.drawable.radio_checked);
	            }
	            else
	            {
	                curIcon.setImageResource(R.drawable.radio_unchecked);
	            }
	        }
	    }
    }

	@Override
	public void onClick(View v)
	{
		// Clicks arriving after the activity has gone or is finishing are ignored.
		if (getActivity() == null || getActivity().isFinishing()) return;

		if (v.getId() == R.id.account_button) // account
		{
			launchAccountAction(getActivity(), "wd_money");
		}
		else if (v.getId() == R.id.submit_button)
		{
			submitRecharge();
		}else if (v.getId() == R.id.tel_pay_entry){
		    startTelPay();
		}
	}

    private void startTelPay()
    {
        // The launcher is built before pushFragment so whatever it wires onto f is in place before
        // f binds its views. QiDouTelPayFragment attaches its listeners only if a presenter is
        // already set at onViewCreated.
        QiDouTelPayFragment f= new QiDouTelPayFragment();
        // use launcher to contact fragment presenter
        new TelPayLauncher(this.getActivity(), f);
        pushFragment(f, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void submitRecharge()
	{
		// The channel is checked before the amount, so with neither chosen only the channel toast
		// appears.
		if (selectedOption == null)
		{
			Toast.makeText(getActivity(), getString(R.string.select_pay_channel), Toast.LENGTH_SHORT).show();
			return;
		}

		if (selectedCard == null)
		{
	        showNoSelectionToast();
		}
		else if ((selectedCard != null) && (orderInfo != null))
		{
		    // -1 is used when the amount is not an integer, which falls below any positive
		    // minimum. Example: with limits 100 to 200000, "50" and "abc" both show the range
		    // toast, and "100" passes.
		    int orderAmt = -1;
		    try {
		        orderAmt = Integer.parseInt(selectedCard.amount);
		    }
		    catch (Exception e){};

	        if (orderAmt < getMinAmount() || orderAmt > getMaxAmount() || selectedOption == null)
			{
				// The lower bound comes from getMinAmount, while the upper-bound text comes from
				// the handler, so a subclass handler supplies its own wording.
				Toast.makeText(getActivity(), getString(R.string.amount_range_prefix) + getMinAmount() + getString(R.string.amount_range_middle) + handler.getMaxAmountText() + getString(R.string.amount_range_suffix), Toast.LENGTH_SHORT).show();
				return;
			}

			// The raw amount string is passed on, not the parsed number.
			startOrderPay(selectedOption.payType, selectedCard.amount);
		}


	}

    protected void showNoSelectionToast() {
        Toast.makeText(getActivity(), getString(R.string.select_qidou_amount), Toast.LENGTH_SHORT).show();
    }

    /**
     * Inclusive upper bound used by submitRecharge; subclasses override it.
     */
    protected int getMaxAmount() {
		return 200000;
	}

	protected int getMinAmount() {
		return 100;
	}

	/**
	 * get pay info
	 */
   final void loadPayInfo()
	{
		// An empty or null code is replaced by one of two defaults, chosen by the package check on
		// the host app.
		if (TextUtils.isEmpty(accessCode)) {
			// access_code not passed in url, use the default.
			if (ApkInfoUtil.isQiyiPackage(getActivity())) {
				accessCode = "qiyigphone";
			} else {
				accessCode = "ppsgphone";
			}
		}

		if (!TextUtils.isEmpty(accessCode)) {
            showProgress(getActivity().getString(R.string.loading));

            // The request is made only through the host activity, so it must be a
            // QYCommonPayActivity.
            if (getActivity() instanceof QYCommonPayActivity) {
                QYCommonPayActivity activity = ((QYCommonPayActivity) getActivity());
                activity.requestOrder(new PayInfoCallback(this), parseUriFromBundle(getArguments()), this);
            }
        }
		else
		{
			dismissProgress();
			Toast.makeText(getActivity(), getString(R.string.pay_info_error), Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}
	}

   final void requestOrder()
    {
        requestCashier(new OrderCallback(this));
    }

    /**
     * Overridable factory called from the field initializer of handler during construction.
     */
    protected RechargeHandler createHandler()
    {
        return new RechargeHandler(this);
    }

	void handlePayResult(Object result)
	{
		String amount = "";

		// A null or non-AmountItem result clears the selection and shows a zero balance.
		if (result == null || !(result instanceof AmountItem))
		{
			// clean
			selectedCard = null;
			this.balanceText.setText("0" + getString(R.string.amount_unit));
		}
		else if ((result != null) && (result instanceof AmountItem))
		{
			selectedCard = (AmountItem) result;
			if (!TextUtils.isEmpty(selectedCard.amount))
			{
				// An empty formatted result from buildPayOrder also clears the selection. If the
				// card's amount string is itself empty, the card stays selected and the balance
				// text is left as it was.
				amount = buildPayOrder(selectedCard.amount);
				if (!TextUtils.isEmpty(amount))
				{
					this.balanceText.setText(amount + getString(R.string.amount_unit));
				}
				else // no formatted amount, clear the selection
				{
					selectedCard = null;
					this.balanceText.setText("0" + getString(R.string.amount_unit));
				}
			}
		}

		if (this.selectedOptionView != null)
		{
			// The button shows the amount only when formatting produced text; otherwise it shows
			// the plain confirm label.
			if (TextUtils.isEmpty(amount))
			{
				this.selectedOptionView.setText(getActivity().getString(R.string.confirm_pay));
			}
			else
			{
				this.selectedOptionView.setText(getActivity().getString(R.string.confirm_pay_prefix) + amount + getString(R.string.amount_unit));
			}
		}
	}

	protected String buildPayOrder(String payamount) {
	    return PayLogger.formatAmount(payamount);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		try
		{
			// Releases what ViewInflater holds for this activity, which renderOptions uses to
			// inflate channel rows. Failures are only logged so onPause always completes.
			ViewInflater.release(getActivity());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected RechargeHandler getSharedHandler() {
		return handler;
	}
}
