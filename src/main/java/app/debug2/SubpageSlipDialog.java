/*
 * Shows a dialog whose panel is filled from string fields of the block passed under "item": a top
 * background image, a content bitmap, a close icon and a title. The block is read in onCreate and
 * used in onViewCreated, so the arguments must carry it. onResume stretches the window to full
 * screen and sends show pingbacks. The close button sends click pingbacks and dismisses, while a
 * tap on the root view dismisses without them.
 */
package app.debug2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvabex.cupid.R;
import com.velreren.video.child.baseview.BaseBabelFragment;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.ScreenUtils;

import org.velreren.basecore.card.model.item._B;

public class SubpageSlipDialog extends BaseBabelFragment {
	RelativeLayout contentLayout;
	FrescoImageView closeButton;
	FrescoImageView contentImage;
	FrescoImageView topBackground;
	TextView titleView;
	private _B block;

	public void onClick(View v) {
		switch (v.getId()) {
		case 2131362630:
			 PingbackSender.sendClick(getStatics().getRseat(), "dhw_subpage_slip", "dhw_subpage_closeslip");
			 PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_subpage_slip", "dhw_subpage_closeslip"));
			// Allowing state loss keeps the dismiss from failing when it runs after the state has
			// been saved.
			dismissAllowingStateLoss();
			break;

		default:
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return 2131558634;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle  arg=getArguments();
		if(arg!=null) {
			block=(_B) arg.getSerializable("item");
		}
	}
	@Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the dialog resizes the window and sends the show
        // pingbacks again.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PingbackSender.sendBlockShow(getStatics().getRseat(), "dhw_subpage_slip", 0);
        PingbackHelper.sendBlock(getStatics(), "dhw_subpage_slip");
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		contentLayout = view.findViewById(R.id.content);
		closeButton = view.findViewById(2131362630);
		contentImage=view.findViewById(2131362456);
		topBackground=view.findViewById(com.iqiyi.video.adview.R.id.top_bg);
		titleView=view.findViewById(2131369088);
		closeButton.setOnClickListener(this::onClick);

		ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
		if (params != null) {
			// Width is the scaled screen width, truncated to int, then times 7/10 in integer math:
			// 1080 px at scale 1.0 gives 756. Height is the full screen height.
			params.width = (int) (ScreenUtils.getInstance().getScreenWidth() * ScreenUtils.getInstance().getScale()) * 7 / 10;
			params.height = ScreenUtils.getInstance().getScreenHeight();
		}
		contentLayout.setLayoutParams(params);
		topBackground.setImageUrl(block.getStrOtherInfo("img_top_tr"));
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			dismiss();
				
			}
		});
		ImageLoader.loadBitmapDefault(getContext(), block.getStrOtherInfo("img_content_tr"), new ImageLoadCallback() {
			
			@Override
			public void onSuccess(String path, Bitmap data) {
				if(contentImage!=null) {
					// Aspect ratio is the loaded bitmap's width over its height, e.g. 800x400
					// gives 2.0; the null check skips this if contentImage was not found.
					contentImage.setAspectRatio(1.0f*data.getWidth()/data.getHeight());
					contentImage.setBackgroundImageDrawable(new BitmapDrawable(data));
				}

			}
			
			@Override
			public void onFailure(String path) {
				
				
			}
		});
		closeButton.setImageUrl(block.getStrOtherInfo("img_icon_tr"));
		titleView.setText(block.getStrOtherInfo("title_tr"));
	}
}
