/*
 * Keeps JSON card lists, keyed by a hash, in two cache levels: a static in-memory LRU shared by
 * all instances and a per-instance disk LRU under the app cache directory. checkCache drives the
 * flow. It reads the old entry (memory first, then disk), keeps only incoming cards whose
 * alias_name is in the portrait list loaded from preferences, merges them into the old list, then
 * filters again and writes the result to both levels. release closes the disk cache, after which
 * only the memory level answers.
 */
package org.teldetix.video.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.util.LruCache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class CacheDataHelper {
	/**
	 * Holds up to 20 entries, since LruCache counts one per entry when sizeOf is not overridden.
	 */
	private static LruCache<String, String> cardCache = new LruCache<>(20);
	/**
	 * Static and replaced by each constructor that finds a usable preference value; while it is
	 * empty, filterCards drops every card, so nothing new is merged.
	 */
	private static List<String> portraitCacheCards = new ArrayList<>();

	private final String cacheDir = "app/player/reflectiondatacache";
	private ReflactionDataDiskLruCache diskCache;
	private boolean cacheHit = false;

	public CacheDataHelper(Context context) {
		openDiskCache(context, cacheDir);
		String cacheCardsStr = SharedPreferencesFactory.get(context, "portrait_cache_cards", "");
		// A value of four characters or fewer, such as "a,b", is ignored and the previous list
		// stays in force.
		if (!StringUtils.isEmpty(cacheCardsStr) && cacheCardsStr.length() > 4) {
			portraitCacheCards = Arrays.asList(cacheCardsStr.split(","));
		}
	}

	public static String getCacheMap(String hash) {
		return cardCache.get(hash);
	}

	public static void putCacheMap(String hash, String merged) {
		cardCache.put(hash, merged);
	}

	public void checkCache(String hash, String cardsJson, int part) {
		String cardFromCache = fetchCacheCard(hash);
		// Example: cached [A,B] and incoming [B',C,X], where only A, B and C are portrait aliases.
		// X is filtered out, B' replaces B in place and C is appended, giving [A,B',C].
		String cardsData = mergeCards(cardFromCache, filterCards(cardsJson), part);
		if (!TextUtils.isEmpty(cardsData)) {
			saveCache(hash, cardsData);
		}
		DebugLog.log("CacheHelper", "requestReflactionInfo store cache: ", hash);
	}

	// 初始化缓存类
	private void openDiskCache(Context context, String dirName) {
		if (diskCache == null) {
			try {
				File cacheDir = getCacheFile(context, dirName);
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
				// Passes the app version code, 1 and 2 × 1024 × 1024 = 2,097,152. If opening
				// throws, diskCache stays null and the disk calls below fail inside their own
				// catch blocks.
				diskCache = ReflactionDataDiskLruCache.open(cacheDir, getAppVersionCode(context), 1, 1024 * 1024 * 2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private File getCacheFile(Context context, String dirName) {
		String cachePath = context.getCacheDir().getPath();
		return new File(cachePath + File.separator + dirName);
	}

	private int getAppVersionCode(Context context) {
		int version = 1;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public void writeDataToFile(String key, String value) {
		OutputStream out = null;
		try {
			// Failures are printed, not thrown, so callers cannot tell whether the entry reached
			// disk.
			ReflactionDataDiskLruCache.Editor edit = diskCache.edit(key);
			if (edit != null) {
				try {
					out = edit.newOutputStream(0);
					writeString(out, value);
					edit.commit();
				} finally {
					edit.abort();
				}
			}
			diskCache.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ignored) {
			}
		}
	}

	private void saveCache(String hash, String cardsData) {
		// Filtering again drops cached cards whose alias is no longer in the portrait list, so the
		// stored value holds only current portrait cards.
		String cards = filterCards(cardsData);
		putCacheMap(hash, cards);
		writeDataToFile(hash, cards);
	}

	private void writeString(OutputStream out, String value) {

		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
			writer.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public String fetchCacheCard(String hash) {
		String cacheValue = getCacheMap(hash);
		try {
			if (StringUtils.isEmpty(cacheValue)) {
				// Disk is read only on a memory miss, and a disk hit is not copied into memory;
				// null comes back when neither level has the hash.
				ReflactionDataDiskLruCache.Snapshot snapshot = diskCache.get(hash);
				if (snapshot != null) {
					InputStream sourceStream = snapshot.getInputStream(0);
					cacheValue = readStream(sourceStream);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cacheValue;
	}

	private String readStream(InputStream is) {
		StringWriter sw = new StringWriter();
		InputStreamReader in = null;

		try {
			in = new InputStreamReader(is, "UTF-8");
			char buff[] = new char[2048];
			int read = 0;
			while (-1 != (read = in.read(buff))) {
				sw.write(buff, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sw.toString();
	}

	private String mergeCards(String cachedCards, String rawData, int part) {
		// 合并本地纵向数据和当前请求
		try {
			// rawData here is already filtered, so the empty string that filterCards returns on a
			// JSON error keeps the cached value unchanged.
			if (StringUtils.isEmpty(rawData))
				return cachedCards;
			JSONObject filteredObj = new JSONObject(rawData);
			JSONArray filteredCards = filteredObj.getJSONArray("cards");
			if (filteredCards == null || filteredCards.length() == 0) {
				return cachedCards;
			}

			ArrayList<String> cachedCardNames = new ArrayList<>();

			// 没有本地数据直接返回，包装
			if (StringUtils.isEmpty(cachedCards)) {
				for (int j = 0; j < filteredCards.length(); j++) {
					JSONObject filteredCard = filteredCards.optJSONObject(j);
					filteredCard.put("ignorePingback", "1");
					filteredCard.put("part", part);
				}
				filteredObj.put("cards", filteredCards);
				return filteredObj.toString();
			}

			// 新老数据合并
			JSONObject cachedObj = new JSONObject(cachedCards);
			JSONArray cachedArray = cachedObj.getJSONArray("cards");
			if (cachedArray != null && cachedArray.length() > 0) {
				// after this loop, i is the next free slot at the end of cachedArray
				int i;
				for (i = 0; i < cachedArray.length(); i++) {
					JSONObject cardObj = cachedArray.optJSONObject(i);
					cachedCardNames.add(cardObj.optString("alias_name"));
				}
				for (int j = 0; j < filteredCards.length(); j++) {
					JSONObject filteredCard = filteredCards.optJSONObject(j);
					String cardName = filteredCard.optString("alias_name");

					// Tagging is the same on both merge paths, so every card from this request
					// carries its part number and ignorePingback "1".
					filteredCard.put("part", part);
					filteredCard.put("ignorePingback", "1");

					if (cachedCardNames.contains(cardName)) {
						// indexOf returns the first match, and new aliases are not added to
						// cachedCardNames, so two incoming cards with the same new alias are both
						// appended.
						int index = cachedCardNames.indexOf(cardName);
						cachedArray.put(index, filteredCard);
					} else {
						cachedArray.put(i, filteredCard);
						i++;
					}
				}

				// 将基本信息base也设置到老数据中
				JSONObject base = filteredObj.optJSONObject("base");
				// base and kv_pair from the request overwrite the cached ones only when present;
				// otherwise the cached values are kept.
				if (base != null) {
					cachedObj.put("base", base);
				}
				cachedObj.put("cards", cachedArray);

				// 将kv信息设置到老数据中
				JSONObject kvPair = filteredObj.optJSONObject("kv_pair");
				if (kvPair != null) {
					cachedObj.put("kv_pair", kvPair);
				}

				return cachedObj.toString();
			} else {
				// An empty cached array returns the incoming data untagged, with no part or
				// ignorePingback.
				return rawData;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rawData;
	}

	private String filterCards(String rawData) {
		// Card order is kept; on a JSONException, such as a missing cards array, the result is the
		// empty string.
		String filterData = "";
		try {
			// 从reflaction拉取的数据，只取portrait类型
			JSONObject jsonData = new JSONObject(rawData);
			JSONArray cardArray = jsonData.getJSONArray("cards");
			JSONArray filteredArray = new JSONArray();
			if (cardArray != null && cardArray.length() > 0) {
				for (int i = 0; i < cardArray.length(); i++) {
					JSONObject cardObj = cardArray.optJSONObject(i);
					String aliasName = cardObj.optString("alias_name");
					if (isPortraitCard(aliasName)) {
						filteredArray.put(cardObj);
					}
				}
			}
			jsonData.put("cards", filteredArray);

			filterData = jsonData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return filterData;
	}

	private boolean isPortraitCard(String aliasName) {
		return portraitCacheCards.contains(aliasName);
	}

	public void updateHitStat(boolean hit) {
		this.cacheHit = hit;
	}

	public boolean isHitCache() {
		return this.cacheHit;
	}

	private void resetHitStat() {
		cacheHit = false;
	}

	/**
	 * The static memory cache and the portrait list are not cleared here.
	 */
	public void release() {
		resetHitStat();

		if (diskCache != null) {
			try {
				diskCache.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			diskCache = null;
		}
	}

}
