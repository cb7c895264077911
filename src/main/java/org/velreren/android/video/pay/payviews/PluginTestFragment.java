/*
 * Test screen with five buttons. Two send plain or signed requests through PluginPayApi, two send
 * a product request of type 80000 or 80004 with a small JSON payload, and one opens
 * WalletRechargeActivity. Listeners are bound on each resume. Every plugin call passes the current
 * time in milliseconds as a Long and a new PluginTestCallback for this fragment.
 */
package org.velreren.android.video.pay.payviews;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import com.velreren.video.child.R;
import org.velreren.android.video.pay.plugin.PluginPayApi;
import org.velreren.android.video.ui.phone.pay.WalletRechargeActivity;

public class PluginTestFragment extends PayBaseFragment implements View.OnClickListener {
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      final View root = inflater.inflate(R.layout.plugin_test, container, false);
      return root;
   }
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public void onResume() {
      super.onResume();
      showToastError();
       setActivityTitle(getActivity(), getString(R.string.plugin_test_title));
   }

   /**
    * Binds this fragment as click listener on all five buttons. It returns nothing and runs on
    * every resume, which just sets the same listener again.
    */
   private void showToastError() {
      ((TextView)getActivity().findViewById(R.id.plugin_signed_request)).setOnClickListener(this);
      ((TextView)getActivity().findViewById(R.id.plugin_request)).setOnClickListener(this);
      ((TextView) getActivity().findViewById(R.id.plugin_product_80000)).setOnClickListener(this);
      ((TextView) getActivity().findViewById(R.id.plugin_product_80004)).setOnClickListener(this);
      ((TextView) getActivity().findViewById(R.id.wallet_recharge)).setOnClickListener(this);
   }

   @Override
   public void onClick(View v) {
      if (v.getId() == R.id.plugin_signed_request) {
         sendSignedRequest();
      } else if (v.getId() == R.id.plugin_request) {
         sendBasicRequest();
      } else if (v.getId() == R.id.plugin_product_80000) {
         sendProductRequest(80000);
      } else if (v.getId() == R.id.plugin_product_80004) {
         sendProductRequest(80004);
      } else if (v.getId() == R.id.wallet_recharge) {
          // Explicit intent naming the activity class, started from the host activity.
          Intent intent = new Intent();
          intent.setClass(getActivity(), WalletRechargeActivity.class);
          getActivity().startActivity(intent);
      }
   }

    private void sendSignedRequest() {
        PluginPayApi.signedRequest(Long.valueOf(System.currentTimeMillis()), "55555555555555555555555555555555555",
                new PluginTestCallback(this));
    }

    private void sendBasicRequest() {
        PluginPayApi.request(Long.valueOf(System.currentTimeMillis()), new PluginTestCallback(this));
    }

    /**
     * The type goes straight to productRequest; onClick passes 80000 or 80004.
     */
    private void sendProductRequest(int type) {
        JSONObject object = null;
        try {
            // The JSON holds title and pprice keys and is sent as its string form.
            object = new JSONObject();
            object.put("title", "VIP黄金套餐---12个月");
            object.put("pprice", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        PluginPayApi.productRequest(type, "22222222222222", object.toString(),
                Long.valueOf(System.currentTimeMillis()), new PluginTestCallback(this));
    }
}
