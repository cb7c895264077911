/*
 * Shows a dialog listing free-to-watch albums, each of which starts playback when tapped. show()
 * is the entry point: with no items it calls fetchItems, whose success callback parses the JSON
 * into items, renders one LimitFreeItemView per entry into the container, and calls show() again.
 * On that second call show() finds data and displays the dialog. Every dismissal, whether by item
 * tap or close button, goes through the overridden dismiss so the optional listener is told. Click
 * and show pingbacks all use the same rpage value.
 */
package com.velreren.video.child.newcomer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.R;
import prefs.SpUtils;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.newcomer.model.LimitFreeItemModel;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.play.PlayLauncher;
import com.velreren.video.child.play.RandomUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.DialogListeners.DismissListener;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.common.BaseDialog;
import org.teldetix.video.mode.PlayData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.child.tools.CartoonUrlParamTools;

public class LimitedFreeDialog extends BaseDialog {

    @BindView(R.id.ll_item_container)
    LinearLayout mItemContainer;
    DismissListener dismissListener;

    private String pingbackRpage = "dhw_home_limitfree";

    /**
     * Null until a fetch succeeds; renderItems iterates it directly, so it must only run after
     * items has been filled.
     */
    private List<LimitFreeItemModel> items = null;

    /**
     * Sizes the window at construction and turns off dismissal by touching outside, so only the
     * close button or an item tap closes it.
     */
    public LimitedFreeDialog(Context context, BabelStatics statics) {
        super(context, statics, R.style.playerDialogBaseStyle);
        initViews();
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_457dp);
        // Height is 0.58 of the width, truncated by the int cast; a width of 914 px gives 530 px
        // (530.12).
        lp.height = (int) (lp.width * 0.58);
        getWindow().setAttributes(lp);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mItemContainer.getLayoutParams();
        // The item container is 12dp narrower and 12dp shorter than the window, leaving a margin
        // around the rows.
        layoutParams.width = lp.width - getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_12dp);
        layoutParams.height = lp.height - getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_12dp);
        mItemContainer.setLayoutParams(layoutParams);
    }


    public void renderItems() {

        // Cleared first so a second render replaces the rows rather than appending to them.
        mItemContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Copied into finals so each listener keeps its own index and item.
            final int position = i;
            final LimitFreeItemModel item = items.get(i);
            LimitFreeItemView view = new LimitFreeItemView(getContext());
            view.bind(item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String albumID = item.getAlbum_id();

                    // An album_id missing from the JSON becomes "" through optString, so such an
                    // item shows the error toast and leaves the dialog open.
                    if (StringUtils.isEmpty(albumID)) {
                        ToastUtils.show("播放数据出错");
                        return;
                    }

                    PlayerStatistics statistics = RandomUtils.buildStatistics(0, 1);

                    PlayData data = new PlayData.Builder()
                            .albumId(albumID)
                            .playerStatistics(statistics)
                            .build();
                    PlayLauncher.play(mContext, data, 0, 0, true);
                    // The click pingback's last value is the 1-based position, so the first row
                    // sends "1".
                    PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(getBabelStatics(), pingbackRpage, (position + 1) + ""));
                    dismiss();
                }
            });
            mItemContainer.addView(view);
        }
    }


    @OnClick
    public void onClick(View view) {
        // The close button sends a "close" pingback before dismissing; any other id dismisses
        // without one.
        switch (view.getId()) {
            case R.id.iv_close_btn:
                PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(getBabelStatics(), pingbackRpage, "close"));
                dismiss();
                return;

        }
        dismiss();
    }


    @Override
    public void show() {
        // Without data, load it first; the callback shows the dialog once items arrive
        if (StringUtils.isEmptyCollection(items)) {
            fetchItems();
            return;
        }


        // SHOW_FROM_NATIVE is set only when SHOW_FROM_PUSH is not already true in preferences.
        if (!SpUtils.getBoolean(mContext, "SHOW_FROM_PUSH", false)) {
            SpUtils.put(mContext, "SHOW_FROM_NATIVE", true);
        }


        PingbackSender.sendShowPingback(getBabelStatics(), pingbackRpage);
        super.show();

    }

    public void fetchItems() {
        HttpRequest request = new HttpRequest<>();
        StringBuffer link = new StringBuffer("http://kids-api.example/");
        link.append("views_bus/3.0/cartoon/common_resource");
        CartoonUrlParamTools.appendCommonParams(link);
        link.append("&" + "location_type" + "=" + 34);
        request.setUrl(link.toString());
        request.prepare();

        // The request is keyed by this dialog's hashCode; on failure items stays unchanged and
        // nothing is shown.
        HttpManager.getInstance().sendRequest(hashCode(), request, new HttpCallback() {
            @Override
            public void onSuccess(int i, Object o) {
                handleResponse(i, (String) o);
            }

            @Override
            public void onFail(int i, Object o) {

            }

            public void handleResponse(int i, String response) {
                // An empty body is routed to onFail, which does nothing.
                if (TextUtils.isEmpty(response)) {
                    onFail(i, response);
                    return;
                }
                items = parseItems(response);
                // show() is called only when parsing produced items, so an empty or null result
                // leaves the dialog hidden instead of starting another fetch from show().
                if (!StringUtils.isEmptyCollection(items)) {
                    renderItems();
                    show();
                }
            }
        }, new Object[0]);
    }


    /**
     * Returns null when commonResource is an empty array, and an empty list when the key is
     * missing or the body is not JSON. Otherwise it returns one model per entry; a JSONException
     * partway through keeps the entries read so far.
     */
    private List<LimitFreeItemModel> parseItems(String response) {

        List<LimitFreeItemModel> data = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(response);
            JSONArray dataArray = object.getJSONArray("commonResource");
            if (dataArray == null || dataArray.length() == 0) {
                return null;
            }
            data = new ArrayList<>();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject item = dataArray.getJSONObject(i);
                LimitFreeItemModel model = new LimitFreeItemModel();
                // optString yields "" for absent keys, so every model gets non-null strings.
                model.setImg(item.optString("img"));
                model.setAlbum_id(item.optString("album_id"));
                model.setTitle(item.optString("title"));
                data.add(model);
            }
        } catch (JSONException e) {
        }
        return data;
    }

    @Override
    public void dismiss() {
        // The listener is called after the window is dismissed, and only if one was assigned.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rl_limit_free_dialog;
    }
}
