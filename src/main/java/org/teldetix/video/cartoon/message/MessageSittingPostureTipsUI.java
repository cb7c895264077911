/*
 * Shows a sitting-posture reminder over the player. initView inflates the layout, binds a
 * background image and a text view, and shows a toast with the reminder. onShow loads the current
 * video's image blurred as the background, and onResume clears the image loader's memory caches;
 * onEvent and onRefresh do nothing.
 */
package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.velreren.basecore.imageloader.ImageLoader;

import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.res.drawable.DrawableIds;
import com.velreren.video.child.R;

import app.merch.PlayerSessionManager;

import app.util6.ToastUtils;

public class MessageSittingPostureTipsUI extends BaseMessage2
{

    private View rootView;

    @BindView(R.id.blur_bg)
    FrescoImageView mBlurBg;
    @BindView(R.id.tips)
    TextView mTips;

    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.sitting_posture_tips_layout, null);
        ButterKnife.bind(this, rootView);
        // The toast fires on each initView, independent of onShow.
        ToastUtils.show("小朋友，不要躺着观看，坐姿端正才能保护视力哦");
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageLoader.clearMemoryCaches2();
    }

    @Override
    public void onEvent(int type, Object... obj) {

    }

    @Override
    public void onShow(Object... objects) {
        // Box blur with 4 iterations at radius 10, set before the image URL is loaded.
        mBlurBg.setPostProcessor(new IterativeBoxBlurPostProcessor(4, 10));
        String blurUrl = PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getImg();
        mBlurBg.setImageUrlWithPlaceholder(blurUrl,DrawableIds.posture_blur_default);
        onRefresh(objects);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onRefresh(Object... objects) {
    }


    public MessageSittingPostureTipsUI(Activity entryActivity, int playerId) {
        super(entryActivity, playerId);
    }
}
