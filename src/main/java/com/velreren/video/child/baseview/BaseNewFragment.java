/*
 * Base fragment that inflates and binds a subclass layout, sends page-show pingbacks through a
 * BabelStatics object, and cancels its tagged HTTP requests when destroyed. On each resume, and
 * each time it is marked visible to the user, it refreshes the common parameters from
 * PingbackSender and sends a page-show event. That event is sent only once a page id has been set
 * through setPageName, or through putPingbackParam with the "rpage" key. Its root view consumes
 * every touch, and exitWithAnimation plays an exit animation before running a delayed task.
 * Subclasses supply getLayoutId and may override shouldSendPingback and getRequestTag.
 */
package com.velreren.video.child.baseview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.globals.AppContext;
import com.velreren.video.child.common.DataUsageGuard;
import com.velreren.video.child.customdialog.DialogManager;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.resource.R;
import app.dialog4.LoadingDialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.statistics.HMTAgentStatistics;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

public abstract class BaseNewFragment extends Fragment implements View.OnTouchListener {

    public interface PageListener {
        void onPageChangedAnimated(int from, boolean next);

        void onPageChanged(final int changeTo);
    }

    private PageListener listener;
    /**
     * 若没添加页面全流程参数统一的代码，请手动调用Fragment.putPingbackParam添加相关全流程参数
     */
    @Deprecated
    private Map<String, String> pingbackParams = new HashMap<>();

    /**
     * Created eagerly, so it is never null. Its page id stays empty until setPageName runs, and an
     * empty page id blocks page-show pingbacks.
     */
    private BabelStatics babelStatics = new BabelStatics();

    private Unbinder unbinder;

    public void setListener(PageListener l) {
        listener = l;
    }

    public PageListener getListener() {
        return listener;
    }

    protected abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void onPrepareArguments(Bundle args) {
    }

    @Override
    public void onResume() {
        super.onResume();

        if (DataUsageGuard.isEnabled(AppContext.get(), "IR_SWITCH", true)) {
            // 数据统计
            HMTAgentStatistics.onResume(getActivity());
        }

        // Refreshed on every resume so the page-show event sent next carries the current common
        // parameters.
        babelStatics.setCommonParam(PingbackSender.getCommonParam());

        sendPingback();
    }

    public void toggleLoading(boolean isShow) {
        if (isShow) {
            LoadingDialogManager.getInstance().show(getActivity());
        } else {
            LoadingDialogManager.getInstance().dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Released in onDestroyView rather than onDestroy, because the view can be destroyed and
        // recreated while the fragment itself lives on.
        this.unbinder = ButterKnife.bind(BaseNewFragment.this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    /**
     * A null page, or a page with a null or empty card list, gives a new empty list. Otherwise it
     * returns a List.subList view of page.cards from index from to the end, so changes write
     * through to the page's list. A from value outside 0..size throws IndexOutOfBoundsException.
     */
    public List<Card> subCards(Page t, int from, int to) {
        if (t == null) {
            return new ArrayList<Card>();
        }

        List<Card> cardList = t.cards;
        if (CollectionUtils.isNullOrEmpty(cardList)) {
            return new ArrayList<Card>();
        }

        return cardList.subList(from, cardList.size());
    }

    /**
     * Defaults to the hash code, giving each fragment instance its own tag. Requests carrying this
     * tag are cancelled in onDestroy.
     */
    protected int getRequestTag() {
        return hashCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpManager.getInstance().cancelRequest(getRequestTag());
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because onTouch returns true, touches on the root view are consumed and never reach
        // views behind this fragment.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    protected void exitWithAnimation(View view) {
        DialogManager.getInstance().setState(0);
        // The "dhw_back" click pingback carries the current page statistics and is sent before the
        // animation starts.
        PingbackSender.sendClick(PingbackSender.buildClick(babelStatics, "dhw_back").setType(1));
        final Animation anim = AnimationUtils
                .loadAnimation(view.getContext(), R.anim.fragment_exit);
        view.startAnimation(anim);
        // The task is posted after a delay equal to the animation's duration, so it runs once the
        // exit animation has played.
        view.postDelayed(new PendantChosenTask(this), anim.getDuration());
    }

    /**
     * Calls the back press only when the fragment is attached and its activity is not finishing.
     * The result is false in every case.
     */
    public boolean goBack() {
        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                getActivity().onBackPressed();
            }
        }
        return false;
    }

    /**
     * 添加页面全流程参数, 请尽快迁移至BabelStatics
     * key 为 rpage 时也会调用 setPageName -> BabelStatics.setRpage(String)
     *
     * @param key   参数名
     * @param value 参数值
     */
    @Deprecated
    public void putPingbackParam(@NonNull String key,@NonNull String value) {
        pingbackParams.put(key, value);

        // For example, putPingbackParam("rpage", "home") stores the pair and also sets the page id
        // to "home", which enables page-show pingbacks.
        if (TextUtils.equals(key, "rpage")) {
            setPageName(value);
        }
    }

    protected void setPageName(String pageName) {
        babelStatics.setPageId(pageName);
    }

    /**
     * 根据 shouldSendPingback、BabelStatics 的 rpage 进行打点判断并最终打点
     */
    protected void sendPingback() {
        // Two gates are checked first: the subclass opt-out, then an empty page id. Either one
        // stops the event, so nothing is sent before a page name is known.
        if (!shouldSendPingback()) {
            return;
        }

        if (TextUtils.isEmpty(babelStatics.getPageId())) {
            return;
        }

        // The legacy parameter map is handed to the sender before the page-show event goes out.
        PingbackSender.putParams(pingbackParams);

        PingbackSender.sendPageShow(babelStatics);
    }

    /**
     * @return 设置Fragment页面显示时是否需要打点
     */
    protected boolean shouldSendPingback() {
        return true;
    }

    /**
     * @deprecated
     * @return 获取Fragment页面模块路径或其他参数
     */
    @Deprecated
    public Map<String, String> getPingbackParams() {
        return pingbackParams;
    }

    public BabelStatics getBabelStatics() {
        return babelStatics;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This path does not consult shouldSendPingback or push the legacy parameters. It only
        // requires a non-empty page id.
        if (isVisibleToUser) {

            babelStatics.setCommonParam(PingbackSender.getCommonParam());

            if (!TextUtils.isEmpty(babelStatics.getPageId())) {
                PingbackSender.sendPageShow(babelStatics);
            }
        }
    }
}
