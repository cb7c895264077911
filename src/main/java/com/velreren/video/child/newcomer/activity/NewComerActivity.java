/*
 * Landing page that shows four book offers from a resource the base class loads, lets the user
 * rotate to the next books, and requests the gift for the four books shown. loadCommonResource
 * starts the load, onResourceLoaded parses the response into models and header settings, and
 * onResourceReady lays the books out. The refresh button calls onResourceReady again to move on
 * through the list. Getting the gift needs a login: if the user is logged out, a flag is set
 * before login starts, and onResume sends the request once it sees the login.
 */
package com.velreren.video.child.newcomer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.newcomer.model.NewerBookItemModel;
import com.velreren.video.child.newcomer.view.NewerBookItemView;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.view.FontTextView;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.lock.LockManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.child.tools.CartoonUrlParamTools;

public class NewComerActivity extends BaseComonResourceActivity {
    @BindView(R.id.back_btn)
    ImageView mBackBtn;
    @BindView(R.id.btn_refresh)
    FontTextView mRefreshBtn;
    @BindView(R.id.btn_get_book)
    FontTextView mGetBookBtn;
    @BindView(R.id.ll_book_container)
    LinearLayout mLLBookContainer;
    @BindView(R.id.top_bg)
    FrescoImageView topBG;
    @BindView(R.id.price_label)
    TextView mPriceLabel;

    private List<NewerBookItemModel> mBookModels = null;
    private List<NewerBookItemView> mBookViews = null;
    /**
     * Index of the next model to show. It carries across refreshes, so each refresh continues
     * where the last one stopped, and it wraps to 0 at the end of the list.
     */
    private int mBookOffset = 0;
    /**
     * Set only when the get button opened login, so that onResume requests the gift once after
     * returning logged in, not on every resume.
     */
    private boolean mPendingLogin = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newcomer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The label is chosen once here from the login state and is not updated when login
        // returns.
        mGetBookBtn.setText(getString(PassportHelper.isLogin() ? R.string.newer_dialog_btn_txt : R.string.newer_dialog_login_txt));
        loadCommonResource(20);
        setRpage("dhw_newdevice_landpage");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after the request so that a later resume does not send it again.
        if (mPendingLogin && PassportHelper.isLogin()) {
            requestGift();
            mPendingLogin = false;
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                playFadeOutAndBack(view);
                break;
            case R.id.btn_refresh:
                PingbackSender.send(PingbackSender.buildClick(getBabelStatics3(), "dhw_newdevice_landpage_change"));
                onResourceReady();
                break;
            case R.id.btn_get_book:
                PingbackSender.send(PingbackSender.buildClick(getBabelStatics3(), "dhw_newdevice_landpage_get"));
                if (PassportHelper.isLogin()) {
                    requestGift();
                } else {
                    mPendingLogin = true;
                    LockManager.startLogin(this, getRpage());
                }
                break;
        }
    }

    /** The page name setRpage stored (the base keeps it in its statics' rseat). */
    private String getRpage() {
        return getBabelStatics3().getRseat();
    }

    private void requestGift() {
        // Nothing is requested before the book views exist, which happens only after
        // onResourceReady has run with at least one model.
        if (null == mBookViews || mBookViews.size() == 0) return;
        HttpRequest req = new HttpRequest<>();
        StringBuffer buffer = new StringBuffer("http://kids-api.example/");
        buffer.append("views_bus/cartoon/new_people_gift");
        CartoonUrlParamTools.appendCommonParams(buffer);
        buffer.append("&");
        buffer.append("bookIds");
        buffer.append("=");

        // The four ids come from the tags that bindModel set on each view, joined with commas and
        // no trailing comma, e.g. bookIds=a,b,c,d. Once created, the list always holds four views.
        for (int i = 0; i < 4; i++) {
            buffer.append(mBookViews.get(i).getTag());
            buffer.append((i == 3) ? "" : ",");
        }
        req.setUrl(buffer.toString());
        HttpManager.getInstance().sendRequest(getRequestTag(), req, new GiftCallback(this), new Object[0]);
    }

    @Override
    protected void onResourceReady() {
        // Views are removed first because the same four item views are added again, and a view
        // still in the container could not be added a second time.
        mLLBookContainer.removeAllViews();
        if (null != mBookModels && mBookModels.size() > 0) {
            if (null == mBookViews) {
                mBookViews = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    mBookViews.add(new NewerBookItemView(NewComerActivity.this));
                }
            }
            for (NewerBookItemView v : mBookViews) {
                // Example with six models: the first call binds 0 to 3 and leaves the offset at 4;
                // the next binds 4 and 5, wraps, then binds 0 and 1 and leaves 2. With fewer than
                // four models the wrap makes one model appear twice.
                if (mBookOffset == mBookModels.size()) mBookOffset = 0;
                if (mBookOffset < mBookModels.size()) {
                    v.bindModel(mBookModels.get(mBookOffset++));
                    mLLBookContainer.addView(v);
                }
            }

        }
    }

    @Override
    protected void onResourceLoaded(String responseBody) {
        try {
            JSONObject jsonObj = new JSONObject(responseBody);
            // If publicResource is missing, getJSONObject throws and the books are not parsed
            // either.
            applyPublicResource(jsonObj.getJSONObject("publicResource"));
            JSONArray books = jsonObj.getJSONArray("commonResource");
            // An empty books array keeps any models parsed earlier.
            if (null != books && books.length() != 0) {
                mBookModels = new ArrayList<>();
                for (int i = 0; i < books.length(); i++) {
                    JSONObject book = books.getJSONObject(i);
                    NewerBookItemModel item = new NewerBookItemModel();
                    item.setBookName(book.optString("newdevice_title"));
                    item.setBookImg(book.optString("newdevice_cover"));
                    item.setBookBg(book.optString("newdevice_bgcover"));
                    item.setContent(book.optString("newdevice_intro"));
                    item.setTopic(book.optString("newdevice_topictag"));
                    item.setAge(book.optString("newdevice_agetag"));
                    // The book id becomes the item view's tag, which requestGift reads.
                    item.setBookID(book.optString("book_id"));
                    mBookModels.add(item);
                }
            }

        } catch (JSONException e) {
        }
    }

    private void applyPublicResource(JSONObject obj) {
        final String TOP_BG_IMG = "newdevice_header_phone3x";
        final String NEWDEVICE_BACKGROUND = "newdevice_background";
        final String NEWDEVICE_PRICE = "newdevice_price";
        // The bundled pink image is given as the placeholder for the header image.
        topBG.setImageUrlWithPlaceholder(obj.optString(TOP_BG_IMG), R.drawable.pink_top_bg);
        String background = obj.optString(NEWDEVICE_BACKGROUND);
        // The value is a hex color without the leading hash, e.g. "ff8800" becomes "#ff8800", and
        // it paints the header's parent, which must be a RelativeLayout.
        if (!TextUtils.isEmpty(background)) {
            ((RelativeLayout) topBG.getParent()).setBackgroundColor(Color.parseColor("#" + background));
        }
        String price = obj.optString(NEWDEVICE_PRICE);
        // An empty or missing price hides the label instead of showing blank text.
        if (TextUtils.isEmpty(price)) {
            mPriceLabel.setVisibility(View.GONE);
        } else {
            mPriceLabel.setVisibility(View.VISIBLE);
            mPriceLabel.setText(price);
        }
    }
}
