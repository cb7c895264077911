/*
 * Decides whether a merch card may be shown, through a lazily created singleton.
 * recordEpisodePlayed() raises a session episode counter, canShow() allows a show only when that
 * counter is even and at least 2 and the album has been shown fewer than 5 times, and
 * recordAlbumShown() raises the album count. canShow() only reads; the caller must record each
 * show itself. Both canShow() and recordEpisodePlayed() compare today's date with the date stored
 * in preferences and call initSession() when they differ. That call zeroes the counter and clears
 * the in-memory album map.
 */
package app.detail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import logging.Logger2;
import app.globals.AppContext;
import app.mode.PrefsStore;

/**
 * 商品展示控制器
 * 负责管控全局展示频率和回收展示(单专辑展示次数过多时回收展示)
 *
 *
 * 规则：
 * 1. 全局会话规则（首2隔1）：
 *    - 首集（第1集）：总是不展示
 *    - 偶数集（第2、4、6...集）：可以展示
 *    - 奇数集（第3、5、7...集）：不展示
 * 2. 单专辑展示规则（最多5次）：
 *    - 可以间隔集数展示
 *    - 最多展示5次
 *    - 达到5次后不再展示该专辑
 * 3. 次日重置：
 *    - 每天开始时，全局会话计数重置
 *    - 每天开始时，所有专辑的展示计数Map清空(全新的一天,不继承Map)
 *
 * 单例模式：
 * - 提供 getInstance() 方法获取单例
 * - 每次初始化会话时全局播放计数重置为0
 * - 专辑展示计数Map为内存变量,跨天时清空
 * - 会话ID、日期和播放计数写入 Shared Preferences
 */

public class MerchCardController {
	private static final String TAG = "[MerchCard-Controller]";
	/**
	 * The date key is what canShow() and recordEpisodePlayed() compare against today's date to
	 * detect a new day.
	 */
	private static final String SP_SESSION_ID_KEY = "merch_session_id";
	private static final String SP_SESSION_DATE_KEY = "merch_session_date";
	private static final String SP_SESSION_PLAY_COUNT_KEY = "merch_session_play_count";

	/**
	 * Created by getInstance(), which also runs initSession(); reset() sets it back to null so the
	 * next getInstance() builds and initializes a new instance.
	 */
	private static MerchCardController instance;
	private static String sessionId;

	// 全局会话播放计数 (持久化到 Shared Preferences)
	private int totalPlayCount = 0; // 当前会话的总播放集数
	
	// 专辑展示计数 (内存缓存, 每天清空)
	private Map<String, Integer> albumShowCounts = new HashMap<>();

	// 校验全局播放规则 
	private boolean isRuleSatisfied(){
		Logger2.debug(TAG, "检查全局会话规则 (首2隔1): 当前总播放集数=" + totalPlayCount);
		boolean result;
		// Traced: counts 0 and 1 fail, 2 passes, 3 fails, 4 passes; after the first episode, every
		// even count passes.
		if (totalPlayCount <= 1) {
			Logger2.debug(TAG, "   规则: 首集(第1集)不展示 -> 不通过");
			result = false;
		} else {
			// 检查当前播放集数是否为偶数
			result = totalPlayCount % 2 == 0;
			if (result) {
				Logger2.debug(TAG, "   规则: 第" + totalPlayCount + "集为偶数集 -> 通过");
			} else {
				Logger2.debug(TAG, "   规则: 第" + totalPlayCount + "集为奇数集 -> 不通过");
			}
		}
		return result;
	}


	private String todayDate(){
		// The date is a yyyy-MM-dd string in the device's default time zone, so the day boundary
		// follows the device clock, and the comparison is a plain string compare.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf
			.format(new Date());
	}

	/**
	 * 获取单例实例
	 */
	public static MerchCardController getInstance(){
		if(instance == null){
			synchronized(MerchCardController.class){
				if(instance == null){
					instance = new MerchCardController();
					instance.initSession();
				}
			}
		}
		return instance;
	}

	/** 获取最后一次会话日期 (从Shared Preferences) */
	private String getLastSessionDate(){
		// Returns "" when no date is stored (first run or after reset()), which never equals
		// today's date and so forces a full reset.
		return PrefsStore.getString(AppContext.getContext(), SP_SESSION_DATE_KEY, "");
	}

	/** 初始化或重置会话 */
	private void initSession(){
		Logger2.info(TAG, "========== 初始化商品展示会话 ==========");
		
		// 生成会话ID
		sessionId = String.valueOf(System.currentTimeMillis());
		PrefsStore.put(AppContext.getContext(), SP_SESSION_ID_KEY, sessionId);
		
		String today = todayDate();
		String lastDate = getLastSessionDate();
		
		Logger2.info(TAG, "会话ID: " + sessionId);
		Logger2.info(TAG, "今日日期: " + today + ", 上次日期: " + lastDate);
		
		// ========== 根据跨天规则判断处理逻辑 ==========
		if(!today.equals(lastDate)){
			// 【情况1: 跨天】 → 全局计数重置,专辑Map清空
			totalPlayCount = 0;
			albumShowCounts.clear();  // 清空专辑展示计数Map(新的一天,专辑Map必须清空)
			// Storing today stops later checks on the same day from calling initSession() again.
			PrefsStore.put(AppContext.getContext(), SP_SESSION_DATE_KEY, today);
			Logger2.info(TAG, "新的一天,完全重置: 全局计数=0, 专辑计数Map已清空");
		} else{
			// 【情况2: 同一天】 → 全局计数重置,专辑Map保留
			totalPlayCount = 0; // 重置全局计数(同一天也重置为0)
			// 注意: albumShowCounts Map 保持不变
			Logger2.info(TAG, "同一天新会话: 全局计数重置为0, 专辑计数Map保留(大小=" + albumShowCounts.size() + ")");
		}
		
		// 保存初始的播放计数
		PrefsStore.put(AppContext.getContext(), SP_SESSION_PLAY_COUNT_KEY, totalPlayCount);
		Logger2.info(TAG, "会话初始化完成: totalPlayCount=" + totalPlayCount);
		Logger2.info(TAG, "========================================");
	}

	/** 
	 * 检查是否可以展示商品卡片（全局会话规则 + 单专辑展示规则）
	 * 
	 * @param albumId 专辑ID
	 * @param tvId 当前播放集的ID
	 * @return true 可以展示，false 不展示
	 */
	public boolean canShow(String albumId, String tvId) {
		Logger2.debug(TAG, "---------- 开始展示检查 ----------");
		Logger2.debug(TAG, "检查参数: albumId=" + albumId + ", tvId=" + tvId);
		
		// Null arguments return false before the day check, so they never trigger a session reset.
		if (albumId == null || tvId == null) {
			Logger2.warn(TAG, "参数为空,不展示");
			return false;
		}
		
		// If the app stays open past midnight, the next call reinitializes; the counter drops to
		// 0, so this call then fails the episode rule.
		if (!todayDate().equals(getLastSessionDate())) {
			initSession();
		}
		
		// 检查1: 全局会话规则（首2隔1）
		if (!isRuleSatisfied()) {
			Logger2.warn(TAG, "不符合全局会话展示规则 (首2隔1): 总播放集数=" + totalPlayCount);
			Logger2.debug(TAG, "---------- 展示检查结束: 不展示 ----------");
			return false;
		}
		
		// 检查2: 单专辑展示规则（最多5次）
		Integer count = albumShowCounts.get(albumId);
		// An album with no entry counts as 0; at 4 shows it is still allowed, and at 5 it is
		// refused.
		int currentCount = (count != null) ? count : 0;
		if (currentCount >= 5) {
			Logger2.warn(TAG, "专辑已达展示上限: albumId=" + albumId + ", 已展示" + currentCount + "次, 上限=5次");
			Logger2.debug(TAG, "---------- 展示检查结束: 不展示 ----------");
			return false;
		}
		
		Logger2.info(TAG, "通过所有展示检查:");
		Logger2.info(TAG, "   - 全局播放集数=" + totalPlayCount + " (符合首2隔1规则)");
		Logger2.info(TAG, "   - 专辑展示次数=" + currentCount + "/5");
		Logger2.debug(TAG, "---------- 展示检查结束: 允许展示 ----------");
		return true;
	}

	/**
	 * 重置计数并清空单例状态
	 */
	public void reset(){
		// The counters are zeroed and the three preference keys removed, so the next session sees
		// no stored date and starts as a new day.
		totalPlayCount = 0;
		albumShowCounts.clear();
		PrefsStore.remove(AppContext.getContext(), SP_SESSION_ID_KEY, "");
		PrefsStore.remove(AppContext.getContext(), SP_SESSION_DATE_KEY, "");
		PrefsStore.remove(AppContext.getContext(), SP_SESSION_PLAY_COUNT_KEY, 0);
		synchronized(MerchCardController.class){
			instance = null;
			sessionId = null;
		}
		Logger2.debug(TAG, "重置MerchShowController单例实例");
	}

	/**
	 * 记录专辑展示
	 * 
	 * @param albumId 专辑ID
	 */
	public void recordAlbumShown(String albumId) {
		// A null album is ignored; counts keep rising past 5, which canShow() still refuses
		// because it checks with >=.
		if (albumId == null) {
			Logger2.warn(TAG, "记录专辑展示失败: albumId为空");
			return;
		}
		
		// 增加该专辑的展示计数
		Integer countObj = albumShowCounts.get(albumId);
		int currentCount = (countObj != null) ? countObj : 0;
		int newCount = currentCount + 1;
		albumShowCounts.put(albumId, newCount);
		
		Logger2.info(TAG, "记录专辑展示成功: albumId=" + albumId);
		Logger2.info(TAG, "   专辑展示计数: " + currentCount + " -> " + newCount + " (上限=5)");
		
		if (newCount >= 5) {
			Logger2.warn(TAG, "   该专辑已达展示上限,后续不再展示");
		} else {
			Logger2.debug(TAG, "   还可展示 " + (5 - newCount) + " 次");
		}
	}

	/**
	 * 记录播放新集的开始
	 * 
	 * @param albumId 专辑ID
	 * @param tvId 当前播放集的ID
	 */
	public void recordEpisodePlayed(String albumId, String tvId) {
		if (albumId == null) {
			Logger2.warn(TAG, "记录播放新集失败: albumId为空");
			return;
		}
		
		// The day check runs before counting, so the first episode played on a new day brings the
		// counter to 1.
		if (!todayDate().equals(getLastSessionDate())) {
			initSession();
		}
		
		// 增加全局播放计数
		int oldCount = totalPlayCount;
		totalPlayCount++;
		PrefsStore.put(AppContext.getContext(), SP_SESSION_PLAY_COUNT_KEY, totalPlayCount);
		
		Logger2.info(TAG, "记录播放新集: albumId=" + albumId + ", tvId=" + tvId);
		Logger2.info(TAG, "   全局播放计数: " + oldCount + " -> " + totalPlayCount);
		
		// 查询下一集是否可以展示的情况
		// 对于首2隔1的规则：偶数集合可以展示，奇数集合不展示
		boolean willDisplay = (totalPlayCount % 2 == 0);
		Logger2.debug(TAG, "   下一集预测: " + (willDisplay ? "将展示 (第" : "不展示 (第") + totalPlayCount + "集)");
	}
}
