/*
 * Shows a looping vertical list of characters on the left and a horizontal list of content cards
 * on the right for one selected character. onCreate reads the album, resource group, banner and
 * character id extras, then initView sets up both lists and sends two signed requests: one fills
 * the character list and scrolls it to the selected character, the other fills the right cards and
 * the title. Picking a character through a bus event, or coming back from the full-list screen,
 * rewrites the shared album, group, banner and character fields and calls refreshBanner, which
 * reloads the right page and the background image. The all button appears once the user has
 * touched and scrolled the left list, and it opens the full list for a result.
 */
package com.velreren.video.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import app.globals.AppContext;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.config.ApiConfig;
import utils.DeviceUtils;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtil;
import logging.Logger2;
import base.common.net.url.UrlSigner;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.CircleRecyclerView;
import org.teldetix.video.view.CircleViewMode;
import org.velreren.basecore.card.parser.CardPageParser;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;

@Deprecated
public class IPContentActivity extends BaseNewActivity
{

	@BindView(R.id.role_list)
	CircleRecyclerView	     leftRoleList;
	@BindView(R.id.content)
	RecyclerView	         rightContentList;
	@BindView(R.id.btn_all)
	ImageView	             btnAll;
	/**
	 * Adapter for the left list; it loops and is given roleItems by showRoleCards or
	 * onActivityResult.
	 */
	private BaseNewRecyclerAdapter<_B>	roleAdapter;
	private BaseNewRecyclerAdapter<Card>	rightContentAdapter;
	@BindView(R.id.bg_role_layout)
	FrescoImageView	                         bgRoleLayout;
	/**
	 * Request code passed to startActivityForResult in onViewClicked and matched in
	 * onActivityResult.
	 */
	private static int	                     rolesRequestCode	= 999;
	/**
	 * Character items shared by the left adapter, selectCharacter and the extras sent to
	 * IPFamilyActivity; it stays null until the character page has loaded, so selectCharacter
	 * returns early before then.
	 */
	private List<_B>	                     roleItems;
	private LinearLayoutManager	             roleLayoutManager;
	/**
	 * Used both as the adapters' block name and as the pingback rpage.
	 */
	private static String	                 blockName	      = "dhw_ip";
	@BindView(R.id.btn_back)
	ImageView	                             btnBack;
	/**
	 * This field and the next three hold the current selection; loadCartoonIpPage reads all of the
	 * request fields from here, and each is overwritten together by the intent, the click event or
	 * the activity result.
	 */
	private String	                         albumId;
	private String	                         ipResourceGroup;
	private String	                         characterBanner;
	private String	                         characterQipuId;
	/**
	 * Index returned by the full-list screen; it is added to centerOffset to find the matching row
	 * in the looping list.
	 */
	private int	                             currentPosition;
	@BindView(R.id.tv_role_name)
	TextView	                             tvTopTitle;
	@BindView(R.id.iv_up_bg)
	ImageView	                             ivUpBg;
	// 循环列表的起点位置, 为列表长度的整数倍
	private int	                             centerOffset;
	/**
	 * Set in onCreate before initView; the right list hides btnAll once a single horizontal scroll
	 * step exceeds it.
	 */
	private int touchSlop = 0;
	/**
	 * Set on the first touch and never cleared here, so the scrolls that showRoleCards starts
	 * itself before any touch do not reveal btnAll.
	 */
	private boolean userTouchedLeft; //用户是否触摸过左侧人物列表

	/**
	 * Marks each item's "character_select" with the string "true" or "false" by comparing its
	 * "character_qipuId" with id, then redraws the whole list. If several items share the id, all
	 * of them are marked true.
	 */
	private void selectCharacter(String id) {
		if (StringUtil.isEmptyList(roleItems)) {
			return;
		}
		for (int i = 0; i < roleItems.size(); i++) {
			Boolean isSelect = StringUtil.isEqual(roleItems.get(i).getStrOtherInfo(
					"character_qipuId"), id);
			roleItems.get(i).putStrOtherInfo("character_select",
					isSelect.toString());
		}
		roleAdapter.notifyDataSetChanged();
	}

	/**
	 * The page request runs asynchronously while the image loads at once, so the background can
	 * change before the cards do.
	 */
	private void refreshBanner() {
		loadCartoonIpPage(albumId, ipResourceGroup);
		bgRoleLayout.loadImage(characterBanner);
	}

	/**
	 * The character id comes from the field, not a parameter, so callers must update
	 * characterQipuId before calling.
	 */
	private void loadCartoonIpPage(String albumId, String ipResourceGroup) {
		HttpRequest<String> request = new HttpRequest<String>();
		StringBuffer buffer = new StringBuffer(ApiConfig.getBaseUrl());
		buffer.append("ct_page/cartoon_ip_page");
		buffer.append("?");
		buffer.append("album_id=");
		buffer.append(albumId);
		buffer.append("&ip_resource_group=");
		buffer.append(ipResourceGroup);
		buffer.append("&character_qipuId=");
		buffer.append(characterQipuId);
		UrlSigner.signUrl(buffer, AppContext.getContext(), 3);
		request.setUrl(buffer.toString());
		// Tagged with this activity's hashCode, as the character request is.
		HttpManager.getInstance().sendRequest(hashCode(), request, new HttpCallback()
		{

			@Override public void onSuccess(int code, Object object) {
				String result = (String) object;
				Page page = CardPageParser.getInstance().parsePage(result);
				// A parse failure goes to onFail, which does nothing, so the previous title and
				// cards stay on screen.
				if (page == null) {
					onFail(code, object);
					return;
				}
				Logger2.debug("IPContentActivity", page.toString());
				String title = page.getKvpairValue("character_name", "");
				if (StringUtil.isEmpty(title)) {
					tvTopTitle.setVisibility(View.GONE);
				} else {
					tvTopTitle.setText(title);
					tvTopTitle.setVisibility(View.VISIBLE);
				}
				showRightCards(page);
			}

			@Override public void onFail(int resultCode, Object object) {
			}
		});
	}

	/**
	 * Requests the character list, adding the character id only when one is set.
	 */
	private void loadCharacterPage() {
		HttpRequest<String> request = new HttpRequest<String>();
		StringBuffer buffer = new StringBuffer(ApiConfig.getBaseUrl());
		buffer.append("ct_page/cartoon_ip_page_character");
		if (!StringUtil.isEmpty(characterQipuId)) {
			buffer.append("?character_qipuId=");
			buffer.append(characterQipuId);
		}
		UrlSigner.signUrl(buffer, AppContext.getContext(), 3);
		request.setUrl(buffer.toString());
		HttpManager.getInstance().sendRequest(hashCode(), request, new HttpCallback()
		{
			@Override public void onSuccess(int code, Object object) {
				String result = (String) object;
				Page page = CardPageParser.getInstance().parsePage(result);
				if (page == null) {
					onFail(code, object);
					return;
				}
				Logger2.debug("IPContentActivity", page.toString());
				showRoleCards(page);
			}

			@Override public void onFail(int code, Object object) {
			}
		});
	}

	/**
	 * An empty card list leaves the previous right content in place instead of clearing it.
	 */
	private void showRightCards(Page page) {
		List<Card> list = page.cards;
		if (StringUtil.isEmptyList(list)) {
			return;
		}
		rightContentAdapter.setDataList(list, false);
	}

	/**
	 * Uses only the first card's items as the characters; it returns without change if there are
	 * no cards, the first is null or it has no items.
	 */
	private void showRoleCards(Page page) {
		List<Card> list = page.cards;
		if (StringUtil.isEmptyList(list) || list.get(0) == null || StringUtil.isEmptyList(list.get(0).bItems)) {
			return;
		}
		roleItems = list.get(0).bItems;
		roleAdapter.setDataList(roleItems, false);
		for (int i = 0; i < roleItems.size(); i++) {
			Boolean isSelect = StringUtil.isEqual(roleItems.get(i).getStrOtherInfo(
					"character_qipuId"), characterQipuId);

			if (isSelect && roleLayoutManager != null) {
				// 取不超过 Integer.MAX_VALUE / 2 的最大列表长度整数倍作为循环起点
				centerOffset = 1073741823 - 1073741823 % roleItems.size();
				leftRoleList.scrollToPosition(centerOffset + i);
				roleLayoutManager.O2(centerOffset + i, 0);

				int position = i;
				// The 500 ms delay gives the list time to lay out the new data before the second
				// positioning step runs.
				leftRoleList.postDelayed(new Runnable()
				{
					@Override public void run() {
						roleLayoutManager.i2();
						leftRoleList.r(position + centerOffset);
					}
				}, 500);
			}
		}

	}

	/**
	 * The adapters must be created before loadCharacterPage and refreshBanner run, because their
	 * callbacks write into them.
	 */
	private void initView() {
		//右侧推荐列表
		rightContentAdapter = new BaseNewRecyclerAdapter<Card>(mContext,
				1, blockName);
		rightContentList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
		rightContentList.setAdapter(rightContentAdapter);
		rightContentList.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

			}

			@Override public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Any horizontal scroll step larger than the touch slop hides the all button;
				// vertical movement is ignored.
				if (IPContentActivity.this.touchSlop < Math.abs(dx)) {
					btnAll.setVisibility(View.GONE);
				}
			}
		});

		// On pads, the right list takes its top and bottom margins from dimension resources; this
		// assumes the list sits in a FrameLayout.
		if (DeviceUtils.isPad()) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rightContentList.getLayoutParams();
			layoutParams.bottomMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.home_pad_bottom_margin);
			layoutParams.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.home_pad_top_margin);
			rightContentList.setLayoutParams(layoutParams);
		}

		//左侧人物列表
		roleAdapter = new BaseNewRecyclerAdapter<>(mContext,
				1150, blockName);

		roleLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
		leftRoleList.setLayoutManager(roleLayoutManager);
		// Looping is turned on in both the list and its adapter; the very large start positions in
		// showRoleCards depend on this.
		leftRoleList.setNeedLoop(true);
		leftRoleList.setNeedCenterForce(true);
		leftRoleList.setLayoutIsVertical(true);
		leftRoleList.setForceCenterAfterClick(true);
		leftRoleList.setViewMode(new CircleViewMode());

		roleAdapter.setNeedLoop(true);
		leftRoleList.setAdapter(roleAdapter);
		// Both requests start here, after both lists have their adapters.
		loadCharacterPage();
		refreshBanner();
		leftRoleList.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (userTouchedLeft) {
					btnAll.setVisibility(View.VISIBLE);
				}
			}
		});
		leftRoleList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener()
		{
			// Only records that a touch happened; returning false lets the list handle the gesture
			// as usual.
			@Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				userTouchedLeft = true;
				return false;
			}

			@Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {

			}

			@Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

			}
		});

	}

	/**
	 * Runs on the main thread; only event 4203 is handled, and its data is the tapped character
	 * item.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handlerClickMessage(EventMessage<_B> msg) {
		if (msg.getEventId() == 4203) {
			_B role = msg.getData();
			albumId = role.getStrOtherInfo("album_id");
			ipResourceGroup = role.getStrOtherInfo("ip_resource_group");
			characterBanner = role.getStrOtherInfo("character_banner");
			characterQipuId = role.getStrOtherInfo("character_qipuId");
			// The selection is marked before the reload, so the list highlights the new character
			// while its page is still loading.
			selectCharacter(characterQipuId);
			refreshBanner();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for rolesRequestCode that carry data are handled; they replace the
		// character list and the whole selection.
		if (requestCode == rolesRequestCode && data != null) {
			roleItems = (List<_B>) data.getSerializableExtra("rolelist");
			albumId = data.getStringExtra("album_id");
			ipResourceGroup = data.getStringExtra("ip_resource_group");
			characterBanner = data.getStringExtra("character_banner");
			characterQipuId = data.getStringExtra("character_qipuId");
			// Defaults to 0, the first character, when the extra is missing.
			currentPosition = data.getIntExtra("current_position", 0);
			roleAdapter.setDataList(roleItems, false);
			refreshBanner();
			// Scrolls after 500 ms so the list can apply the new data first.
			leftRoleList.postDelayed(new Runnable()
			{
				@Override public void run() {
					leftRoleList.r(currentPosition + centerOffset);
				}
			}, 500);
		}

	}

	/**
	 * Goes back for any bound view; the binding calls it only for the back button.
	 */
	@OnClick
	public void onClick(View view) {
		onBackClick(view);
	}

	@Override
	protected boolean isFullScreen() {
		return true;
	}

	@Override protected int getPageStyle() {
		return 2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131559062);
		ButterKnife.bind(this);
		albumId = getIntent().getStringExtra("album_id");
		ipResourceGroup = getIntent().getStringExtra("ip_resource_group");
		characterBanner = getIntent().getStringExtra("character_banner");
		characterQipuId = getIntent().getStringExtra("character_qipuId");
		// Read before initView so the right list's scroll listener compares against the real slop.
		touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		initView();
		setPingbackRpage(blockName);
	}

	/**
	 * Only btn_all is handled; the back button also reaches this method but matches no case.
	 */
	@OnClick
	public void onViewClicked(View view) {
		switch (view.getId())
		{
		case R.id.btn_all:
			Bundle bundle = new Bundle();
			// The current list, or null if none has loaded, is put into the bundle for the
			// full-list screen.
			bundle.putSerializable("rolelist", (Serializable) roleItems);
			Intent it = new Intent(mContext, IPFamilyActivity.class);
			it.putExtras(bundle);
			startActivityForResult(it, rolesRequestCode);
			break;
		}
	}

}
