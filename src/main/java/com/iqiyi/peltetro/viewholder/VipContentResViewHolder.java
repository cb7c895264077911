/*
 * Renders a plan-list card with a title, up to two styled summary lines and an image carousel that
 * advances by itself. bind fills the views, rebuilds the ViewPager2 adapter and schedules the
 * first advance. After that, each message on the main-looper handler runs autoScrollNext, which
 * animates a one-page fake drag and queues the next message 2500 ms later. The loop is stopped and
 * restarted from host pause/resume events, window attach/detach and recycling. The animator, the
 * fake-drag offset and the queued message are shared by these paths.
 */
package com.iqiyi.peltetro.viewholder;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.vip.adapter.PlanListAdapter;
import app.casher.CasherPingback;
import com.velreren.video.child.R;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.theme.ThemeConfig;
import app.activity.TypefaceCache;
import player.action.ActionData;
import player.action.ActionDispatcher;
import player.aifastforward.TypefaceSpanFactory;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.view.CustomTypefaceSpan;
import com.iqiyi.basepay.view.TextPaddingSpan;

import com.iqiyi.peltetro.model.VipContentResModel;

import java.util.ArrayList;
import java.util.List;

public class VipContentResViewHolder extends PlanListAdapter.BaseItemViewHolder<VipContentResModel> implements androidx.lifecycle.LifecycleObserver {
	private final View cardView;
	private final TextView titleView;
	private final TextView summaryView1;
	private final TextView summaryView2;
	private final ViewPager2 viewPager;
	
	/**
	 * Messages carry no data; every delivered message triggers one carousel step, and that step
	 * posts the next message.
	 */
	private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			autoScrollNext();
		}
	};
	
	/**
	 * Holds the most recently queued tick; pending ticks are actually cleared through
	 * removeCallbacksAndMessages(null) on the handler.
	 */
	private android.os.Message pendingMessage = null;
	/**
	 * Stays null when the context is not a LifecycleOwner, and then only attach, detach and
	 * recycle start or stop the carousel.
	 */
	private androidx.lifecycle.Lifecycle lifecycle = null;
	/**
	 * The fake-drag animation in progress, if any; it is cancelled before a new one starts or when
	 * scrolling stops.
	 */
	private ValueAnimator animator = null;
	private final TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
	/**
	 * Last animated pixel value already applied as drag, so each frame drags only the difference.
	 */
	private int scrollOffset = 0;
	
	public VipContentResViewHolder(
			View itemView,
			Context context,
			PlanListAdapter.Listener listener) {
		super(itemView, context, listener);
		
		cardView = itemView.findViewById(R.id.contentResCard);
		titleView = itemView.findViewById(R.id.contentResTitle);
		summaryView1 = itemView.findViewById(R.id.contentResSummary1);
		summaryView2 = itemView.findViewById(R.id.contentResSummary2);
		viewPager = itemView.findViewById(R.id.contentResPager);
		
		DrawableUtil.setSolidRounded(cardView, ThemeConfig.whiteColor, 6f);
		
		// Registering here lets host pause/resume stop and restart the carousel for as long as
		// this holder lives.
		if (context instanceof androidx.lifecycle.LifecycleOwner) {
			lifecycle = ((androidx.lifecycle.LifecycleOwner) context).getLifecycle();
			lifecycle.addObserver(this);
		}
	}
	
	@Override
	protected void bind(int position, VipContentResModel model) {
		super.bind(position, model);
		
		// Without a URL the listener is cleared, so a recycled card keeps no click target from
		// earlier data.
		if (!TextUtils.isEmpty(model.url)) {
			cardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openUrl(cardView.getContext(), model.url, model.urlType);
				}
			});
		} else {
			cardView.setOnClickListener(null);
		}
		
		titleView.setText(model.title);
		if (model.summaryList != null) {
			if (!model.summaryList.isEmpty() && model.summaryList.get(0) != null) {
				final VipContentResModel.Summary summary = model.summaryList.get(0);
				summaryView1.setText(buildSummaryText(summary));
			}
			// The second summary view is shown only when the list has a non-null second element;
			// otherwise it is hidden.
			if (model.summaryList.size() >= 2 && model.summaryList.get(1) != null) {
				summaryView2.setVisibility(View.VISIBLE);
				final VipContentResModel.Summary summary = model.summaryList.get(1);
				summaryView2.setText(buildSummaryText(summary));
			} else {
				summaryView2.setVisibility(View.GONE);
			}
		}
		
		// Clears any queued tick and running drag from the previous binding before the adapter is
		// swapped.
		stopAutoScroll();
		
		if (model.contentInfoList != null && !model.contentInfoList.isEmpty()) {
			// Swipes are disabled, so pages change only through the fake drags in
			// smoothScrollToPage.
			viewPager.setUserInputEnabled(false);
			
			// 构造ViewPager适配器
			final ContentAdapter adapter = new ContentAdapter();
			List<VipContentResModel.ContentInfo> list = new ArrayList<>(model.contentInfoList);
			// These two steps rotate the list right by one, so [A,B,C] becomes [C,A,B,C] and then
			// [C,A,B]. Position 1 then maps to A through the modulo in ContentAdapter, so A is
			// shown first with C to its left.
			list.add(0, model.contentInfoList.get(model.contentInfoList.size() - 1));
			list.remove(list.size() - 1);
			
			// 图片预加载
			for (int i = 0, size = model.contentInfoList.size(); i < size; i++) {
				// Fetches each URL with no target view so the images are requested before the
				// pages bind them.
				ImageLoader.loadImageUrl(
						viewPager.getContext(),
						model.contentInfoList.get(i).imageUrl,
						null);
			}
			
			adapter.items = list;
			// Keeps one bound page on each side of the current one, so the transformer has visible
			// neighbours to overlap.
			viewPager.setOffscreenPageLimit(1);
			// 设置ViewPager切换时的特效
			viewPager.setPageTransformer(new OverlappingPageTransformer(
					viewPager.getContext()));
			viewPager.setAdapter(adapter);
			// Starts at page 1 so page 0 exists as a left neighbour; see the rotation above.
			viewPager.setCurrentItem(1);
			// 300ms后开启自动滚动
			viewPager.postDelayed(new Runnable() {
				@Override
				public void run() {
					// This runnable is queued on the view, not on handler, so
					// removeCallbacksAndMessages does not clear it. startAutoScroll adds its own
					// 300 ms delay, so the first advance comes about 600 ms after bind.
					startAutoScroll();
				}
			}, 300);
		} else {
			// With no adapter, the null check in autoScrollNext makes any later tick stop without
			// rescheduling.
			viewPager.setAdapter(null);
		}
		
		// 榜单展示上报
		CasherPingback.showTvRank();
	}
	
	/**
	 * Returns an empty builder for a null summary or empty texts. Primary text gets 4 dp padding,
	 * 1.62x relative size and the named typeface; secondary text follows it in bold at normal
	 * size.
	 */
	private SpannableStringBuilder buildSummaryText(VipContentResModel.Summary summary) {
		final SpannableStringBuilder builder = new SpannableStringBuilder();
		if (summary != null) {
			if (!TextUtils.isEmpty(summary.primaryText)) {
				int length = summary.primaryText.length();
				SpannableString text = new SpannableString(summary.primaryText);
				Typeface typeface = TypefaceCache.loadTypeface(cardView.getContext(), "IQYHT-Medium");
				// Falls back to the default bold face when the named typeface cannot be loaded.
				if (typeface == null) {
					typeface = Typeface.DEFAULT_BOLD;
				}
				text.setSpan(new TextPaddingSpan(AppUtils.dpToPx(cardView.getContext(), 4f)),
						0, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				text.setSpan(new RelativeSizeSpan(1.62f),
						0, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (typeface != null) {
					// API 28 and later use the platform-backed span from TypefaceSpanFactory;
					// older versions use CustomTypefaceSpan.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						text.setSpan(TypefaceSpanFactory.createTypefaceSpan(typeface),
								0, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						text.setSpan(new CustomTypefaceSpan(typeface),
								0, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				builder.append(text);
			}
			
			if (!TextUtils.isEmpty(summary.secondaryText)) {
				SpannableString text = new SpannableString(summary.secondaryText);
				final Typeface typeface = Typeface.DEFAULT_BOLD;
				if (typeface != null) {
					text.setSpan(new CustomTypefaceSpan(typeface),
							0, summary.secondaryText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				builder.append(text);
			}
		}
		return builder;
	}
	
	/**
	 * 自动滚动
	 */
	private void autoScrollNext() {
		// Drops other queued ticks so only one chain of steps runs at a time.
		handler.removeCallbacksAndMessages(null);
		// The chain continues only while an adapter with pages is attached; otherwise no new tick
		// is posted.
		if (viewPager.getCurrentItem() >= 0 && viewPager.getAdapter() != null) {
			if (viewPager.getAdapter().getItemCount() > 0) {
				smoothScrollToPage(viewPager, viewPager.getCurrentItem() + 1);
				pendingMessage = android.os.Message.obtain();
				// The 2500 ms gap is counted from the start of the 400 ms animation, so each page
				// rests about 2.1 s.
				handler.sendMessageDelayed(pendingMessage, 2500L);
			}
		}
	}
	
	/**
	 * Distance is the page width times the page difference; for width 1000 px and a one-page step
	 * it animates 0 to 1000. The frame deltas sum to exactly that distance.
	 */
	private void smoothScrollToPage(final ViewPager2 viewPager, int page) {
		scrollOffset = 0;
		int distance = viewPager.getWidth() * (page - viewPager.getCurrentItem());
		// Cancelling fires onAnimationCancel, which ends the earlier fake drag before this one
		// begins.
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(0, distance);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final int currentValue = (int) animation.getAnimatedValue();
				// For example, values 0, 300, 700, 1000 give deltas 300, 400, 300, and negating
				// them drags toward the next page.
				float delta = currentValue - scrollOffset;
				viewPager.fakeDragBy(-delta); // 调用 ViewPager 的滚动方法（反方向）
				scrollOffset = currentValue;
			}
		});
		
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Drag calls are only valid between beginFakeDrag and endFakeDrag, so both end and
				// cancel close the drag.
				viewPager.beginFakeDrag();
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				viewPager.endFakeDrag();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				viewPager.endFakeDrag();
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			
			}
		});
		
		animator.setInterpolator(interpolator);
		animator.setDuration(400L);
		animator.start();
	}
	
	private void startAutoScroll() {
		Log.d("VipContentResViewHolder", "start");
		// Clears existing ticks so repeated calls from resume, attach and bind never start
		// parallel chains.
		handler.removeCallbacksAndMessages(null);
		pendingMessage = android.os.Message.obtain();
		handler.sendMessageDelayed(pendingMessage, 300L);
	}
	
	private void stopAutoScroll() {
		handler.removeCallbacksAndMessages(null);
		if (animator != null) {
			animator.cancel();
			Log.d("VipContentResViewHolder", "cancel");
		}
	}
	
	/**
	 * Only pause and resume are acted on; every other lifecycle event is ignored.
	 */
	public void handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event event) {
		if (event == androidx.lifecycle.Lifecycle.Event.ON_PAUSE) {
			stopAutoScroll();
		} else if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
			startAutoScroll();
		}
	}
	
	/**
	 * Receives the host pause through the annotation-based observer and routes it to
	 * handleLifecycleEvent.
	 */
	@androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE)
	@keep.KeepAnnotation
	public void onPause() {
		handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
	}
	
	@androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME)
	@keep.KeepAnnotation
	public void onResume() {
		handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME);
	}
	
	/**
	 * Re-registers with the host lifecycle and restarts the loop when the card returns to the
	 * window.
	 */
	@Override
	public void onViewAttachedToWindow() {
		super.onViewAttachedToWindow();
		if (lifecycle != null) {
			lifecycle.addObserver(this);
		}
		startAutoScroll();
	}
	
	/**
	 * Unregisters so an off-screen card is not restarted by a host resume, and stops any
	 * scrolling.
	 */
	@Override
	public void onViewDetachedFromWindow() {
		super.onViewDetachedFromWindow();
		if (lifecycle != null) {
			lifecycle.removeObserver(this);
		}
		stopAutoScroll();
	}
	
	/**
	 * A recycled holder must not keep ticking for data it no longer shows.
	 */
	@Override
	public void onViewRecycled() {
		super.onViewRecycled();
		stopAutoScroll();
	}
	
	
	/**
	 * 跳转
	 *
	 * @param context 上下文
	 * @param url     跳转链接
	 */
	private static void openUrl(Context context, String url, String urlType) {
		// Does nothing unless context, URL and type are all non-empty. Type "4" dispatches with
		// action 6 and type "10" with action 4, each after a click report; any other type is
		// ignored.
		if (context != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(urlType)) {
			final ActionData data = new ActionData();
			data.url = url;
			if (TextUtils.equals(urlType, "4")) {
				// 上报行为日志
				CasherPingback.clickRanklist();
				ActionDispatcher.dispatch(context, 6, data);
			} else if (TextUtils.equals(urlType, "10")) {
				// 上报行为日志
				CasherPingback.clickRanklist();
				ActionDispatcher.dispatch(context, 4, data);
			}
		}
	}
	
	/**
	 * Presents the rotated list as a fixed run of pages, so forward scrolling cycles through the
	 * items by modulo.
	 */
	public static class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentItemViewHolder> {
		private List<VipContentResModel.ContentInfo> items;
		
		@Override
		public int getItemViewType(int position) {
			return 1;
		}
		
		@Override
		public ContentItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ContentAdapter.ContentItemViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.contentItem, parent, false));
		}
		
		@Override
		public void onBindViewHolder(ContentItemViewHolder holder, int position) {
			// The page index wraps over the list; for 3 items, page 4 shows item 1.
			holder.bind(items.get(position % items.size()));
		}
		
		@Override
		public void onViewRecycled(ContentItemViewHolder holder) {
			super.onViewRecycled(holder);
		}
		
		@Override
		public int getItemCount() {
			if (items != null) {
				// The count is fixed once items is set, whatever the list length; bind only
				// assigns a non-empty list.
				return 1000;
			}
			return 0;
		}
		
		public static class ContentItemViewHolder extends RecyclerView.ViewHolder {
			private final ImageView imageView;
			
			public ContentItemViewHolder(View itemView) {
				super(itemView);
				imageView = itemView.findViewById(R.id.contentItemImage);
			}
			
			public void bind(final VipContentResModel.ContentInfo info) {
				if (info != null) {
					// 设置图片
					imageView.setTag(info.imageUrl);
					// The image URL is set as the view's tag just before the loader resets the
					// view.
					ImageLoader.resetView(imageView);
					
					// 设置点击事件
					if (!TextUtils.isEmpty(info.url)) {
						itemView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openUrl(itemView.getContext(), info.url, info.urlType);
							}
						});
					} else {
						itemView.setOnClickListener(null);
					}
				}
			}
		}
	}
	
	/**
	 * Draws the center page full size and flat, with neighbours scaled to 0.846, turned up to 30
	 * degrees and pulled inward so they sit partly behind it. Pages beyond the neighbours fade
	 * out.
	 */
	public static class OverlappingPageTransformer implements ViewPager2.PageTransformer {
		private final int pageMargin;
		
		public OverlappingPageTransformer(Context context) {
			// Converts the 5 dp page margin to pixels once.
			pageMargin = AppUtils.dpToPx(context, 5f); // 转换为像素
		}
		
		@Override
		public void transformPage(View page, float position) {
			// Position 范围：
			// 当前页为 0，左邻页为 -1，右邻页为 1，第三页为 2，以此类推
			
			final int width = page.getWidth();
			
			// Below -2 the page is left untouched, from -2 to -1.3 it is hidden, and between -1.3
			// and -1 it fades in.
			if (position < -1f) {
				if (position < -2.0f) {
					return;
				} else if (position <= -1.3f) {
					page.setAlpha(0f); // 隐藏该页面
					page.setScaleX(0.846f);
					page.setScaleY(0.846f);
					page.setTranslationZ(-30f); // 设置Z轴（层级）
					return;
				}
				
				// 当在 (-1.3, -1.0) 之间时
				float posOffset = (position + 1f) / (-0.29999995f);
				
				// 透明度
				float alpha = Math.max(0f, 1f - posOffset);
				// posOffset runs from 0 at -1 to 1 at -1.3. At -1.15 it is 0.5, so alpha is 0.5 ×
				// 0.154 ≈ 0.077.
				page.setAlpha(alpha * 0.15399998f);
				
				// 缩放比例
				float scale = 0.846f;
				page.setScaleX(scale);
				page.setScaleY(scale);
				
				// At -1 this gives the same offset as the middle branch, 0.752 × width minus two
				// margins, and it grows to twice that by -1.3.
				float translationX = width * (0.752f) - pageMargin * 2;
				translationX += posOffset * translationX; // 在 0~1 之间移动
				page.setTranslationX(translationX);
				
				// 设置层级（保证左侧元素在下面）
				page.setTranslationZ(-30f);
				
			} else if (position <= 1f) {
				// 重叠样式：中间页 + 两侧页轻微重叠
				float scale = 1f - Math.abs(position) * (1 - 0.846f);
				// 透明度
				float alpha = 1f + (position < 0 ? position : -position) * 0.2f;
				// Between -1 and 1, scale drops linearly from 1 to 0.846 and alpha from 1 to 0.8.
				// At -0.5 that is scale 0.923 and alpha 0.9.
				page.setAlpha(alpha);
				page.setScaleX(scale);
				page.setScaleY(scale);
				
				// 设置旋转角度（0–30度）
				float offset = Math.abs(position);
				float rotationY;
				float translationX;
				// At -0.5 the page turns 15 degrees and shifts by 0.376 × width minus 1.5 margins.
				// At 0.5 it turns -15 degrees and shifts by -0.376 × width minus 0.5 margin.
				if (position < 0) {
					rotationY = offset * 30f;
					translationX = width * offset * 0.752f - pageMargin - pageMargin * offset;
				} else if (position > 0) {
					rotationY = -offset * 30f;
					translationX = width * (-offset) * 0.752f - pageMargin * (1 - offset);
				} else {
					rotationY = 0f;
					translationX = -pageMargin;
				}
				page.setRotationY(rotationY);
				page.setTranslationX(translationX);
				// 设置层级（保证左侧元素在下面）
				page.setTranslationZ(position == 0f ? 0f : -30f);
			} else if (position <= 2f) {
				// pos runs from 1 at position 1 to 0 at position 2. At position 1 the shift equals
				// -0.752 × width, matching the middle branch; by position 2 it reaches -2 × width
				// minus one margin and alpha reaches 0.
				float pos = 2f - position;
				page.setAlpha(pos * 0.8f);
				page.setScaleX(0.846f);
				page.setScaleY(0.846f);
				float translationX = width * -2.0f - pageMargin;
				page.setTranslationX(-width * 0.752f * pos + translationX + -translationX * pos);
				page.setRotationY(-30f * pos);
				// Z moves from -31 to -32 as the page recedes, so it stays below the nearer pages.
				page.setTranslationZ(-32f + 1f * pos);
			} else {
				// Pages further right are reset to a plain, faint, untranslated state behind the
				// rest.
				page.setAlpha(0.2f);
				page.setScaleX(0.846f);
				page.setScaleY(0.846f);
				page.setTranslationX(0f);
				// 设置层级
				page.setTranslationZ(-30f);
				// 设置旋转角度（0–30度）
				page.setRotationY(0f);
			}
		}
	}
}
