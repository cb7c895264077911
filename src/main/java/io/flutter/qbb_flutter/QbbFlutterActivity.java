/*
 * Hosts a Flutter screen chosen by a route string in the launch intent. onCreate starts Flutter
 * initialization, may add a software rendering flag, registers plugins, then trims the route at
 * its first "?" and passes it to doRouteNavigate, which builds the matching delegate. A soft input
 * helper is created after routing and then follows the activity's resume, pause and destroy calls.
 */
package io.flutter.qbb_flutter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.video.child.activity.SoftInputAssist;
import com.velreren.video.child.utils.DeviceModelUtils;

import io.flutter.app.FlutterFragmentActivity;
import io.flutter.delegate.AboutAsDelegate;
import io.flutter.delegate.FeedbackDelegate;
import io.flutter.registry.GeneratedPluginRegistrant;
import io.flutter.view.FlutterMain;

public class QbbFlutterActivity extends FlutterFragmentActivity {

    private static final String TAG = "QbbFlutterActivity";

    /**
     * Intent extra key that carries the route; its value may have a query part after "?".
     */
    public static final String ROUTE = "route";

    /**
     * 关于我们
     */
    public static final String ABOUT_US = "about_us";

    public static final String FEEDBACK = "feedback";
    /**
     * Used when the route extra is missing or empty, so a bare launch opens the feedback screen.
     */
    private static final String ROUTE_DEFAULT = FEEDBACK;

    private SoftInputAssist mSoftInputAssist;

    private static void setSoftwareRenderingIfNeed(Intent intent) {
        // Returns early when the model is null or empty, so the equalsIgnoreCase call below has a
        // non-null receiver.
        if (TextUtils.isEmpty(DeviceModelUtils.getDeviceModel())) return;
        // MI PAD 2 上启用软件渲染
        if (DeviceModelUtils.getDeviceModel().equalsIgnoreCase("MI PAD 2")) {
            intent.putExtra("enable-software-rendering", true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().setAction(Intent.ACTION_RUN);
        FlutterMain.startInitialization(getApplicationContext());
        // Runs before super.onCreate, so the software rendering extra is present when the view
        // reads its launch arguments.
        setSoftwareRenderingIfNeed(getIntent());
        super.onCreate(savedInstanceState);
        GeneratedPluginRegistrant.registerWith(this);

        //获取路由
        String route = getIntent().getStringExtra(ROUTE);

        // route参数检测，为空时使用默认路由，带"?"时取其前段进行跳转
        if (TextUtils.isEmpty(route)) {
            route = ROUTE_DEFAULT;
        }
        if (route.contains("?")) {
            // "feedback?x" becomes "feedback"; a bare "feedback" is used as is.
            route = route.substring(0, route.indexOf("?"));
        }
        doRouteNavigate(route);

        mSoftInputAssist = new SoftInputAssist(this);
    }
    /**
     * Any route other than the two constants falls to the empty default, so no delegate is created
     * and nothing is shown by this method.
     */
    private void doRouteNavigate(String route) {
        switch (route) {

            // 问题、建议反馈
            case FEEDBACK:
                new FeedbackDelegate(this).onCreate();
                break;

            // 关于我们界面
            case ABOUT_US:
                new AboutAsDelegate(this).onCreate();
                break;

            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mSoftInputAssist is only set at the end of onCreate, so these lifecycle calls rely on
        // onCreate having completed.
        mSoftInputAssist.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSoftInputAssist.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSoftInputAssist.onDestroy();
    }
}
