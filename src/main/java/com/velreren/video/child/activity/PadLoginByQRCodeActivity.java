/*
 * Window-less host for a QR-code login dialog; the activity finishes as soon as the dialog is
 * dismissed. onCreate sends an exposure pingback with rseat "dhw_login" and then shows the dialog.
 * Both use statics, which carries a random channel id. Statistics from the launching intent are
 * passed along only when all three extras are present.
 */
package com.velreren.video.child.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.monitor.PageTraceHooks;
import app.pingback3.PingbackComponents;
import app.pingback3.PingbackHelper;
import app.dialog4.QrLoginDialog;

import com.velreren.video.child.pingback.BabelStatics;

public class PadLoginByQRCodeActivity extends Activity {
    
    /**
     * One random channel id per activity instance, shared by the exposure pingback and the dialog.
     */
    BabelStatics statics = new BabelStatics().setChannel(PingbackComponents.createRandomId());
    
    /**
     * Returns null unless "rpage", "block" and "rseat" are all present. The values go to setRseat,
     * setPageId and setBlockId in that order.
     */
    private BabelStatics buildBabelStatics() {
        BabelStatics babelStatics = null;
        Intent intent = getIntent();
        String rpage = intent.getStringExtra("rpage");
        String block = intent.getStringExtra("block");
        String rseat = intent.getStringExtra("rseat");
        if (!(rpage == null || block == null || rseat == null)) {
            babelStatics = new BabelStatics()
                    .setRseat(rpage)
                    .setPageId(block)
                    .setBlockId(rseat);
        }
        return babelStatics;
    }
    
    private void showQrDialog() {
        QrLoginDialog dialog = new QrLoginDialog(this, statics);
        dialog.setPingbackStatics(buildBabelStatics());

        // Finishing on dismiss means the activity never stays open after the dialog is gone.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        
        // The exposure is sent before the dialog is shown, on each creation of the activity.
        PingbackHelper.sendExposureEvent(statics.setRseat("dhw_login"));

        showQrDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    protected void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        PageTraceHooks.onPageDestroyed(this);
    }
    
}
