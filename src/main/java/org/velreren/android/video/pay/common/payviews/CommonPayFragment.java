/*
 * Drives a full-screen cashier page: on each resume it reads an order URI from the fragment
 * arguments, asks the hosting activity to request the order, and once cashier data is loaded
 * renders the product and price rows, the payment method list, an optional expiry countdown and
 * the submit button. The submit button's tag holds the chosen PayType, and selectedPayType is
 * copied from that tag so a later re-render can restore the same choice. A Timer posts countdown
 * messages to a lazily created PayHandler. The submitDisabled flag, set by the expiry dialog,
 * decides which dialog resetState shows.
 */
package org.velreren.android.video.pay.common.payviews;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import logging.AppLogger;
import org.velreren.android.video.controllerlayer.utils.PayLogger;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.activitys.QYCommonPayActivity;
import org.velreren.android.video.pay.common.models.CashierInfo;
import org.velreren.android.video.pay.common.models.CashierPayResult;
import org.velreren.android.video.pay.common.models.PayType;
import org.velreren.android.video.pay.order.constants.OrderPayType;
import org.velreren.android.video.pay.views.PayDialog;
import org.velreren.android.video.pay.views.PayDialog$Builder;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.utils.ViewInflater;
import org.velreren.video.module.icommunication.ModuleManager;

public class  CommonPayFragment extends CommonPayBase implements View.OnClickListener
{
      /**
       * Value meaning "on" for the option flag and the option default flag of a PayType.
       */
      private static String FLAG_ON = "1";

      private TextView submitButton = null;
      private LinearLayout tipContainer = null;
      private LinearLayout infoContainer = null;
      private TextView tipText = null;

      /**
       * Cashier data that all rendering reads; renderCashier asks for a fresh load while it is
       * null.
       */
      CashierInfo cashierInfo = null;

      /**
       * Last chosen PayType, copied from the submit button's tag; clearTag does not reset it, so
       * buildPayTypeList can check the same code again after a re-render.
       */
      private PayType selectedPayType = null;

      /**
       * Radio icons of every rendered row, each tagged with its pay type code; renderCashierInfo
       * clears the list before each render so no stale icons stay.
       */
      private ArrayList<ImageView> checkIcons = new ArrayList<ImageView>();

      /**
       * Option rows of every rendered item, each tagged with its PayType, used by
       * syncPayTypeSelection to show or hide the extra checkbox.
       */
      private ArrayList<LinearLayout> optionLayouts = new ArrayList<LinearLayout>();

      /**
       * Countdown start value; scheduleCountdown resets it and passes it in the first message.
       */
      int elapsedSeconds = 0;
      private TimerTask countdownTask = null;
      private Timer countdownTimer = null;
      private Handler handler = null;

      /**
       * True while the expiry dialog has disabled submit; showPayDialog uses it to pick the
       * dialog.
       */
      private boolean submitDisabled = false;
      /**
       * Builder of the one dialog that is open; dismissDialog closes it before a new one is built.
       */
      private PayDialog$Builder dialogBuilder = null;

      @Override
      public void onCreate(Bundle bundle)
      {
            super.onCreate(bundle);
            initData();
      }

      @Override
      public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
      {
            return layoutInflater.inflate(R.layout.fragmentCommonPay, viewGroup, false);
      }

      @Override
      public void onViewCreated(View view, Bundle bundle)
      {
            super.onViewCreated(view, bundle);
            initViews();
            showContent(false);
      }

      @Override
      public void onResume()
      {
            super.onResume();
            // The order is loaded again on every resume, not only on the first one, so returning
            // to the page re-reads the arguments.
            loadFromArguments();
      }

      /**
       * Creates the handler on first use, bound to this fragment and the hosting activity cast to
       * QYCommonPayActivity; later calls return the same instance, so all messages share one
       * queue.
       */
      private Handler getHandler()
      {
            if (this.handler == null)
            {
                  this.handler = new PayHandler(this, (QYCommonPayActivity)getActivity());
            }
            return this.handler;

      }

      private void initViews()
      {
            // Views are looked up through the activity's view tree, not the fragment's own root
            // view.
            this.tipContainer = ((LinearLayout)getActivity().findViewById(R.id.tipContainer));
            this.infoContainer = ((LinearLayout)getActivity().findViewById(R.id.infoContainer));
            this.submitButton = ((TextView)getActivity().findViewById(R.id.submitButton));
            this.submitButton.setOnClickListener(this);
            View headerView = getHeaderView(getActivity());
            if (headerView != null)
            {
                  // Header clicks are only wired when the base class supplies a header view.
                  headerView.setOnClickListener(new HeaderClickListener(this));
            }
      }

      @Override
      public boolean isFullScreen()
      {
            return true;
      }

      @Override
      public void resetState()
      {
            super.resetState();
            showPayDialog();
      }

      /**
       * Picks one of three outcomes: with no cashier info or no pay types the payment finishes
       * with a null result and code 630003; with submit still enabled the retry dialog opens;
       * after expiry has disabled submit the expiry dialog opens again.
       */
      final void showPayDialog()
      {
            if ((this.cashierInfo == null) || (this.cashierInfo.payTypes == null) || (this.cashierInfo.payTypes.size() <= 0))
            {
                  finishPay((CashierPayResult) null, 630003);
            }
            else if (!this.submitDisabled)
            {
                  showRetryDialog();
            }
            else
            {
                  showDialogWithCancel();
            }
      }

      @Override
      public void onPause()
      {
            super.onPause();
      }

      @Override
      public void onDestroy()
      {
            super.onDestroy();
            // Stops the timer so it no longer posts countdown messages to the handler after the
            // fragment is gone.
            cancelCountdown();
      }

      private void initData()
      {
      }

      /** The pay content shows once the cashier's order is there (hidden while it loads). */
      private void showContent(boolean show)
      {
            if (getView() != null)
            {
                  getView().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
      }

      /**
       * Stores the choice on the submit button's tag first and then copies it into
       * selectedPayType; nothing is stored while the button is not yet bound.
       */
      void setSelectedPayType(PayType payType)
      {
            if (this.submitButton != null)
            {
                  this.submitButton.setTag(payType);
                  syncSelectedPayType();
            }
      }

      /**
       * Copies the tag into selectedPayType only when it is a PayType; a null or foreign tag
       * leaves the previous value as it is.
       */
      private void syncSelectedPayType()
      {
            try
            {
                  if ((this.submitButton != null) && (this.submitButton.getTag() != null) && ((this.submitButton.getTag() instanceof PayType)))
                  {
                        this.selectedPayType = (PayType)this.submitButton.getTag();
                  }
            }
            catch (Exception ex)
            {
                  // Any failure while reading the tag drops the selection.
                  this.selectedPayType = null;
            }
      }

      /**
       * The base class gets the data first. A null cashier or a missing or finishing activity
       * triggers a new cashier request instead of rendering; a cashier with no pay types shows a
       * toast and closes the activity.
       */
      protected void renderCashier(boolean refresh)
      {
            super.onDataLoaded(this.cashierInfo);

            if ((this.cashierInfo == null) || (getActivity() == null) || (getActivity().isFinishing()))
            {
                  loadCashier();

            }
            else if ((this.cashierInfo.payTypes != null) && (this.cashierInfo.payTypes.size() > 0))
            {
                  dismissProgress();
                  showContent(true);
                  renderPayTypes(this.cashierInfo, refresh);
                  // Submit is enabled again only when the order carries a positive expiry time;
                  // the countdown then starts from zero.
                  enableSubmitIfTimed();
                  startCountdown();

            }
            else
            {

                  showEmptyError();
            }

      }

      private void showEmptyError()
      {
            Toast.makeText(getActivity(), getString(R.string.noPayType), Toast.LENGTH_SHORT).show();
            getActivity().finish();
      }

      /**
       * The info container is looked up again and emptied, so a repeat render replaces the rows
       * instead of adding to them.
       */
      private void renderPayTypes(CashierInfo info, boolean refresh)
      {
            this.infoContainer = ((LinearLayout)getActivity().findViewById(R.id.infoContainer));
            this.infoContainer.removeAllViews();

            // The product row keeps its divider, while the price row below hides it as the last
            // row.
            addInfoRow(this.infoContainer, getString(R.string.labelProduct),
                    info.productName, 0, true);

            int priceColor = getActivity().getResources().getColor(R.color.priceText);

            // Example: if the formatted price is "12" and the unit string is a currency sign, both
            // the price row and the submit label "prefix:12" plus the sign show the same text.
            String priceText = PayLogger.formatPrice(info.price) + getString(R.string.priceUnit);
            addInfoRow(this.infoContainer, getString(R.string.labelPrice),
                    priceText, priceColor, false);
            if (this.submitButton != null)
            {
                  this.submitButton.setText(getString(R.string.submitPrefix) +  ":" + priceText);
            }

            // The refresh argument is not passed on; the pay type list is always rebuilt with
            // false.
            renderCashierInfo(info, false);
      }


      /**
       * A valueColor of 0 keeps the layout's text color, so callers pass 0 for the default and a
       * resolved color to override it.
       */
      private void addInfoRow(LinearLayout container, String label, CharSequence value, int valueColor, boolean showDivider)
      {
            RelativeLayout row = (RelativeLayout)ViewInflater.inflate(this.getActivity(), R.layout.infoRow, null);
            ((TextView)row.findViewById(R.id.title)).setText(label);
            TextView valueView = (TextView)row.findViewById(R.id.value);
            valueView.setText(value);
            if (valueColor != 0)
            {
                  valueView.setTextColor(valueColor);
            }

            if (!showDivider)
            {
                  row.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
            }
            else
            {
                  row.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }

            container.addView(row);
      }

      /**
       * Clears only the tag; selectedPayType keeps the last choice so the list rebuilt next can
       * check it again.
       */
      private void clearTag()
      {
            if (this.submitButton != null)
            {
                  this.submitButton.setTag(null);
            }
      }

      /**
       * An option row is shown only for the matching code when its flag is "1", the code is in
       * OrderPayType.CHECKABLE_PAY_TYPES, and mode is not "2". When keepChecked is false, the checked
       * state is reset from optionDefault.
       */
      void syncPayTypeSelection(PayType payType, boolean keepChecked, String mode)
      {
            // Row visibility is decided from the row's tagged type, while the checked state is
            // read from and written to the passed payType object, so the caller's instance carries
            // the option state to submit.
            if (this.optionLayouts != null && this.optionLayouts.size() > 0)
            {
                  for (int index = 0; index < this.optionLayouts.size(); ++index)
                  {
                        LinearLayout optionLayout = this.optionLayouts.get(index);
                        PayType tagType = (PayType) optionLayout.getTag();
                        // Mode "2" hides every option row; rows of any other code are hidden too,
                        // so at most the rows matching the selected code stay visible.
                        if (FLAG_ON.equals(tagType.optionFlag) && payType.code.equals(tagType.code) && containsString(payType.code, OrderPayType.CHECKABLE_PAY_TYPES) && !"2".equals(mode))
                        {
                              optionLayout.setVisibility(View.VISIBLE);
                              if (!keepChecked)
                              {
                                    payType.optionChecked = FLAG_ON.equals(payType.optionDefault);
                              }

                              CheckBox checkBox = (CheckBox)optionLayout.findViewById(R.id.optionCheckBox);
                              if (!StringUtils.isEmpty(tagType.optionText))
                              {
                                    checkBox.setText(tagType.optionText);
                              }

                              // The listener is attached before setChecked, so a state change made
                              // here also notifies it.
                              checkBox.setOnCheckedChangeListener(new PayTypeCheckListener(this));
                              if (payType.optionChecked)
                              {
                                    checkBox.setChecked(true);
                              }
                              else
                              {
                                    checkBox.setChecked(false);
                              }
                        }
                        else
                        {
                              optionLayout.setVisibility(View.GONE);
                        }
                  }
            }
      }


      /**
       * Writes the checkbox state into the tagged PayType and stores it again, so selectedPayType
       * and the submit data carry the new option state; nothing happens without a PayType tag.
       */
      void updateSelectedState(boolean checked)
      {
            Object payType;
            if (this.submitButton != null && this.submitButton.getTag() != null && this.submitButton.getTag() instanceof PayType)
            {
                  payType = (PayType) this.submitButton.getTag();
                  ((PayType) payType).optionChecked = checked;
                  this.setSelectedPayType((PayType) payType);
            }

      }

      /**
       * Four codes map to three icons, two of them sharing one; any other code leaves the layout's
       * image unchanged.
       */
      private void setPayIcon(String code, ImageView iconView)
      {
            if (iconView != null)
            {
                  if ("ALIPAYEASY".equals(code))
                  {
                        iconView.setImageResource(R.drawable.iconAlipay);
                  }
                  else if ("WECHATAPPV3".equals(code))
                  {
                        iconView.setImageResource(R.drawable.iconWechat);
                  }
                  else if ("CARDPAY".equals(code))
                  {
                        iconView.setImageResource(R.drawable.iconCard);
                  }
                  else if ("ALIPAYGLOBAL".equals(code))
                  {
                        iconView.setImageResource(R.drawable.iconAlipay);
                  }
            }

      }

      /**
       * Radio-style update: the icon tagged with the given code is checked and every other icon is
       * unchecked; a null or empty code changes nothing.
       */
      void updateSelectedIcon(String code)
      {
            if (this.checkIcons != null && !StringUtils.isEmpty(code))
            {
                  for (int index = 0; index < this.checkIcons.size(); ++index)
                  {
                        ImageView checkIcon = this.checkIcons.get(index);
                        if (code.equals(checkIcon.getTag()))
                        {
                              checkIcon.setImageResource(R.drawable.radioChecked);
                        }
                        else
                        {
                              checkIcon.setImageResource(R.drawable.radioUnchecked);
                        }
                  }

            }

      }

      /**
       * Sorts in place and returns the same list; a null input becomes a new empty list, so
       * callers always get a non-null list. A list of exactly one element is returned without
       * sorting.
       */
      private ArrayList<PayType> sortPayTypes(ArrayList<PayType> payTypes)
      {

            ArrayList sortedList;
            if (payTypes == null)
            {
                  sortedList = new ArrayList();
            }
            else
            {
                  sortedList = payTypes;
            }

            if (sortedList == null || sortedList.size() != 1)
            {
                  Collections.sort(sortedList, new PayTypeComparator(this));
            }

            return sortedList;
      }

      final void loadFromArguments()
      {
            // Progress shows before parsing, and only a URI with the expected scheme goes on to
            // the order request.
            showProgress(this.getActivity().getString(R.string.loading));
            Uri uri = parseUriFromBundle(getArguments());
            if (uri != null && "iqiyi".equals(uri.getScheme()))
            {
                  setUri(uri);
                  initData();
                  // The order request runs only when the host is the common pay activity;
                  // UriResultCallback receives its result.
                  if (this.getActivity() instanceof QYCommonPayActivity)
                  {
                        ((QYCommonPayActivity) this.getActivity()).requestOrder
                                (new UriResultCallback(this), uri, this);
                  }
            }
      }

      /**
       * Requests the cashier data; CashierLoadCallback receives the result.
       */
      final void loadCashier()
      {
            requestCashier(new CashierLoadCallback(this));
      }

      /**
       * Without a PayType on the submit tag the user is asked to pick a method. With one, the
       * module manager is asked for a boolean; true starts the order with the tagged code and an
       * empty second argument, false shows the not-logged-in toast.
       */
      private void submitPayment()
      {
            if (this.submitButton != null && this.submitButton.getTag() != null && this.submitButton.getTag() instanceof PayType)
            {
                  PayLogger.log(this.getActivity(), "txt_submit" + ((PayType) this.submitButton.getTag()).name + "  " + ((PayType) this.submitButton.getTag()).optionChecked + "  " + ((PayType) this.submitButton.getTag()).code);
                  boolean flag = ((Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100))).booleanValue();
                  if (flag)
                  {
                        startOrderPay(((PayType) this.submitButton.getTag()).code, "");
                        // Re-reads the tag after the order starts so selectedPayType matches what
                        // was submitted.
                        syncSelectedPayType();
                  }
                  else
                  {
                        Toast.makeText(this.getActivity(), this.getString(R.string.notLoggedIn), Toast.LENGTH_SHORT).show();
                  }
            }
            else
            {
                  Toast.makeText(this.getActivity(), this.getString(R.string.selectPayType), Toast.LENGTH_SHORT).show();
            }
      }

      @Override
      public void onClick(View view)
      {
            if (view.getId() == R.id.submitButton)
            {
                  submitPayment();
            }
      }

      @Override
      public String getPageName()
      {
            return "CommonPayFragMent";
      }

      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data)
      {
            super.onActivityResult(requestCode, resultCode, data);
      }

    /**
     * Returns null for a null or empty list; otherwise a map with only the non-empty groups. Flag
     * "0" goes to the expand group, "1" to the fold group, any other value to the fold group with
     * a log entry, and null entries are skipped.
     */
    private HashMap<String, ArrayList<PayType>> groupPayTypes(ArrayList<PayType> payTypes)
    {
        if(payTypes != null && payTypes.size() != 0)
        {
            HashMap groups = new HashMap();
            ArrayList foldList = new ArrayList();
            ArrayList expandList = new ArrayList();
            Iterator iterator = payTypes.iterator();
            while(iterator.hasNext())
            {
                PayType payType = (PayType)iterator.next();
                if(payType != null)
                {
                    if("0".equals(payType.groupFlag))
                    {
                        payType.group = "PT_GROUP_EXPAND";
                        expandList.add(payType);
                    }
                    else if("1".equals(payType.groupFlag))
                    {
                        payType.group = "PT_GROUP_FOLD";
                        foldList.add(payType);
                    }
                    else
                    {
                        payType.group = "PT_GROUP_FOLD";
                        foldList.add(payType);
                        AppLogger.log("getPayTypeGroupData", (Object) "...............getPayTypeGroupData........");
                    }
                }
            }
            // An empty group is left out of the map, so a lookup of it returns null; sortPayTypes
            // turns that null into an empty list.
            if(foldList.size() > 0)
            {
                groups.put("PT_GROUP_FOLD", foldList);
            }
            if(expandList.size() > 0)
            {
                groups.put("PT_GROUP_EXPAND", expandList);
            }
            return groups;
        } else
        {
            return null;
        }
    }

    /**
     * Rebuilds the whole pay type area: the submit tag is cleared and the icon and option lists
     * are emptied before any new row is added, so selection always refers to the rows now on
     * screen.
     */
    private void renderCashierInfo(CashierInfo info, boolean refresh)
    {
        clearTag();
        TextView bottomTip = (TextView)getActivity().findViewById(R.id.bottomTip);
        LinearLayout container = (LinearLayout)getActivity().findViewById(R.id.payTypeContainer);

        container.removeAllViews();

        RelativeLayout header = (RelativeLayout)ViewInflater.inflate(getActivity(), R.layout.payTypeHeader, null);
        ((TextView)header.findViewById(R.id.title)).setText(getActivity().getString(R.string.payTypeTitle));

        // The subtitle under the section title shows only when the cashier gives a tip.
        if(!TextUtils.isEmpty(info.payTypeTip))
        {
            ((TextView)header.findViewById(R.id.subtitle)).setText(info.payTypeTip);
            ((TextView)header.findViewById(R.id.subtitle)).setVisibility(View.VISIBLE);
        }
        else
        {
            ((TextView)header.findViewById(R.id.subtitle)).setVisibility(View.GONE);
        }
        container.addView(header);

        this.checkIcons.clear();
        this.optionLayouts.clear();
        ArrayList mergedList;
        ArrayList expandList = null;
        ArrayList foldList = null;
        HashMap groups = groupPayTypes(info.payTypes);
        if(groups != null)
        {
            foldList = sortPayTypes((ArrayList)groups.get("PT_GROUP_FOLD"));
            expandList = sortPayTypes((ArrayList)groups.get("PT_GROUP_EXPAND"));
        }
        // Both groups must be non-empty to split the list; with only one group, or no groups at
        // all, every pay type is shown in one flat sorted list.
        if(foldList != null && foldList.size() != 0 && expandList != null && expandList.size() != 0)
        {
            // With showAllPayTypes set, the expand group is listed before the fold group in one
            // list, and no "more" row appears.
            if(info.showAllPayTypes)
            {
                mergedList = new ArrayList();
                if(expandList != null)
                {
                    mergedList.addAll(expandList);
                }
                if(foldList != null)
                {
                    mergedList.addAll(foldList);
                }

                container.addView(buildPayTypeList(mergedList, info));
            } else
                {
                // The visible expand list is made to have a default choice; the fold list, hidden
                // behind the "more" row, has its defaults cleared so a hidden row is not checked
                // unless it was the previously chosen code.
                container.addView(buildPayTypeList(ensureDefaultSelected(expandList), info));
                RelativeLayout moreRow = (RelativeLayout)ViewInflater.inflate(getActivity(), R.layout.payTypeMore, null);
                ((TextView)moreRow.findViewById(R.id.title)).setText(getActivity().getString(R.string.moreTypes));
                container.addView(moreRow);
                LinearLayout foldLayout = buildPayTypeList(clearSelection(foldList), info);
                foldLayout.setVisibility(View.GONE);
                container.addView(foldLayout);
                // The listener gets the hidden list and the "more" row to show the folded methods
                // on click.
                moreRow.setOnClickListener(new FoldToggleListener(this, foldLayout, moreRow));
            }
        }
        else
        {
            container.addView(buildPayTypeList(sortPayTypes(info.payTypes), info));
        }

        bottomTip.setVisibility(View.GONE);
    }

    /**
     * If no entry is flagged "1" the first entry is flagged. Example: flags "", "0", "" become
     * "1", "0", "". Here it is only called with a non-empty list.
     */
    private ArrayList<PayType> ensureDefaultSelected(ArrayList<PayType> payTypes)
    {
        if(payTypes != null)
        {
            boolean hasDefault = false;
            for (PayType entry : payTypes) {
                PayType payType = entry;
                if ("1".equals(payType.defaultSelected)) {
                    hasDefault = true;
                }
            }

            if(!hasDefault)
            {
                payTypes.get(0).defaultSelected = "1";
            }
        }
        return payTypes;
    }

    /**
     * Blanks defaultSelected on every entry so none of them is picked as the default when built.
     */
    private ArrayList<PayType> clearSelection(ArrayList<PayType> payTypes)
    {
        if(payTypes != null)
        {
            ArrayList<PayType> items = payTypes;
            for (PayType entry : items) {
                PayType payType = entry;
                payType.defaultSelected = "";
            }
        }
        return payTypes;
    }

    /**
     * Builds one vertical list, one row per pay type in list order. Each row's icon and option row
     * are added to the shared lists, so several lists built in one render share one selection
     * state.
     */
    private LinearLayout buildPayTypeList(ArrayList<PayType> payTypes, CashierInfo info)
    {
        View lastDivider = null;
        LinearLayout listLayout = new LinearLayout(this.getActivity());
        listLayout.setBackgroundColor(this.getActivity().getResources().getColor(R.color.listBackground));
        listLayout.setOrientation(LinearLayout.VERTICAL);

        for(int index = 0; index < payTypes.size(); ++index)
        {
            PayType payType = payTypes.get(index);
            RelativeLayout item = (RelativeLayout)ViewInflater.inflate(this.getActivity(), R.layout.payTypeItem, null);
            LinearLayout optionLayout = (LinearLayout)item.findViewById(R.id.optionContainer);
            // Overwritten each pass, so after the loop it is the last row's divider, which is
            // hidden.
            lastDivider = item.findViewById(R.id.divider);
            item.setTag(payType);
            ImageView payIcon = (ImageView)item.findViewById(R.id.payIcon);
            this.setPayIcon(payType.code, payIcon);
            ((TextView)item.findViewById(R.id.title)).setText(payType.name);
            TextView hintView = (TextView)item.findViewById(R.id.subtitle);
            if(!StringUtils.isEmpty(payType.hint))
            {
                // The hint is shown in parentheses, e.g. "fast" becomes "(fast)".
                hintView.setText("(" + payType.hint + ")");
            }

            TextView promotionView = (TextView)item.findViewById(R.id.promotion);
            if(!StringUtils.isEmpty(payType.promotion))
            {
                promotionView.setText(payType.promotion);
                promotionView.setVisibility(View.VISIBLE);
            }
            else
            {
                promotionView.setVisibility(View.GONE);
            }

            ImageView checkIcon;
            checkIcon = (ImageView)item.findViewById(R.id.value);
            checkIcon.setTag(payType.code);
            this.checkIcons.add(checkIcon);
            optionLayout.setTag(payType);
            this.optionLayouts.add(optionLayout);
            // A previous choice wins over defaults: with selectedPayType set, only the row with
            // the same code is checked and its option state is kept; otherwise a row flagged "1"
            // is checked and its option state is reset from its default.
            if(this.selectedPayType != null)
            {
                if(this.selectedPayType.code.equals(payType.code))
                {
                    checkIcon.setImageResource(R.drawable.radioChecked);
                    this.setSelectedPayType(payType);
                    if("PT_GROUP_FOLD".equals(payType.group))
                    {
                        // The list carries the chosen type as its tag when the choice sits in the
                        // fold group.
                        listLayout.setTag(payType);
                    }
                    // This sync only reaches option rows added up to this row, since later rows
                    // are not yet in optionLayouts.
                    syncPayTypeSelection(this.selectedPayType, true, "");
                }
                else
                {
                    checkIcon.setImageResource(R.drawable.radioUnchecked);
                }
            }
            else if("1".equals(payType.defaultSelected))
            {
                checkIcon.setImageResource(R.drawable.radioChecked);
                this.setSelectedPayType(payType);
                if("PT_GROUP_FOLD".equals(payType.group))
                {
                    listLayout.setTag(payType);
                }

                syncPayTypeSelection(payType, false, "");
            }
            else
            {
                checkIcon.setImageResource(R.drawable.radioUnchecked);
            }

            item.setOnClickListener(new PayTypeItemClickListener(this));
            listLayout.addView(item);
        }

        if(lastDivider != null)
        {
            lastDivider.setVisibility(View.INVISIBLE);
        }

        return listLayout;
    }


      /**
       * A positive expiry time makes submit clickable again and clears submitDisabled; zero or
       * less leaves the button as it is.
       */
      private void enableSubmitIfTimed()
      {
          if(cashierInfo != null && cashierInfo.expireSeconds.longValue() > 0L)
          {
                enableSubmit();
          }
      }
          /**
           * Remaining time is expiry minus elapsed. Example: expiry 90 and elapsed 30 give 60,
           * formatted as "01" minutes and "00" seconds. At zero or below, the tip and button show
           * the expired text, the button stops taking clicks, the timer stops and message 21 goes
           * to the handler.
           */
          void updateCountdown(int elapsed)
          {
              if(cashierInfo != null)
              {
                  String remainText;
                  if(cashierInfo.expireSeconds.longValue() - (long)elapsed > 0L)
                  {
                      remainText = formatCountdown(cashierInfo.expireSeconds.longValue() - (long)elapsed);
                      showTip(!TextUtils.isEmpty(remainText)? getString(R.string.countdownFormat, new Object[]{
                            remainText
                      }):"");
                  }
                  else
                  {
                      showTip(getString(R.string.orderExpired));
                      submitButton.setText(getString(R.string.orderExpired));
                      submitButton.setClickable(false);
                      cancelCountdown();
                      getHandler().sendEmptyMessage(21);
                  }
              }
          }

      /**
       * The tip row is created once and its text view reused; empty text hides the whole container
       * instead of clearing the text.
       */
      private void showTip(String text)
      {
            if(this.tipText == null)
            {
                  this.tipContainer = (LinearLayout)getActivity().findViewById(R.id.tipContainer);
                  this.tipContainer.removeAllViews();
                  RelativeLayout tipRow = (RelativeLayout)ViewInflater.inflate(getActivity(), R.layout.tipRow, null);
                  this.tipText = (TextView)tipRow.findViewById(R.id.title);
                  this.tipContainer.addView(tipRow);
            }
            if(!TextUtils.isEmpty(text))
            {
                  this.tipText.setText(text);
            }
            else
            {
                  this.tipContainer.setVisibility(View.GONE);
            }

      }

      /**
       * Splits seconds into hours, minutes and seconds. Example: 3725 gives 1 hour, 62 - 60 = 2
       * minutes and 3725 - 120 - 3600 = 5 seconds, shown as "1", "02" and "05" with their unit
       * strings. Minutes are padded and shown as "00" when hours are set, and seconds always
       * appear.
       */
      private String formatCountdown(long totalSeconds)
      {
          String result;
          // Zero or negative input gives an empty string, which updateCountdown turns into an
          // empty tip.
          if(totalSeconds > 0L)
          {
              StringBuffer buffer = new StringBuffer();

                  // Example: 45 seconds gives 0 hours and 0 minutes, so only "45" and the second
                  // unit are written.
                  Integer hours = Integer.valueOf((int)(totalSeconds / 3600L));
                  Integer minutes = Integer.valueOf((int)(totalSeconds / 60L - (long)(hours.intValue() * 60)));
                  Integer seconds = Integer.valueOf((int)(totalSeconds - (long)(minutes.intValue() * 60) - (long)(hours.intValue() * 60 * 60)));
                  if(hours.intValue() > 0)
                  {
                        buffer.append(String.valueOf(hours));
                        buffer.append(getString(R.string.unitHour));
                  }

                  if(minutes.intValue() > 0)
                  {
                      buffer.append(String.valueOf(minutes.intValue() < 10 ? "0" + minutes : minutes));
                      buffer.append(getString(R.string.unitMinute));
                  }
                  else if(hours.intValue() > 0)
                  {
                      buffer.append(String.valueOf("00"));
                      buffer.append(getString(R.string.unitMinute));
                  }

                  if(seconds.intValue() > 0)
                  {
                      buffer.append(String.valueOf(seconds.intValue() < 10 ? "0" + seconds : seconds));
                      buffer.append(getString(R.string.unitSecond));
                  }
                  else
                  {
                        buffer.append(String.valueOf("00"));
                        buffer.append(getString(R.string.unitSecond));
                  }

                  result = buffer.toString();

          }
          else
          {
              result = "";
          }

          return result;
      }

      /**
       * Mode "0" with a positive expiry ticks every second after one second; mode "0" without
       * expiry goes straight to the expired state. Mode "1" hides the tip. Any other mode shows
       * the remaining time once, or the expired state, without a timer.
       */
      private void startCountdown()
      {
          if(cashierInfo != null)
          {
              if("0".equals(cashierInfo.countdownMode))
              {
                  if(cashierInfo.expireSeconds.longValue() > 0L)
                  {
                        scheduleCountdown(1000, 1000, 0);
                  }
                  else
                  {
                      updateCountdown(0);
                  }
              }
              else if("1".equals(cashierInfo.countdownMode))
              {
                  showEmptyTip();
              }
              else
              {
                    updateCountdown(0);
              }
          }
      }

      private void showEmptyTip()
      {
            showTip("");
      }

      /**
       * Any running task and timer are cancelled first so only one countdown runs. The first
       * message is sent at once with the start value, so the tip appears before the first tick
       * after the delay.
       */
      private void scheduleCountdown(int delay, int period, int startSeconds)
      {
          this.elapsedSeconds = startSeconds;
          if(this.countdownTask != null)
          {
              this.countdownTask.cancel();
          }
          if(this.countdownTimer != null)
          {
              this.countdownTimer.cancel();
          }

          this.sendCountdownMessage(this.elapsedSeconds);
          this.countdownTask = new CountdownTask(this);
          this.countdownTimer = new Timer();
          this.countdownTimer.schedule(this.countdownTask, (long)delay, (long)period);
      }

      void sendCountdownMessage(int elapsed)
      {
          // message 20 carries the elapsed seconds of the countdown
          Message message = new Message();
          message.what = 20;
          message.obj = Integer.valueOf(elapsed);
          this.getHandler().sendMessage(message);
      }

      /**
       * References are cleared so a later scheduleCountdown starts fresh; errors during cancel are
       * only printed.
       */
      private void cancelCountdown()
      {
            try
            {
                  if(this.countdownTask != null)
                  {
                        this.countdownTask.cancel();
                        this.countdownTask = null;
                  }
                  if(this.countdownTimer != null)
                  {
                        this.countdownTimer.cancel();
                        this.countdownTimer = null;
                  }
            }
            catch (Exception ex)
            {
                  ex.printStackTrace();
            }
      }

      /**
       * Hands the shared handler to the base class to post error toasts.
       */
      @Override
      protected Handler showToastError()
      {
            return this.getHandler();
      }


      /**
       * Any open dialog is closed first; the cashier's dialog message is used only when present,
       * else the dialog has a title only. Confirm and cancel each get their own listener.
       */
      private void showRetryDialog()
      {
          this.dismissDialog();
          this.dialogBuilder = new PayDialog$Builder(this.getActivity());
          this.dialogBuilder.setTitle(this.getString(R.string.retryDialogTitle));
          if(this.cashierInfo != null && !TextUtils.isEmpty(this.cashierInfo.dialogMessage))
          {
              this.dialogBuilder.setMessage(this.cashierInfo.dialogMessage);
          }

          this.dialogBuilder.setPositiveButton(this.getString(R.string.retryDialogConfirm), new ExitConfirmListener(this));
          this.dialogBuilder.setNegativeButton(this.getString(R.string.retryDialogCancel), new ExitCancelListener(this));
          PayDialog dialog = this.dialogBuilder.create();
          dialog.show();
      }

      /**
       * Submit is disabled before the dialog opens, so a later resetState shows this dialog again.
       * Only a confirm button is given, and dismiss and key events get their own listeners.
       */
      final void showDialogWithCancel()
      {
            this.disableSubmit();
            this.dismissDialog();
            this.dialogBuilder = new PayDialog$Builder(this.getActivity());
            this.dialogBuilder.setTitle(this.getString(R.string.expiredDialogTitle));
            this.dialogBuilder.setPositiveButton(this.getString(R.string.expiredDialogConfirm), new ExpiredConfirmListener(this));
            PayDialog dialog = this.dialogBuilder.create();
            dialog.setOnDismissListener(new ExpiredDismissListener(this));
            dialog.setOnKeyListener(new ExpiredKeyListener(this));
            dialog.show();
      }

      /**
       * Dismisses the current dialog if one was created and drops the builder, so at most one
       * dialog built here stays open.
       */
      private void dismissDialog()
      {
            if(this.dialogBuilder != null)
            {
                  if(this.dialogBuilder.getDialog() != null)
                  {
                        this.dialogBuilder.getDialog().dismiss();
                  }
                  this.dialogBuilder = null;
            }

      }

      /**
       * The clickable state and submitDisabled are changed together; showPayDialog reads the flag,
       * not the button.
       */
      private void disableSubmit()
      {
            if(this.submitButton != null)
            {
                  this.submitButton.setClickable(false);
            }
          this.submitDisabled = true;
      }

      private void enableSubmit() {
          if(this.submitButton != null)
          {
                this.submitButton.setClickable(true);
          }
          this.submitDisabled = false;
      }
}
