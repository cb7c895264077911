/*
 * Provides a generic RecyclerView holder base that binds its views with ButterKnife while it is
 * being built and leaves data binding, clicks and lifecycle callbacks as empty hooks for
 * subclasses. The holder keeps a context, a page id and a BabelStatics. setBabelStatics must be
 * called before sendCardPingback, which reads the page id from that object and casts the bound
 * item to Card. A click throttle shares one timestamp per holder, and a random placeholder
 * drawable is picked according to screen size.
 */
package com.velreren.cartoon.obvetra.push.viewholder;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingBackUtils;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.DeviceUtils2;

import java.util.List;
import java.util.Random;

import org.teldetix.video.R;
import org.velreren.basecore.card.model.Card;

public abstract class BaseIMViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, LifecycleObserver  {

    /**
     * Minimum gap in milliseconds between accepted clicks; because the check is strictly greater,
     * a click exactly 800 ms later is still rejected.
     */
    private static final long MIN_CLICK_INTERVAL = 800;

    /**
     * Starts at 0, so the first click with a real clock time passes.
     */
    private long lastTimeMillis;

    protected Context mContext;

    protected BabelStatics mBabelStatics;

    protected final int[] PLACEHOLDER_ITEM_IMGS = {
            R.drawable.placeholder_item_1,
            R.drawable.placeholder_item_2,
            R.drawable.placeholder_item_3,
            R.drawable.placeholder_item_4,
            R.drawable.placeholder_item_5,
    };

    protected final int[] PLACEHOLDER_PAD_ITEM_IMGS = {
            R.drawable.placeholder_pad_item_1,
            R.drawable.placeholder_pad_item_2,
            R.drawable.placeholder_pad_item_3,
            R.drawable.placeholder_pad_item_4,
            R.drawable.placeholder_pad_item_5,
    };
    protected String mRpage;

    public BaseIMViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        // initView runs inside the base constructor, so a subclass override runs before that
        // subclass's own field initialisers.
        initView(itemView);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    protected void initView(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    public void setRpage(String rpage) {
        this.mRpage = rpage;
    }

    public void setBabelStatics(BabelStatics babelStatics) {
        this.mBabelStatics = babelStatics;
        // The argument must not be null, because its page id is read at once.
        this.mRpage = mBabelStatics.getPageId();
    }

    public void bindView(T data, int position, List<Object> payload) {
        // By default payloads are ignored and binding goes to the two-argument form.
        bindView(data, position);
    }

    public void bindView(T data, int position) {
    }

  public  void sendCardPingback(int position, T object){
        if(isNeedSendCardPingback()) {
            // The page id is read from mBabelStatics rather than mRpage, so a later setRpage call
            // does not change it.
            String mRPage = mBabelStatics.getPageId();
            PingBackUtils.sendCardBlock(mRPage, position,(Card)object);
            PingbackSender.sendCardShow(mBabelStatics, "", position, (Card) object);
        }
  }

    public boolean isNeedLifecycleObserver() {
        return false;
    }

    public void onViewRecycled() {
    }

    // Accepts a click only if more than MIN_CLICK_INTERVAL ms passed since the last accepted one.
    protected boolean isEnabledClick() {
        long currTimeMillis = System.currentTimeMillis();
        boolean enabledClick = Math.abs(currTimeMillis - lastTimeMillis) > MIN_CLICK_INTERVAL;
        if (enabledClick) {
            lastTimeMillis = currTimeMillis;
        }
        return enabledClick;
    }

    protected int getPlaceHodlerImgId() {
        // index is already 0 to 4, so the % 5 leaves it unchanged; for example, 3 selects the
        // fourth drawable of the chosen array.
        int index = new Random().nextInt(5);
        return DeviceUtils2.isLargeScreen() ? PLACEHOLDER_PAD_ITEM_IMGS[index % 5] : PLACEHOLDER_ITEM_IMGS[index % 5];
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Defaults to true, so sendCardPingback sends unless a subclass overrides this.
     */
    public boolean isNeedSendCardPingback()
    {
        return true;
    }

    public void sendItemPingback(){
    }
}
