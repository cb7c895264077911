/*
 * Shows account details by placing a new AccountInfoFragment in its container during creation. A
 * title TextView and one clickable view are bound through ButterKnife. ButterKnife.bind must run
 * after setContentView so the binding can find its views, and the title text is set only after
 * binding.
 */
package com.velreren.video.child.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.user.fragment.AccountInfoFragment;

public class AccountActivityNew extends BaseNewActivity {
    @BindView(2131366285)
    TextView mTitleTxt;
    private BaseChildFragment accountFragment = null;

    private void showAccountFragment() {
        accountFragment = new AccountInfoFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(2131361849, accountFragment);
        transaction.commit();
    }

    @OnClick
    public void onClick(View view) {
        int viewId = view.getId();
        // The generated binding wires only this id to onClick. It passes the tapped view to
        // playFadeOutAndBack.
        if (viewId == 2131366282) {
            playFadeOutAndBack(view);
        }
    }

    @Override
    protected boolean isTitleBarHidden() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558428);
        ButterKnife.bind(this);
        // A fresh fragment is created on every onCreate. After recreation, replace swaps out any
        // fragment the manager restored.
        showAccountFragment();
        mTitleTxt.setText(2131888800);
        setRpage("dhw_myacc");
    }


}
