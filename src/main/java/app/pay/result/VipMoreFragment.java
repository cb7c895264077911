/*
 * Shows the more-services cashier page. onCreate parses the argument URI into PayParams and reads
 * a serialized MenuModel stored under "menu". onViewCreated sets up the top bar, the title and the
 * VipMoreView, and then binds data. refreshPage, loadData and onPayRetry all lead to bindMoreView,
 * which pushes moreVipData, menuModel and payParams into the view.
 */
package app.pay.result;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.peltetro.model.MenuModel;
import com.iqiyi.peltetro.model.MoreVipData;
import com.iqiyi.peltetro.views.VipMoreView;

import app.casher.CasherPingback;
import app.membership.VipLevelMapper;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.theme.ThemeConfig;
import app.util8.ArgsUtils;
import payment.cashier2.PayParams;

/**
 * 收银台视图
 */
public class VipMoreFragment extends VipBasePayFragment {

    private VipMoreView moreView;
    private MoreVipData moreVipData;
    private MenuModel menuModel;

    private void bindMoreView() {
        // moreView is set only in initViews, so a refresh before onViewCreated does nothing
        // instead of failing.
        if (moreView != null) {
            moreView.updateData(0, moreVipData, menuModel, payParams);
        }
    }

    public void refreshPage() {
        loadData();
    }

    public void loadData(){
        onPayRetry();
    }

    @Override
    public void onPayRetry() {
        bindMoreView();
    }

    public void initViews(){
        // 视图布局
        initTopBar(ViewIds.moreTopBar, ThemeConfig.panelColor);
        setTitleText("更多服务");
        moreView = (VipMoreView)findView(ViewIds.moreView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CasherPingback.setPage("Mobile_Casher");
        PayParams params = paramsFromIntent(ArgsUtils.getUri(getArguments()));
        // With no URI, paramsFromIntent returns null and the payParams already held by the base
        // class are kept.
        if (params != null) {
            payParams = params;
        }
        Bundle bundle = getArguments();
        if (bundle != null){
            // A missing "menu" entry leaves menuModel null, and that null is passed on to the
            // view.
            menuModel = (MenuModel)bundle.getSerializable("menu");
        }
    }

    private PayParams paramsFromIntent(Uri uri) {
        PayParams payParams = null;
        if (uri != null){
            payParams = new PayParams();
            payParams.parseUri(uri);
            // signedParam is derived from the parsed vipType, and fromMorePage marks these params
            // as coming from this page.
            payParams.signedParam = VipLevelMapper.toVipLevel(payParams.vipType);
            payParams.fromMorePage = true;
        }
        return payParams;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragmentVipMore, container, false);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must exist before onPayRetry binds data, so initViews has to run first.
        initViews();
        onPayRetry();
    }

}
