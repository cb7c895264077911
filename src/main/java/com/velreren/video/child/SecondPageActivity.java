/*
 * Hosts secondary pages in a single fragment container. The fragment is chosen either from a
 * custom-scheme deep link or from a numeric pagetype extra. handleIntent runs on create and on
 * every new intent, so a reused instance can switch pages. Deep links either open a video or
 * dispatch a card EVENT built from the link's last path segment, and may finish the activity
 * afterwards. Back presses first pop the fragment back stack and only then defer to the current
 * fragment.
 */
package com.velreren.video.child;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.dlan.QimoBaseActivity;
import com.velreren.video.child.fragment.BaseFragment;
import com.velreren.video.child.fragment.DownloadUIFragment;
import com.velreren.video.child.fragment.UserCenterFragment;
import com.velreren.video.child.router.SchemeRouter;
import logging.Logger;
import com.velreren.video.child.utils.StringUtils;

import logging.Logger2;
import org.velreren.basecore.card.model.unit.EVENT;

public class SecondPageActivity extends QimoBaseActivity {

    public boolean pendingFlag=false;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondpage);
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.log("SecondPageActivity"," onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes handleIntent read the new intent, not the one the activity was started
        // with.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if(null != intent){
            Uri uri = intent.getData();
            // Both the scheme and the host must match the string resources. Any other URI, or no
            // URI at all, falls through to pagetype handling.
            if(null != uri && uri.getScheme().equals(getString(R.string.myscheme)) && uri.getHost().equals(getString(R.string.scheme_host))){
                parseSchemeData2(uri);
            }else{
                // For example, "1" picks the download page. A missing or non-numeric value gets
                // -1, the fallback given to StringUtils.toInt, and choosePage then changes
                // nothing.
                int pageType = StringUtils.toInt((Object)intent.getStringExtra("pagetype"),-1);// choose which fragment to add
                // The UserInfoEdit action forces page 5, whatever the extra says.
                if("com.velreren.video.child.UserInfoEdit".equals(intent.getAction())){
                    pageType = 5;
                }
                if(null != intent.getExtras()) {
                    intent.getExtras().putSerializable("card", intent.getSerializableExtra("card"));
                }
                choosePage(pageType,intent.getExtras());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a UserCenterFragment receives the result, and it gets it before the activity's own
        // handling.
        if ((this.currentFragment instanceof UserCenterFragment)) {
            this.currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void choosePage(int pageType, Bundle bundle) {
        Logger.log("SecondPageActivity"," choosePage");
        // A fresh transaction is begun on each call, because a FragmentTransaction can be
        // committed only once.
        transaction = fragmentManager.beginTransaction();
        BaseFragment newFragment = null;
        BaseFragment toHideFragment = null;
        boolean isExchangeFragment = false;
        switch (pageType) {
            case 1:
                // Page 1 reuses a download fragment found by its tag, or creates one if none is
                // found.
                newFragment = (BaseFragment) fragmentManager.findFragmentByTag(DownloadUIFragment.class.getSimpleName());
                if(newFragment==null) newFragment = new DownloadUIFragment();
                break;
            case 5:
                // Page 5 always creates a new user-center fragment. If one already exists, it is
                // hidden and the new one is stacked on top.
                UserCenterFragment fromNewFragment = new UserCenterFragment();
                newFragment = (BaseFragment) fragmentManager.findFragmentByTag(UserCenterFragment.class.getSimpleName());
                if (newFragment== null){
                    newFragment = fromNewFragment;
                } else {
                    toHideFragment = newFragment;
                    newFragment = fromNewFragment;
                    isExchangeFragment = true;
                }
            default:
        }
        if (newFragment==null)
            return;
        if (bundle != null) {
            bundle.putInt("pagetype",pageType);
        }
        // setArguments runs only on a fragment not yet added; any exception it throws is only
        // logged.
        if(newFragment!=null&&!newFragment.isAdded()&&!newFragment.isVisible()) {
            try {
                newFragment.setArguments(bundle);
            } catch (Exception ex) {
                Logger2.error("SecondPageActivity","error fragment is:"+newFragment.getClass().getSimpleName());
            }
    	}

        currentFragment = newFragment;
        // Ordinary pages replace the container without a back stack entry. The stacked user-center
        // page is added with a ".new" back stack entry, so Back reveals the hidden one again.
        if (!isExchangeFragment || currentFragment.isAdded()) {
            transaction.replace(R.id.activity_secd_frl, newFragment, newFragment.getClass().getSimpleName());
            transaction.disallowAddToBackStack();
        } else {
            transaction.add(R.id.activity_secd_frl, currentFragment);
            transaction.hide(toHideFragment);
            transaction.show(currentFragment);
            transaction.addToBackStack(currentFragment.getClass().getSimpleName() + ".new");

        }
        try {
            //会引起IllegalArgumentException crash
            transaction.commitAllowingStateLoss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }
    
    @Override
    protected boolean isBackHandled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        Logger.log("SecondPageActivity","onBackPressed: ");
        try{
            // True when an entry was popped, for example the stacked user-center page. In that
            // case nothing more is done.
            if(fragmentManager.popBackStackImmediate()) {
                    return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (currentFragment != null) {
            // Fragments with pingback enabled get the default back handling. The others close
            // their host through finishHost.
            if(currentFragment.isPingbackEnabled()){
                super.onBackPressed();
            }else {
                currentFragment.finishHost();
            }
        } else {
            super.onBackPressed();
        }
    }
    private void parseSchemeData2(final Uri uri) {
        Logger.log("SecondPageActivity","parseSchemeData() called with: uri = [" + uri + "]");
        // An empty last segment, including a URI without a path, ends handling here.
        final String pid = uri.getLastPathSegment();
        Logger.log("SecondPageActivity","parseSchemeData() called with: pid = [" + pid + "]");
        if(TextUtils.isEmpty(pid)) {
            return;
        }

        // Decides whether the activity finishes afterwards. For example, "0", "56", "105", "108"
        // and "114" finish it, "20" keeps it open, and a non-integer pid returns before this
        // check.
        boolean bfinish = true;

        // A pid of "0" opens a video from the aid and tvid parameters; any other pid must be an
        // integer, or nothing happens.
        if("0".equals(pid)){
            // Six slots, of which only the first two are filled. The rest stay empty strings, and
            // a missing query parameter puts null in its slot.
            Object[] extraParams = new Object[]{"", "", "", "", "", ""};
            extraParams[0] = uri.getQueryParameter("ftype");
            extraParams[1] = uri.getQueryParameter("subtype");
            SchemeRouter.openVideo(getBaseContext(), uri.getQueryParameter("aid"), uri.getQueryParameter("tvid"),extraParams);
        }else {
            EVENT event = new EVENT();
            try {
                event.type = Integer.parseInt(pid);
            } catch (NumberFormatException e) {
                return;
            }
            EVENT.Data data = new EVENT.Data();
            if ("56".equals(pid)) {
                data.open_type = 3;
            } else if (!"105".equals(pid) && !"108".equals(pid) && !"114".equals(pid)) {
                bfinish = false;
            }
            event.data = data;
            // A throwaway view holder over an empty layout is created only to run handleEvent with
            // the base context.
            new CardViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.empty, null)).handleEvent(getBaseContext(), null, event);
        }
        if (bfinish){
            finish();
        }
    }

}
