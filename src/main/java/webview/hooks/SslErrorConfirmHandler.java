/*
 * Handles WebView SSL errors. A URL the panel marks for scheme replacement is reloaded over http
 * instead. Otherwise the load is cancelled unless the webview_ssl preference is true and a live
 * activity exists. In that case a dialog lets the user continue or cancel. setBridge must run
 * before any error arrives, because the bridge supplies both context and activity.
 */
package webview.hooks;

import com.velreren.video.child.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import app.utils.SharedPrefs;
import logging.Logger2;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.BridgeAware;
import com.iqiyi.webview.WebBridge;

import webevent.SslErrorListener;
import webview.util.UrlSchemeUtils;

public class SslErrorConfirmHandler implements SslErrorListener, BridgeAware {

    private QYWebviewCorePanel panel;
    private WebBridge bridge;

    public SslErrorConfirmHandler(QYWebviewCorePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onReceivedSslError(WebView wv, SslErrorHandler handler, SslError error) {
        Logger2.errorObjects("SslErrorConfirmListener","onReceivedSslError : error code = ", error.toString());
        // Takes priority over the preference check: the http reload is issued and the handler is
        // neither cancelled nor told to proceed.
        if(panel != null && panel.existReplaceHttpSchemeUrl(error.getUrl())){
            wv.loadUrl(UrlSchemeUtils.toHttp(error.getUrl()));
            return;
        }
        // Defaults to false, so when the preference is missing every remaining SSL error is
        // cancelled without asking.
        boolean isAbandon = SharedPrefs.getDefaultBoolean(bridge.getContext(), "webview_ssl", false);
        final Activity activity = bridge.getActivity();
        // A missing or finishing activity cannot show the dialog, so the error is cancelled
        // instead.
        if(!isAbandon || activity == null || activity.isFinishing()){
            handler.cancel();
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog_style );
        View view = LayoutInflater.from(activity).inflate(R.layout.ssl_error_dialog, null);
        dialog.setContentView(view );
        dialog.show();
        // Cancel rejects the certificate and closes the dialog.
        view.findViewById(R.id.button_cancel ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.cancel();
                dialog.dismiss();
            }
        }) ;
        // Confirm lets the load continue despite the certificate error.
        view.findViewById(R.id.button_confirm ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.proceed();
                dialog.dismiss();
            }
        }) ;
        // Back on key release cancels the load and consumes the event, so leaving by back still
        // answers the handler. Other keys pass through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ){
                    handler.cancel();
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        })   ;
    }

    @Override
    public void setBridge(WebBridge bridge) {
        this.bridge = bridge;
    }

}
