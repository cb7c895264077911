/*
 * Shows the network speed while the player buffers. setBufferVisible toggles the speed container
 * and starts or stops a main-looper NetWorkSpeedHandler. That handler calls totalSpeed with an
 * amount and an elapsed time in milliseconds. totalSpeed turns these into a per-second rate and
 * formats it as KB/s or MB/s, showing the text only while the container is visible. Showing a
 * panel stops the polling.
 */
package player.buffer;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.view.masklayer.playerloading.NetWorkSpeedHandler;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import com.velreren.video.child.R;

import app.player11.Logger2;

import player.panel2.BasePanelPresenter;
import player.panel2.PanelHost;
import player.panel2.PlayerController;

public class BufferSpeedView extends BasePanelPresenter implements BufferVisibilityListener, NetWorkSpeedHandler.Callback {

    private View rootView;//子视图根view
    private View speedContainer;//网速容器
    private TextView speedText;//网速文本
    private TextView speedUnitText;//网速单位文本
    private NetWorkSpeedHandler speedHandler = new NetWorkSpeedHandler(Looper.getMainLooper(), this);

    public BufferSpeedView(Activity activity, PlayerController playerController, PanelHost panelHost, View rootView) {
        super(activity, playerController, panelHost);
        this.rootView = rootView;
        speedContainer = rootView.findViewById(R.id.speed_container);
        speedText = (TextView) rootView.findViewById(R.id.speed_text);
        speedUnitText = (TextView) rootView.findViewById(R.id.speed_unit_text);
    }

    @Override
    public void setBufferVisible(boolean visible) {
        Logger2.b("PLAY_VIEW_VERTICAL", "JumpToBuyVipTag", " doShowOrHideBufferUI :", visible, "", hashCode(), "");
        speedContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Text and unit are hidden on every toggle, so a rate from an earlier buffering is not
        // shown before the next sample arrives.
        speedText.setVisibility(View.GONE);
        speedUnitText.setVisibility(View.GONE);
        if (visible) {
            // Samples every 1000 ms while visible; hiding stops the loop, so no further callbacks
            // update the views.
            speedHandler.loop(1000L);
        } else {
            speedHandler.stopLoop();
        }
    }

    @Override
    public void totalSpeed(long total, long time) {
        //时间单位是毫秒，这里需要转成秒。
        long speed = total * 1000L / time;
        if (speedContainer.getVisibility() == View.VISIBLE){
            NumberFormat format = new DecimalFormat(".00");
            String speedStr;
            // Only rates strictly above 1048576 use MB, so exactly 1048576 shows "1024.00KB/s ".
            if (speed > 1024 * 1024) {
                speedStr = " " + format.format(speed * 1f / 1024 / 1024) + "MB/s ";
            } else {
                float speed_k = speed * 1f / 1024;
                // The ".00" pattern drops the leading zero, hence the prefix: 512 formats as ".50"
                // and is shown as "0.50KB/s ".
                if (speed < 1024) {
                    speedStr = "0" + format.format(speed_k) + "KB/s ";
                } else {
                    speedStr = format.format(speed_k) + "KB/s ";
                }
            }

            speedText.setText(speedStr);
            speedText.setVisibility(View.VISIBLE);
            speedUnitText.setVisibility(View.VISIBLE);
        }else{
            speedText.setVisibility(View.GONE);
            speedUnitText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPanelShown() {
        super.onPanelShown();
        // Polling stops, but the container keeps its current visibility.
        speedHandler.stopLoop();
    }
}
