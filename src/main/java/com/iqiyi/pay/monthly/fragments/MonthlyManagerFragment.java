/*
 * Drives the page where a signed-in user views and changes monthly auto-renewal. The type code
 * comes from the launch URI in onCreate. On each resume, a signed-in user's rights are requested
 * from the presenter. The presenter answers through the IView callbacks, and onRightsLoaded then
 * fills the user card, the pay status block, the action buttons and the rights lists. The open and
 * cancel flows show their dialogs through the inherited loadingDialog field, with the presenter
 * calling back between steps. The step-one carousel dialog uses an endless ViewPager whose page
 * adds, auto-advance every 3000 ms and indicator updates all run as messages on MonthlyHandler.
 * renderPayStatus sets the deduct flags and pay type texts that formatPrice, onRenewClick,
 * startRenewal and showPayTypeDialog read later.
 */
package com.iqiyi.pay.monthly.fragments;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.dialog.LoadingDialog;
import com.iqiyi.basepay.imageloader.ImageLoader;
import passport.util.ExceptionLogger;
import com.iqiyi.basepay.user.LoginHelper;
import com.iqiyi.basepay.user.SavedPhoneUtils;
import com.iqiyi.basepay.utils.CommonUtils;
import com.iqiyi.basepay.utils.PayBundleUtils;
import com.iqiyi.basepay.web.jump.WebJumpUtils;
import com.iqiyi.basepay.web.params.WebViewParams;
import com.iqiyi.pay.common.handler.WeakHandler;
import com.iqiyi.pay.monthly.contract.MonthlyContract;
import com.iqiyi.pay.monthly.models.MonthlyCancelStepOneResult;
import com.iqiyi.pay.monthly.models.MonthlyOpenResult;
import com.iqiyi.pay.monthly.models.MonthlyRights;
import com.iqiyi.pay.monthly.models.MonthlyStatus;
import com.iqiyi.pay.monthly.presenter.MonthlyPayPresenter;
import com.iqiyi.pay.monthly.stats.MonthlyStats;
import com.iqiyi.pay.vip.fragments.VipBaseFragment;

import org.velreren.android.video.pay.R;
import org.velreren.android.video.pay.jump.VipPayJumpUtils;
import org.velreren.android.video.pay.params.VipPayParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that is both the click target for the reload button and the view side of the monthly
 * contract. Its package-level listener classes reach its private logic through the two static
 * perform methods.
 */
public class MonthlyManagerFragment extends VipBaseFragment implements View.OnClickListener, MonthlyContract.IView {
    /**
     * Caption under the carousel. initCarousel sets it to the response title, and a MSG_WHAT_INDEX
     * message carrying a String replaces it.
     */
    private TextView bannerText;
    /**
     * Null until initCarousel builds it for a carousel cancel dialog. onStop, onDestroy and the
     * adapter all check it for null before use, and onDestroy clears it again.
     */
    MonthlyHandler handler;
    /**
     * Indicator dots of the three-page carousel. updateIndicator does nothing while any of them is
     * still null, which is the case before a carousel dialog has been built.
     */
    private View dotFirst, dotSecond, dotThird;

    /**
     * Carousel pager. MonthlyHandler moves it on CYCLE messages and adds page views to it on ADD
     * messages.
     */
    private ViewPager bannerPager;
    /**
     * Last rights response that passed the code check in onRightsLoaded. showFunCancelDialog reads
     * its cancel-dialog texts, and startRenewal hands it to openFunAutoRenew.
     */
    private MonthlyRights rights;
    /**
     * Tip title and content of the first pay type. renderPayStatus sets them only for pay types 5
     * and 7 and does not clear them, so they keep their last values otherwise. showPayTypeDialog
     * displays them.
     */
    private String payTypeName, payTypeDesc;

    /**
     * renderPayStatus resets both flags and then sets at most one of them, from the first pay
     * type's type (5 or 7). They decide how prices are formatted and whether renewal and pay-type
     * changes go through showPayTypeDialog.
     */
    private boolean isTypeFiveDeduct = false;
    private boolean isTypeSevenDeduct = false;

    /**
     * One of "1", "4", "7", "13" or "16", fixed in onCreate. Nearly every branch in this class,
     * such as dialogs, rank icon, button colours and presenter calls, switches on it.
     */
    String autoRenewType;
    /**
     * Must be set through setPresenter before onResume, which calls queryRights on it without a
     * null check.
     */
    MonthlyContract.IPresenter presenter;

    // Entry points for the listener classes of this package.
    static void performOpenProtocol(MonthlyManagerFragment fragment, MonthlyRights.ProtocolProblem problem, Activity activity) {
        fragment.openProtocol(problem, activity);
    }

    /**
     * A true needCancel takes the cancel path of handleAutoRenewAction, and false takes the open
     * path.
     */
    static void performAutoRenewAction(MonthlyManagerFragment fragment, boolean needCancel) {
        fragment.handleAutoRenewAction(needCancel);
    }

    /**
     * When null is passed, a new MonthlyPayPresenter bound to this view is created instead, so the
     * field is non-null after any call.
     */
    @Override
    public void setPresenter(MonthlyContract.IPresenter presenter) {

        if (presenter != null)
            this.presenter = presenter;
        else
            this.presenter = new MonthlyPayPresenter(this);
    }

    /**
     * Normalises the type code once, before any view work. Only the five listed values are kept,
     * and anything else, including a missing or empty parameter, becomes "1". For example,
     * autorenewtype=16 gives "16", while autorenewtype=5 gives "1".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle bundle = getArguments();
        // The code comes from the "autorenewtype" query parameter of the URI carried in the
        // fragment arguments.
        String vipType = PayBundleUtils.getUri(bundle).getQueryParameter("autorenewtype");
        if (!TextUtils.isEmpty(vipType)) {
            if (vipType.equals("7"))
                autoRenewType = "7";
            else if (vipType.equals("16"))
                autoRenewType = "16";
            else if (vipType.equals("4"))
                autoRenewType = "4";
            else if ("13".equals(vipType)) {

                autoRenewType = "13";
            } else
                autoRenewType = "1";

        } else
            autoRenewType = "1";

        // The stats helper learns the type here, before any block or page show events below are
        // sent.
        MonthlyStats.setAutoRenewType(autoRenewType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_monthly_manager, container, false);
    }

    /**
     * The only extra setup after inflation is the root background colour set by showPayingToast.
     * Content stays unbound until onResume triggers a rights query.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPayingToast();

    }

    /**
     * Runs on every resume, so rights are queried again when the user comes back from the login,
     * pay or web pages opened from here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The title is cleared until onRightsLoaded sets the manage or open title.
        setTitle("");
        RelativeLayout load_failed_container = (RelativeLayout) getActivity().findViewById(R.id.load_failed_container);
        if (SavedPhoneUtils.isLogin()) {
            presenter.queryRights(autoRenewType);
            load_failed_container.setVisibility(View.GONE);
        } else {
            // When signed out, the load-failure container is shown, and its reload text sends the
            // user to login through onClick. No rights query is made in that case.
            load_failed_container.setVisibility(View.VISIBLE);
            TextView tv_reload = (TextView) getActivity().findViewById(R.id.tv_reload);
            tv_reload.setOnClickListener(this);
        }
    }

    /**
     * A STOP message reaches handleMessage, which removes any pending CYCLE message before its
     * switch, so the carousel stops advancing while the fragment is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != handler) {
            Message message = new Message();
            message.what = MonthlyHandler.MSG_WHAT_STOP;
            handler.sendMessage(message);
        }
    }

    /**
     * Dropping the reference means handleMessage can no longer repost CYCLE messages through
     * fragment.handler once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != handler) {

            handler = null;
        }
    }

    @Override
    public void onRetry() {
        dismissLoading();
    }

    /**
     * Only the reload text is registered with this listener, in onResume.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reload) {
            LoginHelper.toLogin(getActivity());
        }

    }


    /**
     * Does nothing besides painting the activity's root layout with the page background colour.
     */
    private void showPayingToast() {
        getActivity().findViewById(R.id.root_layout).setBackgroundColor(getResources().getColor(R.color.page_background));
    }

    /**
     * Fallback for a failed rights load: the content container is hidden and the network error
     * layout is shown with an AvatarDownloadCallback.
     */
    private void bindDefaultViews() {
        setViewVisible(R.id.content_container, false);
        showNetworkError(R.id.network_error_layout, new AvatarDownloadCallback(this));
    }

    /**
     * Presenter callback with the rights response. Open dialogs are dismissed first, and nothing
     * is drawn once the activity is gone.
     */
    @Override
    public void onRightsLoaded(MonthlyRights rights) {
        dismissAllDialogs();
        if (!isActivityAlive())
            return;
        // Any response that is null, lacks autoRenew, or carries a code other than "A00000" ends
        // in the network-error layout, and this.rights keeps its previous value.
        if (rights == null || rights.autoRenew == null || !"A00000".equals(rights.autoRenew.code)) {
            setTitle(getString(R.string.monthly_manage_title));
            bindDefaultViews();
            return;
        }
        this.rights = rights;

        setViewVisible(R.id.content_container, true);

        // Status 1 counts as auto-renewing, and every other status value takes the not-renewing
        // branch with the open title.
        if (rights.autoRenew.status == 1) {
            setTitle(getString(R.string.monthly_manage_title));
            updateUserCard(true);
            renderPayStatus(rights.autoRenew, rights.mTimePrompt);
            if (autoRenewType.equals("7")) {
                MonthlyStats.sendBlockShow("tennis_guanliauto");
            } else {
                MonthlyStats.sendBlockShow("IDcard");
            }
            bindActionButtons(true, rights);

        } else {
            setTitle(getString(R.string.monthly_open_title));
            updateUserCard(false);
            // Passing null pay status hides the pay status block and clears both deduct flags, so
            // later renew clicks go to the presenter.
            renderPayStatus((MonthlyStatus) null, (MonthlyRights.TimePrompt) null);
            if (autoRenewType.equals("7")) {
                MonthlyStats.sendBlockShow("tennis_ktauto");
            } else {
                MonthlyStats.sendBlockShow("IDcard_0");
            }
            bindActionButtons(false, rights);

        }

        // The rights lists are filled in both branches, after the status-specific views.
        fillRights(rights);

        MonthlyStats.sendPageShow();
    }

    /**
     * Fills the user card with avatar, name, rank image and a single toggle button whose text,
     * colour and background reflect the renewal state.
     */
    private void updateUserCard(boolean autoRenewing) {
        View userCard = getActivity().findViewById(R.id.user_card);
        ImageView iconView = (ImageView) userCard.findViewById(R.id.iv_user_icon);
        if (!TextUtils.isEmpty(SavedPhoneUtils.getUserIcon())) {
            ImageLoader.loadBitmap(getContext(), SavedPhoneUtils.getUserIcon(), true, new IconLoadCallback(this, iconView));
        }
        TextView userNameView = (TextView) userCard.findViewById(R.id.tv_user_name);
        userNameView.setText(SavedPhoneUtils.getUserName());
        // The name is measured with unspecified specs and then capped to a third of the screen
        // width. On a 1080 px wide screen the cap is 360 px.
        userNameView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        userNameView.setMaxWidth(CommonUtils.getScreenWidth(getContext()) / 3);

        ImageView iv_vip_rank = (ImageView) userCard.findViewById(R.id.iv_vip_rank);
        loadRankImage(iv_vip_rank);

        TextView renewStatus = (TextView) userCard.findViewById(R.id.tv_renew_status);
        TextView changeRenewBt = (TextView) userCard.findViewById(R.id.tv_change_renew);
        if (autoRenewing) {
            renewStatus.setText(R.string.auto_renew_on);
            changeRenewBt.setText(R.string.cancel_auto_renew);
            // Type "13" uses its own text colour for both states of the button.
            if ("13".equals(autoRenewType))
                changeRenewBt.setTextColor(getResources().getColor(R.color.fun_text));
            else
                changeRenewBt.setTextColor(getResources().getColor(R.color.cancel_text));
            changeRenewBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_cancel_button));
        } else {
            renewStatus.setText(R.string.auto_renew_off);
            changeRenewBt.setText(R.string.monthly_open_title);
            if ("13".equals(autoRenewType))
                changeRenewBt.setTextColor(getResources().getColor(R.color.fun_text));
            else
                changeRenewBt.setTextColor(getResources().getColor(R.color.open_text));
            changeRenewBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_open_button));
        }
        // The listener is given the current renewal state, so the same button serves both the
        // cancel and the open action.
        changeRenewBt.setOnClickListener(new AutoRenewClickListener(this, autoRenewing));

    }

    /**
     * Builds the rank icon address from a fixed prefix, a per-type name and the user's VIP grade.
     * For example, type "16" with grade "3" and the S icon option gives "p_youth_rank_s_3.png"
     * after the prefix. Type "7" ignores the grade.
     */
    private void loadRankImage(ImageView iv_vip_rank) {
        StringBuilder url = new StringBuilder("http://pic0.imagecdn.example/common/");

        if (autoRenewType.equals("7")) {
            url.append("p_tennis_rank_g");
        } else {
            String vipGrade = SavedPhoneUtils.getVipGrade();
            if (autoRenewType.equals("1")) {
                url.append("p_vip_rank_g_").append(vipGrade);
            } else if (autoRenewType.equals("16")) {
                if (SavedPhoneUtils.useRankSIcon())
                    url.append("p_youth_rank_s_").append(vipGrade);
                else
                    url.append("p_youth_rank_").append(vipGrade);
            } else if (autoRenewType.equals("4")) {
                if (SavedPhoneUtils.useRankSIcon())
                    url.append("p_diamond_rank_s_").append(vipGrade);
                else
                    url.append("p_diamond_rank_").append(vipGrade);
            }
        }
        url.append(".png");
        // As with every image in this class, the address is placed in the view's tag before
        // ImageLoader.loadImage is called on the view.
        iv_vip_rank.setTag(url.toString());

        // For type "13" the tag built above is replaced by a fixed address before loading.
        if ("13".equals(autoRenewType))
            iv_vip_rank.setTag("http://m.imagecdn.example/common/lego/20180921/c48c53683eb84806ac6ecbd1651f7880.png");

        ImageLoader.loadImage((ImageView) iv_vip_rank);
    }

    /**
     * Routes the toggle button. Cancel shows a confirm dialog for "7" or the fun dialog for "13";
     * other types show loading and ask the presenter to cancel directly. Open fetches pay types
     * for "1" and "7", and jumps to the pay page with vip type "fun" for "13" or "vip" for the
     * rest.
     */
    private void handleAutoRenewAction(boolean needCancel) {
        if (needCancel) {
            // cancel
            if (autoRenewType.equals("7")) {
                showCancelDialog();
            } else if ("13".equals(autoRenewType)) {
                showFunCancelDialog();
            } else {
                showLoading();
                presenter.cancelAutoRenew(autoRenewType);
            }
            // The click stat is sent whichever cancel route was taken, before any result arrives.
            MonthlyStats.sendCancelClick();
        } else {
            if (autoRenewType.equals("1") || autoRenewType.equals("7")) {
                showLoading();
                presenter.getOpenPayTypes(autoRenewType);
            } else if ("13".equals(autoRenewType)) {
                // Types "13", "4" and "16" skip the presenter and open the pay page directly.
                VipPayParams params = new VipPayParams.Builder().setVipType("fun").build();
                VipPayJumpUtils.toVipPay(getActivity(), params);
            } else {
                VipPayParams params = new VipPayParams.Builder().setVipType("vip").build();
                VipPayJumpUtils.toVipPay(getActivity(), params);
            }
            MonthlyStats.sendOpenClick();
        }
    }

    /**
     * Shown for type "13" only, and only when the last rights response carried fun-cancel dialog
     * data. If the activity, the inflated view or that data is missing, nothing is shown.
     */
    private void showFunCancelDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        View content = View.inflate(activity, R.layout.dialog_fun_cancel, null);
        boolean valid = content != null && rights != null && rights.mFunCancelDialog != null ? true : false;
        if (valid) {
            ImageView time = (ImageView) content.findViewById(R.id.iv_icon_first);
            time.setTag(rights.mFunCancelDialog.firstIcon);
            ImageLoader.loadImage(time);

            ImageView acoin = (ImageView) content.findViewById(R.id.iv_icon_second);
            acoin.setTag(rights.mFunCancelDialog.secondIcon);
            ImageLoader.loadImage(acoin);

            TextView title = (TextView) content.findViewById(R.id.tv_title);
            // An empty title or top text leaves the layout's own text in place.
            if (!TextUtils.isEmpty(rights.mFunCancelDialog.title)) {
                title.setText(rights.mFunCancelDialog.title);
            }

            TextView content_top = (TextView) content.findViewById(R.id.tv_content);
            if (!TextUtils.isEmpty(rights.mFunCancelDialog.contentTop)) {
                content_top.setText(rights.mFunCancelDialog.contentTop);
            }

            LinearLayout item1 = (LinearLayout) content.findViewById(R.id.item_first);
            TextView item1_desc = (TextView) item1.findViewById(R.id.tv_desc);
            // A benefit row with an empty description is hidden entirely instead of shown blank.
            if (!TextUtils.isEmpty(rights.mFunCancelDialog.firstItemDesc)) {
                item1_desc.setText(rights.mFunCancelDialog.firstItemDesc);
            } else {
                item1.setVisibility(View.GONE);
            }

            LinearLayout item2 = (LinearLayout) content.findViewById(R.id.item_second);
            TextView item2_desc = (TextView) item2.findViewById(R.id.tv_desc);
            if (!TextUtils.isEmpty(rights.mFunCancelDialog.secondItemDesc)) {
                item2_desc.setText(rights.mFunCancelDialog.secondItemDesc);
            } else {
                item2.setVisibility(View.GONE);
            }

            TextView cancel = (TextView) content.findViewById(R.id.tv_cancel);
            cancel.setOnClickListener(new FunCancelCloseListener(this));

            TextView confirm = (TextView) content.findViewById(R.id.tv_confirm);
            confirm.setOnClickListener(new FunCancelConfirmListener(this));

            // Each dialog method in this class overwrites the inherited loadingDialog field, so
            // only the most recently shown dialog is referenced there.
            loadingDialog = LoadingDialog.newInstance(getActivity(), content);
            loadingDialog.show();
        }
    }

    /**
     * Fills three sections: up to three VIP rights, the first welfare item, and the first three
     * service rights. Each section is hidden when its list is missing or too short.
     */
    private void fillRights(MonthlyRights rights) {
        if (getActivity() == null)
            return;

        TextView vipRightTheme = (TextView) getActivity().findViewById(R.id.tv_vip_right_title);
        LinearLayout vipRightContainer = (LinearLayout) getActivity().findViewById(R.id.vip_right_container);
        View vipRightLine = (View) getActivity().findViewById(R.id.vip_right_line);

        TextView additionalRightTitle = (TextView) getActivity().findViewById(R.id.tv_additional_right_title);
        LinearLayout additionalRightContainer = (LinearLayout) getActivity().findViewById(R.id.additional_right_container);

        View additionalRightLine = (View) getActivity().findViewById(R.id.additional_right_line);


        TextView serviceRightsTitle = (TextView) getActivity().findViewById(R.id.tv_service_right_title);
        LinearLayout rl_service_rights = (LinearLayout) getActivity().findViewById(R.id.service_right_container);


        if (rights == null) {
            if (vipRightTheme != null && vipRightContainer != null) {
                vipRightTheme.setVisibility(View.GONE);
                vipRightContainer.setVisibility(View.GONE);
                additionalRightTitle.setVisibility(View.GONE);
                additionalRightContainer.setVisibility(View.GONE);
                serviceRightsTitle.setVisibility(View.GONE);
                rl_service_rights.setVisibility(View.GONE);

                vipRightLine.setVisibility(View.GONE);
                additionalRightLine.setVisibility(View.GONE);
            }
            return;
        }

        // At least two rights are needed. Any items beyond the third are ignored.
        if (null != rights.mRightList && rights.mRightList.size() >= 2) {
            vipRightTheme.setVisibility(View.VISIBLE);
            vipRightContainer.setVisibility(View.VISIBLE);
            vipRightLine.setVisibility(View.VISIBLE);

            ImageView first_right_pic = (ImageView) getActivity().findViewById(R.id.iv_right_first);
            first_right_pic.setTag(rights.mRightList.get(0).icon);
            ImageLoader.loadImage(first_right_pic);
            ((TextView) getActivity().findViewById(R.id.tv_right_title_first)).setText(rights.mRightList.get(0).title);
            ((TextView) getActivity().findViewById(R.id.tv_right_desc_first)).setText(rights.mRightList.get(0).desc);
            ImageView second_right_pic = (ImageView) getActivity().findViewById(R.id.iv_right_second);
            second_right_pic.setTag(rights.mRightList.get(1).icon);
            ImageLoader.loadImage(second_right_pic);
            ((TextView) getActivity().findViewById(R.id.tv_right_title_second)).setText(rights.mRightList.get(1).title);
            ((TextView) getActivity().findViewById(R.id.tv_right_desc_second)).setText(rights.mRightList.get(1).desc);


            LinearLayout rl_third_rights = (LinearLayout) getActivity().findViewById(R.id.third_right_container);
            if (rights.mRightList.size() == 2) {
                // INVISIBLE rather than GONE keeps the third slot's space, so two rights stay laid
                // out as if three were present.
                rl_third_rights.setVisibility(View.INVISIBLE);
            } else {
                rl_third_rights.setVisibility(View.VISIBLE);
                ImageView third_right_pic = (ImageView) getActivity().findViewById(R.id.iv_right_third);
                third_right_pic.setTag(rights.mRightList.get(2).icon);
                ImageLoader.loadImage(third_right_pic);
                ((TextView) getActivity().findViewById(R.id.tv_right_title_third)).setText(rights.mRightList.get(2).title);
                ((TextView) getActivity().findViewById(R.id.tv_right_desc_third)).setText(rights.mRightList.get(2).desc);

            }
        } else {
            vipRightTheme.setVisibility(View.GONE);
            vipRightContainer.setVisibility(View.GONE);
            vipRightLine.setVisibility(View.GONE);
        }

        // Only the first welfare entry is used. Its title row hides when that entry's title is
        // empty, but the item itself still shows.
        if (null != rights.mWelfareList && rights.mWelfareList.size() >= 1) {
            if (!CommonUtils.isEmpty(rights.mWelfareList.get(0).title)) {
                additionalRightTitle.setText(rights.mWelfareList.get(0).title);
                additionalRightTitle.setVisibility(View.VISIBLE);
            } else {
                additionalRightTitle.setVisibility(View.GONE);
            }

            additionalRightContainer.setVisibility(View.VISIBLE);

            ImageView icon = (ImageView) getActivity().findViewById(R.id.iv_welfare_icon);
            ImageLoader.loadBitmap(getContext(), rights.mWelfareList.get(0).icon, true, new WelfareIconCallback(this, icon));
            ((TextView) getActivity().findViewById(R.id.tv_welfare_name)).setText(rights.mWelfareList.get(0).name);

            // The click listener receives the whole rights object.
            additionalRightContainer.setOnClickListener(new WelfareClickListener(this, rights));
        } else {
            additionalRightTitle.setVisibility(View.GONE);
            additionalRightContainer.setVisibility(View.GONE);
        }

        // The service section needs at least three entries, and fewer hides the whole section.
        if (null != rights.mServiceList && rights.mServiceList.size() >= 3) {
            serviceRightsTitle.setVisibility(View.VISIBLE);
            rl_service_rights.setVisibility(View.VISIBLE);

            ImageView additional_right_pic1 = (ImageView) getActivity().findViewById(R.id.iv_service_first);
            additional_right_pic1.setTag(rights.mServiceList.get(0).icon);
            ImageLoader.loadImage(additional_right_pic1);

            ((TextView) getActivity().findViewById(R.id.tv_service_title_first)).setText(rights.mServiceList.get(0).title);
            ((TextView) getActivity().findViewById(R.id.tv_service_desc_first)).setText(rights.mServiceList.get(0).desc);

            ImageView additional_right_pic2 = (ImageView) getActivity().findViewById(R.id.iv_service_second);
            additional_right_pic2.setTag(rights.mServiceList.get(1).icon);
            ImageLoader.loadImage(additional_right_pic2);

            ((TextView) getActivity().findViewById(R.id.tv_service_title_second)).setText(rights.mServiceList.get(1).title);
            ((TextView) getActivity().findViewById(R.id.tv_service_desc_second)).setText(rights.mServiceList.get(1).desc);

            ImageView additional_right_pic3 = (ImageView) getActivity().findViewById(R.id.iv_service_third);
            additional_right_pic3.setTag(rights.mServiceList.get(2).icon);
            ImageLoader.loadImage(additional_right_pic3);

            ((TextView) getActivity().findViewById(R.id.tv_service_title_third)).setText(rights.mServiceList.get(2).title);
            ((TextView) getActivity().findViewById(R.id.tv_service_desc_third)).setText(rights.mServiceList.get(2).desc);
        } else {
            serviceRightsTitle.setVisibility(View.GONE);
            rl_service_rights.setVisibility(View.GONE);
            // The separator line above the additional-rights section is hidden together with the
            // missing service section.
            additionalRightLine.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the deduct-rule and change-pay-type buttons, each only if its view exists. For type
     * "13" the same two views are then repurposed as protocol links.
     */
    private void bindActionButtons(boolean autoRenewing, MonthlyRights rights) {
        TextView deductRuleBtn = (TextView) getActivity().findViewById(R.id.tv_deduct_rule);
        if (deductRuleBtn != null)
            deductRuleBtn.setOnClickListener(new DeductRuleClickListener(this));
        TextView changePayTypeBtn = (TextView) getActivity().findViewById(R.id.tv_change_pay_type);
        if (changePayTypeBtn != null) {
            if (autoRenewing)
                changePayTypeBtn.setText(getString(R.string.pay_type_button_on));
            else
                changePayTypeBtn.setText(getString(R.string.pay_type_button_off));
            // Both renewal states use the same RenewClickListener, and only the label differs.
            changePayTypeBtn.setOnClickListener(new RenewClickListener(this));
        }
        // bindProtocolViews runs after the normal wiring, so for "13" it overrides the text and
        // listener of whichever buttons pass its checks.
        if ("13".equals(autoRenewType)) {
            bindProtocolViews(rights, deductRuleBtn, changePayTypeBtn);
        }
    }

    /**
     * Acts only when the protocol list has exactly two entries. Each entry replaces its button's
     * text and click handling only when both its title and content are non-empty.
     */
    private void bindProtocolViews(MonthlyRights rights, TextView protocolOne, TextView protocolTwo) {
        boolean hasTwoProtocol = rights != null && rights.mProtocolAndProblemList != null
                && !rights.mProtocolAndProblemList.isEmpty() && rights.mProtocolAndProblemList.size() == 2;
        if (hasTwoProtocol) {

            FragmentActivity activity = getActivity();
            if (activity == null)
                return;
            MonthlyRights.ProtocolProblem problemOne = rights.mProtocolAndProblemList.get(0);
            // A null first entry stops before the second entry is looked at.
            if (problemOne == null)
                return;
            if (!TextUtils.isEmpty(problemOne.content) && !TextUtils.isEmpty(problemOne.title)
                    && protocolOne != null) {
                protocolOne.setText(problemOne.content);
                protocolOne.setOnClickListener(new AvatarZipSaveCallback(this, problemOne, activity));

            }

            // The second entry goes to the change-pay-type button, and the first to the
            // deduct-rule button.
            MonthlyRights.ProtocolProblem problemTwo = rights.mProtocolAndProblemList.get(1);
            if (problemTwo == null)
                return;

            if (!TextUtils.isEmpty(problemTwo.content) && !TextUtils.isEmpty(problemTwo.title)
                    && protocolTwo != null) {
                protocolTwo.setText(problemTwo.content);
                protocolTwo.setOnClickListener(new ModifyIconCallback(this, problemTwo, activity));
            }
        }
    }

    private void openProtocol(MonthlyRights.ProtocolProblem problem, Activity activity) {
        // The protocol title and content open in a web view page.
        WebViewParams params = new WebViewParams.Builder().setTitle(problem.title).setContent(problem.content).build();
        WebJumpUtils.toWebView(getActivity(), params);
    }

    /**
     * Type 7 deductions put a "$" before the amount, and others append the localised unit string.
     * For example, "15" gives "$15" or "15" followed by price_unit. The flag is set by
     * renderPayStatus, so prices must be formatted after it.
     */
    private String formatPrice(String price) {
        String unit;

        if (isTypeSevenDeduct) {
            unit = new StringBuilder().append("$").append(price).toString();
        } else
            unit = new StringBuilder().append(price).append(getString(R.string.price_unit)).toString();

        return unit;
    }

    /**
     * Shows the current deduction details when the first pay type entry exists and has a payType,
     * and hides the block and its divider otherwise. The deduct flags are reset first, so a null
     * status always leaves both false.
     */
    private void renderPayStatus(MonthlyStatus vipStatus, MonthlyRights.TimePrompt timePrompt) {
        RelativeLayout payStatus = (RelativeLayout) getActivity().findViewById(R.id.pay_status_container);
        TextView text_update = (TextView) getActivity().findViewById(R.id.tv_update);
        ImageView iv_update = (ImageView) getActivity().findViewById(R.id.iv_update);
        View lineFive = getActivity().findViewById(R.id.pay_status_line);
        isTypeFiveDeduct = false;
        isTypeSevenDeduct = false;
        if (vipStatus != null && vipStatus.payTypeInfo != null && vipStatus.payTypeInfo.size() >= 1
                && vipStatus.payTypeInfo.get(0).payType != null) {
            payStatus.setVisibility(View.VISIBLE);
            lineFive.setVisibility(View.VISIBLE);
            // Only the first pay type entry decides the flags, and any further entries are
            // ignored.
            if (5 == vipStatus.payTypeInfo.get(0).payType.type)
                isTypeFiveDeduct = true;
            else if (7 == vipStatus.payTypeInfo.get(0).payType.type)
                isTypeSevenDeduct = true;
            else {
                isTypeFiveDeduct = false;
                isTypeSevenDeduct = false;
            }


            if (isTypeSevenDeduct || isTypeFiveDeduct) {
                // For pay types 5 and 7, tips is read without a null check, so such responses must
                // carry it.
                payTypeName = vipStatus.payTypeInfo.get(0).tips.title;
                payTypeDesc = vipStatus.payTypeInfo.get(0).tips.content;
            }
            TextView productName = (TextView) getActivity().findViewById(R.id.tv_product_name);
            TextView actPeriodTips = (TextView) getActivity().findViewById(R.id.tv_act_period_tips);
            productName.setText(vipStatus.productName);
            if (!CommonUtils.isEmpty(vipStatus.actPeriodTips)) {
                actPeriodTips.setText(vipStatus.actPeriodTips);
                actPeriodTips.setVisibility(View.VISIBLE);

            } else {
                actPeriodTips.setVisibility(View.GONE);
            }


            TextView price = (TextView) getActivity().findViewById(R.id.tv_price);
            price.setText(formatPrice(vipStatus.price));


            TextView priceOfDeduct = (TextView) getActivity().findViewById(R.id.tv_original_price);
            // The crossed-out original price uses the same unit rule as the main price.
            if (!TextUtils.isEmpty(vipStatus.originalDutPrice)) {
                priceOfDeduct.setText("(\u539f\u4ef7" + formatPrice(vipStatus.originalDutPrice) + ")");
                // setFlags replaces all paint flags, so anti-aliasing is combined into the same
                // call and set again just below.
                priceOfDeduct.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                priceOfDeduct.getPaint().setAntiAlias(true);
            }


            TextView dueDate = (TextView) getActivity().findViewById(R.id.tv_due_date);
            TextView dut_fail_msg = (TextView) getActivity().findViewById(R.id.tv_dut_fail_msg);
            TextView show_dut_time_dialog = (TextView) getActivity().findViewById(R.id.tv_dut_time_tips);
            dueDate.setText(vipStatus.doPayTime);

            // The pay type's own failTips takes precedence over the status-level dutFailMsg, and
            // the message view hides when both are empty.
            if (!CommonUtils.isEmpty(vipStatus.payTypeInfo.get(0).failTips)) {
                dut_fail_msg.setText(vipStatus.payTypeInfo.get(0).failTips);
                dut_fail_msg.setVisibility(View.VISIBLE);
            } else {
                if (!CommonUtils.isEmpty(vipStatus.dutFailMsg)) {
                    dut_fail_msg.setText(vipStatus.dutFailMsg);
                    dut_fail_msg.setVisibility(View.VISIBLE);
                } else {
                    dut_fail_msg.setVisibility(View.GONE);
                }
            }

            // The dut-time tips link appears only when there are tips for all deduct types, and
            // its listener receives the whole status.
            if (!CommonUtils.isEmpty(vipStatus.allDutTypeDutTimeTips)) {
                show_dut_time_dialog.setVisibility(View.VISIBLE);
                show_dut_time_dialog.setOnClickListener(new ExitConfirmListener(this, vipStatus));
            } else {
                show_dut_time_dialog.setVisibility(View.GONE);
            }


            TextView payType = (TextView) getActivity().findViewById(R.id.tv_pay_type);
            payType.setText(vipStatus.payTypeInfo.get(0).payType.name);
            // Only pay types other than 5 and 7 become tappable, with a right arrow and
            // PendantAdapter. Type "13" then drops the arrow and swaps in PayTypeSwitchListener.
            if (!isTypeFiveDeduct && !isTypeSevenDeduct) {
                final Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_right);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                payType.setCompoundDrawables(null, null, drawable, null);
                payType.setOnClickListener(new PendantAdapter(this));
                if ("13".equals(autoRenewType)) {
                    payType.setCompoundDrawables(null, null, null, null);
                    payType.setOnClickListener(new PayTypeSwitchListener(this));
                }
            }

            // The data-update line needs a type 5 deduction, a time prompt and a non-empty update
            // time. The time prompt's text is used as the image address.
            if (isTypeFiveDeduct && null != timePrompt && !CommonUtils.isEmpty(vipStatus.dataUpdateTime)) {
                text_update.setVisibility(View.VISIBLE);
                iv_update.setVisibility(View.VISIBLE);
                iv_update.setTag(timePrompt.text);
                ImageLoader.loadImage(iv_update);
                text_update.setText(getString(R.string.data_update_time, vipStatus.dataUpdateTime));
            } else {
                text_update.setVisibility(View.GONE);
                iv_update.setVisibility(View.GONE);
            }


        } else {
            payStatus.setVisibility(View.GONE);
            lineFive.setVisibility(View.GONE);
        }
    }

    /**
     * Pager that looks endless: getCount reports Integer.MAX_VALUE and positions wrap onto the
     * same item views, so position 7 with three items maps to index 2.
     */
    private class CarouselAdapter extends PagerAdapter {

        private List<View> items;

        public CarouselAdapter(List<View> items) {
            this.items = new ArrayList<View>();

            this.items = items;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // With fewer than two items nothing is instantiated, and null is returned.
            if (items != null && items.size() > 1) {
                int pos = position % items.size();
                // Java's % keeps the sign of the left operand, so a negative position is folded
                // back into 0..size-1 here.
                if (pos < 0)
                    pos = items.size() + pos;
                if (pos < items.size()) {

                    View item = items.get(pos);
                    // The view is attached by a MSG_WHAT_ADD message rather than directly. Without
                    // a handler it is returned but not added to the pager.
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = MonthlyHandler.MSG_WHAT_ADD;
                        msg.obj = item;
                        handler.sendMessage(msg);
                    }
                    return item;
                }
            }
            return null;
        }

        /**
         * Views are not removed here, so the three item views stay attached and are re-added
         * (after detaching) when their position comes round again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    /**
     * Opens the deduct-rule page with the current type passed as "vipType".
     */
    final void showDeductRule() {
        MonthlyDeductRuleFragment fragment = new MonthlyDeductRuleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vipType", autoRenewType);
        fragment.setArguments(bundle);
        switchFragment(fragment, true, false);
    }

    /**
     * Presenter callback with the bindable pay types. The cancel, Alipay and WeChat views each get
     * a listener, and each bound type's name is stored as the tag of the matching view.
     */
    @Override
    public void showOpenDialog(List<MonthlyOpenResult.BindPayType> bindPayTypes) {
        View content = View.inflate(getActivity(), R.layout.dialog_monthly_open, null);
        if (content != null) {
            loadingDialog = LoadingDialog.newInstance(getActivity(), content);
            loadingDialog.show();

            TextView cancel = (TextView) content.findViewById(R.id.tv_dialog_action);
            cancel.setOnClickListener(new OpenDialogCloseListener(this));

            TextView aliPay = (TextView) content.findViewById(R.id.tv_alipay);
            aliPay.setOnClickListener(new AlipayOpenListener(this));

            TextView wechatPay = (TextView) content.findViewById(R.id.tv_wechat_pay);
            wechatPay.setOnClickListener(new WechatOpenListener(this));

            if (bindPayTypes != null && bindPayTypes.size() > 0) {
                for (int i = 0; i < bindPayTypes.size(); i++) {
                    // Matching is on the tips field: "WECHATAPPV3DUT" tags the WeChat view and
                    // "ALIDUTBIND" tags the Alipay view. Other entries are ignored, and a later
                    // match overwrites an earlier one.
                    if ("WECHATAPPV3DUT".equals(bindPayTypes.get(i).tips)) {
                        wechatPay.setTag(bindPayTypes.get(i).name);
                    } else if ("ALIDUTBIND".equals(bindPayTypes.get(i).tips)) {
                        aliPay.setTag(bindPayTypes.get(i).name);
                    }
                }
            }
        }
    }

    /**
     * Confirm dialog used for type "7" cancellations before the presenter is involved.
     */
    private void showCancelDialog() {

        View view = View.inflate(getActivity(), R.layout.dialog_cancel_confirm, null);
        if (view != null) {
            loadingDialog = LoadingDialog.newInstance(getActivity(), view);
            loadingDialog.show();

            TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
            confirm.setOnClickListener(new CancelConfirmListener(this));

            TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
            cancel.setOnClickListener(new CancelCloseListener(this));

        }
    }

    /**
     * Picks the first cancel-step layout by data.type: 3 a single text, 13 a rules page with three
     * icons, 14 a carousel. Any other type shows no dialog. response and data are used without
     * null checks.
     */
    @Override
    public void showCancelStepOne(final MonthlyCancelStepOneResult response) {
        View view = null;
        if (response.data.type == 3) {

            view = View.inflate(getActivity(), R.layout.dialog_cancel_step_one_normal, null);
            ((TextView) view.findViewById(R.id.tv_desc)).setText(response.data.content.title);

        } else if (response.data.type == 13) {
            view = View.inflate(getActivity(), R.layout.dialog_cancel_step_one_rules, null);
            TextView title = ((TextView) view.findViewById(R.id.tv_title));
            TextView contentTop = ((TextView) view.findViewById(R.id.tv_content));
            TextView rule1 = ((TextView) view.findViewById(R.id.tv_point_one));
            TextView rule2 = ((TextView) view.findViewById(R.id.tv_point_two));
            TextView rule3 = ((TextView) view.findViewById(R.id.tv_title_two));
            TextView rule4 = ((TextView) view.findViewById(R.id.tv_content_two));

            title.setText(response.data.content.title);
            contentTop.setText(response.data.content.firstText);
            rule1.setText(response.data.content.secondText);
            rule2.setText(response.data.content.thirdText);
            rule3.setText(response.data.content.fourthText);
            rule4.setText(response.data.content.fifthText);

            ImageView icon1 = (ImageView) view.findViewById(R.id.iv_icon_first);
            ImageView icon2 = (ImageView) view.findViewById(R.id.iv_icon_second);
            ImageView icon3 = (ImageView) view.findViewById(R.id.iv_icon_third);

            icon1.setTag(response.data.content.firstImage);
            ImageLoader.loadImage(icon1);
            icon2.setTag(response.data.content.secondImage);
            ImageLoader.loadImage(icon2);
            icon3.setTag(response.data.content.thirdImage);
            ImageLoader.loadImage(icon3);

        } else if (response.data.type == 14) { // 轮播图类型
            view = View.inflate(getActivity(), R.layout.dialog_cancel_step_one_carousel, null);
            initCarousel(view, response);
        }

        // Confirm and cancel listeners are attached for whichever layout was built, and both
        // receive the response.
        if (view != null) {
            loadingDialog = LoadingDialog.newInstance(getActivity(), view);
            loadingDialog.show();
            TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
            confirm.setOnClickListener(new CancelStepOneConfirmListener(this, response));

            TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
            cancel.setOnClickListener(new CancelStepOneCloseListener(this, response));

        }
    }

    /**
     * For pay types 5 and 7, renewing shows the explanatory pay type dialog; otherwise the
     * presenter is asked to change the pay type.
     */
    @Override
    public void onRenewClick() {
        if (isTypeSevenDeduct || isTypeFiveDeduct) {
            showPayTypeDialog();
        } else {
            presenter.changePayType(autoRenewType);
        }
    }

    /**
     * The second cancel step shows two optional sections. Each appears only when all four of its
     * texts are non-empty; for example, a missing fourthText hides the whole first section.
     */
    @Override
    public void showCancelStepTwo(MonthlyCancelStepOneResult response) {
        View content = View.inflate(getActivity(), R.layout.dialog_cancel_step_two, null);
        if (content != null) {

            TextView confirmText = (TextView) content.findViewById(R.id.tv_confirm_text);
            confirmText.setText(response.data.content.title);
            RelativeLayout useAfter = (RelativeLayout) content.findViewById(R.id.use_after_container);
            if (TextUtils.isEmpty(response.data.content.firstText)
                    || TextUtils.isEmpty(response.data.content.secondText)
                    || TextUtils.isEmpty(response.data.content.thirdText)
                    || TextUtils.isEmpty(response.data.content.fourthText)) {
                useAfter.setVisibility(View.GONE);
            } else {
                useAfter.setVisibility(View.VISIBLE);
                TextView title1 = (TextView) content.findViewById(R.id.tv_title);
                TextView content1 = (TextView) content.findViewById(R.id.tv_content);
                TextView point1 = (TextView) content.findViewById(R.id.tv_point_one);
                TextView point2 = (TextView) content.findViewById(R.id.tv_point_two);

                title1.setText(response.data.content.firstText);
                content1.setText(response.data.content.secondText);
                point1.setText(response.data.content.thirdText);
                point2.setText(response.data.content.fourthText);
            }
            RelativeLayout dismissAfter = (RelativeLayout) content.findViewById(R.id.dismiss_after_container);
            if (TextUtils.isEmpty(response.data.content.fifthText) || TextUtils.isEmpty(response.data.content.sixthText)
                    || TextUtils.isEmpty(response.data.content.seventhText) || TextUtils.isEmpty(response.data.content.eighthText)) {
                dismissAfter.setVisibility(View.GONE);
            } else {
                dismissAfter.setVisibility(View.VISIBLE);
                TextView title2 = (TextView) content.findViewById(R.id.tv_title_two);
                TextView content2 = (TextView) content.findViewById(R.id.tv_content_two);
                TextView point3 = (TextView) content.findViewById(R.id.tv_point_three);
                TextView point4 = (TextView) content.findViewById(R.id.tv_point_four);

                title2.setText(response.data.content.fifthText);
                content2.setText(response.data.content.sixthText);
                point3.setText(response.data.content.seventhText);
                point4.setText(response.data.content.eighthText);
            }

            loadingDialog = LoadingDialog.newInstance(getActivity(), content);
            loadingDialog.show();

            TextView confirm = (TextView) content.findViewById(R.id.tv_confirm);
            // The confirm listener receives the response.
            confirm.setOnClickListener(new ScoreListenerImpl(this, response));

            TextView cancel = (TextView) content.findViewById(R.id.tv_cancel);
            cancel.setOnClickListener(new CancelStepTwoCloseListener(this, response));
        }
    }

    /**
     * Uses the same 5/7 gate as onRenewClick. Type "13" opens through the stored rights and
     * ignores payType, and other types pass the type and payType to the presenter.
     */
    @Override
    public void startRenewal(String payType) {
        if (isTypeSevenDeduct || isTypeFiveDeduct) {
            showPayTypeDialog();
        } else {
            if ("13".equals(autoRenewType)) {
                presenter.openFunAutoRenew(rights);
            } else {
                presenter.openAutoRenew(autoRenewType, payType);
            }
        }
    }

    /**
     * Shows the tip title and description that renderPayStatus saved, with empty text when they
     * were never set.
     */
    private void showPayTypeDialog() {
        View content = View.inflate(getActivity(), R.layout.dialog_pay_type, null);
        if (content != null) {

            loadingDialog = LoadingDialog.newInstance(getActivity(), content);
            loadingDialog.show();

            TextView pay_type = (TextView) content.findViewById(R.id.tv_pay_type_name);
            TextView pay_desc = (TextView) content.findViewById(R.id.tv_pay_type_desc);
            pay_type.setText(!TextUtils.isEmpty(payTypeName) ? payTypeName : "");
            pay_desc.setText(!TextUtils.isEmpty(payTypeDesc) ? payTypeDesc : "");
            TextView confirm = (TextView) content.findViewById(R.id.tv_pay_type_confirm);
            confirm.setOnClickListener(new PayTypeConfirmListener(this));

        }

    }


    /**
     * Skipped when the activity is missing or finishing. The dialog is not cancelable, so its
     * retry action is the way out, and that action receives the given type.
     */
    @Override
    public void showLoadingDialog(String thridPartyType) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            View content = View.inflate(getActivity(), R.layout.dialog_loading_retry, null);
            if (content != null) {
                loadingDialog = LoadingDialog.newInstance(getActivity(), content);
                loadingDialog.show();
                loadingDialog.setCancelable(false);

                TextView retry = (TextView) content.findViewById(R.id.tv_dialog_action);
                retry.setOnClickListener(new LoadingRetryListener(this, thridPartyType));
            }
        }
    }

    /**
     * Builds the carousel dialog content: three item views from one layout, each with its own
     * click and image callback, an endless adapter, and the first auto-advance posted after 3000
     * ms.
     */
    private void initCarousel(View content, final MonthlyCancelStepOneResult response) {
        TextView confirmTextStep3 = (TextView) content.findViewById(R.id.tv_confirm_text);
        // The confirm text uses thirdText, while the banner caption starts from title.
        confirmTextStep3.setText(response.data.content.thirdText);
        bannerText = (TextView) content.findViewById(R.id.tv_banner_text);
        // A new handler is created for every carousel dialog and replaces any earlier one in the
        // field.
        handler = new MonthlyHandler(this);
        bannerPager = (ViewPager) content.findViewById(R.id.banner_pager);
        dotFirst = content.findViewById(R.id.dot_first);
        dotSecond = content.findViewById(R.id.dot_second);
        dotThird = content.findViewById(R.id.dot_third);

        View carousel_1 = View.inflate(getActivity(), R.layout.item_cancel_carousel, null);

        View carousel_2 = View.inflate(getActivity(), R.layout.item_cancel_carousel, null);

        View carousel_3 = View.inflate(getActivity(), R.layout.item_cancel_carousel, null);

        carousel_1.setOnClickListener(new FirstCarouselClickListener(this, response));

        carousel_2.setOnClickListener(new SecondCarouselClickListener(this, response));

        carousel_3.setOnClickListener(new ThirdCarouselClickListener(this, response));

        ImageView icon1 = (ImageView) carousel_1.findViewById(R.id.iv_carousel);
        ImageView icon2 = (ImageView) carousel_2.findViewById(R.id.iv_carousel);
        ImageView icon3 = (ImageView) carousel_3.findViewById(R.id.iv_carousel);

        ImageLoader.loadBitmap(getContext(), response.data.content.firstImage, true, new FirstCarouselIconCallback(this, icon1));
        ImageLoader.loadBitmap(getContext(), response.data.content.secondImage, true, new SecondCarouselIconCallback(this, icon2));
        ImageLoader.loadBitmap(getContext(), response.data.content.thirdImage, true, new ThirdCarouselIconCallback(this, icon3));

        List<View> carousels = new ArrayList<View>();
        carousels.add(carousel_1);
        carousels.add(carousel_2);
        carousels.add(carousel_3);

        // The page change listener gets the same three views and the response used to build them.
        bannerPager.setOnPageChangeListener(new CarouselPageChangeListener(this, carousels, response));

        CarouselAdapter carouselAdapter = new CarouselAdapter(carousels);
        bannerPager.setAdapter(carouselAdapter);

        bannerPager.setCurrentItem(0);
        Message message = new Message();
        message.what = MonthlyHandler.MSG_WHAT_CYCLE;
        // The delay matches the interval that handleMessage uses when reposting CYCLE.
        handler.sendMessageDelayed(message, 3000);
        bannerText.setText(response.data.content.title);
    }

    /**
     * Widens the selected dot to 10 dp and sets the others to 5 dp. The index is wrapped by count
     * first, so index 4 with count 3 selects the second dot.
     */
    private void updateIndicator(int index, int count) {
        if (dotFirst == null || dotSecond == null || dotThird == null) {
            return;
        }
        int pos = index % count;
        if (pos < 0) {
            pos = count + pos;
        }

        int grayImage = R.drawable.dot_normal;
        int selectImage = R.drawable.dot_selected;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dotFirst.getLayoutParams();
        if (pos == 0) {
            layoutParams.width = CommonUtils.dip2px(getContext(), 10.0f);
            dotFirst.setLayoutParams(layoutParams);
            dotFirst.setBackgroundResource(selectImage);
        } else {
            layoutParams.width = CommonUtils.dip2px(getContext(), 5.0f);
            dotFirst.setLayoutParams(layoutParams);
            dotFirst.setBackgroundResource(grayImage);
        }

        layoutParams = (RelativeLayout.LayoutParams) dotSecond.getLayoutParams();
        if (pos == 1) {
            layoutParams.width = CommonUtils.dip2px(getContext(), 10.0f);
            dotSecond.setLayoutParams(layoutParams);
            dotSecond.setBackgroundResource(selectImage);
        } else {
            layoutParams.width = CommonUtils.dip2px(getContext(), 5.0f);
            dotSecond.setLayoutParams(layoutParams);
            dotSecond.setBackgroundResource(grayImage);
        }

        layoutParams = (RelativeLayout.LayoutParams) dotThird.getLayoutParams();
        if (pos == 2) {
            layoutParams.width = CommonUtils.dip2px(getContext(), 10.0f);
            dotThird.setLayoutParams(layoutParams);
            dotThird.setBackgroundResource(selectImage);
        } else {
            layoutParams.width = CommonUtils.dip2px(getContext(), 5.0f);
            dotThird.setLayoutParams(layoutParams);
            dotThird.setBackgroundResource(grayImage);
        }
    }

    /**
     * Carousel driver that holds the fragment through WeakHandler. The message codes start the
     * cycle, stop it, restart its delay, sync the index, and attach a page view.
     */
    protected static class MonthlyHandler extends WeakHandler<MonthlyManagerFragment> {

        public static final int MSG_WHAT_CYCLE = 0x01;

        public static final int MSG_WHAT_STOP = 0x02;

        public static final int MSG_WHAT_INTERVAL = 0x03;

        public static final int MSG_WHAT_INDEX = 0x04;

        public static final int MSG_WHAT_ADD = 0x05;

        /**
         * Page position the handler believes is showing. CYCLE increments it, and INDEX overwrites
         * it from arg1, so auto-advance continues from a page reached by swiping.
         */
        private int currentIndex;

        private MonthlyHandler(MonthlyManagerFragment t) {
            super(t);
        }

        /**
         * Messages are dropped once the owner is gone, detached or its activity is finishing. Any
         * pending CYCLE is removed before every message is handled, so at most one auto-advance
         * stays queued, and exceptions are logged instead of thrown.
         */
        @Override
        public void handleMessage(Message msg) {
            MonthlyManagerFragment monthlyManagerFragment = getOwner();
            if (null == monthlyManagerFragment || !monthlyManagerFragment.isAdded())
                return;
            try {
                if (monthlyManagerFragment.getActivity() != null && !monthlyManagerFragment.getActivity().isFinishing()) {
                    if (null != monthlyManagerFragment.handler && monthlyManagerFragment.handler.hasMessages(MSG_WHAT_CYCLE))
                        monthlyManagerFragment.handler.removeMessages(MSG_WHAT_CYCLE);
                    switch (msg.what) {
                        case MSG_WHAT_CYCLE:
                            // Advancing is an increment on the endless pager; the adapter maps the
                            // growing index back onto the three views.
                            currentIndex++;
                            if (monthlyManagerFragment.bannerPager != null) {
                                monthlyManagerFragment.bannerPager.setCurrentItem(currentIndex);
                            }
                            if (null != monthlyManagerFragment.handler) {
                                monthlyManagerFragment.handler.sendEmptyMessageDelayed(MSG_WHAT_CYCLE, 3000);
                            }
                            break;
                        case MSG_WHAT_STOP:
                            // No work is needed here because the pending CYCLE was already removed
                            // above.
                            break;
                        case MSG_WHAT_INTERVAL:
                            // Restarts the 3000 ms countdown without moving the pager.
                            if (null != monthlyManagerFragment.handler) {
                                monthlyManagerFragment.handler.sendEmptyMessageDelayed(MSG_WHAT_CYCLE, 3000);
                            }
                            break;
                        case MSG_WHAT_INDEX:
                            currentIndex = msg.arg1;
                            if (monthlyManagerFragment.bannerText != null && msg.obj instanceof String) {
                                monthlyManagerFragment.bannerText.setText(String.valueOf(msg.obj));
                            }
                            // The indicator count is fixed at three to match the three carousel
                            // views.
                            monthlyManagerFragment.updateIndicator(currentIndex, 3);
                            break;
                        case MSG_WHAT_ADD:
                            if (monthlyManagerFragment.bannerPager != null && msg.obj instanceof View) {
                                View carouselView = (View) msg.obj;
                                ViewParent parent = carouselView.getParent();
                                // An Android view can have only one parent, so the page view is
                                // detached from any previous parent before it is added to the
                                // pager.
                                if (parent != null) {
                                    ((ViewGroup) parent).removeView(carouselView);
                                }
                                monthlyManagerFragment.bannerPager.addView(carouselView);
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * Returns true for every back press, whatever dialog or state is showing.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
