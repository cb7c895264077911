/*
 * Drives a status panel inside a given parent view. It finds a progress bar and a message text in
 * that parent, shows or hides them for each LOAD_STATE, and reports the current state to a
 * listener when the parent is clicked. Construct it with the parent, optionally set a listener,
 * then call setState or showState as loading progresses. The listener always receives the state
 * stored last.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;


public class LoadingView {
    /**
     * Parent that holds loadingProgress and loadingText; its visibility shows or hides the whole
     * panel.
     */
    private View rootView;

    private ProgressBar progressBar;
    private TextView messageView;

    /**
     * Last state passed to showState. It starts as INIT and is what clicks report.
     */
    private LOAD_STATE state;
    private OnStateClickListener listener;


    public enum LOAD_STATE {
        INIT,       //第一次加载
        LOADING,    //加载中
        NET_BUSY,   //网络忙
        NET_ERROR,  //网络异常
        UNKNOWN_ERROR, //错误状态
        COMPLETE,      //完成加载. 非异常
        EMPTY_DATA,    //无数据
        TIP            //提示用户
    }

    public interface OnStateClickListener {
        void onClick(LOAD_STATE state);
    }

    public LoadingView(Context context, View parent) {
        this.rootView = parent;
        state = LOAD_STATE.INIT;
        findViews();
        // The click handler reads listener at click time, so setListener may be called after
        // construction.
        bindClick();
    }

    private void findViews() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.loadingProgress);
        messageView = (TextView) rootView.findViewById(R.id.loadingText);
    }

    private void bindClick() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(state);
                }
            }
        });
    }

    public void setListener(OnStateClickListener listener) {
        this.listener = listener;
    }

    public void setState(LOAD_STATE state) {
        // Same as showState with 0, which selects each state's default message.
        showState(state, 0);
    }

    public void showState(final LOAD_STATE state, final int msgStringRes) {
        // Stored first, so later clicks report this state.
        this.state = state;

        if (rootView == null) {
            return;
        }

        switch (state) {
            case INIT:
            case LOADING:
                rootView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                // INIT and LOADING show no text unless a message resource is given.
                if (msgStringRes == 0) {
                    messageView.setVisibility(View.GONE);
                } else {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(msgStringRes);
                }
                break;

            // The error and empty states hide the progress bar and show either the given message
            // or their default string; a nonzero msgStringRes always wins.
            case NET_BUSY:
                rootView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                messageView.setText(msgStringRes == 0 ? R.string.net_busy : msgStringRes);
                messageView.setVisibility(View.VISIBLE);
                break;

            case NET_ERROR:
                rootView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                messageView.setText(msgStringRes == 0 ? R.string.net_error : msgStringRes);
                messageView.setVisibility(View.VISIBLE);
                break;

            case UNKNOWN_ERROR:
                rootView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                messageView.setText(msgStringRes == 0 ? R.string.unknown_error : msgStringRes);
                messageView.setVisibility(View.VISIBLE);
                break;

            case COMPLETE:
                // COMPLETE hides the whole parent and leaves the children's visibility untouched.
                // Every visible state sets the progress bar and message visibility itself.
                rootView.setVisibility(View.GONE);
                break;

            case EMPTY_DATA:
                rootView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                messageView.setText(msgStringRes == 0 ? R.string.empty_data : msgStringRes);
                messageView.setVisibility(View.VISIBLE);
                break;

            case TIP:
                rootView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // TIP falls back to the same empty_data string as EMPTY_DATA.
                messageView.setText(msgStringRes == 0 ? R.string.empty_data : msgStringRes);
                messageView.setVisibility(View.VISIBLE);
                break;
        }
    }


}
