/*
 * Shows a full-screen dialog with a fixed congratulation text, an image and an optional count, and
 * closes on the first touch of its layout. setImageUrl and setCount only store values, and
 * onViewCreated reads them once, so they must be called before the view is created.
 */
package com.velreren.video.child.newcomer.view;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseDialogFragment;
import app.util6.ScreenUtils;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.SchedulesFinishVideoView;

public class TaskFinishFragment extends BaseDialogFragment {
    @BindView(R.id.rl_finish_layout)
    SchedulesFinishVideoView rl_finish_layout;
    @BindView(R.id.tv_count)
    FontTextView tv_count;
    private String imageUrl;
    private int count;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_finish;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        rl_finish_layout.setText("恭喜获得");
        rl_finish_layout.setImageUrl(imageUrl);
        // A count of 0 hides the number; any other value is shown as plain text.
        if (count == 0) {
            tv_count.setVisibility(View.GONE);
        } else {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(count + "");
        }
        rl_finish_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning false leaves the touch unconsumed after dismiss has been called.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is resized to the screen size on every resume, so it fills the screen again
        // after the user returns.
        getDialog().getWindow()
                .setLayout(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight());
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
