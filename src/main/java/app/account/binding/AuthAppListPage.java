package app.account.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iqiyi.passportsdk.interflow.core.CallerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uipage.BaseFragment;
import zalvofen.sign.SignChecker;

import com.velreren.video.child.R;

/**
 * The account screen's authorized-apps page (AUTH_APP_LIST_PAGE, opened from the
 * account-and-security page's authorized-apps row): the apps allowed to sign in through this
 * account, the passport's authorized-caller list (the "auth_login_app_list" switch config), each
 * by its display name and package; with none, the empty hint.
 */
public class AuthAppListPage extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.auth_app_list_page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> rows = new ArrayList<>();
        for (Map.Entry<String, CallerInfo> entry : SignChecker.getAuthorizedList().entrySet()) {
            CallerInfo info = entry.getValue();
            if (info != null) {
                rows.add(info.d + "\n" + info.c);
            }
        }
        ListView list = view.findViewById(R.id.auth_app_list);
        list.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, rows));
        view.findViewById(R.id.auth_app_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
