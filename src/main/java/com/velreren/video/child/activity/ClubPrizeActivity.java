/*
 * Lists prizes fetched from a server, lets the user enter contact details for one, and saves the
 * result back. onCreate sets up a vertical list, and initView starts the loading animation and the
 * prize request. The first card of the parsed page supplies the prize items that the adapter,
 * buildAwardJson and updatePrize all share. Event bus messages drive the rest: one opens a contact
 * form for a prize, and another replaces the prize at a position and submits it as JSON. Failed
 * requests and empty results end in a message fragment, and a successful save shows a confirmation
 * dialog.
 */
package com.velreren.video.child.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.elrenia.request.CloudSaveRequest;
import com.velreren.video.child.elrenia.view.PrizeContactFragment;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.config.ApiConfig;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.pingback.PingbackUtil;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtil;
import com.velreren.video.child.view.CommonAnimLoadingView;
import lib.core.base.util.collection.CollectionUtils;
import lib.core.common.ui.dialog.MessageDialogFragment;
import lib.core.common.url.UrlSigner;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.parser.CardPageParser;

@Deprecated
public class ClubPrizeActivity extends BaseNewActivity {

    @BindView(butterknife.R.id.title)
    TextView mTitleTxt;
    @BindView(butterknife.R.id.prize_recyclerview)
    RecyclerView mPrizeRecyclerView;
    @BindView(com.iqiyi.video.upload.R.id.loading_view)
    CommonAnimLoadingView mLoadingView;

    PrizeContactFragment contactFragment;
    MessageDialogFragment messageDialog;
    /**
     * Holds the items of the first card of the last loaded page. It is null until a request
     * succeeds, and updatePrize replaces entries in it in place.
     */
    private List<_B> prizes;

    private BaseNewRecyclerAdapter<_B> prizeAdapter;

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        // Any view id other than the back button's is ignored.
        if (id != 2131362478) {
            return;
        }
        PingbackUtil.sendClick("dhw_getaward_back", getRpage());
        handleBack(view);
    }

    /**
     * Adds one entry for each prize whose _id equals id, copying fields from that prize's other
     * map. username, address and mobile pass through StringUtil.valueOrDefault with an empty
     * default. For example, two prizes sharing the same _id produce two entries in the award
     * array. A JSONException returns an empty string instead of JSON.
     */
    private String buildAwardJson(String id) {
        try {
            JSONObject root = new JSONObject();
            JSONArray award = new JSONArray();

            for (_B prize : prizes) {
                if (!TextUtils.equals(id, prize._id)) {
                    continue;
                }

                JSONObject obj = new JSONObject();
                obj.put("id", prize.other.get("id"));
                obj.put("actvid", prize.other.get("actvid"));
                obj.put("prizeName", prize.other.get("prizeName"));
                obj.put("rankdate", prize.other.get("rankdate"));
                obj.put("prizeDate", prize.other.get("prizeDate"));
                obj.put("endPrizeDate", prize.other.get("endPrizeDate"));
                obj.put("id", prize.other.get("id"));

                obj.put("prizeid", prize.other.get("prizeid"));
                obj.put("title", prize.other.get("title"));
                obj.put("username", StringUtil.valueOrDefault(prize.other.get("username"),""));
                obj.put("logo", prize.other.get("logo"));
                obj.put("address", StringUtil.valueOrDefault(prize.other.get("address"),""));
                obj.put("mobile", StringUtil.valueOrDefault(prize.other.get("mobile"),""));
                obj.put("uid", prize.other.get("uid"));

                award.put(obj);
            }

            // The result has the shape {"award":[...]}, and the array is empty when no prize
            // matches.
            root.put("award", award);
            return root.toString();
        } catch (JSONException e) {
        }

        return "";
    }

    /**
     * Hides the loading view and shows message, or a default string when message is empty, in a
     * single MessageDialogFragment kept in messageDialog. When that fragment is already added, the
     * other branch runs and no new bundle is set, so message is not passed on.
     */
    private void showMessage(String message) {
        if (getSupportFragmentManager().H0()) {
            return;
        }

        setLoadingVisible(false);

        if (messageDialog == null) {
            messageDialog = new MessageDialogFragment();
        }
        if (TextUtils.isEmpty(message)) {
            message = getString(2131887905);
        }
        if (!messageDialog.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            messageDialog.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.r(2131362495, messageDialog);
            ft.j();
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.w(messageDialog);
            ft.i();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<_B> msg) {
        // Only these two ids are handled; any other message is ignored.
        if (msg.getEventId() == 2131362486) {
            showContactForm(msg.getData());
        } else if (msg.getEventId() == 2131364866) {
            updatePrize(msg.getPosition(), msg.getData());
        }
    }

    /**
     * Builds the prize list URL from the base URL plus the common parameters from UrlSigner, and
     * sends it under this activity's request tag.
     */
    private void requestPrizes() {
        HttpRequest request = new HttpRequest();
        StringBuffer sb = new StringBuffer(ApiConfig.getBaseUrl());
        sb.append("views_bus/3.0/cartoon/ct_creward");
        UrlSigner.appendCommonParams(sb);
        request.setUrl(sb.toString());

        HttpManager.getInstance().sendRequest(getRequestTag(), request, new HttpCallback() {
            @Override
            public void onFail(int code, Object response) {
                showMessage("");
            }

            @Override
            public void onSuccess(int code, Object response) {
                // The response is cast to String before parsing. A null page is routed to onFail,
                // so the user sees the default message.
                Page page = CardPageParser.getInstance().parse((String) response);
                if (page == null) {
                    onFail(code, response);
                    return;
                }
                handlePrizePage(page);
            }
        });
    }



    /**
     * Any earlier contact fragment goes through its own transaction first, and contactFragment
     * then points at the newest form.
     */
    private void showContactForm(_B prize) {
        if (contactFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.q(contactFragment);
            ft.i();
        }
        contactFragment = new PrizeContactFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("prize", prize);
        // indexOf gives -1 when the prize is not in prizes; 0 is used only when no list has loaded
        // yet.
        bundle.putInt("index", prizes != null ? prizes.indexOf(prize) : 0);
        bundle.putParcelable("BabelStatics",getBabelStatics());
        contactFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(contactFragment, "prize_contact_fragment");
        ft.i();
    }

    private void setLoadingVisible(boolean visible) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Uses only the first card's bItems. A page without cards shows a message and leaves the
     * current list as it is. The adapter is created on the first success and reused for later
     * pages.
     */
    private void handlePrizePage(Page page) {
        setLoadingVisible(false);

        if (CollectionUtils.isEmpty(page.cards)) {
            showMessage(getString(2131886476));
            return;
        }

        if (prizeAdapter == null) {
            prizeAdapter = new BaseNewRecyclerAdapter<_B>(this, 1101);
            mPrizeRecyclerView.setAdapter(prizeAdapter);
        }

        prizes = page.cards.get(0).bItems;
        prizeAdapter.setData(prizes);
    }

    private void showSuccessDialog() {
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(this);
        builder.setMessage(getString(2131886482));
        builder.setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style);
        builder.setPositiveButton(getString(2131886483), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Requires prizes to be loaded and index to be a valid position in it. The entry at index is
     * replaced and the list redrawn, then the JSON for every prize sharing the new prize's _id is
     * posted; for example, index 2 with _id 7 replaces item 2 and posts with key 7.
     */
    private void updatePrize(int index, _B prize) {
        prizes.remove(index);
        prizes.add(index, prize);
        prizeAdapter.refreshData();
        // The local named id holds the JSON body, not an id.
        String id = buildAwardJson(prize._id);
        submitAward(prize._id, id);
    }

    /**
     * The uid parameter prefixes the user id with "club". For example, user 123 and prize 7 give
     * "?uid=club123&key=7". Success shows a dialog; onFail shows the default message.
     */
    private void submitAward(String prizeId, final String json) {
        HttpRequest request = new CloudSaveRequest();
        StringBuffer sb = new StringBuffer(ApiConfig.getBaseUrl());
        sb.append("cartoon_function/ct_cloudsave_2");
        sb.append("?uid=club");
        sb.append(PassportHelper.getUserId());
        sb.append("&key=");
        sb.append(prizeId);
        UrlSigner.appendSignParams(sb, AppContext.getContext(), 3);

        request.setUrl(sb.toString());
        request.setContentType("application/json");
        request.setBody(json);
        HttpManager.getInstance().sendRequest(getRequestTag(), request, new HttpCallback() {
            @Override
            public void onSuccess(int code, Object response) {
                showSuccessDialog();
            }

            @Override
            public void onFail(int code, Object response) {
                showMessage("");
            }
        });

    }

    /**
     * Back first closes a visible contact form and keeps the activity open; the activity finishes
     * only when no form is visible.
     */
    @Override
    public void onBackPressed() {
        if (contactFragment != null && contactFragment.isVisible()) {
            contactFragment.dismiss();
            return;
        }

        finish();
    }

    /**
     * Must run after ButterKnife.bind, because it calls mLoadingView.startAnim() without a null
     * check. The rpage parameter is set before the request is sent.
     */
    private void initView() {
        setLoadingVisible(true);
        mLoadingView.startAnim();
        putPageParam("rpage", "dhw_getaward");
        requestPrizes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558825);
        ButterKnife.bind(this);
        mTitleTxt.setText(2131886484);

        // Set once here; handlePrizePage only attaches the adapter later.
        mPrizeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        initView();
    }

    @Override
    protected boolean isImmersivePage() {
        return true;
    }
}
