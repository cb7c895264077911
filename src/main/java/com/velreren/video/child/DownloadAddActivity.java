/*
 * Shows the episodes of one album as an expandable list, with a pinned copy of the group row that
 * follows the topmost visible group while scrolling. onCreate fixes the orientation from
 * AppConfig.isPortrait, reads the "aid" and "aname" extras, then calls bindViews before
 * setupViews. The expand and collapse listeners keep expandedGroup current and switch the
 * control-all button between its enabled and dimmed looks. A click on that button uses
 * expandedGroup to mark every child of that group as downloading. onScroll rebinds the adapter's
 * group view into firstGroupLayout and shifts it up with a negative top margin as the next group
 * row pushes in.
 */
package com.velreren.video.child;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.adapter.DownloadaddAdapter;
import com.velreren.video.child.adapter.DownloadaddAdapterLand;
import com.velreren.video.child.common.AppConfig;
import com.velreren.video.child.widget.GroupedListAdapter;

import org.velreren.basecore.card.model.item._B;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.download.utils.DownloadModuleHelper;
import org.velreren.basecore.utils.ResourcesTool;
import com.velreren.video.child.utils.StringUtils;

public class DownloadAddActivity extends FragmentActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {
	ExpandableListView expandListView;
	Button					controlAllButton;
	private ImageView		backArrowView;
	private TextView		titleView;
	
	GroupedListAdapter adapter;
	private String	aid;
	private String	aname;
	/**
	 * Sentinel for "no group expanded"; onClick compares expandedGroup with it, and -1 is also the
	 * start value and the value the collapse listener restores.
	 */
	final private int defaultPosition = -1;	
	/**
	 * Group whose children the control-all button acts on, or -1 when no group is expanded.
	 */
	int expandedGroup = -1;
	/**
	 * Group currently drawn in the pinned header; -1 at the start, so the first measured scroll
	 * always binds one.
	 */
	int headerGroup = -1;	
	private LayoutInflater layoutInflater;
    private FrameLayout firstGroupLayout;
    /**
     * Stays 0 until onScroll finds a group row at the top of the list, and all header placement is
     * skipped while it is 0.
     */
    private int headerHeight;		//整个头组件的高度

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("DownloadAddActivity", "onCreate--");
        // The same flag picks the portrait or landscape adapter in bindViews, so the layout and
        // the adapter always match.
        if (AppConfig.isPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
        setContentView(R.layout.downloadadd_page_layout);
        Bundle extras = getIntent().getExtras();
	    aid = extras.getString("aid");
	    aname = extras.getString("aname");        
        // Order matters: setupViews dereferences the button, list and adapter that bindViews
        // assigns, so calling it first would throw.
        bindViews();
        setupViews();
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	private void bindViews()
	{
		controlAllButton = (Button) findViewById(R.id.downloadadd_page_controlall);
		backArrowView = (ImageView) findViewById(R.id.downloadadd_page_backarrow_iv);
		expandListView = (ExpandableListView) findViewById(R.id.downloadadd_page_expandListview);
		
		if (AppConfig.isPortrait) {
			adapter = new DownloadaddAdapter(getApplicationContext());
		} else {
			adapter = new DownloadaddAdapterLand(getApplicationContext());
		}
		titleView = (TextView) findViewById(R.id.downloadadd_page_title_tv);
		firstGroupLayout = (FrameLayout) findViewById(R.id.downloadadd_page_firstgroup);
	}
	
	private void setupViews()
	{
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
        // Inflates one group row as the only child of firstGroupLayout; onScroll passes
        // getChildAt(0) as the convertView, so the adapter refills this same view instead of
        // creating a new one.
        layoutInflater.inflate(R.layout.downloadadd_listview_group_layout, this.firstGroupLayout, true);
		controlAllButton.setOnClickListener(this);
		backArrowView.setOnClickListener(this);

		expandListView.setGroupIndicator(null);
		expandListView.setAdapter(adapter);
		expandListView.setOnScrollListener(this);
		
		// Group dividers use alpha 178 of 255 (about 70% opaque).
		expandListView.setDivider(new ColorDrawable(Color.argb(178, 28, 170, 202)));
		expandListView.setDividerHeight(1);
		// Alpha 0 keeps the child divider slot but draws nothing visible between children.
		expandListView.setChildDivider(new ColorDrawable(Color.argb(0, 28, 170, 202))); 
		
		expandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			public void onGroupExpand(int groupPosition) {
				// Any expand makes that group the target, even if another group is still open, and
				// restores the full-opacity enabled button.
				expandedGroup = groupPosition;

				controlAllButton.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("download_button_alldown_bg"));
				controlAllButton.setAlpha(1f);
			}
		});

		expandListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			public void onGroupCollapse(int groupPosition) {
				// Only one expanded group is tracked; collapsing it moves the state to another
				// expanded group, or clears it when none is left.
				if (groupPosition != expandedGroup) {
					return;
				}
				// Scans from group 0, so the lowest-index group still expanded becomes the new
				// target; returning here skips dimming the button because a target still exists.
				for (int i = 0; i < expandListView.getExpandableListAdapter().getGroupCount(); i++) {
					if (expandListView.isGroupExpanded(i)) {
						expandedGroup = i;
						return;
					}
				}
				expandedGroup = -1;		
				
				// Reached only when no group is left expanded: the button gets the disabled
				// drawable at 40% alpha.
				controlAllButton.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("download_button_alldown_dis_bg"));
				controlAllButton.setAlpha(0.4f);	
				
			}
		});
		
		// Hidden at start; onScroll shows it once the first visible row is a child row.
		firstGroupLayout.setVisibility(View.GONE);
		logEnqueue();
	}
	
	private void logEnqueue()
	{
		Log.e("mira", "enqueue--");
	}
	
	/**
	 * Precondition: expandedGroup is not -1, which onClick checks. For each child, the adapter
	 * returns that child's views; views at even indices must be ImageViews and get the downloading
	 * icon, and every view is made visible. With four views, indices 0 and 2 get the icon and all
	 * four are shown.
	 */
	private void setAllChildrenDownloading()
	{
		int count = adapter.getChildrenCount(expandedGroup);
		for (int j=0; j<count; j++) {
			List<View> lv = adapter.getChildConverView(expandedGroup, j);
			if (lv != null) {
				for (int k=0; k<lv.size(); k++) {
					if (k == 0 || k%2 == 0) {
						((ImageView)lv.get(k)).setImageResource(R.drawable.cartoon_downloading_down);
					}
					lv.get(k).setVisibility(View.VISIBLE);
				}
			}
		}		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		   case R.id.downloadadd_page_controlall:	
			   	// Acts only while a group is expanded; after the press the button keeps the
			   	// enabled drawable but is dimmed to 0.4.
			   	if (expandedGroup != defaultPosition) {
			   		controlAllButton.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("download_button_alldown_bg"));
				   	controlAllButton.setAlpha(0.4f);
				   	
				   	setAllChildrenDownloading();
			   	}
			   	break;
		   case R.id.downloadadd_page_backarrow_iv:
			   	closePage();
			   	break;
		   default:
			   	break;
		}
	}
	
	private void closePage() {
		this.finish();
	}
		
	@Override
	protected void onStart() {
		super.onStart();
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Returns a new list, in input order, of the items the download module does not report as
	 * downloaded; the input list is not changed. When album_id is empty, tv_id is used as the
	 * album id too.
	 */
	final List<_B> filterNotDownloaded(List<_B> l)
	{
		List<_B> ll = new ArrayList<_B>();
		for (int i=0; i<l.size(); i++) {
			String tvid = l.get(i).other.get("tv_id");
			String albumid = l.get(i).other.get("album_id");
			if (StringUtils.isEmpty(albumid)) {
				albumid = tvid;
			}
			if (!(DownloadModuleHelper.checkHasDownloadedByAlbumidAndTvId(albumid, tvid))) {
				ll.add(l.get(i));
			}
		}
		return ll;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		final ExpandableListView expandList = (ExpandableListView)view;
		
		// 获得位置类型和组位置
		long firstPosition = expandList.getExpandableListPosition(firstVisibleItem);
		int firstChildPosition = ExpandableListView.getPackedPositionChild(firstPosition);
		int firstGroupPosition = ExpandableListView.getPackedPositionGroup(firstPosition);
		// A packed child index of -1 means the first visible flat row is a group row, so the real
		// row is at the top: its height is recorded and the pinned copy is hidden.
		if (firstChildPosition == -1){
			View firstView = expandList.getChildAt(firstVisibleItem - expandList.getFirstVisiblePosition());	// 必须从整个view中减去firstVisiblePosition
			if(null == firstView){
				return;
			}
			// Group row height, taken from the top visible group row; the pinned header is
			// positioned against it.
			headerHeight = firstView.getHeight();	

			firstGroupLayout.setVisibility(View.GONE);
		} else {
			firstGroupLayout.setVisibility(View.VISIBLE);
		}
		
		// Nothing is pinned until a group row height has been measured at least once.
		if(headerHeight!=0){
			// Rebinds only when the top group changes; getGroupView refills the existing header
			// child with that group's data and expanded state.
			if(firstGroupPosition!=headerGroup){
				adapter.getGroupView(firstGroupPosition,
						expandList.isGroupExpanded(firstGroupPosition),
						firstGroupLayout.getChildAt(0), null);
				headerGroup = firstGroupPosition;

				// 展开关闭功能
				firstGroupLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (expandList.isGroupExpanded(headerGroup)) {
							expandList.collapseGroup(headerGroup);
						} else {
							expandList.expandGroup(headerGroup);
						}
					}
				});
			}

			if(headerGroup!=-1){				
				// 重新布局header，当另一个类型出现的时候，
				// 根据它的位置，设置header的偏移量，实现平滑的特技
				int bottomX = 0;
				// Probes the row just below the header's bottom edge, at x 0 and y headerHeight.
				int bottomY = headerHeight;
				int bottomFlatPosition = expandList.pointToPosition(bottomX, bottomY);
				long bottomPosition = expandList.getExpandableListPosition(bottomFlatPosition);
				int bottomGroupPosition = ExpandableListView.getPackedPositionGroup(bottomPosition);
				
				// INVALID_POSITION means no row lies under that point, and the header is left
				// where it is.
				if(bottomFlatPosition!=AdapterView.INVALID_POSITION){
					int top = 0;
					// If that row still belongs to the pinned group, top equals headerHeight and
					// the margin is 0. Otherwise the next group's row top is used: with
					// headerHeight 120 and that row's top at 80, topMargin = -(120-80) = -40,
					// sliding the header up by 40px.
					if(bottomGroupPosition==headerGroup){
						top = bottomY;
					}else{
						View bottomView = expandList.getChildAt(bottomFlatPosition-expandList.getFirstVisiblePosition());
						top = bottomView.getTop();
					}	
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) firstGroupLayout.getLayoutParams();
					lp.topMargin = -(headerHeight-top);
					
					firstGroupLayout.setLayoutParams(lp);
				}
				
			}
		}
		
	}
}
